/*
 * Declares an empty abstract base type; it contributes only a common supertype.
 */
package com.yandex.pictorial;

public abstract class AbstractPresenter {
}
