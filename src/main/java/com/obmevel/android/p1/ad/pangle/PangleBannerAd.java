/*
 * Loads a Pangle 320x50 banner, places it in a host container view and reports lifecycle events
 * through the BasicAd callbacks. load clears the container, reports the SDK version and the load
 * start, then issues PAGBannerAd.loadAd. On success the ad gets an interaction listener and its
 * view is centered in the container on the UI thread. On error the container is emptied and
 * failure is reported. Both view helpers skip a null container, so setContainerView must be called
 * before the banner can appear, and close destroys the held ad.
 */
package com.obmevel.android.p1.ad.pangle;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.obmevel.android.api.BannerAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;

public class PangleBannerAd extends BasicAd implements BannerAd {
    /**
     * Holds the loaded banner, set in onAdLoaded and cleared by close after destroy.
     */
    private PAGBannerAd mTTAdNative;
    private ViewGroup mContainer;
    private int mSlotWidth = 600;
    private int mSlotHeight = 100;


    public PangleBannerAd(Activity activity) {
        super(activity, "PangleBannerAd");
    }

    @Override
    public synchronized void load(int sessionId) throws Exception {

        // A position ID of "110" is rejected before any SDK request, with only the error callback
        // fired.
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of " + 110));
            return;
        }

        // The clearing is posted to the UI thread, so it may run after the request below has been
        // issued.
        removeAdViews();

        callbackSetSdkVersion(SourceEnum.PANGLE.toString(), PAGSdk.getSDKVersion());

        // The request size is fixed here and does not depend on the slot width and height fields.
        PAGBannerRequest request = new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50);

        callbackToLoad(SourceEnum.PANGLE.toString(), mPosId);

        // load returns once the request is issued, and results arrive later through this listener.
        PAGBannerAd.loadAd(mPosId, request, new PAGBannerAdLoadListener() {
            @Override
            public void onAdLoaded(PAGBannerAd pagBannerAd) {
                // A null ad is dropped without firing either the success or the failure callbacks.
                if (pagBannerAd == null) {
                    return;
                }
                callbackOnLoadSuccess(SourceEnum.PANGLE.toString(), mPosId, "banner");
                mTTAdNative = pagBannerAd;
                LOG.d(TAG, "Load Ad Success");
                // The interaction listener is bound before the view is added, so click, show and
                // dismiss events go back through BasicAd.
                bindAdListener(mTTAdNative);
                if (mTTAdNative != null) {
                    addAdViews2Container(mTTAdNative.getBannerView());
                }
            }

            @Override
            public void onError(int code, String message) {
                LOG.d(TAG, "load error : " + code + ", " + message);
                // The container is emptied directly in this callback, unlike removeAdViews, which
                // posts the work to the UI thread.
                mContainer.removeAllViews();
                // Both a general error and a load failure are reported, with the numeric code
                // turned into text, so code 3 becomes "3".
                callbackOnError(new Exception("load failed: " + code + " " + message));
                callbackOnLoadFail(SourceEnum.PANGLE.toString(), mPosId, String.valueOf(code));
            }
        });
    }


    /**
     * Maps the three SDK events to callbacks: a click goes to callbackOnAdClicked and a show to
     * callbackOnAdShowed, both tagged with the PANGLE source and mPosId, and a dismiss goes to
     * callbackOnClosed with no tags.
     */
    private void bindAdListener(PAGBannerAd ad) {
        ad.setAdInteractionListener(new PAGBannerAdInteractionListener() {
            @Override
            public void onAdClicked() {
                callbackOnAdClicked(SourceEnum.PANGLE.toString(), mPosId);
                LOG.d(TAG, "Ad clicked");
            }

            @Override
            public void onAdDismissed() {
                Log.e("ExpressView", "Ad dismissed");
                LOG.d(TAG, "Ad dismissed");
                callbackOnClosed();
            }

            @Override
            public void onAdShowed() {
                LOG.d(TAG, "Ad showed");
                callbackOnAdShowed(SourceEnum.PANGLE.toString(), mPosId);
            }
        });
    }

    /**
     * View changes are posted to the UI thread. Any existing child is replaced by the ad view,
     * which uses wrap-content size and centered gravity, and then the container is made visible.
     */
    private void addAdViews2Container(final View adView) {
        UiUtils.runOnUiThread(mActivity, new Implementable("addAdViews2Container") {
            @Override
            public void implement() {
                if (mContainer != null) {
                    LOG.i(TAG, "add view(" + adView + ") to container(" + mContainer + ")");
                    mContainer.removeAllViews();

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER;

                    mContainer.addView(adView, lp);
                    mContainer.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Posts the clearing to the UI thread and does nothing when no container has been set.
     */
    private void removeAdViews() {
        UiUtils.runOnUiThread(mActivity, new Implementable("removeAdViews") {
            @Override
            public void implement() {
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }

            }
        });
    }


    @Override
    public void setNewUserProtect(boolean isProtect) {

    }

    @Override
    public void setSlotViewSize(int width, int height) {
        mSlotWidth = width;
        mSlotHeight = height;
    }

    /**
     * Does nothing, so showing a new banner means calling load again.
     */
    @Override
    public void refresh() {
    }

    /**
     * Errors from destroy are swallowed so close never throws, and the reference is cleared either
     * way, while the views already in the container are left as they are.
     */
    @Override
    public synchronized void close() {
        if (mTTAdNative != null) {
            try {
                LOG.i(TAG, "close banner AD ...");
                mTTAdNative.destroy();
            } catch (Throwable ignore) {
            }
            mTTAdNative = null;
        }

    }

    /**
     * Only stores the container, which the later view operations read when they run.
     */
    @Override
    public void setContainerView(ViewGroup container) {
        this.mContainer = container;
    }
}
