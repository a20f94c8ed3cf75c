/*
 * Loads one Yandex native ad, inflates a layout chosen by layoutType, binds the ad's assets to
 * that layout's views and adds the result to the caller's container. load runs on the UI thread:
 * it clears the container, reports the SDK version, and calls loadExpressAd, which requests with
 * the AdFox parameters. On onAdLoaded, bindNative sets the event listener, inflates and binds the
 * layout, calls show and reports success. convertView is shared state between bindNative and show.
 * nativeAdLoader is created once per instance, so only the first load sends a request.
 */
package com.obmevel.android.p1.ad.yandex;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soldarel.android.p1.R;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

import java.util.HashMap;
import java.util.Map;

public class YandexNativeExpressAd extends BasicAd implements NativeExpressAd {
    /**
     * Null until the first ad is bound; bindNative writes it and show reads it on the UI thread.
     */
    View convertView;
    private NativeAdLoader nativeAdLoader;
    private ViewGroup mContainer;

    /**
     * The value 7 selects the small bottom layout, and any other value, including the default 0,
     * selects the standard one. It is read when the ad arrives, so it must be set before then.
     */
    private int layoutType;
    private int layoutId;

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public YandexNativeExpressAd(Context context) {
        super(context, "YandexNativeExpressAd");
    }

    public YandexNativeExpressAd(Activity activity) {
        super(activity, "YandexNativeExpressAd");
        // Sets mContext to the activity, which load, show and removeAdViews pass to runOnUiThread.
        mContext = activity;
    }

    private void bindNative(@NonNull NativeAd nativeAd) {
        nativeAd.setNativeAdEventListener(new NativeAdEventListener() {
            @Override
            public void onAdClicked() {
                LOG.d(TAG, "onAdClicked" + mPosId);
                callbackOnAdClicked(SourceEnum.YANDEX.toString(), mPosId);
            }

            @Override
            public void onLeftApplication() {
                LOG.d(TAG, "onLeftApplication" + mPosId);
            }

            @Override
            public void onReturnedToApplication() {
                LOG.d(TAG, "onReturnedToApplication" + mPosId);
            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {
                LOG.d(TAG, "onImpression" + mPosId);
                callbackOnAdShowed(SourceEnum.YANDEX.toString(), mPosId);
            }
        });
        // Both layouts must define every id looked up below, and native_ad_container must be a
        // NativeAdView or the cast throws.
        if (layoutType == 7) {
            layoutId = R.layout.yandex_bottom_native_small;
        } else {
            layoutId = R.layout.yandex_native_ad_view;
        }
        // Inflated with no parent, so the view has no parent until show adds it to mContainer.
        convertView = LayoutInflater.from(mContext).inflate(layoutId, null, false);
        NativeAdView nativeAdView = (NativeAdView) convertView.findViewById(R.id.native_ad_container);
        NativeAdViewBinder binder = new NativeAdViewBinder.Builder(nativeAdView)
                .setAgeView((TextView) convertView.findViewById(R.id.age))
                .setBodyView((TextView) convertView.findViewById(R.id.body))
                .setFeedbackView((ImageView) convertView.findViewById(R.id.feedback))
                .setIconView((ImageView) convertView.findViewById(R.id.iv_listitem_icon))
                .setMediaView((MediaView) convertView.findViewById(R.id.media))
                .setDomainView((TextView) convertView.findViewById(R.id.domain))
                .setSponsoredView((TextView) convertView.findViewById(R.id.sponsored))
                .setTitleView((TextView) convertView.findViewById(R.id.tv_listitem_ad_title))
                .setCallToActionView((TextView) convertView.findViewById(R.id.tt_creative_btn))
                .build();

        try {
            nativeAd.bindNativeAd(binder);
            // The domain view is bound and then hidden; the null check covers a layout without
            // that id.
            if (binder.getDomainView() != null) {
                binder.getDomainView().setVisibility(View.GONE);
            }
            // show() attaches the view on the UI thread. The shown callback fires on each
            // onImpression.
            show();
            // Success is reported once show has been requested, which can be before the view is
            // actually attached.
            callbackOnLoadSuccess(SourceEnum.YANDEX.toString(), mPosId, "native");

        } catch (NativeAdException e) {
            // A binding failure is reported as a load failure.
            LOG.e(TAG, "bindNativeAd failed: " + e);
            callbackOnLoadFail(SourceEnum.YANDEX.toString(), mPosId, "bindNativeAd=" + e.getMessage());
        }
    }


    private void loadExpressAd() {
        // Once a loader exists, this method does nothing, because nativeAdLoader is never reset in
        // this class.
        if (nativeAdLoader == null) {
            callbackToLoad(SourceEnum.YANDEX.toString(), mPosId);
            nativeAdLoader = new NativeAdLoader(mContext);
            nativeAdLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    LOG.d(TAG, "onAdFailedToLoad =" + adRequestError.getCode() + "," + adRequestError.getDescription());
                    callbackOnLoadFail(SourceEnum.YANDEX.toString(), mPosId, "adRequestError=" + adRequestError.getCode());
                }

                @Override
                public void onAdLoaded(@NonNull NativeAd nativeAd) {
                    LOG.d(TAG, "onAdLoaded =" + nativeAd.getInfo());
                    // bindNative reports the load success or the load failure.
                    bindNative(nativeAd);
                }
            });
            NativeAdRequestConfiguration nativeAdRequestConfiguration = new NativeAdRequestConfiguration.Builder(mPosId)
                    .setParameters(adFoxParameters)
                    .setShouldLoadImagesAutomatically(true)
                    .build();
            nativeAdLoader.loadAd(nativeAdRequestConfiguration);
        }
    }

    /**
     * A static map shared by all instances and sent with every request. It is built by
     * double-brace initialization, an anonymous HashMap subclass.
     */
    private static final Map<String, String> adFoxParameters = new HashMap<String, String>() {{
        put("adf_ownerid", "YOUR_ADFOX_OWNER_ID");
        put("adf_p1", "YOUR_ADFOX_P1");
        put("adf_p2", "YOUR_ADFOX_P2");
    }};


    private void removeAdViews() {
        // Posted to the UI thread because removeAllViews changes the view hierarchy.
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
    public void setContainerView(ViewGroup containerView) {
        mContainer = containerView;
    }

    @Override
    public void load(final int slotWidth) throws Exception {
        // The position id "110" is rejected with callbackOnError before any UI work is posted.
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        LOG.d(TAG, "load native express AD: mSlotWidth=" + slotWidth);
        // All load steps run on the UI thread, including loader creation; removeAdViews posts its
        // own task from there.
        UiUtils.runOnUiThread(mContext, new Implementable("load") {
            @Override
            public void implement() {
                removeAdViews();
                callbackSetSdkVersion(SourceEnum.YANDEX.toString(), MobileAds.getLibraryVersion());
                loadExpressAd();
            }
        });
    }

    @Override
    public void loadCache(int slotWidth) throws Exception {
    }

    @Override
    public void show() {
        UiUtils.runOnUiThread(mContext, new Implementable("show") {
            @Override
            public void implement() {
                // If show runs before any ad is bound, it only logs.
                if (convertView != null) {
                    try {
                        // A null mContainer, or a convertView that already has a parent, makes
                        // these calls throw; the catch just logs it.
                        mContainer.setVisibility(View.VISIBLE);
                        mContainer.addView(convertView);
                    } catch (Throwable t) {
                        LOG.e(TAG, "show AD failed: " + t);
                    }
                } else {
                    LOG.i(TAG, "AD not prepared ...");
                }
            }
        });
    }

    @Override
    public void close() {
        // close only empties the container; the loader and convertView stay as they are.
        removeAdViews();
    }

    @Override
    public void setSlotViewSize(int width, int height) {
        // NOP
    }

    @Override
    public void setNewUserProtect(boolean isNewUserProtect) {
        // NOP
    }
}
