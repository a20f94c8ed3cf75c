/*
 * Declares an empty abstract base type that carries no state or behaviour.
 */
package com.yandex.pictorial;

public abstract class BaseSpacer {
}
