/*
 * Base for property references whose getter, setter and delegate come from a reflected property
 * that computeReflected gets from ReflectionFactory.property. Each forwarding method casts that
 * result to ExtendedMutableProperty, and invoke(receiver) reads the value through get.
 */
package com.yandex.pictorial;

public abstract class ReflectedPropertyBase2 extends BaseFileRequest implements ExtendedMutableProperty {
    public ReflectedPropertyBase2() {}

    public ReflectedPropertyBase2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    /**
     * Calls getGetter, discards the result and returns null; getSetter_2 does the same with
     * getSetter.
     */
    public ExtendedProperty.ExtendedPropertyMarker getGetter_2() {
        getGetter();
        return null;
    }

    @Override
    public ReadableProperty.Getter getGetter() {
        return ((ExtendedMutableProperty) getReflected()).getGetter();
    }

    @Override
    public ExtendedMutableProperty.ExtendedSetter getSetter() {
        return ((ExtendedMutableProperty) getReflected()).getSetter();
    }

    public ExtendedCallback getSetter_2() {
        getSetter();
        return null;
    }

    @Override
    public DeclarationDescriptor computeReflected() {
        return ReflectionFactory.property(this);
    }

    @Override
    public Object getDelegate(Object ownerInstance) {
        return ((ExtendedMutableProperty) getReflected()).getDelegate(ownerInstance);
    }

    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }
}
