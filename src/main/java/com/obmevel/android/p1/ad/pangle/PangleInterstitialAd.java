/*
 * Loads a Pangle interstitial and shows it as soon as it loads, reporting lifecycle events through
 * the BasicAd callbacks. load rejects position "110", returns early when mTTAdNative is set,
 * reports the SDK version, then loadAd issues the request. onAdLoaded attaches a
 * MyInterstitialAdListener, shows the ad on mActivity and drops the reference. show and
 * setNewUserProtect do nothing.
 */
package com.obmevel.android.p1.ad.pangle;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.obmevel.android.api.InterstitialAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.log.LOG;

public class PangleInterstitialAd extends BasicAd implements InterstitialAd {

    private PAGInterstitialAd interstitialAd;

    private int mSlotWidth = 350;
    private int mSlotHeight = 350;


    private TTAdNative mTTAdNative;


    public PangleInterstitialAd(Activity activity) {
        super(activity, "PangleInterstitialAd");
    }

    @Override
    public synchronized void load() throws Exception {
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of " + 110));
            return;
        }

        // A non-null mTTAdNative makes load return without any callback, and close resets it to
        // null.
        if (mTTAdNative != null) {
            return;
        }


        callbackSetSdkVersion(SourceEnum.PANGLE.toString(), PAGSdk.getSDKVersion());

        loadAd(mPosId);
    }

    /**
     * Reports the load start before the request so the start and the success or failure events
     * pair up under the same source and mPosId.
     */
    private void loadAd(String adId) throws Exception {
        LOG.d(TAG, "load interstitial AD: posId=" + adId);
        callbackToLoad(SourceEnum.PANGLE.toString(), mPosId);
        PAGInterstitialAd.loadAd(adId, new PAGInterstitialRequest(), new PAGInterstitialAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                LOG.e(TAG, "Callback --> onError: " + code + ", " + message);
                callbackOnError(new Exception("load failed: " + code + " " + message));
                callbackOnLoadFail(SourceEnum.PANGLE.toString(), mPosId, String.valueOf(code));
            }

            @Override
            public void onAdLoaded(PAGInterstitialAd ad) {
                Log.d(TAG, "InterstitialAd loaded");
                // Success is reported before the listener is attached and the ad is shown.
                callbackOnLoadSuccess(SourceEnum.PANGLE.toString(), mPosId, "InterstitialAd");
                interstitialAd = ad;
                interstitialAd.setAdInteractionListener(new MyInterstitialAdListener(mActivity));
                // The ad is shown at once on the activity captured at construction, and the field
                // holds it only while this callback runs.
                interstitialAd.show(mActivity);
                interstitialAd = null;

            }
        });

    }


    @Override
    public void setNewUserProtect(boolean isProtect) {

    }

    @Override
    public void setSlotViewSize(int width, int height) {
        mSlotWidth = width;
        mSlotHeight = height;

    }

    @Override
    public void show() {

    }


    /**
     * Only clears mTTAdNative and does not touch a shown interstitial.
     */
    @Override
    public synchronized void close() {
        mTTAdNative = null;
    }


    /**
     * An inner class, so each event reads the enclosing ad's mPosId when it fires and calls its
     * BasicAd callbacks.
     */
    public class MyInterstitialAdListener implements PAGInterstitialAdInteractionListener {
        Context mContext;

        public MyInterstitialAdListener(Context context) {
            this.mContext = context;
        }

        @Override
        public void onAdClicked() {
            LOG.d(TAG, "Callback --> onAdClicked");
            callbackOnAdClicked(SourceEnum.PANGLE.toString(), mPosId);
        }

        @Override
        public void onAdShowed() {
            LOG.d(TAG, "onAdShowed");
            callbackOnAdShowed(SourceEnum.PANGLE.toString(), mPosId);
        }


        @Override
        public void onAdDismissed() {
            // Dismissal reports a close without a source or position ID.
            LOG.d(TAG, "Callback --> onAdDismissed");
            callbackOnClosed();
        }
    }
}
