/*
 * Loads a Yandex app-open ad for the position id in mPosId and shows it over mActivity as soon as
 * it arrives, reporting each stage through BasicAd's callback methods. load builds the request,
 * arms a timeout on mTimeoutHandler and starts loading. The load listener cancels that timeout and
 * shows the ad unless timeOutFlag is set. The event listener then relays show, show failure, click
 * and dismissal.
 */
package com.obmevel.android.p1.ad.yandex;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.log.LOG;
import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;

public class YandexSplashAd extends BasicAd implements SplashAd {
    /**
     * Set only when a load succeeds while timeOutFlag is still false; while it is non-null, load
     * does nothing, so one instance loads and shows at most one ad.
     */
    private AppOpenAd mAppOpenAd;

    public YandexSplashAd(Activity activity) {
        super(activity, "YandexSplashAd");
    }


    @Override
    public void setNewUserProtect(boolean newUserProtect) {

    }

    @Override
    public synchronized void load() throws Exception {
        if (mAppOpenAd == null) {
            // A position id of "110" is refused before any loader is built, and is reported
            // through callbackOnError rather than thrown.
            if ("110".equals(mPosId)) {
                callbackOnError(new Exception("load AD failed with invalid posId of 110"));
                return;
            }
            callbackSetSdkVersion(SourceEnum.YANDEX.toString(), MobileAds.getLibraryVersion());
            final AppOpenAdLoader appOpenAdLoader = new AppOpenAdLoader(mActivity);
            final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(mPosId).build();
            appOpenAdLoader.setAdLoadListener(appOpenAdLoadListener);
            callbackToLoad(SourceEnum.YANDEX.toString(), mPosId);
            LOG.d(TAG, "callbackToLoad=" + mPosId);
            //超时处理
            LOG.i(TAG, "设置yandex超时定时器: " + mPosId + ", time out value : " + adTimeOut + "ms");
            // The timeout is posted before loadAd starts so it covers the whole request; both load
            // listener methods remove it again.
            mTimeoutRunnable = new RunnableTimeOut(SourceEnum.YANDEX.toString());
            mTimeoutHandler.postDelayed(mTimeoutRunnable, adTimeOut);
            // Reset for this attempt; onAdLoaded checks it to decide whether an ad that arrives is
            // still wanted.
            timeOutFlag = false;
            appOpenAdLoader.loadAd(adRequestConfiguration);
        }
    }


    @Override
    public void setContainerView(ViewGroup container) {

    }

    @Override
    public void setSkipView(TextView view) {

    }

    AppOpenAdLoadListener appOpenAdLoadListener = new AppOpenAdLoadListener() {
        @Override
        public void onAdLoaded(@NonNull final AppOpenAd appOpenAd) {
            LOG.d(TAG, "onAdLoaded=" + mPosId);
            // Success is reported before the timeout check, so a late ad still counts as loaded
            // even though it is then dropped without being shown.
            callbackOnLoadSuccess(SourceEnum.YANDEX.toString(), mPosId, mPosId);
            mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
            if (!timeOutFlag) {
                mAppOpenAd = appOpenAd;
                // The event listener is attached before show so that events raised while showing
                // reach it.
                mAppOpenAd.setAdEventListener(appOpenAdEventListener);
                mAppOpenAd.show(mActivity);
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull final AdRequestError adRequestError) {
            callbackOnLoadFail(SourceEnum.YANDEX.toString(), mPosId, adRequestError.getDescription());
            LOG.d(TAG, "onAdFailedToLoad=" + mPosId);
            mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
        }
    };

    AppOpenAdEventListener appOpenAdEventListener = new AppOpenAdEventListener() {
        @Override
        public void onAdShown() {
            callbackOnAdShowed(SourceEnum.YANDEX.toString(), mPosId);
            LOG.d(TAG, "onAdShown=" + mPosId);
        }

        @Override
        public void onAdFailedToShow(@NonNull final AdError adError) {
            // Show failures go through the same load-fail callback as request errors, carrying the
            // SDK's error description.
            callbackOnLoadFail(SourceEnum.YANDEX.toString(), mPosId, adError.getDescription());
            LOG.d(TAG, "onAdFailedToShow=" + mPosId);
        }

        @Override
        public void onAdDismissed() {
            callbackOnClosed();
            LOG.d(TAG, "onAdDismissed=" + mPosId);
        }

        @Override
        public void onAdClicked() {
            callbackOnAdClicked(SourceEnum.YANDEX.toString(), mPosId);
            LOG.d(TAG, "onAdClicked=" + mPosId);
        }

        @Override
        public void onAdImpression(@Nullable final ImpressionData impressionData) {
            // Impressions are only logged; onAdShown is what reports the display.
            LOG.d(TAG, "onAdImpression=" + mPosId);
        }
    };

}
