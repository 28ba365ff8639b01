package com.talnobex.okhttp;

/**
 * Switches of the app's HTTP layer.
 */
public final class OkHttp {

    /** Whether downloads and requests log what they do. */
    public static volatile boolean enableHttpLog = false;

    private OkHttp() {
    }
}
