/*
 * Splash ad that loads an AppLovin app-open ad and shows it as soon as it loads, unless the
 * timeout armed in load has already fired. The first load call reports the SDK version and the
 * load start, creates the ad, arms the BasicAd timeout runnable and starts loading. It also
 * attaches listeners that turn AppLovin events into BasicAd callbacks. A later load call on the
 * same instance reuses the ad: it shows the ad if it is ready, and otherwise destroys it and
 * clears the field so the next load starts over.
 */
package com.obmevel.android.p1.ad.applovin;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.log.LOG;

public class AppLovinSplashAd extends BasicAd implements SplashAd {
    private ViewGroup mContainer;
    /**
     * When null, the next load call builds and loads a new ad. When set, load tries to show this
     * ad instead.
     */
    MaxAppOpenAd maxAppOpenAd;

    public AppLovinSplashAd(Activity activity) {
        super(activity, "AppLovinSplashAd");
    }

    @Override
    public void close() {
        // Destroys the underlying ad only if load has created one.
        if (maxAppOpenAd != null){
            maxAppOpenAd.destroy();
        }
    }

    @Override
    public synchronized void load() throws Exception {
        if (maxAppOpenAd == null){
            // Rejects the placement id "110" through callbackOnError before any SDK call is made.
            if ("110".equals(mPosId)) {
                callbackOnError(new Exception("load AD failed with invalid posId of " + "110"));
                return;
            }
            // Reports the SDK version and the load start before the request is made, so the
            // BasicAd side records the attempt even if loading fails.
            callbackSetSdkVersion(SourceEnum.APP_LOVIN.toString(), AppLovinSdk.VERSION);
            callbackToLoad(SourceEnum.APP_LOVIN.toString(), mPosId);
            maxAppOpenAd = new MaxAppOpenAd(mPosId, mContext);

            LOG.i(TAG, "设置AppLovin超时定时器: " + mPosId + ", time out value : " + adTimeOut + "ms");
            // Clears the flag left over from any earlier attempt, so onAdLoaded can show the ad.
            // The runnable is posted with adTimeOut milliseconds as its delay.
            timeOutFlag = false;
            mTimeoutRunnable = new RunnableTimeOut(SourceEnum.APP_LOVIN.toString());
            mTimeoutHandler.postDelayed(mTimeoutRunnable, adTimeOut);

            maxAppOpenAd.loadAd();

            maxAppOpenAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(@NonNull MaxAd maxAd) {
                    // Revenue is only logged and is not passed to any BasicAd callback.
                    LOG.d(TAG, "setRevenueListener: " + maxAd.getRevenue());
                }
            });

            maxAppOpenAd.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdClicked(@NonNull MaxAd maxAd) {
                    LOG.d(TAG, "onAdClicked: " + mPosId + "," + maxAd.getNetworkName());
                    callbackOnAdClicked(SourceEnum.APP_LOVIN.toString() + maxAd.getNetworkName(), mPosId);
                }

                @Override
                public void onAdCollapsed(@NonNull MaxAd maxAd) {
                    LOG.d(TAG, "onAdCollapsed: " + mPosId);
                }

                @Override
                public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {
                    LOG.d(TAG, "onAdDisplayFailed: " + mPosId);
                    // Reports the failed display and then a close, so the caller's splash flow
                    // also ends when the ad cannot be shown.
                    callbackOnAdNoShow(SourceEnum.APP_LOVIN.toString() + maxAd.getNetworkName(), mPosId, maxError.getMessage());
                    callbackOnClosed();

                }

                @Override
                public void onAdDisplayed(@NonNull MaxAd maxAd) {
                    LOG.d(TAG, "onAdDisplayed: " + mPosId + "," + maxAd.getNetworkName());
                    callbackOnAdShowed(SourceEnum.APP_LOVIN.toString() + maxAd.getNetworkName(), mPosId);
                }

                @Override
                public void onAdExpanded(@NonNull MaxAd maxAd) {
                    LOG.d(TAG, "onAdExpanded: " + mPosId);
                }

                @Override
                public void onAdHidden(@NonNull MaxAd maxAd) {
                    LOG.d(TAG, "onAdHidden: " + mPosId);
                    callbackOnClosed();
                }

                @Override
                public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
                    LOG.d(TAG, "onAdLoadFailed: " + mPosId + "," + s + "," + maxError.getMessage());
                    callbackOnLoadFail(SourceEnum.APP_LOVIN.toString(), mPosId, maxError.getMessage());
                }

                @Override
                public void onAdLoaded(@NonNull MaxAd maxAd) {
                    LOG.d(TAG, "onAdLoaded: " + mPosId + "," + maxAd.getNetworkName());
                    callbackOnLoadSuccess(SourceEnum.APP_LOVIN.toString() + maxAd.getNetworkName(), mPosId, maxAd.getNetworkName());
                    // Cancels the pending timeout now that the load has succeeded.
                    removeTimeOutHandle();
                    // Shows the ad only when it is ready and timeOutFlag is still false; otherwise
                    // the loaded ad is kept but not shown.
                    if (maxAppOpenAd != null && maxAppOpenAd.isReady() && !timeOutFlag) {
                        maxAppOpenAd.showAd();
                    }
                }
            });
        } else {
            // Reuse path: a ready ad is shown at once. An ad that is not ready is destroyed and
            // the field is set to null, so the next load call builds a new one.
            if (maxAppOpenAd.isReady()){
                maxAppOpenAd.showAd();
            }else {
                maxAppOpenAd.destroy();
                maxAppOpenAd = null;
            }
        }
    }

    @Override
    public void setContainerView(ViewGroup container) {
        mContainer = container;
    }

    @Override
    public void setSkipView(TextView view) {
    }

    @Override
    public void setNewUserProtect(boolean isNewUser) {
    }
}
