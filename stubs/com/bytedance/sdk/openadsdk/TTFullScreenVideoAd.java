// Stand-in for the ByteDance CSJ SDK (not served here): a full-screen ad shown as the plain ad in a
// dialog; showing reports shown, closing reports closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The plain ad opens a page, it is no download ad. */
    public int getInteractionType() {
        return 0;
    }

    /** The plain ad downloads nothing, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        StandInAd.showFullScreen(activity,
                () -> {
                    FullScreenVideoAdInteractionListener l = listener;
                    if (l != null) {
                        l.onAdShow();
                    }
                },
                () -> {
                    FullScreenVideoAdInteractionListener l = listener;
                    if (l != null) {
                        l.onAdVideoBarClick();
                    }
                },
                () -> {
                    FullScreenVideoAdInteractionListener l = listener;
                    if (l != null) {
                        l.onVideoComplete();
                        l.onAdClose();
                    }
                });
    }
}
