/*
 * Copies the given display cutout mode value onto the passed WindowManager.LayoutParams object
 * unchanged.
 */
package com.yandex.pictorial;

import android.view.WindowManager;

public abstract class DisplayCutoutUtil {

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int layoutInDisplayCutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

}
