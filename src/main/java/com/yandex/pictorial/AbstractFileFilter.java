/*
 * Declares an empty abstract class with no members or behavior of its own.
 */
package com.yandex.pictorial;

public abstract class AbstractFileFilter {}
