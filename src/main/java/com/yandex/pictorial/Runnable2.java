/*
 * Declares a callback interface with one method that takes nothing and returns nothing.
 */
package com.yandex.pictorial;

public interface Runnable2 {
    void run();
}
