/*
 * LifecycleListener that calls onStart at once on each added callback and ignores removals.
 */
package com.yandex.pictorial;

public class StartStopListener implements LifecycleListener {
    @Override public void addCallback(LifecycleCallbacks cb) {
        cb.onStart();
    }

    @Override public void removeCallback(LifecycleCallbacks cb) {
        // Do nothing.
    }
}
