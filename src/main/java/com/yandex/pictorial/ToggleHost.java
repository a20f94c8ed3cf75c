/*
 * Extends LifecycleCallbacks and nests a callback that receives one boolean result.
 */
package com.yandex.pictorial;

public interface ToggleHost extends LifecycleCallbacks {
    public interface ToggleCallback {
        void onResult(boolean result);
    }
}
