package com.obmevel.android.p1.ad.google;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obmevel.android.api.INativeUnifiedAD;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;

import java.util.Map;

import org.json.JSONException;

/**
 * Native ad from Google Mobile Ads drawn into a layout of the ad library; each subclass names the
 * layout and binds its asset views. setContainerView(ViewGroup) must be called before an ad arrives.
 */
abstract class LayoutNativeAd extends BasicAd implements NativeExpressAd, INativeUnifiedAD {

    private ViewGroup mContainer;
    private NativeAd mNativeAd;

    LayoutNativeAd(Context context, String tag) {
        super(context, tag);
    }

    LayoutNativeAd(Activity activity, String tag) {
        super(activity, tag);
    }

    /** The layout the ad is drawn into; its root is a NativeAdView. */
    protected abstract int layoutId();

    /** Hands the layout's asset views to the NativeAdView. Every view is optional. */
    protected abstract void bindAssetViews(NativeAdView adView);

    @Override
    public void setContainerView(Map<String, View> params) throws Exception {

    }

    @Override
    public void setContainerView(ViewGroup containerView) {
        mContainer = containerView;
    }

    @Override
    public void setSlotViewSize(int width, int height) {

    }

    /**
     * count is not used: one ad per call, and each delivered ad replaces the one before.
     */
    @Override
    public void load(int count) throws Exception {
        if (INVALID_POSID.equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        callbackToLoad(SourceEnum.GOOGLE.toString(), mPosId);
        LOG.d(TAG, "load =" + mPosId);

        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build())
                .build();

        AdLoader.Builder builder = new AdLoader.Builder(mContext, mPosId)
                .forNativeAd(nativeAd -> {
                    if (mNativeAd != null) {
                        mNativeAd.destroy();
                    }
                    mNativeAd = nativeAd;
                    NativeAdView adView = (NativeAdView) View.inflate(mContext, layoutId(), null);
                    populateNativeAdView(nativeAd, adView);
                    mContainer.setVisibility(View.VISIBLE);
                    mContainer.removeAllViews();
                    mContainer.addView(adView);
                    callbackOnLoadSuccess(SourceEnum.GOOGLE.toString(), mPosId, mAdType);
                });

        AdLoader adLoader = builder.withNativeAdOptions(nativeAdOptions)
                .withAdListener(new MyExpressAdInteractionListener())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadCache(int count) throws Exception {

    }

    @Override
    public void show() {

    }

    /**
     * Clicks, closes, failures and impressions go to the BasicAd callbacks; the impression is
     * reported as shown.
     */
    private class MyExpressAdInteractionListener extends AdListener {

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            callbackOnAdClicked(SourceEnum.GOOGLE.toString(), mPosId);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            callbackOnClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            super.onAdFailedToLoad(error);
            String reason;
            try {
                reason = error.zzb();
            } catch (JSONException e) {
                reason = error.getMessage();
            }
            LOG.d(TAG, "on load fail: code=" + error.getCode() + ", msg=" + reason);
            callbackOnLoadFail(SourceEnum.GOOGLE.toString(), mPosId, "error=" + reason);
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            callbackOnAdShowed(SourceEnum.GOOGLE.toString(), mPosId);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void setNewUserProtect(boolean enable) {

    }

    /**
     * Empties the container on the UI thread and destroys the ad.
     */
    @Override
    public void close() {
        UiUtils.runOnUiThread(mContext, new Implementable("close") {
            @Override
            public void implement() {
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
            }
        });
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    /**
     * Fills the views that bindAssetViews gave the NativeAdView; an asset the ad lacks leaves its
     * view as the layout has it.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        bindAssetViews(adView);
        if (adView.getMediaView() != null && nativeAd.getMediaContent() != null) {
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }
        if (adView.getHeadlineView() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }
        if (adView.getBodyView() != null && nativeAd.getBody() != null) {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (adView.getCallToActionView() != null && nativeAd.getCallToAction() != null) {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (adView.getIconView() != null && nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        adView.setNativeAd(nativeAd);
    }
}
