package com.yandex.pictorial;

// A property reference (Kotlin's PropertyReference): the bound receiver and the property's owner, name,
// signature and flags, as the reflection copies pass them up.
public abstract class BasePropertyReference {
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;

    public BasePropertyReference() {
        this(null, null, null, null, 0);
    }

    public BasePropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }
}
