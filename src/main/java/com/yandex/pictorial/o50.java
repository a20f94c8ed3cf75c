package com.yandex.pictorial;

import kotlinx.serialization.SerializationException;

// The error for a map key JSON cannot write as a key (kotlinx.serialization.json's InvalidKeyKindException).
public final class o50 {
    private o50() {
    }

    public static SerializationException OooO0OO(a31 keyDescriptor) {
        return new SerializationException("Value of type '" + keyDescriptor.OooO()
                + "' can't be used as a JSON map key; set allowStructuredMapKeys to write such maps as arrays");
    }
}
