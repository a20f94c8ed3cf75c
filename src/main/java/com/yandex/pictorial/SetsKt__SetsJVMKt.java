package com.yandex.pictorial;

import java.util.Set;

// The JVM part of Kotlin's set factories (SetsKt's parent); kotlin-stdlib's SetsKt does the work.
public class SetsKt__SetsJVMKt {
    public static Set setOf(Object element) {
        return kotlin.collections.SetsKt.setOf(element);
    }
}
