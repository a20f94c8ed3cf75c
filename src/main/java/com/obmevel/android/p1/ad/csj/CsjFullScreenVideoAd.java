/*
 * Loads and shows one full-screen video ad from the CSJ ad SDK, and forwards load, show, click and
 * close events to the BasicAd callbacks. load() resets the state flags and issues an asynchronous
 * request. MyFullScreenVideoAdListener then stores the returned ad, binds listeners, reports
 * success and sets mAdLoaded. show() may arrive before or after that: if the ad is ready it is
 * shown on the UI thread, otherwise mNeedShowAd records the request and the load callback shows
 * the ad on arrival. mTTAdNative marks a load as started, so load() is a no-op until close()
 * clears it.
 */
package com.obmevel.android.p1.ad.csj;

import android.app.Activity;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obmevel.android.api.FullScreenVideoAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;

public class CsjFullScreenVideoAd extends BasicAd implements FullScreenVideoAd {

    /**
     * Set when a request starts and cleared only by close(); both load() and show() check it.
     */
    private TTAdNative                  mTTAdNative;
    private TTFullScreenVideoAd         mTTFullScreenVideoAd;
    /**
     * Accepted express size sent with the next request, 1080 by 1920 by default and replaced by
     * setSlotViewSize.
     */
    private int                         mSlotWidth                 = 1080;
    private int                         mSlotHeight                = 1920;
    /**
     * Holds the SDK orientation constant chosen by setOrientation; vertical by default.
     */
    private int                         mOrientation               = TTAdConstant.VERTICAL;
    /**
     * Limits the download toast to one showing. load(), close() and onIdle clear it.
     */
    private boolean                     mHasShowDownloadActive     = false;
    /**
     * True once the load callback has stored and bound the ad. show() needs both this flag and a
     * non-null ad.
     */
    private boolean                     mAdLoaded                  = false;
    /**
     * Remembers a show() that arrived before the ad loaded, so the load callback can show the ad.
     */
    private boolean                     mNeedShowAd                = false;

    public CsjFullScreenVideoAd(Activity activity) {
        super(activity, "CsjFullScreenVideoAd");
    }


    /**
     * The download listener is attached only for download-type ads.
     */
    private void bindAdListener(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new MyFullScreenVideoAdInteractionListener());
        if ( ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ) {
            ad.setDownloadListener(new MyTTAppDownloadListener());
        }
    }

    /**
     * Builds a vertical slot of the current slot size and starts an asynchronous load. The result
     * arrives on MyFullScreenVideoAdListener, and the returned TTAdNative becomes the marker that
     * load() checks.
     */
    private TTAdNative loadFullScreenVideoAd(String posId) throws Exception {
        LOG.i(TAG, "load fullscreen video AD: posId=" + posId);
        callbackToLoad(SourceEnum.CSJ.toString(), mPosId);
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(posId)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(mSlotWidth, mSlotHeight)
            .setOrientation(TTAdConstant.VERTICAL)
            .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        ttAdNative.loadFullScreenVideoAd(adSlot, new MyFullScreenVideoAdListener());
        return ttAdNative;
    }

    /**
     * Posts the show to the UI thread. The null check is repeated inside the task because close()
     * may clear the ad between posting and running. The ad is shown with the GAME_GIFT_BONUS scene
     * and a null custom scene.
     */
    private void showFullScreenVideoAd() {
        if ( mTTFullScreenVideoAd != null ) {
            UiUtils.runOnUiThread(
                    mActivity,
                    new Implementable("showFullScreenVideoAd") {
                        @Override
                        public void implement() {
                            if ( mTTFullScreenVideoAd != null ) {
                                LOG.i(TAG, "show fullscreen video AD ...");
                                mTTFullScreenVideoAd.showFullScreenVideoAd(mActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                            }
                        }
                    }
                    );
        }
    }


    /**
     * Only drops references and flags. This returns the object to the state in which load() may
     * start a new request.
     */
    @Override
    public void close() {
        mTTAdNative = null;
        mTTFullScreenVideoAd = null;
        mHasShowDownloadActive = false;
        mAdLoaded = false;
        mNeedShowAd = false;
    }

    /**
     * Does nothing while mTTAdNative is set, and rejects posId "110" through callbackOnError.
     * Otherwise it reports the SDK version and resets all flags before the request, so a stale ad
     * or pending show from an earlier cycle cannot carry into this one.
     */
    @Override
    public void load() throws Exception {
        if ( ! "110".equals(mPosId) ) {
            if ( mTTAdNative == null ) {
                callbackSetSdkVersion(SourceEnum.CSJ.toString(), TTAdSdk.getAdManager().getSDKVersion());
                mTTFullScreenVideoAd = null;
                mHasShowDownloadActive = false;
                mAdLoaded = false;
                mNeedShowAd = false;
                mTTAdNative = loadFullScreenVideoAd(mPosId);
            }
        } else {
            callbackOnError(new Exception("load AD failed with invalid posId of " + mPosId));
        }
    }


    @Override
    public void setNewUserProtect(boolean newUserProtect) {
    }

    /**
     * Any value other than ORIENTATION_LANDSCAPE, including ORIENTATION_UNDEFINED, maps to
     * vertical.
     */
    @Override
    public void setOrientation(int orientation) { // orientation should be Configuration.ORIENTATION_PORTRAIT or Configuration.ORIENTATION_LANDSCAPE
        if ( orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            mOrientation = TTAdConstant.HORIZONTAL;
        } else {
            mOrientation = TTAdConstant.VERTICAL;
        }
    }


    @Override
    public void setSlotViewSize(int dpWidth, int dpHeight) {
        mSlotWidth = dpWidth;
        mSlotHeight = dpHeight;
    }

    /**
     * Before load() has run, mTTAdNative is null and the call is dropped rather than deferred.
     * Between the start of the load and the ad's arrival, only the mNeedShowAd flag is set, so
     * several calls in that window still produce one show.
     */
    @Override
    public void show() {
        if ( mTTAdNative != null ) {
            if ( mTTFullScreenVideoAd != null && mAdLoaded ) {
                showFullScreenVideoAd();
            } else {
                mNeedShowAd = true;
            }
        }
    }


    /**
     * Forwards show, click on the video bar, and close to the BasicAd callbacks. Skip and
     * completion are only logged.
     */
    public class MyFullScreenVideoAdInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        private MyFullScreenVideoAdInteractionListener() {
        }

        @Override
        public void onAdClose() {
            LOG.i(TAG, "on AD close ...");
            callbackOnClosed();
        }

        @Override
        public void onAdShow() {
            LOG.i(TAG, "on AD show ...");
            callbackOnAdShowed(SourceEnum.CSJ.toString(), mPosId);
        }

        @Override
        public void onAdVideoBarClick() {
            LOG.i(TAG, "on AD video bar click ...");
            callbackOnAdClicked(SourceEnum.CSJ.toString(), mPosId);
        }

        @Override
        public void onSkippedVideo() {
            LOG.i(TAG, "on skip video ...");
        }

        @Override
        public void onVideoComplete() {
            LOG.i(TAG, "on video complete ...");
        }

    }

    public class MyFullScreenVideoAdListener implements TTAdNative.FullScreenVideoAdListener {

        private MyFullScreenVideoAdListener() {
        }

        /**
         * Reports the failure as an exception and as a load-fail event with the numeric code as
         * text. mTTAdNative stays set, so a retry needs close() first.
         */
        @Override
        public void onError(int code, String msg) {
            LOG.e(TAG, "on error: code=" + code + ", message=" + msg);
            callbackOnError(new Exception("load failed: " + code + " " + msg));
            callbackOnLoadFail(SourceEnum.CSJ.toString(), mPosId, String.valueOf(code));
        }

        @Override
        public void onFullScreenVideoCached() {
            LOG.i(TAG, "on fullscreen video cached ...");
        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            LOG.i(TAG, "on fullscreen video cached ...");
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            // A null ad counts as a failed load with reason "noAd".
            if ( ad == null ) {
                LOG.i(TAG, "on FullScreenVideo AD load: no AD");
                callbackOnLoadFail(SourceEnum.CSJ.toString(), mPosId, "noAd");
            } else {
                LOG.i(TAG, "on fullscreen video AD load ...");
                mTTFullScreenVideoAd = ad;
                bindAdListener(mTTFullScreenVideoAd);
                callbackOnLoadSuccess(SourceEnum.CSJ.toString(), mPosId, String.valueOf(mTTFullScreenVideoAd.getInteractionType()));
                // mAdLoaded is set only after the success callback. So a show() issued from inside
                // that callback on this thread takes the deferred path, and the mNeedShowAd check
                // below then shows the ad.
                mAdLoaded = true;
                if ( mNeedShowAd ) {
                    showFullScreenVideoAd();
                }
            }
        }

    }

    public class MyTTAppDownloadListener implements TTAppDownloadListener {

        private MyTTAppDownloadListener() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            LOG.d(TAG, "on download active: " + currBytes + "/" + totalBytes + ", file=" + fileName);
            if ( ! mHasShowDownloadActive ) {
                mHasShowDownloadActive = true;
                UiUtils.showToast(mActivity, "下载中，点击暂停");
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            LOG.e(TAG, "on download failed: " + currBytes + "/" + totalBytes + ", file=" + fileName);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            LOG.i(TAG, "on download finished: size=" + totalBytes + ", file=" + fileName);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            LOG.i(TAG, "on download paused: " + currBytes + "/" + totalBytes + ", file=" + fileName);
        }

        /**
         * Clearing the flag here lets the toast appear again for a later download of the same ad.
         */
        @Override
        public void onIdle() {
            mHasShowDownloadActive = false;
        }

        @Override
        public void onInstalled(String fileName, String appName) {
        }

    }




}
