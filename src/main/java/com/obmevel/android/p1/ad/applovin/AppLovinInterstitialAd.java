/*
 * Loads an AppLovin MAX interstitial for mPosId, shows it as soon as it loads, and forwards SDK
 * events to the inherited callbacks. Each load call creates a new MaxInterstitialAd with its own
 * listener. Display happens in onAdLoaded, so show() does nothing and callers trigger display by
 * calling load.
 */
package com.obmevel.android.p1.ad.applovin;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.obmevel.android.api.InterstitialAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.log.LOG;

public class AppLovinInterstitialAd extends BasicAd implements InterstitialAd {
    private MaxInterstitialAd interstitialAd;

    public AppLovinInterstitialAd(Activity activity) {
        super(activity, AppLovinInterstitialAd.class.getSimpleName());
    }

    @Override
    public void load() throws Exception {
        callbackToLoad(SourceEnum.APP_LOVIN.toString(), mPosId);
        // Built from mActivity, which is also the activity that showAd uses later.
        interstitialAd = new MaxInterstitialAd(mPosId, mActivity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                LOG.d(TAG, "onAdLoaded==" + ad.getAdUnitId());
                // The source string is SourceEnum.APP_LOVIN.toString() followed directly by the
                // mediated network name, with no separator. Shown and clicked events use the same
                // form, while load failures use the bare source.
                callbackOnLoadSuccess(SourceEnum.APP_LOVIN.toString() + ad.getNetworkName(), mPosId, ad.getAdUnitId());
                // If the ad is not ready at this point, the ad is only logged and never shown, and
                // no callback reports it.
                if (interstitialAd.isReady()) {
                    LOG.d(TAG, "interstitialAd isReady()");
                    interstitialAd.showAd(mActivity);
                } else {
                    LOG.d(TAG, "interstitialAd not isReady()");
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                LOG.d(TAG, "onAdDisplayed==" + ad.getAdUnitId());
                callbackOnAdShowed(SourceEnum.APP_LOVIN.toString() + ad.getNetworkName(), mPosId);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                LOG.d(TAG, "onAdHidden==" + ad.getAdUnitId());
                // Fires when the user dismisses the displayed interstitial, and is the only path
                // that reaches callbackOnClosed.
                callbackOnClosed();

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                LOG.d(TAG, "onAdClicked==" + ad.getAdUnitId());
                callbackOnAdClicked(SourceEnum.APP_LOVIN.toString() + ad.getNetworkName(), mPosId);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                LOG.d(TAG, "onAdLoadFailed==" + maxError.getMessage());
                callbackOnLoadFail(SourceEnum.APP_LOVIN.toString(), mPosId, maxError.getMessage());

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                LOG.d(TAG, "onAdDisplayFailed==" + maxError.getMessage());
                // A display failure goes through the same load-fail callback as a failed load, so
                // callers receive both as one kind of failure.
                callbackOnLoadFail(SourceEnum.APP_LOVIN.toString(), mPosId, maxError.getMessage());

            }

        });
        interstitialAd.loadAd();
    }

    @Override
    public void setNewUserProtect(boolean open) {

    }

    @Override
    public void setSlotViewSize(int closeBtnPos, int backBtnPos) {

    }


    /**
     * Left empty because the ad shows itself from onAdLoaded once it is ready.
     */
    @Override
    public void show() {
    }

    @Override
    public void close() {

    }
}
