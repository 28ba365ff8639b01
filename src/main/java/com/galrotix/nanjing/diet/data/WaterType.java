/*
 * Lists drink kinds, each holding a display name and an icon resource name that are set in the
 * constructor and never change. getEntries returns one shared list built from values().
 */
package com.galrotix.nanjing.diet.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WaterType {

    PLAIN("", "diet_ic_water"),
    TEA("", ""),
    COFFEE("", "diet_ic_coffee"),
    JUICE("", "diet_ic_juice"),
    MILK("", "diet_ic_milk");

    /**
     * Built once from values() when the class loads, so each getEntries call returns this same
     * list.
     */
    private static final EnumEntries<WaterType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String displayName;

    @NotNull
    private final String iconRes;

    WaterType(String displayName, String iconRes) {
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
    public static EnumEntries<WaterType> getEntries() {
        return $ENTRIES;
    }
}
