package com.yandex.pictorial;

public class PropertyReference extends ReflectedPropertyBase2 {
    /**
     * Always unbound: the superclass receives NoReceiver.NO_RECEIVER instead of a receiver.
     */
    public PropertyReference(Class owner, String name, String signature, int flags) {
        super(NoReceiver.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    public Object get(Object receiver) {
        // The getter is resolved but never invoked; this always fails.
        getGetter();
        throw null;
    }
}
