package com.yandex.pictorial;

public enum ColorSpace {
    SRGB,
    DISPLAY_P3;

    /**
     * Returns a new array containing the constants of this enum type, in the order they are declared.
     *
     * @return the constants of this enum type
     */
    public static ColorSpace[] allValues() {
        // Returns a fresh array on each call, so callers may modify it.
        return new ColorSpace[]{SRGB, DISPLAY_P3};
    }
}
