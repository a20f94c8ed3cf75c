/*
 * Holds one shared zero-length ModelDescriptor array for reuse wherever an empty one is needed.
 */
package com.yandex.pictorial;

public abstract class EmptyArrays {
    public static final ModelDescriptor[] EMPTY_ARRAY = new ModelDescriptor[0];
}
