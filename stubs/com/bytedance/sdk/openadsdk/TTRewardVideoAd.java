// Stand-in for the ByteDance CSJ SDK (not served here): a reward ad shown as the plain ad in a dialog;
// showing reports shown, closing grants the slot's reward and reports closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd {
    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        rewardName = slot.rewardName;
        rewardAmount = slot.rewardAmount;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The plain ad opens a page, it is no download ad. */
    public int getInteractionType() {
        return 0;
    }

    /** The plain ad downloads nothing, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        StandInAd.showFullScreen(activity,
                () -> {
                    RewardAdInteractionListener l = listener;
                    if (l != null) {
                        l.onAdShow();
                    }
                },
                () -> {
                    RewardAdInteractionListener l = listener;
                    if (l != null) {
                        l.onAdVideoBarClick();
                    }
                },
                () -> {
                    RewardAdInteractionListener l = listener;
                    if (l != null) {
                        l.onVideoComplete();
                        l.onRewardVerify(true, rewardAmount, rewardName, 0, null);
                        l.onAdClose();
                    }
                });
    }
}
