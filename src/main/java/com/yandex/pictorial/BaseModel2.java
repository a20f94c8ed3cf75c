/*
 * Declares an empty abstract base type that cannot be instantiated directly.
 */
package com.yandex.pictorial;

public abstract class BaseModel2 {
}
