/*
 * Loads native express ad views from the SDK and shows them one at a time inside a container
 * supplied by the caller. load(cnt) creates the SDK loader once, on the UI thread, and requests
 * cnt views. The listener's onADLoaded destroys any previous views, stores the new list, resets
 * mCurrentIndex and calls show(). show() picks the next view in rotation, and
 * showNativeExpressADView swaps it into the container and renders it. A user close only hides the
 * container, while close() also destroys the views. Slot sizes set through setSlotViewSize or
 * setContainerView feed the ADSize used for loading and rendering.
 */
package com.obmevel.android.p1.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.cache.GdtNativeCache;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.GSONUtils;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtNativeExpressAd extends BasicAd implements NativeExpressAd {
    private NativeExpressAD mNativeExpressAD;
    /**
     * Replaced as a whole in onADLoaded and cleared under the object's lock in
     * destroyNativeExpressADViewList.
     */
    private List<NativeExpressADView> mNativeExpressADViewList;
    private int mSlotWidth;
    private int mSlotHeight;
    /**
     * Count used in rotation: show() displays the view at mCurrentIndex modulo the list size and
     * then advances it.
     */
    private int mCurrentIndex;
    private ViewGroup mContainer;

    /**
     * Runs on the main looper and treats the message's what field as the number of views to pass
     * to load(). Exceptions are printed rather than thrown.
     */
    Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            try {
                load(msg.what);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });
    private int count = 0;

    public GdtNativeExpressAd(Activity activity) {
        super(activity, "GdtNativeExpressAd");
        // The Activity constructor sets mContext here explicitly, and the Context constructor does
        // not.
        mContext = activity;
    }

    public GdtNativeExpressAd(Context context) {
        super(context, "GdtNativeExpressAd");

    }

    public class MyNativeExpressADListener implements NativeExpressAD.NativeExpressADListener {
        @Override
        public void onADLoaded(List<NativeExpressADView> adList) {
            // A null list is treated the same as an empty one.
            int adCount = adList == null ? 0 : adList.size();

            LOG.i(TAG, "get AD loaded: views=" + adCount);
            if (adCount > 0) {
                callbackOnLoadSuccess(SourceEnum.GDT.toString(), mPosId, "unknown");
            } else {
                callbackOnLoadFail(SourceEnum.GDT.toString(), mPosId, "noAd");
            }
            // Old views are destroyed before the new list replaces them, even when zero views
            // arrived. In that case show() only logs that no ad is prepared.
            destroyNativeExpressADViewList();
            mNativeExpressADViewList = adList;
            mCurrentIndex = 0;
            show();
        }

        @Override
        public void onRenderSuccess(NativeExpressADView adView) {
            LOG.i(TAG, "on render success: view=" + adView);
            // The ad counts as shown when a view renders successfully, not on exposure.
            callbackOnAdShowed(SourceEnum.GDT.toString(), mPosId);

        }

        @Override
        public void onRenderFail(NativeExpressADView adView) {
            LOG.e(TAG, "on render fail: view=" + adView);
            callbackOnAdNoShow(SourceEnum.GDT.toString(), mPosId, "unknown");
        }

        @Override
        public void onADExposure(NativeExpressADView adView) {
            LOG.i(TAG, "on AD exposure: view=" + adView);

        }

        @Override
        public void onADClicked(NativeExpressADView adView) {
            LOG.i(TAG, "on AD clicked: view=" + adView);
            callbackOnAdClicked(SourceEnum.GDT.toString(), mPosId);

        }

        @Override
        public void onADClosed(NativeExpressADView adView) {
            LOG.i(TAG, "on AD closed: view=" + adView);
            // Only hides the container; the loaded list is kept, so a later show() displays the
            // next view.
            removeAdViews();
            callbackOnClosed();

        }

        @Override
        public void onADLeftApplication(NativeExpressADView adView) {
            LOG.i(TAG, "on AD left application: view=" + adView);

        }

        @Override
        public void onNoAD(AdError error) {
            // Reports only an error here, with no load-fail callback.
            LOG.i(TAG, "on no AD: err=" + GSONUtils.toJsonSafe(error));
            callbackOnError(new Exception("load failed: " + GSONUtils.toJsonSafe(error)));
        }
    }

    private ADSize getNewADSize(ViewGroup container) {
        // Width comes from the slot, height from the container's layout params, so the container
        // must already have layout params. For example, after setContainerView in a parent 250
        // high this gives (MATCH_PARENT, 250).
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        return new ADSize(mSlotWidth, layoutParams.height);
    }

    /**
     * Used when creating the loader. After setContainerView this is (MATCH_PARENT, 300).
     */
    private ADSize getDefaultADSize() {
        return new ADSize(mSlotWidth, mSlotHeight);
    }

    private void destroyNativeExpressADViewList() {
        // Each view is destroyed in its own try, so one failing view does not stop the rest. The
        // list is nulled even when it was already empty.
        synchronized (this) {
            if (!ObjUtils.empty(mNativeExpressADViewList)) {
                for (NativeExpressADView adView : mNativeExpressADViewList) {
                    if (adView != null) {
                        try {
                            LOG.i(TAG, "destroy AD view: view=" + adView);
                            adView.destroy();
                        } catch (Throwable throwable) {
                            // ignore
                        }
                    }
                }
            }
            mNativeExpressADViewList = null;
        }
    }

    private void showNativeExpressADView(final NativeExpressADView adView) {
        if (adView != null) {
            UiUtils.runOnUiThread(mContext, new Implementable("showNativeExpressADView") {
                @Override
                public void implement() {
                    if (mContainer != null) {
                        // Clearing first keeps at most one ad view in the container.
                        if (mContainer.getChildCount() > 0) {
                            mContainer.removeAllViews();
                        }
                        LOG.i(TAG, "render AD: view=" + adView);
                        // Only a FrameLayout container gets centered wrap-content params; other
                        // container types keep whatever params the view already has.
                        if (mContainer instanceof FrameLayout) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.CENTER;
                            adView.setLayoutParams(params);
                        }
                        mContainer.setVisibility(View.VISIBLE);
                        mContainer.addView(adView);
                        // The view is added and rendered first, then resized to the container's
                        // current height.
                        adView.render();
                        adView.setAdSize(getNewADSize(mContainer));
                    }
                }
            });
        }
    }

    private void removeAdViews() {
        UiUtils.runOnUiThread(mContext, new Implementable("removeAdViews") {
            @Override
            public void implement() {
                if (mContainer != null) {
                    if (mContainer.getChildCount() > 0) {
                        mContainer.removeAllViews();
                    }
                    // INVISIBLE keeps the container's layout space, unlike GONE.
                    mContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private NativeExpressAD loadNativeExpressAd(String posId, int count) {
        LOG.i(TAG, "load native express AD: posId=" + posId);
        callbackToLoad(SourceEnum.GDT.toString(), mPosId);

        NativeExpressAD nativeExpressAD = new NativeExpressAD(mContext, getDefaultADSize(), posId, new MyNativeExpressADListener());
        setVideoOption(nativeExpressAD);
        nativeExpressAD.loadAD(count);
        return nativeExpressAD;
    }

    private void setVideoOption(NativeExpressAD nativeExpressAD) {
        VideoOption.Builder builder = new VideoOption.Builder();
        // Video autoplays muted, and the autoplay policy is passed to the SDK as given.
        nativeExpressAD.setVideoOption(builder.setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .build());
    }

    @Override
    public void setNewUserProtect(boolean isNewUser) {
    }

    @Override
    public void setSlotViewSize(int width, int height) {
        mSlotWidth = width;
        mSlotHeight = height;
    }

    @Override
    public void setContainerView(ViewGroup container) {
        mContainer = container;
        // Overrides any earlier setSlotViewSize call, so call setSlotViewSize afterwards to use a
        // different size. The width becomes MATCH_PARENT and the height 300.
        mSlotWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        mSlotHeight = 300;
    }

    @Override
    public void close() {
        // Runs on the UI thread: destroys the views, hides the container and resets the rotation,
        // so the next loaded list starts at its first view.
        UiUtils.runOnUiThread(mContext, new Implementable("closeNativeExpressAd") {
            @Override
            public void implement() {
                destroyNativeExpressADViewList();
                removeAdViews();
                mCurrentIndex = 0;
            }
        });
    }

    @Override
    public void loadCache(int cnt) throws Exception {
        // Asks the shared cache for ads keyed by the position id and the current slot width.
        GdtNativeCache.getInstance(mContext).getAdList(mPosId, mSlotWidth, null);
    }

    @Override
    public void load(final int cnt) throws Exception {
        // Position id "110" is rejected with an error and never reaches the SDK, as in the
        // interstitial ad.
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }

        if (mNativeExpressAD == null) {
            UiUtils.runOnUiThread(mContext, new Implementable("loadNativeExpressAd") {
                @Override
                public void implement() {
                    // Rechecked on the UI thread so that two queued load tasks cannot both create
                    // a loader.
                    if (mNativeExpressAD == null) {
                        callbackSetSdkVersion(SourceEnum.GDT.toString(), "4.310.1180");
                        mNativeExpressAD = loadNativeExpressAd(mPosId, cnt);
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        UiUtils.runOnUiThread(mContext, new Implementable("showNativeExpressAd") {
            @Override
            public void implement() {
                if (!ObjUtils.empty(mNativeExpressADViewList)) {
                    try {
                        // cycle through the loaded views
                        int index = mCurrentIndex % mNativeExpressADViewList.size();
                        showNativeExpressADView(mNativeExpressADViewList.get(index));
                        mCurrentIndex = index + 1;
                    } catch (Throwable t) {
                        // On failure mCurrentIndex is left unchanged, so the next show() retries
                        // the same view.
                        LOG.e(TAG, "show AD view(" + mCurrentIndex + ") failed: " + t);
                    }
                } else {
                    LOG.i(TAG, "AD not prepared ...");
                }
            }
        });
    }
}
