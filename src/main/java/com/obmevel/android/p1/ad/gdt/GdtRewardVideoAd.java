/*
 * Wraps the SDK's rewarded video ad behind the RewardVideoAd interface. load() creates one
 * RewardVideoAD and starts loading it, and an inner listener updates three flags that show() and
 * getRewarded() read. show() plays at once if the ad has loaded; otherwise it sets a pending flag
 * so that onADLoad plays the ad when it arrives. Closing and errors are passed on through
 * BasicAd's callbacks.
 */
package com.obmevel.android.p1.ad.gdt;

import android.app.Activity;

import com.obmevel.android.api.RewardVideoAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.GSONUtils;
import com.obmevel.android.p1.common.log.LOG;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardVideoAd extends BasicAd implements RewardVideoAd {

    /**
     * Assigned once by load(); while it is non-null, later load() calls do nothing.
     */
    private RewardVideoAD mRewardVideoAD;
    private boolean mAdLoaded = false;
    /**
     * Set by show() when it runs before onADLoad, so callers can call show() straight after load()
     * and the ad plays on arrival.
     */
    private boolean mNeedShowAd = false;
    /**
     * Turns true on onReward or onADClick and is cleared only when load() creates a new ad.
     */
    private boolean mRewarded = false;

    public GdtRewardVideoAd(Activity activity) {
        super(activity, "GdtRewardVideoAd");
    }

    private RewardVideoAD loadRewardVideoAd(String posId) throws Exception {
        LOG.i(TAG, "load reward video AD: posId=" + posId);

        // The listener is an inner class, so its callbacks change this instance's flags and call
        // its BasicAd callbacks.
        RewardVideoAD ad = new RewardVideoAD(mActivity, posId, new MyRewardVideoADListener(), true);
        ad.loadAD();
        return ad;
    }

    @Override
    public boolean getRewarded() {
        return mRewarded;
    }

    public class MyRewardVideoADListener implements RewardVideoADListener {

        private MyRewardVideoADListener() {}

        @Override
        public void onADClick() {
            LOG.i(TAG, "on AD click ...");
            // A click also counts as earning the reward, the same as onReward.
            mRewarded = true;
        }

        @Override
        public void onADClose() {
            LOG.i(TAG, "on AD close ...");
            callbackOnClosed();
        }

        @Override
        public void onADExpose() {
            LOG.i(TAG, "on AD expose ...");
        }

        @Override
        public void onADLoad() {
            LOG.i(TAG, "on AD load ...");

            mAdLoaded = true;

            // Handles a show() call that came before loading finished.
            if (mNeedShowAd) {
                // The field is set only after loadRewardVideoAd returns, so a load callback that
                // arrives before that point takes the error branch instead.
                if (mRewardVideoAD != null) {
                    mRewardVideoAD.showAD();
                } else {
                    callbackOnError(new Exception("show AD failed: no AD view"));
                }
            }
        }

        @Override
        public void onADShow() {
            LOG.i(TAG, "on AD show ...");
        }

        @Override
        public void onError(AdError err) {
            LOG.e(TAG, "on error: err=" + GSONUtils.toJsonSafe(err));
            callbackOnError(new Exception("load AD failed: " + GSONUtils.toJsonSafe(err)));
        }

        @Override
        public void onReward(Map<String, Object> map) {
            mRewarded = true;
        }

        @Override
        public void onVideoCached() {
            LOG.i(TAG, "on video cached ...");
        }

        @Override
        public void onVideoComplete() {
            LOG.i(TAG, "on video complete ...");
        }
    }

    @Override
    public synchronized void load() throws Exception {
        // A position id of "110" is rejected before any SDK object is created, and the failure is
        // reported through callbackOnError instead of being thrown.
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        // Resets the flags only when creating the first ad, so a reward earned earlier is kept
        // across repeated load() calls.
        if (mRewardVideoAD == null) {
            mAdLoaded = false;
            mNeedShowAd = false;
            mRewarded = false;
            mRewardVideoAD = loadRewardVideoAd(mPosId);
        }
    }

    @Override
    public void show() {
        if (mAdLoaded) {
            if (mRewardVideoAD != null) {
                mRewardVideoAD.showAD();
            }
        } else {
            mNeedShowAd = true;
        }
    }

    @Override
    public void setNewUserProtect(boolean inNewUserProtect) {
        // we do not need to do anything here
    }
}
