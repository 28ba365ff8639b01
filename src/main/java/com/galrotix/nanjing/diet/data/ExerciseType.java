/*
 * Lists exercise kinds, each holding a display name, an icon resource name and a default calorie
 * rate per minute. All three values are fixed when the constant is created and are read through
 * plain getters.
 */
package com.galrotix.nanjing.diet.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ExerciseType {

    RUNNING("", "diet_ic_running", 10),
    WALKING("", "diet_ic_walking", 5),
    CYCLING("", "diet_ic_cycling", 8),
    SWIMMING("", "diet_ic_swimming", 12),
    YOGA("", "", 4),
    FITNESS("", "diet_ic_fitness", 8),
    BASKETBALL("", "diet_ic_basketball", 9),
    FOOTBALL("", "diet_ic_football", 10),
    BADMINTON("", "diet_ic_badminton", 7),
    DANCING("", "diet_ic_dancing", 6),
    CLIMBING("", "diet_ic_climbing", 9),
    SKIPPING("", "diet_ic_skipping", 12),
    OTHER("", "diet_ic_exercise", 5);

    /**
     * Built once when the class loads, from values(), so getEntries returns the same list on every
     * call instead of a fresh array as values() does.
     */
    private static final EnumEntries<ExerciseType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String displayName;

    @NotNull
    private final String iconRes;
    /**
     * Whole calories per minute, ranging from 4 for YOGA up to 12 for SWIMMING and SKIPPING among
     * the listed constants.
     */
    private final int defaultCalPerMin;

    ExerciseType(String displayName, String iconRes, int defaultCalPerMin) {
        this.displayName = displayName;
        this.iconRes = iconRes;
        this.defaultCalPerMin = defaultCalPerMin;
    }

    public final int getDefaultCalPerMin() {
        return defaultCalPerMin;
    }

    @NotNull
    public final String getDisplayName() {
        return displayName;
    }

    @NotNull
    public final String getIconRes() {
        return iconRes;
    }

    @NotNull
    public static EnumEntries<ExerciseType> getEntries() {
        return $ENTRIES;
    }
}
