/*
 * Empty abstract class with no fields, methods or constructors declared.
 */
package com.yandex.pictorial;

public abstract class BaseMarkerC {}
