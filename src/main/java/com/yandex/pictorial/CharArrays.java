package com.yandex.pictorial;

// Char-array helper as the Kotlin stdlib copies call it; kotlin-stdlib does the work.
public final class CharArrays {
    private CharArrays() {
    }

    public static String concatToString(char[] array, int startIndex, int endIndex) {
        return kotlin.text.StringsKt.concatToString(array, startIndex, endIndex);
    }
}
