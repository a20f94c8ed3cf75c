package com.lanlelin.pictorial.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.AdxApiImpl;
import com.obmevel.android.p1.ad.gmd.AdAttribute;
import com.obmevel.android.p1.common.utils.UIUtils;
import com.yandex.pictorial.Logger;

/**
 * 游戏格子的模板广告
 */
public class GameGridAdLoader implements AdProvider {
    public NativeExpressAd expressAd;

    @Override
    public void loadAd(Activity activity, String adPlaceId, FrameLayout rootContainer, AdEventListener.AdCallback callback) {
        try {
            // Old views are dropped so only the new ad fills the container.
            if (rootContainer.getChildCount() > 0) {
                rootContainer.removeAllViews();
            }

            // The slot is full screen width by 120 dp. This loader never changes the container's
            // visibility, so the caller has to show it.
            AdAttribute attribute = new AdAttribute(0, 6);

            NativeExpressAd ad = AdxApiImpl.getInstance()
                    .setAdAttribute(attribute)
                    .getNativeExpressAd(activity);

            ad.setAdType(adPlaceId);
            ad.setSlotId(adPlaceId);

            // 设置广告容器
            ad.setContainerView(rootContainer);
            // 设置von大小
            ad.setSlotViewSize(UIUtils.getScreenWidthInPx(activity), UIUtils.dp2px(activity, 120));

            // 广告事件监听器
            AdEventListener listener = new AdEventListener(activity, adPlaceId);
            listener.setCallback(callback);
            ad.setOnAdEventListener(listener);

            //加载广告
            ad.load(1);

            ad.show();
            // Kept only after show returns. If anything throws, destroyAd still closes the earlier
            // ad.
            expressAd = ad;

        } catch (Throwable e) {
            Logger.error("GameGridAd", "loadAd exception ", e);
        }
    }

    @Override
    public void destroyAd() {
        if(expressAd != null){
            expressAd.close();
        }
    }

    @Override
    public void pauseAd() {
    }

    @Override
    public void resumeAd() {
    }
}
