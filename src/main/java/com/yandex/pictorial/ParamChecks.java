package com.yandex.pictorial;

// Kotlin null and comparison checks as the library copies call them; kotlin-stdlib's Intrinsics does the work.
public final class ParamChecks {
    private ParamChecks() {
    }

    public static void checkNotNull(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
}
