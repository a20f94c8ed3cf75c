/*
 * Loads and shows an AppLovin MAX banner or medium-rectangle ad inside a container view supplied
 * by the caller. load rejects the position id "110" and then reaches createBannerAd through
 * loadExpressAd. createBannerAd builds a MaxAdView sized by layoutType, hides the container, and
 * attaches a listener that forwards SDK events to the inherited callback methods before it starts
 * the request. setContainerView and setLayoutType must be called before load, because
 * createBannerAd reads both and a null container throws a NullPointerException. close destroys the
 * view created by the latest load.
 */
package com.obmevel.android.p1.ad.applovin;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.obmevel.android.api.BannerAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.log.LOG;

public class AppLovinBannerAd extends BasicAd implements BannerAd {
    /**
     * Replaced on every createBannerAd call, so close destroys only the most recent instance.
     */
    MaxAdView adView;
    private ViewGroup mContainer;
    /**
     * Defaults to 0, which takes the banner branch. Only the value 18 selects the medium-rectangle
     * format and sizing.
     */
    private int layoutType;

    public AppLovinBannerAd(Activity activity) {
        super(activity, AppLovinBannerAd.class.getSimpleName());
    }

    /**
     * The posId argument is only logged, because createBannerAd reads the mPosId field itself.
     */
    private void loadExpressAd(String posId) throws Exception {
        LOG.d(TAG, "load banner AD: posId=" + posId);
        createBannerAd();
    }

    /**
     * Synchronized on the same lock as load, so a close cannot run in the middle of load.
     */
    @Override
    public synchronized void close() {
        if (adView != null) {
            adView.destroy();
        }
    }


    public void createBannerAd() {
        callbackToLoad(SourceEnum.APP_LOVIN.toString(), mPosId);
        // layout type 18 shows a medium rectangle
        if (18 == layoutType) {
            adView = new MaxAdView(mPosId, MaxAdFormat.MREC, mActivity);
        } else {
            adView = new MaxAdView(mPosId, MaxAdFormat.BANNER, mActivity);
        }
        // The container stays hidden while the ad loads, so empty space is not shown.
        // onAdDisplayed makes it visible again, and a failed load leaves it hidden.
        mContainer.setVisibility(View.GONE);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                LOG.d(TAG, "onAdLoaded==" + ad.getAdUnitId());
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                LOG.d(TAG, "onAdCollapsed==" + ad.getAdUnitId());
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                LOG.d(TAG, "onAdLoaded==" + ad.getAdUnitId() + "," + ad.getNetworkName() + "," + ad.getNetworkPlacement());
                callbackOnLoadSuccess(SourceEnum.APP_LOVIN.toString(), mPosId, ad.getAdUnitId());

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                LOG.d(TAG, "onAdDisplayed==" + ad.getAdUnitId());
                callbackOnAdShowed(SourceEnum.APP_LOVIN.toString(), mPosId);
                mContainer.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                LOG.d(TAG, "onAdHidden==" + ad.getAdUnitId());
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                LOG.d(TAG, "onAdClicked==" + ad.getAdUnitId());
                callbackOnAdClicked(SourceEnum.APP_LOVIN.toString(), mPosId);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                LOG.d(TAG, "onAdLoadFailed==" + maxError.getMessage());
                callbackOnLoadFail(SourceEnum.APP_LOVIN.toString(), mPosId, maxError.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                LOG.d(TAG, "onAdDisplayFailed==" + maxError.getMessage());
                callbackOnAdNoShow(SourceEnum.APP_LOVIN.toString(), mPosId, maxError.getMessage());
            }

        });
        if (18 == layoutType) {
            // The medium rectangle gets a fixed 120 dp height converted to pixels, spans the
            // parent width and is centred.
            final int heightPx = AppLovinSdkUtils.dpToPx(mContext, 120);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
            params.gravity = Gravity.CENTER;
            adView.setLayoutParams(params);
        } else {
            // The adaptive banner height is given in dp for the current screen and converted to
            // pixels. The "adaptive_banner" extra then asks the SDK to render at that adaptive
            // size, so the view height and the creative agree.
            final int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(mContext).getHeight();
            final int heightPx = AppLovinSdkUtils.dpToPx(mContext, heightDp);
            adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
            adView.setExtraParameter("adaptive_banner", "true");
        }
        // Add AppLovin AdView to view
        mContainer.addView(adView);
        // The load starts only after the listener is attached and the view is in the container, so
        // no load or display event can arrive before its handler exists.
        adView.loadAd();

    }


    @Override
    public synchronized void load(int count) throws Exception {
        // The id "110" is reported through callbackOnError and never reaches the SDK.
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        // The SDK source is reported before the load begins, so it is set before any load callback
        // fires.
        callbackSetSdkVersion(SourceEnum.APP_LOVIN.toString(), "AppLovin");
        loadExpressAd(mPosId);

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

    @Override
    public void refresh() {

    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
