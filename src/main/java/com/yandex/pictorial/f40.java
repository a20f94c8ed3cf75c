package com.yandex.pictorial;

// Kotlin null and comparison checks as the library copies call them; kotlin-stdlib's Intrinsics does the work.
public final class f40 {
    private f40() {
    }

    public static void OooO(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }
    public static void OooOO0(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
    public static boolean OooO0o0(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
    public static int OooOO0o(int first, int second) {
        return kotlin.jvm.internal.Intrinsics.compare(first, second);
    }
    public static int OooOOO0(long first, long second) {
        return kotlin.jvm.internal.Intrinsics.compare(first, second);
    }
}
