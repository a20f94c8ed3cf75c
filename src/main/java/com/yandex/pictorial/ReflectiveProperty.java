/*
 * Property reference whose getter and delegate lookups go to the Property1 that computeReflected
 * gets from ReflectionHelper.getProperty; invoke simply calls get with the receiver.
 */
package com.yandex.pictorial;

public abstract class ReflectiveProperty extends BasePropertyReference implements Property1 {

    public ReflectiveProperty() {
    }

    public ReflectiveProperty(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    /**
     * Returns the same getter as getGetter, typed as Property.Getter.
     */
    public Property.Getter getBaseGetter() {
        Property1.Getter getter = getGetter();
        return getter;
    }

    @Override
    public Property1.Getter getGetter() {
        return ((Property1) getReflected()).getGetter();
    }

    @Override
    public DeclarationDescriptor computeReflected() {
        return ReflectionHelper.getProperty(this);
    }

    @Override
    public Object getDelegate(Object receiver) {
        return ((Property1) getReflected()).getDelegate(receiver);
    }

    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }
}
