/*
 * Static helper that builds a WindowInsetsAnimation.Bounds from a lower and an upper Insets value.
 */
package com.yandex.pictorial;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

public abstract class AnimationBounds {
    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerbound, Insets upperbound) {
        return new WindowInsetsAnimation.Bounds(lowerbound, upperbound);
    }
}
