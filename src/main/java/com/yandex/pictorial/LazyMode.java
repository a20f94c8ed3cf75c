package com.yandex.pictorial;

// How a lazy value guards its initializer (Kotlin's LazyThreadSafetyMode), as LazyFactory switches on it.
public enum LazyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
