/*
 * Abstract type that adds ExtendedProperty to BasePropertyReference and passes its five
 * constructor arguments straight to the superclass.
 */
package com.yandex.pictorial;

public abstract class BaseFileRequest extends BasePropertyReference implements ExtendedProperty {
    public BaseFileRequest() {}

    public BaseFileRequest(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
