/*
 * Shows one express banner from the CSJ ad SDK inside a container supplied by the caller, and
 * forwards load, render, click and error events to the callbacks inherited from BasicAd. Callers
 * set the container and slot size, then call load(count). That builds an AdSlot and requests
 * banners with a MyNativeExpressAdListener, which keeps the first returned ad, binds interaction,
 * dislike and download listeners, and renders it. A successful render puts the ad view into the
 * container on the UI thread. mTTAdNative also marks a request in flight: load() does nothing
 * while it is set, and close() clears it so the next load() can start.
 */
package com.obmevel.android.p1.ad.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obmevel.android.api.BannerAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;

import java.util.List;

public class CsjBannerAd extends BasicAd implements BannerAd {

    /**
     * Target view for the rendered banner, set through setContainerView. While it is null, add and
     * remove requests are skipped.
     */
    private ViewGroup                   mContainer;
    /**
     * Accepted express view size passed to the AdSlot, 600 by 100 by default. A change made
     * through setSlotViewSize only affects the next load(), because the slot is built there.
     */
    private int                         mSlotWidth                 = 600;
    private int                         mSlotHeight                = 100;
    /**
     * Makes the download toast appear once per load. It is set on the first onDownloadActive and
     * cleared by load() and close().
     */
    private boolean                     mHasShowDownloadActive     = false;
    /**
     * Non-null from the start of a request until close(). load() checks it to avoid issuing a
     * second request.
     */
    private TTAdNative                  mTTAdNative;
    /**
     * First ad from the latest successful load; close() destroys and clears it.
     */
    private TTNativeExpressAd           mTTNativeExpressAd;


    public CsjBannerAd(Activity activity) {
        super(activity, "CsjBannerAd");
    }


    /**
     * Replaces the container's content with the rendered view on the UI thread, so SDK callbacks
     * on any thread can call it. removeAllViews runs first so only one banner is shown at a time,
     * and the container is made visible in case it was hidden.
     */
    private void addAdViews2Container(final View view) {
        UiUtils.runOnUiThread(
                mActivity,
                new Implementable("addAdViews2Container") {
                    @Override
                    public void implement() {
                        if ( mContainer != null ) {
                            LOG.i(TAG, "add view(" + String.valueOf(view) + ") to container(" + String.valueOf(mContainer) + ")");
                            mContainer.removeAllViews();
                            mContainer.addView(view);
                            mContainer.setVisibility(View.VISIBLE);
                        }
                    }

                }
                );

    }

    /**
     * Wires click and render events and the dislike menu. Only ads whose interaction type is
     * download also get a download listener, which drives the one-time toast.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new MyExpressAdInteractionListener());
        bindDislikeEvent(ad);
        if ( ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ) {
            ad.setDownloadListener(new MyTTAppDownloadListener());
        }
    }

    /**
     * When the user picks a dislike reason, the banner is removed from the container. Cancelling
     * the menu or just showing it leaves the banner in place.
     */
    private void bindDislikeEvent(TTNativeExpressAd ad) {
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                removeAdViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }

        });

    }

    /**
     * Clears any old banner and reports the load attempt, then asks the SDK for up to count
     * express banners of the given size. The request is asynchronous: load() stores the returned
     * TTAdNative as the in-flight marker, and the outcome arrives on MyNativeExpressAdListener.
     */
    @SuppressWarnings("deprecation")
    private TTAdNative loadExpressAd(String posId, int width, int height, int count) throws Exception {
        LOG.i(TAG, "load banner AD: posId=" + posId);
        removeAdViews();
        // Reports with mPosId rather than the posId argument; load() passes mPosId, so the two are
        // equal on that path.
        callbackToLoad(SourceEnum.CSJ.toString(), mPosId);
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(posId)
            .setSupportDeepLink(true)
            .setAdCount(count)
            .setExpressViewAcceptedSize(width, height)
            .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        ttAdNative.loadBannerExpressAd(adSlot, new MyNativeExpressAdListener());
        return ttAdNative;
    }

    private void removeAdViews() {
        UiUtils.runOnUiThread(
                mActivity,
                new Implementable("removeAdViews") {
                    @Override
                    public void implement() {
                        if ( mContainer != null ) {
                            mContainer.removeAllViews();
                        }
                    }

                }
                );

    }

    /**
     * Synchronized with load() so a close cannot interleave with the start of a request. Failures
     * of destroy() are swallowed so the fields are still reset, and clearing mTTAdNative is what
     * allows the next load().
     */
    @Override
    public synchronized void close() {
        if ( mTTNativeExpressAd != null ) {
            try {
                LOG.i(TAG, "close banner AD ...");
                mTTNativeExpressAd.destroy();
            } catch (Throwable ex) {
                // just ignore
            }
        }
        mTTNativeExpressAd = null;
        mTTAdNative = null;
        mHasShowDownloadActive = false;
    }

    /**
     * Starts a request only while mTTAdNative is null, so repeat calls before close() are no-ops.
     * A posId equal to "110" is reported through callbackOnError instead of being loaded. The SDK
     * version is reported before each request.
     */
    @Override
    public synchronized void load(int count) throws Exception {
        if ( ! "110".equals(mPosId) ) {
            if ( mTTAdNative == null ) {
                callbackSetSdkVersion(SourceEnum.CSJ.toString(), TTAdSdk.getAdManager().getSDKVersion());
                mHasShowDownloadActive = false;
                mTTAdNative = loadExpressAd(mPosId, mSlotWidth, mSlotHeight, count);
            }
        } else {
            callbackOnError(new Exception("load AD failed with invalid posId of " + mPosId));
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setContainerView(ViewGroup container) {
        mContainer = container;
    }

    @Override
    public void setNewUserProtect(boolean newUserProtect) {
    }


    /**
     * Both values are stored as given and used at the next load(); no dp-to-pixel conversion
     * happens here.
     */
    @Override
    public void setSlotViewSize(int dpWidth, int dpHeight) {
        mSlotWidth = dpWidth;
        mSlotHeight = dpHeight;
    }

    /**
     * Handles render and click events of the loaded banner. A successful render is what places the
     * view into the container and reports a show.
     */
    public class MyExpressAdInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

        private MyExpressAdInteractionListener() {
        }

        @Override
        public void onAdClicked(View view, int type) {
            LOG.i(TAG, "on AD clicked ...");
            callbackOnAdClicked(SourceEnum.CSJ.toString(), mPosId);
        }

        @Override
        public void onAdShow(View view, int type) {
            LOG.i(TAG, "on AD show ...");
        }

        /**
         * A render failure is reported twice: once as a generic error, and once as a no-show event
         * that carries the SDK error code converted to text.
         */
        @Override
        public void onRenderFail(View view, String msg, int code) {
            LOG.e(TAG, "on render fail: code=" + code + ", msg=" + msg);
            callbackOnError(new Exception("render failed: " + code + " " + msg));
            callbackOnAdNoShow(SourceEnum.CSJ.toString(), mPosId, String.valueOf(code));
        }

        /**
         * The container update is posted through UiUtils.runOnUiThread, so callbackOnAdShowed may
         * fire before the view is attached.
         */
        @Override
        public void onRenderSuccess(View view, float width, float height) {
            LOG.i(TAG, "on render success: width=" + width + ", height=" + height);
            addAdViews2Container(view);
            callbackOnAdShowed(SourceEnum.CSJ.toString(), mPosId);
        }

    }

    public class MyNativeExpressAdListener implements TTAdNative.NativeExpressAdListener {

        private MyNativeExpressAdListener() {
        }

        /**
         * Clears the container so no stale banner stays visible, then reports the failure as an
         * exception and as a load-fail event with the numeric code as text. mTTAdNative stays set,
         * so another load needs close() first.
         */
        @Override
        public void onError(int code, String msg) {
            LOG.e(TAG, "on error: code=" + code + ", message=" + msg);
            removeAdViews();
            callbackOnError(new Exception("load failed: " + code + " " + msg));
            callbackOnLoadFail(SourceEnum.CSJ.toString(), mPosId, String.valueOf(code));
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // When ObjUtils.empty reports the list as empty, the load counts as failed with reason
            // "noAd".
            if ( ObjUtils.empty(ads) ) {
                LOG.i(TAG, "on banner AD load: no AD");
                callbackOnLoadFail(SourceEnum.CSJ.toString(), mPosId, "noAd");
            } else {
                LOG.i(TAG, "on banner AD load: size=" + ads.size());
                // Only the first ad is kept, even if count asked for more; the rest are ignored.
                mTTNativeExpressAd = ads.get(0);
                // 30*1000 = 30000 ms, which is 30 seconds between carousel slides.
                mTTNativeExpressAd.setSlideIntervalTime(30*1000);  //轮播间隔时间,单位ms
                // Listeners are bound before render() so that the render outcome reaches
                // MyExpressAdInteractionListener.
                bindAdListener(mTTNativeExpressAd);
                mTTNativeExpressAd.render();
                // The success event carries the ad's interaction type converted to text.
                callbackOnLoadSuccess(SourceEnum.CSJ.toString(), mPosId, String.valueOf(mTTNativeExpressAd.getInteractionType()));
            }
        }

    }

    /**
     * Only the first download-progress event after a load has an effect, a single toast; the other
     * events are logged or ignored.
     */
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

        @Override
        public void onIdle() {
        }

        @Override
        public void onInstalled(String fileName, String appName) {
        }

    }


}
