package com.yandex.pictorial;

// A serial descriptor (kotlinx.serialization's SerialDescriptor): OooO serial name, OooO0Oo kind, OooO0o/OooO0oo element name/descriptor.
public interface a31 {
    String OooO();

    g31 OooO0Oo();

    String OooO0o(int index);

    a31 OooO0oo(int index);

    boolean isInline();

    int getElementsCount();
}
