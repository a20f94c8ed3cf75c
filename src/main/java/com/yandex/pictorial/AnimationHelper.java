/*
 * Fades a view out to GONE or in to VISIBLE using the fade_out_gone and fade_in_visible
 * animations. It does nothing on a null argument or when the view already has the target
 * visibility.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.blackview.artorial.client.R;

public class AnimationHelper {
    public static void fadeOutAndHide(final Context context, final View view) {
        if (context == null || view == null) {
            return;
        }
        // 8 is View.GONE, so an already hidden view is not animated again.
        if (view.getVisibility() == 8) {
            return;
        }
        Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out_gone);
        view.startAnimation(loadAnimation);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() { 
            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationRepeat(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationStart(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only when the fade ends, so the view stays visible while it
                // fades.
                view.setVisibility(8);
            }
        });
    }

    public static void fadeInAndShow(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        if (view.getVisibility() == 0) {
            return;
        }
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_visible));
        // 0 is View.VISIBLE. Showing at once makes the fade-in visible from its first frame.
        view.setVisibility(0);
    }
}
