/*
 * Keeps a single shared manager that loads and shows Google Mobile Ads app-open ads for a
 * GoogleSplashAd, forwarding load, show, click and close events to it. showAdIfAvailable is the
 * entry point: it shows a cached ad loaded less than four hours ago, or else calls loadAdShow to
 * load one and show it on arrival unless the splash has timed out. The isLoadingAd and isShowingAd
 * flags are shared by all callbacks and keep one request and one show at a time. When an ad is
 * dismissed or fails to show, it is cleared and loadAd preloads the next one without showing it.
 */
package com.obmevel.android.p1.ad.google;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.log.LOG;

import java.util.Date;

public class AppOpenAdManager{

    private static final String LOG_TAG = "Splash_AppOpenAdManager";
    /**
     * Instance created lazily by get.
     */
    private static AppOpenAdManager mAppOpenAdManager;

    /**
     * Cached ad; not null from a successful load until it is dismissed or fails to show.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Blocks overlapping requests; set before each request and cleared in both load callbacks.
     */
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;

    /**
     * Time in milliseconds of the last successful load, used by the four-hour freshness check.
     */
    private long loadTime = 0;


    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AppOpenAdManager get() {
        if (mAppOpenAdManager == null) {
            mAppOpenAdManager = new AppOpenAdManager();
        }
        return mAppOpenAdManager;
    }

    /**
     * Preloads an ad for a later showAdIfAvailable call; it returns with no callbacks if a request
     * is running or a fresh ad is cached.
     */
    private void loadAd(Activity activity, GoogleSplashAd googleSplashAd) {
        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        googleSplashAd.callbackToLoad(SourceEnum.GOOGLE.toString(), googleSplashAd.mPosId);
        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(activity, googleSplashAd.mPosId, request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                AppOpenAdManager.this.appOpenAd = ad;
                isLoadingAd = false;
                loadTime = (new Date()).getTime();
                LOG.d(LOG_TAG, "onAdLoaded.");
                // The splash timeout is cancelled as soon as any result arrives, before the
                // success callback.
                googleSplashAd.removeTimeOutHandle();
                googleSplashAd.callbackOnLoadSuccess(SourceEnum.GOOGLE.toString(), googleSplashAd.mPosId, googleSplashAd.mAdType);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isLoadingAd = false;
                LOG.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                googleSplashAd.removeTimeOutHandle();
                googleSplashAd.callbackOnLoadFail(SourceEnum.GOOGLE.toString(), googleSplashAd.mPosId,
                        "error" + loadAdError.getMessage());
            }
        });
    }

    /**
     * Same as loadAd, but shows the ad as soon as it loads.
     */
    private void loadAdShow(Activity activity, GoogleSplashAd googleSplashAd) {
        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        googleSplashAd.callbackToLoad(SourceEnum.GOOGLE.toString(), googleSplashAd.mPosId);
        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(activity, googleSplashAd.mPosId, request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                AppOpenAdManager.this.appOpenAd = ad;
                isLoadingAd = false;
                loadTime = (new Date()).getTime();
                LOG.d(LOG_TAG, "onAdLoaded.");
                googleSplashAd.removeTimeOutHandle();
                googleSplashAd.callbackOnLoadSuccess(SourceEnum.GOOGLE.toString(), googleSplashAd.mPosId, googleSplashAd.mAdType);

                // These checks run after the success callback because the activity may have
                // finished while the ad loaded.
                if (null == AppOpenAdManager.this.appOpenAd || null == activity || activity.isFinishing()) {
                    return;
                }

                // If the splash timed out during the load, the ad is not shown now and stays
                // cached for a later showAdIfAvailable call.
                if (googleSplashAd.timeOutFlag) {
                    return;
                }

                // Set before show so that repeated calls to showAdIfAvailable return early.
                isShowingAd = true;
                setListener(activity, googleSplashAd);
                AppOpenAdManager.this.appOpenAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isLoadingAd = false;
                LOG.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                googleSplashAd.removeTimeOutHandle();
                googleSplashAd.callbackOnLoadFail(SourceEnum.GOOGLE.toString(), googleSplashAd.mPosId,
                        "error" + loadAdError.getMessage());
            }
        });
    }

    /**
     * Checks run in order: arguments, an ad already showing, freshness (loading and showing if
     * stale), then showing the cached ad.
     */
    public void showAdIfAvailable(Activity activity, GoogleSplashAd googleSplashAd) {
        if (null == googleSplashAd || null == activity || activity.isFinishing()) {
            LOG.w(LOG_TAG, "showAdIfAvailable params error.googleSplashAd:" + googleSplashAd + " activity: " + activity);
            return;
        }

        if (isShowingAd) {
            LOG.d(LOG_TAG, "The app open ad is already showing.");
            return;
        }

        if (!isAdAvailable()) {
            LOG.d(LOG_TAG, "The app open ad is not ready yet.");
            loadAdShow(activity, googleSplashAd);
            return;
        }

        if (null == appOpenAd || activity.isFinishing()) {
            return;
        }

        LOG.d(LOG_TAG, "Will show ad.");

        isShowingAd = true;
        // The callback is attached before show so that no event from the showing ad is missed.
        setListener(activity, googleSplashAd);
        appOpenAd.show(activity);

    }

    /**
     * The callback keeps the activity and googleSplashAd so that dismissal can start the next
     * preload with them.
     */
    private void setListener(Activity activity, GoogleSplashAd googleSplashAd) {
        if (null == googleSplashAd || null == activity || activity.isFinishing() || null == appOpenAd) {
            LOG.w(LOG_TAG, "showAdIfAvailable params error.googleSplashAd:" + googleSplashAd + " activity: " + activity + " appOpenAd: " + appOpenAd);
            return;
        }

        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the ad makes isAdAvailable false, so the guard in loadAd lets
                        // the new request through.
                        appOpenAd = null;
                        isShowingAd = false;
                        LOG.d(LOG_TAG, "onAdDismissedFullScreenContent.");
                        googleSplashAd.callbackOnClosed();
                        // Uses loadAd rather than loadAdShow, so the next ad waits in the cache
                        // until showAdIfAvailable is called.
                        loadAd(activity, googleSplashAd);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show calls callbackOnClosed and reloads.
                        appOpenAd = null;
                        isShowingAd = false;
                        LOG.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        googleSplashAd.callbackOnClosed();
                        loadAd(activity, googleSplashAd);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        LOG.d(LOG_TAG, "onAdShowedFullScreenContent.");
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        LOG.d(LOG_TAG, "onAdClicked.");
                        googleSplashAd.callbackOnAdClicked(SourceEnum.GOOGLE.toString(), googleSplashAd.mPosId);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        LOG.d(LOG_TAG, "onAdImpression.");
                        // The showed callback is tied to the impression event, not to
                        // onAdShowedFullScreenContent.
                        googleSplashAd.callbackOnAdShowed(SourceEnum.GOOGLE.toString(), googleSplashAd.mPosId);
                    }
                });
    }

    /**
     * For an ad loaded three hours ago the difference is 10,800,000 ms, below 4 × 3,600,000 =
     * 14,400,000, so it returns true; at five hours it returns false.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    private boolean isAdAvailable() {
        // Null is checked first, so a loadTime still at 0 never matters on its own.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }
}
