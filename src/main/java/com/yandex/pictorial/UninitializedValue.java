package com.yandex.pictorial;

// The "not computed yet" placeholder of SimpleLazyValue (Kotlin's UNINITIALIZED_VALUE).
public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {
    }
}
