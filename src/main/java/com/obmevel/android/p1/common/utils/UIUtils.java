package com.obmevel.android.p1.common.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.obmevel.android.p1.ad.common.UiUtils;

/**
 * Screen sizes in pixels and view helpers for the ad slots.
 */
public class UIUtils {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Same as getScreenWidthInPx.
     */
    public static int getScreenWidth(Context context) {
        return getScreenWidthInPx(context);
    }

    public static int dp2px(Context context, float dp) {
        return UiUtils.dp2px(context, dp);
    }

    /**
     * Detaches the view from its parent, if it has one, so it can be added elsewhere.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }
}
