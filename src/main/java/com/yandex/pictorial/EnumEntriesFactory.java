/*
 * Passes an enum entries array to Intrinsics.OooOO0, then wraps it in EnumEntries.
 */
package com.yandex.pictorial;

public abstract class EnumEntriesFactory {
    public static final ImageSourceList enumEntries(Enum[] entries) {
        Intrinsics.OooOO0(entries, "entries");
        return new EnumEntries(entries);
    }
}
