/*
 * Empty abstract base type declaring no fields or methods at all.
 */
package com.yandex.pictorial;

public abstract class SessionState {
}
