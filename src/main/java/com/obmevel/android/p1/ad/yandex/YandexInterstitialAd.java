/*
 * Loads a Yandex interstitial and shows it as soon as it arrives, forwarding load, show, click and
 * dismiss events to the BasicAd callbacks. load creates an InterstitialAdLoader with a load
 * listener, and loadInterstitialAd then requests mPosId. onAdLoaded stores the ad and calls show,
 * which attaches the event listener and displays the ad over mActivity. The stored ad is cleared
 * on dismissal or close. While an ad is held, load requests nothing.
 */
package com.obmevel.android.p1.ad.yandex;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obmevel.android.api.InterstitialAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.log.LOG;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

public class YandexInterstitialAd extends BasicAd implements InterstitialAd {
    /**
     * Held from onAdLoaded until dismissal or close; while it is non-null, load is a no-op.
     */
    @Nullable
    private com.yandex.mobile.ads.interstitial.InterstitialAd mInterstitialAd = null;

    /**
     * A new loader is created on each loadAd call; loadInterstitialAd does nothing while this is
     * null.
     */
    @Nullable
    private InterstitialAdLoader mInterstitialAdLoader = null;

    public YandexInterstitialAd(Activity context) {
        super(context, "YandexInterstitialAd");
    }

    private void destroyInterstitialAd() {
        if (mInterstitialAd != null) {
            // Detaching the listener first means later events from the released ad no longer reach
            // the callbacks.
            mInterstitialAd.setAdEventListener(null);
            mInterstitialAd = null;
        }
    }

    /**
     * The posId argument is only logged; the request itself uses mPosId.
     */
    private void loadAd(String posId) throws Exception {
        LOG.d(TAG, "load interstitial AD: posId=" + posId);
        callbackToLoad(SourceEnum.YANDEX.toString(), mPosId);
        mInterstitialAdLoader = new InterstitialAdLoader(mActivity);
        mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull final com.yandex.mobile.ads.interstitial.InterstitialAd interstitialAd) {
                // Reports the same "banner" type label that the banner class uses.
                callbackOnLoadSuccess(SourceEnum.YANDEX.toString(), mPosId, "banner");
                // Stored before show runs, because show returns early while mInterstitialAd is
                // null.
                mInterstitialAd = interstitialAd;
                show();
                LOG.d(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull final AdRequestError adRequestError) {
                callbackOnLoadFail(SourceEnum.YANDEX.toString(), mPosId, String.valueOf(adRequestError.getCode()));
                LOG.d(TAG, "onAdFailedToLoad adRequestError==" + adRequestError.getDescription());
            }
        });

        // Reads the loader assigned just above, so its null check passes on this path.
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        if (mInterstitialAdLoader != null) {
            final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(mPosId)
                    .build();
            mInterstitialAdLoader.loadAd(adRequestConfiguration);
        }
    }

    @Override
    public synchronized void close() {
        if (mInterstitialAdLoader != null) {
            // With the listener removed, a load result arriving after close neither stores an ad
            // nor calls show.
            mInterstitialAdLoader.setAdLoadListener(null);
            mInterstitialAdLoader = null;
        }
        destroyInterstitialAd();
    }

    @Override
    public synchronized void load() throws Exception {
        // The position id "110" is rejected with callbackOnError and no request is made.
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }

        // If an ad is still held, meaning it was loaded but not dismissed, load reports and
        // requests nothing.
        if (mInterstitialAd == null) {
            callbackSetSdkVersion(SourceEnum.YANDEX.toString(), MobileAds.getLibraryVersion());
            loadAd(mPosId);
        }
    }

    @Override
    public void setSlotViewSize(int width, int height) {
        // NOP
    }

    @Override
    public void setNewUserProtect(boolean isNewUserProtect) {
        // NOP
    }

    @Override
    public void show() {
        // Calling show with no loaded ad is a silent no-op.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdEventListener(new InterstitialAdEventListener() {

                @Override
                public void onAdShown() {
                    callbackOnAdShowed(SourceEnum.YANDEX.toString(), mPosId);
                    LOG.d(TAG, "onAdShown");
                }

                @Override
                public void onAdFailedToShow(@NonNull AdError adError) {
                    callbackOnAdNoShow(SourceEnum.YANDEX.toString(), mPosId, adError.getDescription());
                    LOG.d(TAG, "onAdFailedToShow==" + adError.getDescription());
                }

                @Override
                public void onAdDismissed() {
                    // Clearing the ad on dismissal lets the next load request a fresh one.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.setAdEventListener(null);
                        mInterstitialAd = null;
                    }
                    callbackOnClosed();
                    LOG.d(TAG, "onAdDismissed");
                }

                @Override
                public void onAdClicked() {
                    callbackOnAdClicked(SourceEnum.YANDEX.toString(), mPosId);
                    LOG.d(TAG, "onAdClicked");
                }

                @Override
                public void onAdImpression(@Nullable ImpressionData impressionData) {
                    // The impression is only logged; the shown callback comes from onAdShown
                    // instead.
                    LOG.d(TAG, "onAdImpression");
                }
            });

            mInterstitialAd.show(mActivity);
        }
    }
}
