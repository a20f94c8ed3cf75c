/*
 * Empty abstract base class with no members, so subclasses inherit nothing.
 */
package com.yandex.pictorial;

public abstract class BaseHolder2 {}
