package com.yandex.pictorial;

// Primitive kinds of an a31 descriptor (kotlinx.serialization's PrimitiveKind).
public abstract class sv0 extends g31 {
}
