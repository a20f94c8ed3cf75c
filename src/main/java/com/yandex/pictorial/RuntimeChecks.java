package com.yandex.pictorial;

// Kotlin null and comparison checks as the library copies call them; kotlin-stdlib's Intrinsics does the work.
public final class RuntimeChecks {
    private RuntimeChecks() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
    public static int compare(int first, int second) {
        return kotlin.jvm.internal.Intrinsics.compare(first, second);
    }
}
