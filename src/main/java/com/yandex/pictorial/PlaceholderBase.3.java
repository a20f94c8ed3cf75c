/*
 * Declares an empty abstract base class with no members or behavior.
 */
package com.yandex.pictorial;

public abstract class PlaceholderBase {}
