/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package com.yandex.pictorial;

public abstract class ReservedBaseF {}
