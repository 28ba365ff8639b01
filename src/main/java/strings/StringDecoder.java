package strings;

/**
 * Where the code keeps a string encoded. The encoded strings are not decoded here: each is returned
 * as it is given.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String encoded) {
        return encoded;
    }
}
