/*
 * Property bound to NoReceiver.NO_RECEIVER; get calls getGetter, then throws NullPointerException
 * through throw null instead of returning.
 */
package com.yandex.pictorial;

public class ReflectiveProperty2 extends ReflectiveProperty {

    public ReflectiveProperty2(final Class owner, final String id, final String source, final int modifiers) {
        super(NoReceiver.NO_RECEIVER, owner, id, source, modifiers);
    }

    @Override
    public Object get(final Object owner) {
        getGetter();
        throw null;
    }
}
