/*
 * Loads an AppLovin MAX native ad, renders it into one of two custom layouts and places the result
 * in a container view supplied by the caller. load rejects the position id "110"; otherwise
 * createNativeAd builds a MaxNativeAdLoader and a MaxNativeAdView whose binder maps layout ids to
 * ad assets, then starts the load. The listener swaps the rendered view into the container and
 * keeps only the latest MaxAd in nativeAd, so it can be destroyed later through the same loader.
 * close clears the container and destroys that ad on the UI thread. setContainerView and
 * setLayoutType must be called before load.
 */
package com.obmevel.android.p1.ad.applovin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.soldarel.android.p1.R;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.obmevel.android.api.INativeUnifiedAD;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;

import java.util.Map;

public class AppLovinNativeExpressAd extends BasicAd implements NativeExpressAd, INativeUnifiedAD {
    MaxNativeAdView nativeAdView;
    private ViewGroup mContainer;
    private int layoutType;

    /**
     * The loader is recreated by each createNativeAd call. nativeAd holds the ad currently on
     * screen, and is null before the first load and after close.
     */
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;

    public AppLovinNativeExpressAd(Context context) {
        super(context, AppLovinNativeExpressAd.class.getSimpleName());
    }

    /**
     * Unlike the Context constructor, this one also assigns mActivity directly after calling
     * super.
     */
    public AppLovinNativeExpressAd(Activity activity) {
        super(activity, AppLovinNativeExpressAd.class.getSimpleName());
        this.mActivity = activity;
    }


    @Override
    public void close() {
        // Posted to the UI thread because Android views may only be changed there. The loaded ad
        // is destroyed here as well.
        UiUtils.runOnUiThread(mContext, new Implementable("close") {
            @Override
            public void implement() {
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
                // An ad can only be destroyed through a loader, so both must be present. Clearing
                // nativeAd afterwards stops a second close or a later load from destroying the
                // same ad again.
                if (nativeAdLoader != null && nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                    nativeAd = null;
                }
            }
        });

    }


    @Override
    public void setContainerView(Map<String, View> map) throws Exception {

    }

    @Override
    public void load(int count) throws Exception {
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        createNativeAd();
    }

    @Override
    public void loadCache(int count) throws Exception {

    }

    public void createNativeAd() {
        callbackToLoad(SourceEnum.APP_LOVIN.toString(), mPosId);
        nativeAdLoader = new MaxNativeAdLoader(mPosId, mContext);

        int layoutID;
        // Layout type 7 selects the bottom layout, and any other value, including the default 0,
        // uses the general native layout.
        if (layoutType == 7) {
            layoutID = R.layout.applovin_bottom_custom_ad_view;
        } else {
            layoutID = R.layout.applovin_native_custom_ad_view;
        }
        // Each id passed to the binder tells the SDK which view in the chosen layout receives that
        // asset. Both layouts are bound with the same ids.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(layoutID)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_text_view)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.options_view)
                .setStarRatingContentViewGroupId(R.id.star_rating_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();
        // This view is handed to loadAd so that the SDK renders into it, and onNativeAdLoaded then
        // receives the rendered view.
        nativeAdView = new MaxNativeAdView(binder, mContext);

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdClicked(MaxAd ad) {
                LOG.d(TAG, "onNativeAdClicked==" + ad.getAdUnitId());
                callbackOnAdClicked(SourceEnum.APP_LOVIN.toString(), mPosId);
            }


            @Override
            public void onNativeAdExpired(@NonNull MaxAd ad) {
                // Only delegates to the listener's default behaviour, so an expired ad is neither
                // reported nor reloaded here.
                super.onNativeAdExpired(ad);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                LOG.d(TAG, "onNativeAdLoadFailed==" + adUnitId + "," + error.getMessage() + "," + error.getCode());
                callbackOnLoadFail(SourceEnum.APP_LOVIN.toString(), mPosId, error.getMessage());
            }

            @Override
            public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd ad) {
                LOG.d(TAG, "onAdLoaded==" + ad.getAdUnitId());
                callbackOnLoadSuccess(SourceEnum.APP_LOVIN.toString(), mPosId, ad.getAdUnitId());
                // Shown is reported at load time, because the rendered view is attached to the
                // container within this same callback.
                callbackOnAdShowed(SourceEnum.APP_LOVIN.toString(), mPosId);

                // Cleanup any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                // Save ad for cleanup.
                nativeAd = ad;
                // The container is emptied before the new view is added, so repeated loads never
                // stack ad views.
                mContainer.removeAllViews();

                // Layout type 5 gets a white container background, and other values leave the
                // background unchanged.
                if (5 == layoutType) {
                    mContainer.setBackgroundColor(Color.WHITE);
                }
                // The icon is hidden whenever the rendered view contains that id. findViewById
                // returns null if the layout lacks it, hence the check.
                View iconImageView = maxNativeAdView.findViewById(R.id.icon_image_view);
                if (iconImageView != null) {
                    iconImageView.setVisibility(View.GONE);
                }

                mContainer.addView(maxNativeAdView);
            }

        });
        nativeAdLoader.loadAd(nativeAdView);
    }

    @Override
    public void show() {

    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void setNewUserProtect(boolean open) {

    }

    /**
     * 设置广告容器
     */
    @Override
    public void setContainerView(ViewGroup container) {
        mContainer = container;
    }

    @Override
    public void setSlotViewSize(int closeBtnPos, int backBtnPos) {
    }
}
