package com.yandex.pictorial;

// A bound property reference; kotlin-stdlib's PropertyReference0 does the work.
public abstract class PropertyReferenceBase extends kotlin.jvm.internal.PropertyReference0 {
    public PropertyReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
