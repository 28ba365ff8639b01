package com.galrotix.nanjing.diet.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import annotation.NeverNull;

public enum WaterType {

    PLAIN("", "diet_ic_water"),
    TEA("", ""),
    COFFEE("", "diet_ic_coffee"),
    JUICE("", "diet_ic_juice"),
    MILK("", "diet_ic_milk");

    private static final EnumEntries<WaterType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NeverNull
    private final String displayName;

    @NeverNull
    private final String iconRes;

    WaterType(String displayName, String iconRes) {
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
    public static EnumEntries<WaterType> getEntries() {
        return $ENTRIES;
    }
}
