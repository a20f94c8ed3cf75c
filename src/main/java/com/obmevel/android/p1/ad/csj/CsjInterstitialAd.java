/*
 * Wraps the SDK's template interstitial ad behind the InterstitialAd interface. load() resets the
 * state and asks the SDK for one ad of mSlotWidth×mSlotHeight. MyNativeExpressAdListener keeps the
 * first ad returned, binds its listeners and starts rendering. show() and onRenderSuccess meet
 * through mAdPrepared and mNeedShowAd: whichever comes second puts the ad on screen via
 * showAsPopupWindow on the UI thread. close() destroys the ad and clears every flag, which is the
 * only way the next load() issues a new request; results go to the BasicAd callbacks.
 */
package com.obmevel.android.p1.ad.csj;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obmevel.android.api.InterstitialAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;

import java.util.List;

/**
 * 插屏广告
 *
 */
public class CsjInterstitialAd extends BasicAd implements InterstitialAd {
    /**
     * Non-null from load() until close(); while set, load() does nothing and show() is allowed to
     * act.
     */
    private TTAdNative mTTAdNative;
    /**
     * First ad from the latest successful load; null before that and after close().
     */
    private TTNativeExpressAd mTTNativeExpressAd;

    /**
     * Accepted view size in dp for the next request, changed only by setSlotViewSize; with
     * defaults the SDK is asked for 350×350.
     */
    private int mSlotWidth = 350;
    private int mSlotHeight = 350;
    /**
     * Keeps the download toast to one per load cycle; reset by load() and close().
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Set only by onRenderSuccess; show() pops the ad up directly only when this is true.
     */
    private boolean mAdPrepared = false;
    /**
     * Set by show() when the ad is not ready, so onRenderSuccess shows it as soon as rendering
     * ends.
     */
    private boolean mNeedShowAd = false;

    public CsjInterstitialAd(Activity activity) {
        super(activity, "CsjInterstitialAd");
    }

    /**
     * 绑定交互
     *
     * @param ttNativeExpressAd
     */
    private void bindAdListener(TTNativeExpressAd ttNativeExpressAd) {
        // Listeners are bound before render() is called in onNativeExpressAdLoad, so the render
        // result reaches MyExpressAdInteractionListener.
        ttNativeExpressAd.setExpressInteractionListener(new MyExpressAdInteractionListener());
        //dislike设置
        bindDislikeEvent(ttNativeExpressAd);
        // 4: 下载类广告
        if (ttNativeExpressAd.getInteractionType() == 4) {
            // Only ads of interaction type 4 get a download listener; other types get none.
            ttNativeExpressAd.setDownloadListener(new MyTTAppDownloadListener());
        }
    }

    /**
     * 设置广告的不喜欢回调
     *
     * @param ad
     */
    private void bindDislikeEvent(TTNativeExpressAd ad) {
        // All three dislike callbacks are empty, so picking a dislike reason neither hides the ad
        // nor reports a close.
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 加载模板渲染的插屏广告
     *
     * @param codeId      广告id
     * @param adSlotWidth 期望的广告显示宽度
     * @param expressViewHeight 期望的广告显示高度
     * @return
     */
    private TTAdNative loadExpressAd(String codeId, int adSlotWidth, int expressViewHeight) throws Exception {
        LOG.i(TAG, "load interstitial AD: posId=" + codeId);
        // The load attempt is reported before the request is built; load() passes mPosId as
        // codeId, so both refer to the same id.
        callbackToLoad(SourceEnum.CSJ.toString(), mPosId);
        final AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(adSlotWidth, expressViewHeight).build();

        // A fresh TTAdNative per request; the load result arrives asynchronously in
        // MyNativeExpressAdListener, and load() stores the returned instance as mTTAdNative.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        //调用加载方法
        adNative.loadInteractionExpressAd(adSlot, new MyNativeExpressAdListener());
        return adNative;
    }

    private void showAsPopupWindow() {
        // The field is checked again inside the UI-thread task because close() can clear it before
        // the task runs.
        if (this.mTTNativeExpressAd != null) {
            UiUtils.runOnUiThread(mActivity, new Implementable("showAsPopupWindow") {
                @Override
                public void implement() {
                    if (mTTNativeExpressAd != null) {
                        LOG.i(TAG, "show interstitial AD ...");
                        mTTNativeExpressAd.showInteractionExpressAd(mActivity);
                    }
                }
            });
        }
    }

    @Override
    public synchronized void close() {
        if (mTTNativeExpressAd != null) {
            // Errors from destroy are swallowed so the state reset below always runs.
            try {
                LOG.i(TAG, "close interstitial AD ...");
                mTTNativeExpressAd.destroy();
            } catch (Throwable t) {
                //ignored
            }
        }
        // Clearing mTTAdNative is what lets the next load() send a new request.
        this.mTTAdNative = null;
        this.mTTNativeExpressAd = null;
        this.mHasShowDownloadActive = false;
        this.mAdPrepared = false;
        this.mNeedShowAd = false;
    }

    @Override
    public synchronized void load() throws Exception {
        // A posId of "110" is rejected with an error callback and no request.
        if ("110".equals(mPosId)){
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        // mTTAdNative is cleared only by close(), so after any load, successful or failed, close()
        // must come before another request.
        if (mTTAdNative == null) {
            callbackSetSdkVersion(SourceEnum.CSJ.toString(), TTAdSdk.getAdManager().getSDKVersion());
            // Flags from a previous cycle are cleared before the request so they cannot trigger an
            // early show.
            this.mTTNativeExpressAd = null;
            this.mHasShowDownloadActive = false;
            this.mAdPrepared = false;
            this.mNeedShowAd = false;
            this.mTTAdNative = loadExpressAd(mPosId, mSlotWidth, mSlotHeight);
        }
    }

    @Override
    public void setNewUserProtect(boolean bNewUserProtect) {

    }

    @Override
    public void setSlotViewSize(int widthInDp, int heightInDp) {
        this.mSlotWidth = widthInDp;
        this.mSlotHeight = heightInDp;
    }

    @Override
    public void show() {
        // show() before load() does nothing and is not remembered.
        if (mTTAdNative != null) {
            if (mTTNativeExpressAd != null && mAdPrepared) {
                showAsPopupWindow();
            } else {
                // Deferred: onRenderSuccess performs the show once rendering finishes.
                mNeedShowAd = true;
            }
        }
    }

    /**
     * 广告加载监听器
     */
    public class MyNativeExpressAdListener implements TTAdNative.NativeExpressAdListener {

        private MyNativeExpressAdListener() {
        }

        @Override
        public void onError(int code, String message) {
            LOG.e(TAG, "on error: code=" + code + ", message=" + message);
            // A load error is reported twice: as a generic error and as a CSJ load failure
            // carrying the code as a string.
            callbackOnError(new Exception("load failed: " + code + " " + message));
            callbackOnLoadFail(SourceEnum.CSJ.toString(), mPosId, String.valueOf(code));
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // A null or empty list is reported as load failure "noAd"; mTTNativeExpressAd stays
            // null, so show() keeps deferring.
            if (ObjUtils.empty(ads)) {
                LOG.i(TAG, "on native express AD load: no AD");
                callbackOnLoadFail(SourceEnum.CSJ.toString(), mPosId, "noAd");
                return;
            }
            LOG.i(TAG, "on native express AD load: size=" + ads.size());
            // Only the first ad is used, matching the single ad requested.
            mTTNativeExpressAd = ads.get(0);
            bindAdListener(mTTNativeExpressAd);
            // Rendering is asynchronous; its result arrives in onRenderSuccess or onRenderFail.
            mTTNativeExpressAd.render();

            // Success is reported with the ad's interaction type as a string, before rendering has
            // finished.
            callbackOnLoadSuccess(SourceEnum.CSJ.toString(), mPosId, String.valueOf(mTTNativeExpressAd.getInteractionType()));
        }
    }

    /**
     * 广告操作监听
     */
    public class MyExpressAdInteractionListener implements TTNativeExpressAd.AdInteractionListener {

        private MyExpressAdInteractionListener() {
        }

        @Override
        public void onAdDismiss() {
            LOG.i(TAG, "on AD dismiss ...");
            // Reports the close only; the ad and the flags stay until close() is called.
            callbackOnClosed();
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

        @Override
        public void onRenderFail(View view, String msg, int code) {
            LOG.e(TAG, "on render fail: code=" + code + ", msg=" + msg);
            // A render failure leaves mAdPrepared false, so a deferred show never happens.
            callbackOnAdNoShow(SourceEnum.CSJ.toString(), mPosId, String.valueOf(code));
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            LOG.i(TAG, "on render success: width=" + width + ", height=" + height);
            // Set before the deferred flag is checked, so any later show() pops the ad up
            // directly.
            mAdPrepared = true;
            if (mNeedShowAd) {
                showAsPopupWindow();
            }
            // Reported on every render success, whether the popup appeared now or waits for a
            // later show().
            callbackOnAdShowed(SourceEnum.CSJ.toString(), mPosId);
        }

    }

    /**
     * 监听应用下载
     */
    public class MyTTAppDownloadListener implements TTAppDownloadListener {

        private MyTTAppDownloadListener() {
        }

        @Override
        public void onIdle() {

        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            LOG.d(TAG, "on download active: " + currBytes + "/" + totalBytes + ", file=" + fileName);

            // Only the first progress event in a load cycle shows the toast.
            if (!mHasShowDownloadActive) {
                mHasShowDownloadActive = true;
                UiUtils.showToast(mActivity, "下载中，点击暂停");
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            LOG.i(TAG, "on download paused: " + currBytes + "/" + totalBytes + ", file=" + fileName);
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
        public void onInstalled(String fileName, String appName) {
        }
    }
}
