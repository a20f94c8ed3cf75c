/*
 * Interface with one no-argument invoke method that returns an Object.
 */
package com.yandex.pictorial;

public interface ValueProvider extends Annotated {
    Object invoke();
}
