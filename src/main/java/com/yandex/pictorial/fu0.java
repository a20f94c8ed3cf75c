package com.yandex.pictorial;

// Polymorphic kinds of an a31 descriptor (kotlinx.serialization's PolymorphicKind).
public abstract class fu0 extends g31 {
}
