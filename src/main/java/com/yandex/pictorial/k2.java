package com.yandex.pictorial;

// Radix check as od1 calls it; kotlin-stdlib's CharsKt.checkRadix does the work.
public final class k2 {
    private k2() {
    }

    public static int OooO00o(int radix) {
        return kotlin.text.CharsKt.checkRadix(radix);
    }
}
