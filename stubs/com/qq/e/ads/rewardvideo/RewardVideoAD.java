// Stand-in for the Tencent GDT SDK (not served here): a reward ad. A load answers on the main looper;
// showAD() puts the plain ad in a dialog, reporting shown and exposure, clicks and, on closing, the reward
// and closed.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.comm.StandInAd;

import java.util.HashMap;

public class RewardVideoAD {
    private final Activity activity;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAd.post(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        StandInAd.showFullScreen(activity,
                () -> {
                    listener.onADShow();
                    listener.onADExpose();
                },
                listener::onADClick,
                () -> {
                    listener.onVideoComplete();
                    listener.onReward(new HashMap<>());
                    listener.onADClose();
                });
    }
}
