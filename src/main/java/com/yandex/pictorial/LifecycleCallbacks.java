/*
 * Declares three no-argument callbacks, onStart, onStop and onDestroy, that implementers must all
 * supply.
 */
package com.yandex.pictorial;

public interface LifecycleCallbacks {
    void onStart();
    void onStop();
    void onDestroy();
}
