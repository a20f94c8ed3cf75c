package com.yandex.pictorial;

// Radix and digit checks as the number-parsing copies call them; kotlin-stdlib's CharsKt does the work.
public final class RadixChecks {
    private RadixChecks() {
    }

    public static int checkRadix(int radix) {
        return kotlin.text.CharsKt.checkRadix(radix);
    }

    public static int digitOf(char c, int radix) {
        return kotlin.text.CharsKt.digitOf(c, radix);
    }
}
