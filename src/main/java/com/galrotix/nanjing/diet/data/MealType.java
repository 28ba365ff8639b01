package com.galrotix.nanjing.diet.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import annotation.NeverNull;

public enum MealType {

    BREAKFAST("", "diet_ic_breakfast"),
    LUNCH("", "diet_ic_lunch"),
    DINNER("", "diet_ic_dinner"),
    SNACK("", "diet_ic_snack");

    private static final EnumEntries<MealType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NeverNull
    private final String displayName;

    @NeverNull
    private final String iconRes;

    MealType(String displayName, String iconRes) {
        this.displayName = displayName;
        this.iconRes = iconRes;
    }

    @NeverNull
    public final String getDisplayName() {
        return displayName;
    }

    @NeverNull
    public final String getIconRes() {
        return iconRes;
    }

    @NeverNull
    public static EnumEntries<MealType> getEntries() {
        return $ENTRIES;
    }
}
