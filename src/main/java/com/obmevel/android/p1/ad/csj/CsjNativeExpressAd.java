/*
 * Wraps the SDK's template feed ads behind NativeExpressAd and INativeUnifiedAD and shows them
 * inside a host container view. load(adCount) requests adCount ads on the UI thread, in preload
 * mode and at a fixed accepted width of 320. MyNativeExpressAdListener swaps in the new list,
 * destroying the old one, and calls show() when mNeedShowAd is set. show() picks the next ad
 * round-robin through mCurrentIndex, binds its listeners and renders it at most once per cycle;
 * onRenderSuccess puts the rendered view into mContainer. close() clears the container, destroys
 * the ads and resets the index and flags so that load() sends a new request.
 */
package com.obmevel.android.p1.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obmevel.android.api.INativeUnifiedAD;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.cache.CsjNativeCache;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CsjNativeExpressAd extends BasicAd implements NativeExpressAd, INativeUnifiedAD {
    /**
     * Set by load's UI-thread task and cleared only by close(); while non-null, load() does
     * nothing.
     */
    private TTAdNative mTTAdNative;
    /**
     * Ads from the latest successful load; replaced as a whole, with the old ads destroyed first.
     */
    private List<TTNativeExpressAd> mTTNativeExpressAdList;
    private ViewGroup mContainer;
    /**
     * Grows by one per successful show() and is taken modulo the list size, so it never indexes
     * past the end.
     */
    private int mCurrentIndex;
    private int mSlotWidth = 300;
    private int mSlotHeight = 350;
    /**
     * Ads already bound and rendered in this load cycle; show() does not render these again when
     * the rotation comes back to them.
     */
    private Set<TTNativeExpressAd> mRenderAds = new HashSet<>();
    /**
     * When true, the load listener calls show() as soon as ads arrive.
     */
    private boolean mNeedShowAd = true;
    private boolean mHasShowDownloadActive = false;
    /**
     * load() sets mNeedShowAd to whether this is non-negative, then resets it to 0.
     */
    int count = 0;

    public CsjNativeExpressAd(Activity activity) {
        super(activity, "CsjNativeExpressAd");
        // The activity is also kept as mContext, which the SDK calls and the UI-thread posting use
        // throughout.
        this.mContext = activity;
    }

    /**
     * This overload is empty; only the ViewGroup overload sets the container.
     */
    @Override
    public void setContainerView(Map<String,View> viewMap) throws Exception {

    }

    @Override
    public void setContainerView(ViewGroup container) {
        // Must be set before a render succeeds, or the rendered view is dropped.
        this.mContainer = container;
    }

    public CsjNativeExpressAd(Context ctx) {
        super(ctx, "CsjNativeExpressAd");
    }

    /**
     * 将广告的view添加到container中
     * @param adView
     */
    private void addAdViews2Container(View adView) {
        // With no container, a rendered view is not added anywhere.
        if (null != mContainer) {
            // Earlier views are removed, so the container holds one ad view at a time.
            if (mContainer.getChildCount() > 0) {
                mContainer.removeAllViews();
            }

            LOG.i(TAG, "add view(" + adView + ") to container(" + mContainer + ")");

            // Only FrameLayout containers get wrap_content params centred by gravity; other
            // containers keep the view's own layout.
            if (mContainer instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                adView.setLayoutParams(params);
            }

            mContainer.addView(adView);
            // The container is made visible in case it was hidden before.
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定交互
     *
     * @param ttNativeExpressAd
     */
    private void bindAdListener(TTNativeExpressAd ttNativeExpressAd) {
        LOG.i(TAG, "bind AD listener: ad=" + ttNativeExpressAd);
        // Called just before the first render of each ad in a cycle, so each ad gets one set of
        // listeners.
        ttNativeExpressAd.setExpressInteractionListener(new MyExpressAdInteractionListener());
        //设置dislike，不喜欢此广告
        bindDislikeEvent(ttNativeExpressAd);
        // 4: 下载类广告
        if (ttNativeExpressAd.getInteractionType() == 4) {
            ttNativeExpressAd.setDownloadListener(new MyTTAppDownloadListener());
        }
    }

    /**
     * 设置广告的不喜欢回调
     *
     * @param ad
     */
    private void bindDislikeEvent(TTNativeExpressAd ad) {
        // The dislike callback needs an Activity; without one, the ad gets no dislike handling.
        if (mActivity != null) {
            ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                    // The ad view stays while the dislike dialog is shown; only a selection
                    // removes it and reports closed.
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Picking a reason clears the container and reports a close; the list and the
                    // index remain, so the next show() moves to the next ad.
                    removeAdViews();
                    callbackOnClosed();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    private void destroyNativeExpressAdList() {
        // Each destroy is guarded on its own, so one failing ad does not stop the rest; the list
        // is then nulled, so show() treats the ads as not ready.
        if (!ObjUtils.empty(mTTNativeExpressAdList)) {
            for (TTNativeExpressAd ad : mTTNativeExpressAdList) {
                if (ad != null) {
                    try {
                        LOG.i(TAG, "destroy AD: ad=" + ad);
                        ad.destroy();
                    } catch (Throwable t) {
                        //ignored
                    }
                }
            }
        }
        this.mTTNativeExpressAdList = null;
    }

    /**
     * 加载模板渲染的信息流广告，宽度固定为320
     *
     * @param codeId          广告id
     * @param adSlotCount     广告个数
     * @param adSlotWidth     广告显示宽度（未使用）
     * @param adSlotHeight    广告显示高度
     * @return
     */
    private TTAdNative loadExpressAd(String codeId, int adSlotCount, int adSlotWidth, int adSlotHeight) {
        LOG.i(TAG, "load native express AD: posId=" + codeId);
        // Views from the previous cycle are cleared before the new request.
        removeAdViews();
        callbackToLoad(SourceEnum.CSJ.toString(),mPosId);
        // Deep links off and preload mode; the width is always 320 whatever adSlotWidth is, and
        // the height is the value passed in (0 from load()).
        final AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(false).setAdCount(adSlotCount)
                .setAdLoadType(TTAdLoadType.PRELOAD).setExpressViewAcceptedSize(320.0F, adSlotHeight).build();

        // A fresh TTAdNative per request; results arrive asynchronously in
        // MyNativeExpressAdListener.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mContext);
        //调用加载方法
        adNative.loadNativeExpressAd(adSlot, new MyNativeExpressAdListener());
        return adNative;
    }

    private void removeAdViews() {
        // Posted to the UI thread because Android views may only be changed there; it is also
        // called from SDK callbacks.
        UiUtils.runOnUiThread(mContext, new Implementable("removeAdViews") {
            @Override
            public void implement() {
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
            }
        });
    }

    private void showNativeExpressAd(TTNativeExpressAd ad) {
        if (ad != null) {
            // An ad is rendered at most once per cycle; showing it again only logs and leaves the
            // container as it is.
            if (!mRenderAds.contains(ad)) {
                bindAdListener(ad);
                LOG.i(TAG, "render AD: ad=" + ad + ", view=" + ad.getExpressAdView());
                // Rendering is asynchronous; its view is added to the container in
                // onRenderSuccess.
                ad.render();
                this.mRenderAds.add(ad);
            } else {
                LOG.i(TAG, "mRenderAds.contains(ad)=" + ad);
            }
        } else {
            LOG.i(TAG, "null == ad");
        }
    }

    @Override
    public void close() {
        // All teardown runs as one UI-thread task, the same way load() and show() post their work.
        UiUtils.runOnUiThread(mContext, new Implementable("close") {
            @Override
            public void implement() {
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
                destroyNativeExpressAdList();
                mRenderAds.clear();
                mCurrentIndex = 0;
                mTTAdNative = null;
                mNeedShowAd = false;
                mHasShowDownloadActive = false;
            }
        });
    }

    @Override
    public void load(final int adCount) throws Exception {
        // A posId of "110" is rejected with an error callback and no request.
        if ("110".equals(mPosId)){
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        LOG.d(TAG, "load native express AD: mSlotWidth=" + mSlotWidth);
        // Checked before posting to avoid a useless task, and again inside because an earlier
        // posted load may already have set the field.
        if (mTTAdNative == null) {
            UiUtils.runOnUiThread(mContext, new Implementable("load") {
                @Override
                public void implement() {
                    if (mTTAdNative == null) {
                        callbackSetSdkVersion(SourceEnum.CSJ.toString(), TTAdSdk.getAdManager().getSDKVersion());
                        mHasShowDownloadActive = false;
                        mRenderAds.clear();
                        mNeedShowAd = count >= 0;
                        count = 0;
                        mCurrentIndex = 0;
                        // The height is passed as 0; mSlotWidth is passed, but loadExpressAd
                        // always uses a width of 320.
                        mTTAdNative = loadExpressAd(mPosId, adCount, mSlotWidth, 0);
                    }
                }
            });
        }
    }

    @Override
    public void loadCache(int cacheCount) throws Exception {
        // cacheCount is not used: the shared CsjNativeCache is always asked for one ad for this
        // posId and width.
        CsjNativeCache.getInstance(mContext).load(1, mPosId, mSlotWidth);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void setNewUserProtect(boolean bNewUserProtect) {

    }

    @Override
    public void setSlotViewSize(int widthInDp, int heightInPx) {
        this.mSlotHeight = heightInPx;
        this.mSlotWidth = widthInDp;
    }

    @Override
    public void show() {
        UiUtils.runOnUiThread(mContext, new Implementable("show") {
            @Override
            public void implement() {
                // With no ads yet, the request is remembered so that the arrival of ads triggers
                // the show.
                if (!ObjUtils.empty(mTTNativeExpressAdList)) {
                    try {
                        // Round-robin example: with 3 ads and mCurrentIndex 4, i = 1, so ad 1 is
                        // shown and the index becomes 2; later calls give ad 2, then ad 0.
                        int i = mCurrentIndex % mTTNativeExpressAdList.size();

                        showNativeExpressAd(mTTNativeExpressAdList.get(i));

                        mCurrentIndex = i + 1;
                    } catch (Throwable t) {
                        // Any exception from binding or rendering is logged, and the index is not
                        // advanced.
                        LOG.e(TAG, "show AD(" + mCurrentIndex + ") failed: " + t);
                    }
                } else {
                    LOG.i(TAG, "AD not prepared ...");

                    mNeedShowAd = true;
                }
            }
        });
    }

    /**
     * 信息流广告加载监听器
     */
    public class MyNativeExpressAdListener implements TTAdNative.NativeExpressAdListener {

        private MyNativeExpressAdListener() {
        }

        @Override
        public void onError(int code, String message) {
            LOG.e(TAG, "on error: code=" + code + ", message=" + message);
            // The container is cleared and an error reported, with no load-fail callback;
            // mTTAdNative stays set until close().
            removeAdViews();
            callbackOnError(new Exception("load failed: " + code + " " + message));
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // An empty result is reported as "noAd" and the previous list is kept.
            if (ObjUtils.empty(ads)) {
                LOG.i(TAG, "on native express AD load: no AD");
                callbackOnLoadFail(SourceEnum.CSJ.toString(), mPosId, "noAd");
                return;
            }
            LOG.i(TAG, "on native express AD load: size=" + ads.size());

            // Old ads are destroyed before the list is replaced, so their views are not reused.
            destroyNativeExpressAdList();
            mTTNativeExpressAdList = ads;
            if (mNeedShowAd) {
                show();
            }
            // Restarts the rotation at the first ad of the new list.
            mCurrentIndex = 0;
            // The list cannot be empty here because of the early return, so the interaction type
            // of the first ad is reported.
            callbackOnLoadSuccess(SourceEnum.CSJ.toString(), mPosId, mTTNativeExpressAdList.size() > 0 ? String.valueOf(mTTNativeExpressAdList.get(0).getInteractionType()) : "-1");
        }

    }

    /**
     * 广告操作监听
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

        @Override
        public void onRenderFail(View view, String msg, int code) {
            LOG.e(TAG, "on render fail: code=" + code + ", msg=" + msg);
            // A failed ad stays in mRenderAds, so showing it again does not retry the render.
            callbackOnAdNoShow(SourceEnum.CSJ.toString(), mPosId, String.valueOf(code));
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            LOG.i(TAG, "on render success: width=" + width + ", height=" + height);
            // The only place a rendered view reaches the container; it replaces whatever view was
            // there.
            addAdViews2Container(view);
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
                UiUtils.showToast(mContext, "下载中，点击暂停");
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
