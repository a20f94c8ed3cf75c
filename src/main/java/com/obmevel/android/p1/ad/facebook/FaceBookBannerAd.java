/*
 * Wraps the Facebook Audience Network banner behind the app's BannerAd interface. The caller first
 * passes a container to setContainerView. load then checks the position id, reports the SDK source
 * and builds an AdView, which is added to that container before its request starts. Listener
 * events are forwarded to BasicAd's callbacks, and close detaches and destroys the view held in
 * mAdView.
 */
package com.obmevel.android.p1.ad.facebook;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.obmevel.android.api.BannerAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.log.LOG;

public class FaceBookBannerAd extends BasicAd implements BannerAd {
    ViewGroup mContainer;
    /**
     * Holds the banner view created by the latest load. close detaches and destroys it, then sets
     * it to null so a second close does nothing.
     */
    private AdView mAdView;

    public FaceBookBannerAd(Activity activity) {
        super(activity, FaceBookBannerAd.class.getSimpleName());
    }

    @Override
    public void setContainerView(ViewGroup container) {
        this.mContainer = container;
    }

    @Override
    public void setSlotViewSize(int width, int height) {

    }

    @Override
    public void load(int loadCount) throws Exception {
        // A position id equal to "110" is reported through callbackOnError, and no AdView is
        // created.
        if ("110".equals(mPosId)) {
            Exception e = new Exception("load AD failed with invalid posId of 110");
            callbackOnError(e);
            return;
        }
        callbackSetSdkVersion(SourceEnum.FACEBOOK.toString(), "facebook");
        loadBannerAd(mPosId);
    }

    @Override
    public void setNewUserProtect(boolean newUserProtect) {

    }

    /**
     * mContainer must already be set, because the view is added to it directly. Each call builds a
     * new AdView and overwrites mAdView.
     */
    private void loadBannerAd(String posId) {
        // Instantiate an AdView object.
        final AdView adView = new AdView(mContext, posId, AdSize.BANNER_HEIGHT_50);
        mAdView = adView;

        // Set an AdListener for the AdView.
        AdListener adListener = new AdListener() {
            @Override
            public void onLoggingImpression(Ad ad){
                LOG.d(TAG, "onLoggingImpression");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                callbackOnLoadSuccess(SourceEnum.FACEBOOK.toString(), mPosId, "" + AdSize.BANNER_HEIGHT_50);
                LOG.d(TAG, "onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                callbackOnAdClicked(SourceEnum.FACEBOOK.toString(), mPosId);
            }

            @Override
            public void onError(Ad ad, AdError e) {
                LOG.d(TAG, "onAdFailedToLoad:" + e.getErrorMessage());
                // The message is appended with no separator, so a message "No fill" gives "errorNo
                // fill".
                callbackOnLoadFail(SourceEnum.FACEBOOK.toString(), mPosId, "error" + e.getErrorMessage());
            }

        };

        // Add the AdView to the banner frame.
        mContainer.addView(adView);

        // Request an ad.
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }
    
    @Override
    public void close() {
        if (mAdView != null) {
            // The view is removed from whatever parent now holds it rather than from mContainer,
            // so this still works if the container was swapped after loading.
            if (mAdView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }
            mAdView.destroy();
            mAdView = null;
        }
    }

    @Override
    public void refresh() {

    }
}
