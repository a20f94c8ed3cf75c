/*
 * Empty abstract base with no fields or methods; it cannot be instantiated.
 */
package com.yandex.pictorial;

public abstract class PushTaskBase { }
