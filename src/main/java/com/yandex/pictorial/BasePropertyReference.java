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

    private transient DeclarationDescriptor reflected;

    // The reflected declaration, computed once; a reference that is its own reflected form fails as in kotlin-stdlib.
    protected DeclarationDescriptor getReflected() {
        DeclarationDescriptor result = reflected;
        if (result == null) {
            result = computeReflected();
            reflected = result;
        }
        if (result == this) {
            throw new kotlin.jvm.KotlinReflectionNotSupportedError();
        }
        return result;
    }

    protected abstract DeclarationDescriptor computeReflected();

    public boolean isConst() {
        return ((ExtendedProperty) getReflected()).isConst();
    }

    public boolean isLateinit() {
        return ((ExtendedProperty) getReflected()).isLateinit();
    }

    public boolean isSuspend() {
        return getReflected().isSuspend();
    }
}
