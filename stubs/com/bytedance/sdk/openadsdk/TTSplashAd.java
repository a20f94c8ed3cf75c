// Stand-in for the ByteDance CSJ SDK (not served here): a splash ad whose view reports its show when on
// screen and its time-over a few seconds later.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    private static final long SHOW_MS = 3000;

    private final Context context;
    private AdInteractionListener listener;
    private View view;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The plain ad opens a page, it is no download ad. */
    public int getInteractionType() {
        return 0;
    }

    /** The plain ad downloads nothing, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public View getSplashView() {
        if (view == null) {
            view = StandInAd.view(context);
            view.setOnClickListener(v -> {
                AdInteractionListener l = listener;
                if (l != null) {
                    l.onAdClicked(v, getInteractionType());
                }
            });
            StandInAd.onShown(view, () -> {
                AdInteractionListener l = listener;
                if (l != null) {
                    l.onAdShow(view, getInteractionType());
                }
                StandInAd.postDelayed(() -> {
                    AdInteractionListener last = listener;
                    if (last != null) {
                        last.onAdTimeOver();
                    }
                }, SHOW_MS);
            });
        }
        return view;
    }
}
