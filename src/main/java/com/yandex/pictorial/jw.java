/*
 * Subclass of iw with two constructors: one forwards an explicit receiver, and the other supplies
 * m1.NO_RECEIVER.
 */
package com.yandex.pictorial;

public class jw extends iw {
    // Reference without a bound receiver
    public jw(int arity, Class owner, String name, String signature, int flags) {
        super(arity, m1.NO_RECEIVER, owner, name, signature, flags);
    }

    public jw(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
