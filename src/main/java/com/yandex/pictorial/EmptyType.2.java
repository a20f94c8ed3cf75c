/*
 * Declares an empty abstract class; only subclasses can be instantiated from it.
 */
package com.yandex.pictorial;

public abstract class EmptyType {}
