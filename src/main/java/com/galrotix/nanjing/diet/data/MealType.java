/*
 * Lists four meal slots, each holding a display name and an icon resource name that are set once
 * in the constructor and read through getters. getEntries exposes a single entries list built from
 * values().
 */
package com.galrotix.nanjing.diet.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MealType {

    BREAKFAST("", "diet_ic_breakfast"),
    LUNCH("", "diet_ic_lunch"),
    DINNER("", "diet_ic_dinner"),
    SNACK("", "diet_ic_snack");

    /**
     * Created once when the class loads and then shared by every getEntries call, so callers get
     * no per-call copy.
     */
    private static final EnumEntries<MealType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String displayName;

    @NotNull
    private final String iconRes;

    MealType(String displayName, String iconRes) {
        this.displayName = displayName;
        this.iconRes = iconRes;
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
    public static EnumEntries<MealType> getEntries() {
        return $ENTRIES;
    }
}
