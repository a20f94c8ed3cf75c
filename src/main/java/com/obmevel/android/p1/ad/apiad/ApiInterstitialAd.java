/*
 * Loads a Pangle interstitial through PAGInterstitialAd and shows it as soon as it arrives. load
 * reports the SDK version and starts the request. The load listener reports success, attaches an
 * interaction listener that forwards clicks, dismissals and shows to the BasicAd callbacks, shows
 * the ad on mActivity and then drops the reference. mTTAdNative is only ever set to null, so the
 * guard in load always lets the request through.
 */
package com.obmevel.android.p1.ad.apiad;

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

public class ApiInterstitialAd extends BasicAd implements InterstitialAd {
    private TTAdNative mTTAdNative;
    /**
     * Updated by setSlotViewSize; defaults to 350 by 350.
     */
    private int mSlotWidth = 350, mSlotHeight = 350;
    private PAGInterstitialAd interstitialAd;

    public ApiInterstitialAd(Activity activity) {
        super(activity, "PangleInterstitialAd");
    }

    private void loadAd(String posId) throws Exception {
        LOG.d(TAG, "load interstitial AD: posId=" + posId);
        callbackToLoad(SourceEnum.PANGLE.toString(), mPosId);

        PAGInterstitialAd.loadAd(posId, new PAGInterstitialRequest(), new PAGInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(PAGInterstitialAd ad) {
                Log.d(TAG, "InterstitialAd loaded");
                callbackOnLoadSuccess(SourceEnum.PANGLE.toString(), mPosId, "InterstitialAd");
                // The ad is shown right after loading and the reference is then cleared, so no
                // loaded ad is kept and show() has nothing to display.
                interstitialAd = ad;

                interstitialAd.setAdInteractionListener(new MyInterstitialAdListener(mActivity));
                interstitialAd.show(mActivity);
                interstitialAd = null;

            }

            // A load failure is reported twice, as an error with the code and message and as a
            // load fail carrying the numeric code.
            public void onError(int code, String message) {
                LOG.e(TAG, "Callback --> onError: " + code + ", " + message);
                callbackOnError(new Exception("load failed: " + code + " " + message));
                callbackOnLoadFail(SourceEnum.PANGLE.toString(), mPosId, String.valueOf(code));
            }
        });
    }

    /**
     * Forwards Pangle interaction events to the BasicAd callbacks; the stored context is not used
     * by these callbacks.
     */
    public class MyInterstitialAdListener implements PAGInterstitialAdInteractionListener {
        Context mContext;

        public MyInterstitialAdListener(Context context) {
            mContext = context;
        }

        public void onAdClicked() {
            LOG.d(TAG, "Callback --> onAdClicked");
            callbackOnAdClicked(SourceEnum.PANGLE.toString(), mPosId);
        }

        public void onAdDismissed() {
            LOG.d(TAG, "Callback --> onAdDismissed");
            callbackOnClosed();
        }

        public void onAdShowed() {
            LOG.d(TAG, "onAdShowed");
            callbackOnAdShowed(SourceEnum.PANGLE.toString(), mPosId);

        }
    }

    @Override
    public synchronized void close() {
        mTTAdNative = null;
    }

    @Override
    public synchronized void load() throws Exception {
        // "110" counts as an invalid position id and is rejected before any SDK call.
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        if (mTTAdNative == null) {
            callbackSetSdkVersion(SourceEnum.PANGLE.toString(), PAGSdk.getSDKVersion());
            loadAd(mPosId);
        }
    }

    @Override
    public void setNewUserProtect(boolean newUserProtect) {

    }

    @Override
    public void setSlotViewSize(int width, int height) {
        mSlotWidth = width;
        mSlotHeight = height;
    }

    /**
     * Left empty because the interstitial is already shown from the load callback.
     */
    @Override
    public void show() {
    }
}
