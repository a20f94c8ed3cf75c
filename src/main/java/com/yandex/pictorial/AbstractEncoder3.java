/*
 * Declares an empty abstract base type; subclasses supply all state and behaviour.
 */
package com.yandex.pictorial;

public abstract class AbstractEncoder3 {
}
