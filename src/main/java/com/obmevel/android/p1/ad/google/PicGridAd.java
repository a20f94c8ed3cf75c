/*
 * Loads a Google Mobile Ads native ad, wraps it in the ad_grid_image layout with a background
 * drawable and shows it in a host container, reporting progress through BasicAd callbacks.
 * setContainerView(ViewGroup) must run before an ad arrives, since the load callback uses
 * mContainer unchecked and also makes it visible. MyExpressAdInteractionListener relays click,
 * close, failure and impression events. close empties the container on the UI thread and destroys
 * the held ad. In populateNativeAdView every asset step is guarded by null checks.
 */
package com.obmevel.android.p1.ad.google;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soldarel.android.p1.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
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
 * @intro 外跳顶部卡片样式-图集
 */
public class PicGridAd extends BasicAd implements NativeExpressAd, INativeUnifiedAD {
    private final static String TAG = "PicGridAd";

    /**
     * Host view; each loaded ad replaces all of its children, and a load also sets it visible.
     */
    private ViewGroup mContainer;
    /**
     * Current ad; it is destroyed when a newer one arrives and again on close.
     */
    private NativeAd  mNativeAd;

    public PicGridAd(Context context) {
        super(context, TAG);
    }

    public PicGridAd(Activity activity) {
        super(activity, TAG);
        // Only the Activity overload assigns mContext here, after super.
        mContext = activity;
    }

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

    @Override
    public void load(int chPos) throws Exception {
        // Position id "110" ends the load with callbackOnError before callbackToLoad or any SDK
        // request.
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        // Reported before the request, so a later failure still follows a matching load event.
        callbackToLoad(SourceEnum.GOOGLE.toString(), mPosId);

        LOG.d(TAG, "load =" + mPosId);
        // The only native option set is muted video start.
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build())
                .build();

        AdLoader.Builder builder = new AdLoader.Builder(mContext, mPosId)
                .forNativeAd(nativeAd -> {
                    // Freeing the old ad before keeping the new one leaves one live NativeAd per
                    // instance across repeated loads.
                    if (mNativeAd != null) {
                        mNativeAd.destroy();
                    }
                    mNativeAd = nativeAd;
                    NativeAdView adView = (NativeAdView)View.inflate(mContext, R.layout.ad_grid_image, null);
                    // ad_grid_bg gets the ad_grid_drawable background on every inflate, before the
                    // assets are filled.
                    View fl = adView.findViewById(R.id.ad_grid_bg);

                    Drawable bgDrawable = mContext.getResources().getDrawable(R.drawable.ad_grid_drawable);
                    fl.setBackground(bgDrawable);

                    populateNativeAdView(nativeAd, adView);

                    // The container is made visible here, so a container hidden earlier shows
                    // again once an ad arrives.
                    mContainer.setVisibility(View.VISIBLE);
                    mContainer.removeAllViews();
                    mContainer.addView(adView);
                    // Success is reported only after the view is attached; onAdLoaded in the
                    // listener only logs.
                    callbackOnLoadSuccess(SourceEnum.GOOGLE.toString(), mPosId, mAdType);
                });

        AdLoader adLoader = builder.withNativeAdOptions(nativeAdOptions)
                .withAdListener(new MyExpressAdInteractionListener())
                .build();
        // Runs asynchronously; the outcome arrives through the forNativeAd callback or
        // onAdFailedToLoad.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadCache(int chPos) throws Exception {

    }

    @Override
    public void show() {

    }

    /**
     * Maps AdListener events to BasicAd callbacks with the GOOGLE source and mPosId; onAdLoaded
     * and onAdOpened send nothing to the host.
     */
    public class MyExpressAdInteractionListener extends AdListener {
        private MyExpressAdInteractionListener() {
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            LOG.d(TAG, "on AD clicked ...");
            callbackOnAdClicked(SourceEnum.GOOGLE.toString(), mPosId);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            LOG.d(TAG, "onAdClosed");
            PicGridAd.this.callbackOnClosed();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError error) {
            super.onAdFailedToLoad(error);
            // A JSONException here is printed and swallowed, so the SDK callback always returns
            // normally.
            try {
                LOG.d(TAG, "on render fail: code=" + error.getCode() + ", msg=" + error.zzb());
                callbackOnLoadFail(SourceEnum.GOOGLE.toString(), mPosId, "error=" + error.zzb());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            LOG.d(TAG, "on AD show ...");
            PicGridAd.this.callbackOnAdShowed(SourceEnum.GOOGLE.toString(), mPosId);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            LOG.d(TAG, "onAdLoaded");
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    }

    private void removeAdViews() {
        UiUtils.runOnUiThread(mContext, new Implementable("removeAdViews") {
            @Override
            public void implement() {
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void setNewUserProtect(boolean enable) {

    }

    @Override
    public void close() {
        // Container clearing is posted through UiUtils.runOnUiThread, while the destroy below runs
        // right away on the calling thread; mNativeAd is not cleared.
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
        }
    }

    /**
     * Registers icon, call-to-action, headline, media and body views, fills each only when its
     * view is found and, for media, icon and body, when the asset exists, then binds the ad. A
     * missing asset leaves its view as the layout set it rather than hiding it.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.icon_img));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));

        adView.setMediaView((MediaView)adView.findViewById(R.id.ad_media));
        adView.setBodyView(adView.findViewById(R.id.ad_body));

        if (adView.getMediaView() != null && nativeAd.getMediaContent() != null) {
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }

        if (adView.getHeadlineView() != null) {
            ((TextView)adView.getHeadlineView()).setVisibility(View.VISIBLE);
            ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (adView.getIconView() != null && nativeAd.getIcon() != null) {
            // The icon goes in as the view's background, so it is stretched to the view's bounds
            // rather than scaled as an image.
            adView.getIconView().setBackground(nativeAd.getIcon().getDrawable());
        }

        if (adView.getBodyView() != null && nativeAd.getBody() != null) {
            ((TextView)adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
        }

        // Shown even when the ad has no call-to-action; setText(null) then leaves the view empty.
        if (adView.getCallToActionView() != null) {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // setNativeAd comes last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }
}
