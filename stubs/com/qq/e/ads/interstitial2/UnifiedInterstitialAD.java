// Stand-in for the Tencent GDT SDK (not served here): an interstitial / full-screen ad. A load answers on
// the main looper; showing puts the plain ad in a dialog, reporting opened and exposure, clicks and, on
// closing, closed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.StandInAd;

public class UnifiedInterstitialAD {
    private UnifiedInterstitialADListener listener;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    /** The plain ad has no video. */
    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        StandInAd.post(() -> {
            UnifiedInterstitialADListener l = listener;
            if (l != null) {
                l.onADReceive();
                l.onRenderSuccess();
            }
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void showAsPopupWindow(Activity activity) {
        show(activity);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    private void show(Activity activity) {
        dialog = StandInAd.showFullScreen(activity,
                () -> {
                    UnifiedInterstitialADListener l = listener;
                    if (l != null) {
                        l.onADOpened();
                        l.onADExposure();
                    }
                },
                () -> {
                    UnifiedInterstitialADListener l = listener;
                    if (l != null) {
                        l.onADClicked();
                    }
                },
                () -> {
                    UnifiedInterstitialADListener l = listener;
                    if (l != null) {
                        l.onADClosed();
                    }
                });
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void destroy() {
        listener = null;
        close();
    }
}
