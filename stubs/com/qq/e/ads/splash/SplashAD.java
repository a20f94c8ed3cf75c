// Stand-in for the Tencent GDT SDK (not served here): a splash ad. fetchAndShowIn puts the plain ad into
// the container on the main looper, reports loaded, present and exposure, counts down a few seconds and
// reports dismissed; taps report clicks.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.StandInAd;

public class SplashAD {
    private static final long SHOW_MS = 3000;
    private static final long TICK_MS = 1000;

    private final Activity activity;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchTimeoutMs) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        StandInAd.post(() -> {
            // The plain ad does not expire.
            listener.onADLoaded(Long.MAX_VALUE);
            View content = StandInAd.view(activity);
            content.setOnClickListener(v -> listener.onADClicked());
            container.removeAllViews();
            container.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            StandInAd.onShown(content, () -> {
                listener.onADExposure();
                tick(SHOW_MS);
            });
        });
    }

    private void tick(long remainingMs) {
        if (remainingMs <= 0) {
            listener.onADDismissed();
            return;
        }
        listener.onADTick(remainingMs);
        StandInAd.postDelayed(() -> tick(remainingMs - TICK_MS), TICK_MS);
    }
}
