/*
 * Holds one eagerly created shared instance of a class without members.
 */
package com.yandex.pictorial;

public final class SharedInstance {
    public static final SharedInstance INSTANCE = new SharedInstance();
}
