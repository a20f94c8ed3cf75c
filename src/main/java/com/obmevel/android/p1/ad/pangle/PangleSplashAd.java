/*
 * Requests a Pangle app-open ad with a 3000 ms timeout and shows it on mActivity as soon as it
 * loads. Load attempts, success, failure, clicks, shows and closes go out through BasicAd
 * callbacks tagged PANGLE. load does nothing while ttAppOpenAd holds an ad. The load listener sets
 * that field, and mAppOpenAdListener clears it on click, dismiss or show failure, which lets a
 * later load request again.
 */
package com.obmevel.android.p1.ad.pangle;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.log.LOG;

public class PangleSplashAd extends BasicAd implements SplashAd {
    /**
     * Ad from the last load; a non-null value makes load return without requesting.
     */
    PAGAppOpenAd ttAppOpenAd;

    private ViewGroup mContainer;

    //超时时间3-5s
    private static final int LOAD_TIMEOUT = 3000;

    private static final int AD_TIME_OUT = 5000;

    public PangleSplashAd(Activity context) {
        super(context, "PangleSplashAd");
    }

    @Override
    public synchronized void load() throws Exception {
        if (ttAppOpenAd == null) {
            // posId "110" is rejected with callbackOnError, before the SDK version or load attempt
            // is reported.
            if ("110".equals(mPosId)) {
                // 对于无效 posId, 不尝试加载
                callbackOnError(new Exception("load AD failed with invalid posId of 110"));
                return;
            }
            callbackSetSdkVersion(SourceEnum.PANGLE.toString(), PAGSdk.getSDKVersion());
            PAGAppOpenRequest request = new PAGAppOpenRequest();
            // LOAD_TIMEOUT, 3000 ms, bounds the SDK request.
            request.setTimeout(LOAD_TIMEOUT);
            callbackToLoad(SourceEnum.PANGLE.toString(), mPosId);
            PAGAppOpenAd.loadAd(mPosId, request, new PAGAppOpenAdLoadListener() {
                @Override
                public void onAdLoaded(PAGAppOpenAd appOpenAd) {
                    LOG.d(TAG, "onAdLoaded: " + mPosId);
                    // The field is assigned even when the result is null; in that case nothing is
                    // shown or reported, and load can run again.
                    ttAppOpenAd = appOpenAd;
                    if (null != ttAppOpenAd) {
                        // The listener is attached before show so that show, click and dismiss
                        // events reach mAppOpenAdListener.
                        ttAppOpenAd.setAdInteractionListener(mAppOpenAdListener);
                        ttAppOpenAd.show(mActivity);
                        // Success is reported only after show has been called.
                        callbackOnLoadSuccess(SourceEnum.PANGLE.toString(), mPosId, "PAGAppOpenAd");
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    LOG.e(TAG, "errorCode: " +
                            errorCode +
                            " errorMessage: " +
                            errorMessage);
                    // A load error is reported twice, once as a general error and once as a load
                    // failure.
                    callbackOnError(new Exception(errorMessage));
                    callbackOnLoadFail(SourceEnum.PANGLE.toString(), mPosId, errorMessage);
                }
            });
        }
    }

    @Override
    public void setContainerView(ViewGroup container) {
        mContainer = container;
    }

    @Override
    public void setNewUserProtect(boolean isNewUserProtect) {

    }

    @Override
    public void setSkipView(TextView skipView) {

    }

    /**
     * Forwards SDK interaction events to BasicAd callbacks; every event except onAdShowed also
     * releases ttAppOpenAd.
     */
    PAGAppOpenAdInteractionCallback mAppOpenAdListener = new PAGAppOpenAdInteractionCallback() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            LOG.d(TAG, "onAdClicked: " + mPosId);
            callbackOnAdClicked(SourceEnum.PANGLE.toString(), mPosId);
            // Releasing the ad on click lets the next load call request a fresh one.
            if (ttAppOpenAd != null) {
                ttAppOpenAd = null;
            }
        }

        @Override
        public void onAdDismissed() {
            super.onAdDismissed();
            LOG.d(TAG, "onAdDismissed: " + mPosId);
            callbackOnClosed();
            if (ttAppOpenAd != null) {
                ttAppOpenAd = null;
            }
        }

        @Override
        public void onAdShowFailed(@NonNull PAGErrorModel errorModel) {
            super.onAdShowFailed(errorModel);
            LOG.d(TAG, "onAdShowFailed: " + mPosId);
            // The SDK error message is forwarded as the reason the ad was not shown.
            callbackOnAdNoShow(SourceEnum.PANGLE.toString(), mPosId, errorModel.getErrorMessage());
            if (ttAppOpenAd != null) {
                ttAppOpenAd = null;
            }
        }

        @Override
        public void onAdShowed() {
            super.onAdShowed();
            LOG.d(TAG, "onAdShowed: " + mPosId);
            // A successful show does not release the ad; it stays held until a click, dismiss or
            // show failure.
            callbackOnAdShowed(SourceEnum.PANGLE.toString(), mPosId);
        }
    };
}
