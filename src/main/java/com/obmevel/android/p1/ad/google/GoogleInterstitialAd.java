/*
 * Loads a Google interstitial and shows it on its own shortly after it arrives, reporting each
 * stage through the BasicAd callbacks. On success the ad is stored in mInterstitialAd and success
 * is reported. A full-screen callback is then attached for clicks, dismissal, show failures and
 * impressions, and a main-thread task shows the ad 300 ms later. Dismissal, a show failure and a
 * load failure each clear mInterstitialAd, so the delayed task skips showing if the ad has already
 * been dropped.
 */
package com.obmevel.android.p1.ad.google;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.log.LOG;

import org.json.JSONException;

/**
 * 谷歌插屏广告
 *
 */
public class GoogleInterstitialAd extends BasicAd implements com.obmevel.android.api.InterstitialAd {
    /**
     * Holds the loaded ad. It is null before a load succeeds and after dismissal or after a show
     * or load failure.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd;

    public GoogleInterstitialAd(Activity activity) {
        super(activity, "GoogleInterstitialAd");
    }

    @Override
    public void load() throws Exception {
        AdRequest adRequest = new AdRequest.Builder().build();
        callbackToLoad(SourceEnum.GOOGLE.toString(), mPosId);

        com.google.android.gms.ads.interstitial.InterstitialAd.load(mActivity, mPosId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        LOG.i(TAG, "onAdLoaded");
                        callbackOnLoadSuccess(SourceEnum.GOOGLE.toString(), mPosId, mAdType);
                        // The callback is attached before the delayed show is posted, so
                        // full-screen events from that show reach it.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                LOG.d(TAG, "Ad was clicked.");
                                callbackOnAdClicked(SourceEnum.GOOGLE.toString(), mPosId);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                LOG.d("TAG", "The ad was dismissed.");
                                // Dropping the reference after dismissal means a later delayed
                                // task from this load cannot show the same ad again.
                                callbackOnClosed();
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when ad fails to show.
                                LOG.d("TAG", "The ad failed to show.");
                                callbackOnAdNoShow(SourceEnum.GOOGLE.toString(), mPosId, adError.getMessage());
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                LOG.d(TAG, "Ad recorded an impression.");
                                callbackOnAdShowed(SourceEnum.GOOGLE.toString(), mPosId);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                LOG.d("TAG", "The ad was shown.");
                            }
                        });
                        // The show runs on the main looper after 300 ms. The null check skips it
                        // if the ad was cleared in the meantime.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show(mActivity);
                                }
                            }
                        }, 300);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        // Handle the error
                        mInterstitialAd = null;
                        try {
                            LOG.d(TAG, "on render fail: code=" + adError.getCode() + ", msg=" + adError.zzb());
                            // A JSONException thrown while reporting is printed and not passed on.
                            callbackOnLoadFail(SourceEnum.GOOGLE.toString(), mPosId, "error=" + adError.zzb());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void show() {

    }

    @Override
    public void close() {

    }

    @Override
    public void setNewUserProtect(boolean newUserProtect) {

    }

    @Override
    public void setSlotViewSize(int wdp, int hdp) {

    }
}
