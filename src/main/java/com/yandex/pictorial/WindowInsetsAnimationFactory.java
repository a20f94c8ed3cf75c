/*
 * Wraps the WindowInsetsAnimation constructor in a static method, passing the inset type mask,
 * interpolator and duration in milliseconds through unchanged.
 */
package com.yandex.pictorial;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowInsetsAnimationFactory {
    public static WindowInsetsAnimation createWindowInsetsAnimation(
            int typeMask,
            Interpolator interpolator,
            long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }
}
