/*
 * Holds one static object that getLock returns, so every caller gets the same instance.
 */
package com.yandex.pictorial;

public abstract class LockHolder {
    public static final Object LOCK = new Object();

    public static final Object getLock() {
        return LOCK;
    }
}
