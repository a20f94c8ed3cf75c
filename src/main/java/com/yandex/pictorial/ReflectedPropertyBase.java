/*
 * Abstract property reference that forwards getter and delegate lookups to its reflected
 * counterpart, cast to Delegate, and builds that counterpart's descriptor through
 * ReflectionFactory.createDescriptor(this). Invoking it returns get(). The five-argument
 * constructor passes receiver, owner, name, signature and flags to BasePropertyReference.
 */
package com.yandex.pictorial;

public abstract class ReflectedPropertyBase extends BasePropertyReference implements Delegate {
    public ReflectedPropertyBase() {
    }

    @Override
    public Delegate.DelegateGetter getGetter() {
        return ((Delegate) getReflected()).getGetter();
    }

    public ExtendedProperty.ExtendedPropertyMarker getPropertyGetter() {
        getGetter();
        return null;
    }

    public ReflectedPropertyBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public Object getDelegate() {
        return ((Delegate) getReflected()).getDelegate();
    }

    @Override
    public Object invoke() {
        return get();
    }

    @Override
    public DeclarationDescriptor computeReflected() {
        return ReflectionFactory.createDescriptor(this);
    }
}
