package com.lanlelin.pictorial.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.obmevel.android.api.BannerAd;
import com.obmevel.android.p1.AdxApiImpl;
import com.obmevel.android.p1.ad.gmd.AdAttribute;
import com.obmevel.android.p1.common.utils.UIUtils;
import com.yandex.pictorial.Logger;

/**
 * Loads one banner into the given container. Only one banner is held, and each load replaces the
 * last.
 */
public class BannerAdLoader implements AdProvider {
    public BannerAd banner;

    @Override
    public void loadAd(Activity activity, String adPlaceId, FrameLayout rootContainer, AdEventListener.AdCallback callback) {
        try {
            // Close the earlier banner first so that repeated loadAd calls leave only one open.
            if (banner != null) {
                banner.close();
            }

            if (rootContainer.getChildCount() > 0) {
                rootContainer.removeAllViews();
            }

            AdAttribute attribute = new AdAttribute(0, 18);

            // The slot below is the full screen width by 360 / 8f = 45 dp tall.
            banner = AdxApiImpl.getInstance()
                    .setAdAttribute(attribute)
                    .getBannerAd(activity);

            //广告位识别
            banner.setAdType(adPlaceId);
            //广告位id
            banner.setSlotId(adPlaceId);

            // 设置广告容器
            banner.setContainerView(rootContainer);

            // 设置von大小
            banner.setSlotViewSize(UIUtils.getScreenWidthInPx(activity), UIUtils.dp2px(activity, 360 / 8f));

            rootContainer.setVisibility(View.VISIBLE);

            // 广告事件监听器
            AdEventListener listener = new AdEventListener(activity, adPlaceId);
            listener.setCallback(callback);
            banner.setOnAdEventListener(listener);

            //加载广告
            banner.load(1);

        } catch (Throwable e) {
            // Any failure, including one thrown by the SDK, hides the container so no empty slot
            // stays on screen.
            rootContainer.setVisibility(View.GONE);
            Logger.error("PicBannerAd", "loadAd exception ", e);
        }
    }

    @Override
    public void destroyAd() {
        if(banner != null){
            banner.close();
        }
    }

    @Override
    public void pauseAd() {

    }

    @Override
    public void resumeAd() {

    }
}
