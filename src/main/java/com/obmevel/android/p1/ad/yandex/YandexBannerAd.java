/*
 * Loads a Yandex sticky banner into a caller-supplied container and forwards the SDK's banner
 * events to the BasicAd callbacks. The caller sets the container with setContainerView before
 * load. load then clears the container, reports the SDK version, builds a BannerAdView sized to
 * the screen width and starts the request. It also adds the view to the container. close destroys
 * the current view and drops the reference, so a later load starts from a fresh view.
 */
package com.obmevel.android.p1.ad.yandex;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obmevel.android.api.BannerAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;

public class YandexBannerAd extends BasicAd implements BannerAd {
    /**
     * Set by load and cleared by close; close only destroys the view held here.
     */
    private BannerAdView mBannerAd = null;
    /**
     * Must be set before load, because loadBannerAd calls addView on it directly.
     */
    private ViewGroup mContainer;

    public YandexBannerAd(Activity context) {
        super(context, "YandexBannerAd");
    }

    /**
     * @return AdSize object that corresponds to full-width banner ad format with sticky size for current device.
     */
    @NonNull
    private BannerAdSize getAdSize() {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Converts the screen width from pixels to dp. For example, 1080 px at density 2.75 gives
        // 392.7, which rounds to 393.
        final int adjustSpecWidth = Math.round(displayMetrics.widthPixels / displayMetrics.density);
        return BannerAdSize.stickySize(mContext, adjustSpecWidth);
    }

    @NonNull
    private BannerAdView loadBannerAd(@NonNull BannerAdSize adSize) {
        // The load start is reported before the view is built, so the listener sees it even if
        // view creation throws.
        callbackToLoad(SourceEnum.YANDEX.toString(), mPosId);
        final BannerAdView bannerAd = new BannerAdView(mContext);
        bannerAd.setAdSize(adSize);
        bannerAd.setAdUnitId(mPosId);
        bannerAd.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                LOG.i(TAG, "onAdLoaded ...");
                callbackOnLoadSuccess(SourceEnum.YANDEX.toString(), mPosId, "banner");
            }

            @Override
            public void onAdFailedToLoad(@NonNull final AdRequestError adRequestError) {
                LOG.i(TAG, "onAdFailedToLoad ..." +adRequestError.getDescription() +","+ adRequestError.getCode());
                callbackOnLoadFail(SourceEnum.YANDEX.toString(), mPosId, String.valueOf(adRequestError.getCode()));
            }

            @Override
            public void onAdClicked() {
                LOG.i(TAG, "onAdClicked ...");
                callbackOnAdClicked(SourceEnum.YANDEX.toString(), mPosId);
            }

            @Override
            public void onImpression(@Nullable final ImpressionData impressionData)  {
                LOG.i(TAG, "onImpression ..." + (impressionData != null ? impressionData.getRawData() : null));
                // The shown callback is tied to the impression event, not to a successful load.
                callbackOnAdShowed(SourceEnum.YANDEX.toString(), mPosId);
            }

            @Override
            public void onLeftApplication() {
                LOG.i(TAG, "onLeftApplication ...");
            }

            @Override
            public void onReturnedToApplication() {
                LOG.i(TAG, "onReturnedToApplication ...");
            }
        });
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad.
        bannerAd.loadAd(adRequest);
        // The view joins the container right after the request starts, before onAdLoaded fires.
        mContainer.addView(bannerAd);
        return bannerAd;
    }

    private void removeAdViews() {
        UiUtils.runOnUiThread(mActivity, new Implementable("removeAdViews") {
            @Override
            public void implement() {
                if(mContainer != null) {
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
    public synchronized void load(int slotWidth) throws Exception {
        // The position id "110" is rejected: callbackOnError is raised and nothing is cleared or
        // loaded.
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        // Removes views left in the container by earlier loads before the new banner is added.
        removeAdViews();
        callbackSetSdkVersion(SourceEnum.YANDEX.toString(), MobileAds.getLibraryVersion());
        // The size comes from the screen width, not from slotWidth.
        mBannerAd = loadBannerAd(getAdSize());
    }

    @Override
    public void refresh() {
    }

    @Override
    public synchronized void close() {
        if (mBannerAd != null) {
            try {
                LOG.i(TAG, "close banner AD ...");
                // Errors from destroy are swallowed, so close always ends with mBannerAd set to
                // null.
                mBannerAd.destroy();
            } catch (Throwable t) {
                // NOP
            }
        }
        mBannerAd = null;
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
