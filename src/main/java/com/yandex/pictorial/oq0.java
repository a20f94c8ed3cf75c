/*
 * Implements t5 with empty onStart, onStop and onDestroy, so subclasses override only the
 * callbacks they need.
 */
package com.yandex.pictorial;

public class oq0 implements t5 {
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
