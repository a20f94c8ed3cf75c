/*
 * Subclasses PropertyReferenceBase, passing an object, a class, two strings and an int unchanged
 * to the superclass constructor.
 */
package com.yandex.pictorial;

public class ReflectiveFieldAccessor extends PropertyReferenceBase {
    public ReflectiveFieldAccessor(final Object o, final Class cls, final String s, final String s2, final int n) {
        super(o, cls, s, s2, n);
    }

    @Override
    public Object get() {
        getGetter();
        throw null;
    }
}
