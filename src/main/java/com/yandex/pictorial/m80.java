package com.yandex.pictorial;

import kotlin.Lazy;
import kotlin.LazyKt;

// A synchronized lazy value (kotlin's lazy {}); kotlin-stdlib's LazyKt does the work.
public final class m80 {
    private m80() {
    }

    public static i80 OooO00o(iv initializer) {
        Lazy lazy = LazyKt.lazy(initializer::invoke);
        return lazy::getValue;
    }
}
