package com.yandex.pictorial;

// Where the class discriminator is written (kotlinx.serialization's ClassDiscriminatorMode).
public enum ClassDiscriminatorMode {
    POLYMORPHIC
}
