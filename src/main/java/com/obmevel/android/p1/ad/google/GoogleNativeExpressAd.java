/*
 * Loads Google native ads and renders each one into a template view inside the caller's container,
 * forwarding events to the BasicAd callbacks. setContainerView(ViewGroup) and, optionally, setType
 * should be called before load. load builds an AdLoader whose native-ad listener picks a template
 * from type, keeps the ad in mNativeAds and adds the template to mContainer.
 * MyExpressAdInteractionListener relays clicks, closes, failures and impressions. close clears the
 * container and destroys every kept ad on the UI thread.
 */
package com.obmevel.android.p1.ad.google;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.soldarel.android.p1.R;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.obmevel.android.api.INativeUnifiedAD;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class GoogleNativeExpressAd extends BasicAd implements NativeExpressAd, INativeUnifiedAD {
    private ViewGroup mContainer;
    /**
     * Ads delivered so far. They are kept so that close can destroy them, and the list is emptied
     * afterwards.
     */
    private final List<NativeAd> mNativeAds = new ArrayList<>();

    public GoogleNativeExpressAd(Activity context) {
        super(context, "GoogleNativeExpressAd");
        this.mContext = context;
    }

    @Override
    public void setContainerView(Map<String, View> containerView) throws Exception {

    }

    @Override
    public void setContainerView(ViewGroup container) {
        mContainer = container;
    }

    /**
     * Template choice: 2 selects the small layout, and any other value, including the default 0,
     * selects the medium one.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public GoogleNativeExpressAd(Context context) {
        super(context, "GoogleNativeExpressAd");
    }

    /**
     * Clears the container on the UI thread through UiUtils; a null container is skipped. Unlike
     * close, it does not destroy the kept ads.
     */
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

    /**
     * Relays the loader's ad events to the BasicAd callbacks. Its constructor is private, so only
     * this class creates instances.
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
            callbackOnClosed();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            try {
                LOG.d(TAG, "on render fail: code=" + loadAdError.getCode() + ", msg=" + loadAdError.zzb());
                // The message comes from zzb(). A JSONException thrown while reporting is printed
                // and not passed on.
                callbackOnLoadFail(SourceEnum.GOOGLE.toString(), mPosId, "error=" + loadAdError.zzb());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            LOG.d(TAG, "on AD show ...");
            callbackOnAdShowed(SourceEnum.GOOGLE.toString(), mPosId);
        }

        @Override
        public void onAdLoaded() {
            // No success callback is made here; success is reported once per ad in
            // onNativeAdLoaded instead.
            super.onAdLoaded();
            LOG.d(TAG, "onAdLoaded");

        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    }

    @Override
    public void onResume() {

    }

    /**
     * Closing clears the container's views and destroys the filled ads on the UI thread. A null
     * container is skipped.
     */
    @Override
    public void close() {
        UiUtils.runOnUiThread(mContext, new Implementable("close") {
            @Override
            public void implement() {
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
                for (NativeAd ad : mNativeAds) {
                    ad.destroy();
                }
                mNativeAds.clear();
            }
        });
    }

    @Override
    public void load(int timeOut) throws Exception {
        // A posId equal to "110" produces an error callback, and no loader is built.
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        try {
            // Video in the native ad starts with sound, because setStartMuted is false.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(false)
                    .build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();
            callbackToLoad(SourceEnum.GOOGLE.toString(), mPosId);
            LOG.d(TAG, "load =" + mPosId);
            // The loader uses mContext and mPosId. Each ad it delivers gets its own template and
            // its own success callback.
            AdLoader adLoader = new AdLoader.Builder(mContext, mPosId)
                    .forNativeAd(
                            new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                    // Example: with type set to 2 the small template is inflated,
                                    // while with type 1 the medium one is used.
                                    int styleT = R.layout.gnt_medium_template_view;
                                    if (type == 2) {
                                        styleT = R.layout.gnt_small_template_view;
                                    }
                                    TemplateView template = new TemplateView(mContext, styleT);
                                    template.setStyles(styles);
                                    template.setNativeAd(nativeAd);
                                    // The ad is recorded before its view is added, so close can
                                    // destroy it even while it is on screen.
                                    mNativeAds.add(nativeAd);
                                    mContainer.addView(template);
                                    callbackOnLoadSuccess(SourceEnum.GOOGLE.toString(), mPosId, mAdType);
                                }
                            })
                    .withNativeAdOptions(adOptions)
                    .withAdListener(new MyExpressAdInteractionListener())
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());


        } catch (Exception e) {
            callbackOnError(e);
        }
    }

    @Override
    public void loadCache(int loadTimeOut) throws Exception {

    }

    @Override
    public void show() {
    }

    @Override
    public void setNewUserProtect(boolean newUserProtect) {

    }

    @Override
    public void setSlotViewSize(int wdp, int hdp) {

    }
}
