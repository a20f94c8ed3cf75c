// Stand-in support for the Facebook Audience Network SDK (not served here): the plain ad that the
// stand-in loads answer with, and the main-looper posting they share. Not part of the SDK's API.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class StandInAd {
    static final String TITLE = "Sample ad";
    static final String BODY = "A plain ad from the Audience Network stand-in.";
    static final String CALL_TO_ACTION = "Learn more";

    private StandInAd() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A solid-colour image above the title, the body and the call to action. */
    static TextView view(Context context) {
        int px = Math.round(context.getResources().getDisplayMetrics().density);
        ColorDrawable image = new ColorDrawable(Color.LTGRAY);
        image.setBounds(0, 0, 160 * px, 90 * px);
        TextView view = new TextView(context);
        view.setCompoundDrawables(null, image, null, null);
        view.setGravity(Gravity.CENTER);
        view.setPadding(8 * px, 8 * px, 8 * px, 8 * px);
        view.setText(TITLE + "\n" + BODY + "\n" + CALL_TO_ACTION);
        return view;
    }

    /** Runs the action once the view is on screen. */
    static void onShown(View view, Runnable action) {
        if (view.isAttachedToWindow()) {
            post(action);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
