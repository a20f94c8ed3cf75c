/*
 * Declares an abstract class with no members; it cannot be instantiated directly.
 */
package com.yandex.pictorial;

public abstract class StubBase22 {}
