/*
 * Shows a Google banner inside a caller-supplied container and forwards its events to the BasicAd
 * callbacks. setContainerView must be called before load, because load goes through loadExpressAd,
 * which adds a new AdView to mContainer. loadExpressAd then starts a request and attaches a
 * listener that turns clicks, closes, load failures, impressions and loads into callbacks. The
 * view is kept in mAdView so that close can detach and destroy it.
 */
package com.obmevel.android.p1.ad.google;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.obmevel.android.api.BannerAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.log.LOG;

import org.json.JSONException;

/**
 * 谷歌横幅广告
 *
 */
public class GoogleBannerAd extends BasicAd implements BannerAd {
    /**
     * Parent view that receives the banner. It is set only through setContainerView and is used as
     * it stands when loading.
     */
    private ViewGroup mContainer;
    private AdView mAdView;

    public GoogleBannerAd(Activity activity) {
        super(activity, "GoogleBannerAd");
    }

    /**
     * Stores the posId, reports the load start, then creates and adds a fresh AdView each time it
     * is called.
     */
    private void loadExpressAd(final String posId) throws Exception {
        mPosId = posId;
        LOG.d(TAG, "load banner AD: posId=" + mPosId);
        callbackToLoad(SourceEnum.GOOGLE.toString(), mPosId);
        // 加载 Banner
        final com.google.android.gms.ads.AdView adView = new AdView(mContext);
        mAdView = adView;
        // SMART_BANNER lets the SDK size the banner to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(mPosId);

        mContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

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
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                try {
                    // The failure text is built from zzb(). A JSONException thrown while reporting
                    // is printed and not passed on, so no other callback follows.
                    LOG.d(TAG, "onAdFailedToLoad:" + adError.zzb());
                    callbackOnLoadFail(SourceEnum.GOOGLE.toString(), mPosId, "error" + adError.zzb());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                callbackOnAdShowed(SourceEnum.GOOGLE.toString(), mPosId);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The load success is reported with the inherited ad type as well as the source
                // and posId.
                callbackOnLoadSuccess(SourceEnum.GOOGLE.toString(), mPosId, mAdType);
                LOG.d(TAG, "onAdLoaded");

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    @Override
    public void setContainerView(ViewGroup container) {
        mContainer = container;
    }

    @Override
    public synchronized void load(int timeOut) throws Exception {
        // A posId equal to "110" is rejected with an error callback, and no SDK call or request is
        // made.
        if ("110".equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        callbackSetSdkVersion(SourceEnum.GOOGLE.toString(), "google");
        loadExpressAd(mPosId);
    }


    @Override
    public void refresh() {

    }

    @Override
    public void setNewUserProtect(boolean newUserProtect) {

    }

    @Override
    public void setSlotViewSize(int wdp, int hdp) {

    }

    @Override
    public synchronized void close() {
        releaseAdView();
    }

    /**
     * Detaches the view from whatever parent holds it, then destroys it. The field is set to null,
     * so a second close does nothing.
     */
    private void releaseAdView() {
        if (mAdView != null) {
            ViewGroup parent = (ViewGroup) mAdView.getParent();
            if (parent != null) {
                parent.removeView(mAdView);
            }
            mAdView.destroy();
            mAdView = null;
        }
    }
}
