package com.obmevel.android.api;

import android.app.Activity;
import android.content.Context;

import com.obmevel.android.p1.ad.stub.NativeUnifiedAdStub;

/**
 * Entry point of the ad layer: init once, then ask for one ad object per format.
 */
public interface IAdxApi {

    void init(Context context, String mediaKey, String channel);

    void init(Context context, String mediaKey, String channel, String assetsFile, boolean isNewUserProtect, boolean isLogEnable);

    NativeExpressAd getNativeExpressAd(Activity activity) throws Exception;

    NativeExpressAd getNativeExpressAd(Context context) throws Exception;

    NativeUnifiedAdStub getNativeUnifiedAdStub(Activity activity) throws Exception;

    NativeUnifiedAdStub getNativeUnifiedAdStub(Context context) throws Exception;

    BannerAd getBannerAd(Activity activity) throws Exception;

    FullScreenVideoAd getFullScreenVideoAd(Activity activity) throws Exception;

    InterstitialAd getInterstitialAd(Activity activity) throws Exception;

    RewardVideoAd getRewardVideoAd(Activity activity) throws Exception;

    SplashAd getSplashAd(Activity activity) throws Exception;
}
