package com.lanlelin.pictorial.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.AdxApiImpl;
import com.yandex.pictorial.KeyguardUtil2;
import com.yandex.pictorial.Logger;

/**
 * Loads a splash ad. The rootContainer argument is never used here.
 */
public class SplashAdLoader implements AdProvider {
    public SplashAd splashAd;

    @Override
    public void loadAd(Activity activity, String adPlaceId, FrameLayout rootContainer, AdEventListener.AdCallback callback) {
        try {
            // 判断锁屏开启
            if (KeyguardUtil2.isKeyguardLocked2(activity) && KeyguardUtil2.isKeyguardSecure(activity)) {
                Logger.debug("Splash_","KeyguardUtil.isDeviceSecured");
                if (callback != null) {
                    callback.onError(new Exception("KeyguardUtil isDeviceSecured true"));
                }
                return;
            }

            // 判断锁屏状态
            if (KeyguardUtil2.isKeyguardLocked2(activity)) {
                KeyguardUtil2.unlockScreen(activity, new KeyguardUtil2.UnlockCallback() {
                    @Override
                    public void onSucceed() {
                        try {
                            //初始化
                            splashAd = AdxApiImpl.getInstance().getSplashAd(activity);

                            //广告位识别
                            splashAd.setAdType(adPlaceId);
                            //广告位id
                            splashAd.setSlotId(adPlaceId);

                            // 广告事件监听器
                            AdEventListener listener = new AdEventListener(activity,adPlaceId);
                            listener.setCallback(callback);
                            splashAd.setOnAdEventListener(listener);

                            //加载广告
                            splashAd.load();
                        } catch (Exception e) {
                            // Exceptions are caught here and are neither logged nor passed to
                            // callback.
                            e.fillInStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError() {

                    }
                });
            }else {
                //初始化
                try {
                    // Same setup as in onSucceed, run at once.
                    splashAd = AdxApiImpl.getInstance().getSplashAd(activity);

                    //广告位识别
                    splashAd.setAdType(adPlaceId);
                    //广告位id
                    splashAd.setSlotId(adPlaceId);

                    // 广告事件监听器
                    AdEventListener listener = new AdEventListener(activity,adPlaceId);
                    listener.setCallback(callback);
                    splashAd.setOnAdEventListener(listener);

                    //加载广告
                    splashAd.load();
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }


        } catch (Throwable e) {
            Logger.error("Splash_", "loadAd exception ", e);
        }
    }

    @Override
    public void destroyAd() {
        if (splashAd != null) {
            splashAd.close();
        }
    }

    @Override
    public void pauseAd() {
    }

    @Override
    public void resumeAd() {
    }
}
