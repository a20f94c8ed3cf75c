// Stand-in for the Kuaishou ad SDK (not served here): a splash ad whose view shows the plain ad, reports
// its start when on screen and its end a few seconds later, and reports taps as clicks.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class KsSplashScreenAd {
    private static final long SHOW_MS = 3000;

    KsSplashScreenAd() {
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        int px = Math.round(context.getResources().getDisplayMetrics().density);
        ColorDrawable image = new ColorDrawable(Color.LTGRAY);
        image.setBounds(0, 0, 160 * px, 90 * px);
        TextView view = new TextView(context);
        view.setCompoundDrawables(null, image, null, null);
        view.setGravity(Gravity.CENTER);
        view.setText("Sample ad\nA plain ad from the Kuaishou SDK stand-in.\nLearn more");
        view.setOnClickListener(v -> listener.onAdClicked());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShowStart();
                new Handler(Looper.getMainLooper()).postDelayed(listener::onAdShowEnd, SHOW_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
