/*
 * Wraps a Facebook native ad that the SDK renders into its own template view. load creates a
 * NativeAd for mPosId and attaches a listener. When the ad arrives, the listener renders it with
 * fixed black and white colors, adds the view to the container given by setContainerView and
 * reports success; errors and clicks go to BasicAd's callbacks. close clears the container and
 * destroys the ad on the UI thread. show is empty, so the ad appears as soon as it loads.
 */
package com.obmevel.android.p1.ad.facebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.obmevel.android.api.INativeUnifiedAD;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;

import java.util.Map;

public class FaceBookNativeExpressAd extends BasicAd implements NativeExpressAd, INativeUnifiedAD {

    /**
     * Set by setContainerView(ViewGroup). onAdLoaded adds to it without a null check, so it must
     * be set before the ad arrives.
     */
    private ViewGroup mContainer;
    private NativeAdListener nativeAdListener;
    /**
     * Replaced on every load. close destroys it but keeps the reference.
     */
    private NativeAd nativeAd;

    /**
     * This map overload is empty; only the ViewGroup overload stores a container.
     */
    @Override
    public void setContainerView(Map<String, View> imageMap) throws Exception {

    }

    @Override
    public void setContainerView(ViewGroup container) {
        this.mContainer = container;
    }

    @Override
    public void show() {

    }

    public FaceBookNativeExpressAd(Context context) {
        super(context, FaceBookNativeExpressAd.class.getSimpleName());
    }

    /**
     * Unlike the Context constructor, this one also assigns mActivity.
     */
    public FaceBookNativeExpressAd(Activity mActivity) {
        super(mActivity, FaceBookNativeExpressAd.class.getSimpleName());
        this.mActivity = mActivity;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void close() {
        // View removal is posted to the UI thread because views may only be changed there. Without
        // a container set, close only releases the native ad.
        UiUtils.runOnUiThread(mContext, new Implementable("close") {
            @Override
            public void implement() {
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
            }
        });
    }

    @Override
    public void load(int loadCount) throws Exception {

        // A position id of "110" is reported through callbackOnError, and no NativeAd is created.
        if ("110".equals(mPosId)) {
            Exception e = new Exception("load AD failed with invalid posId of 110");
            callbackOnError(e);
            return;
        }
        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(mContext, mPosId);

        // The listener is kept in a field and is also handed to the SDK through the load config
        // below.
        nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Set up AdAttributes
                NativeAdViewAttributes nativeAdViewAttributes = new NativeAdViewAttributes(mContext)
                        .setBackgroundColor(Color.BLACK)
                        .setTitleTextColor(Color.WHITE)
                        .setDescriptionTextColor(Color.LTGRAY)
                        .setButtonColor(Color.WHITE)
                        .setButtonTextColor(Color.BLACK);

                // Create a native ad view
                View adView = NativeAdView.render(mContext, nativeAd, nativeAdViewAttributes);

                // If setContainerView was never called, this throws inside the SDK callback and
                // success is never reported.
                mContainer.addView(adView);
                callbackOnLoadSuccess(SourceEnum.FACEBOOK.toString(), mPosId, "native");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            // Ad error callback
                LOG.d(TAG, "on render fail: code="  + adError.getErrorCode() + ", msg=" + adError.getErrorMessage());
                // Code and message are joined by a comma, so code 7 with message "X" gives
                // "error=7,X".
                callbackOnLoadFail(SourceEnum.FACEBOOK.toString(), mPosId, "error=" + adError.getErrorCode() + "," + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                LOG.d(TAG, "on AD clicked ...");
                callbackOnAdClicked(SourceEnum.FACEBOOK.toString(), mPosId);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .build());
    }

    @Override
    public void setNewUserProtect(boolean newUserProtect) {

    }

    @Override
    public void setSlotViewSize(int width, int height) {

    }

    /**
     * loadCache is empty, so only load requests an ad.
     */
    @Override
    public void loadCache(int loadCount) throws Exception {

    }
}
