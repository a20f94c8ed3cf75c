package com.lanlelin.pictorial.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.blackview.artorial.client.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.AdxApiImpl;
import com.obmevel.android.p1.ad.gmd.AdAttribute;
import com.obmevel.android.p1.common.utils.UIUtils;
import com.yandex.pictorial.Logger;

/**
 * Native express ad drawn over a gray background view. The container is cleared and refilled on
 * every load.
 */
public class GridImageAdLoader implements AdProvider {
    public NativeExpressAd expressAd;

    @Override
    public void loadAd(Activity activity, String adPlaceId, FrameLayout rootContainer, AdEventListener.AdCallback callback) {
        try {
            if (rootContainer.getChildCount() > 0) {
                rootContainer.removeAllViews();
            }

            // 加上广告的背景UI
            NativeAdView adLy = (NativeAdView) View.inflate(activity, R.layout.ad_grid_image_bg, null);
            View bgView = adLy.findViewById(R.id.ad_grid_bg);
            bgView.setBackground(activity.getResources().getDrawable(com.soldarel.android.p1.R.drawable.img_bg_gray));

            // The background is the container's first child before the container is handed to the
            // ad.
            rootContainer.addView(adLy);
            AdAttribute attribute = new AdAttribute(0, 3);

            NativeExpressAd ad = AdxApiImpl.getInstance()
                    .setAdAttribute(attribute)
                    .getNativeExpressAd(activity);

            ad.setAdType(adPlaceId);
            ad.setSlotId(adPlaceId);

            // 设置广告容器
            ad.setContainerView(rootContainer);
            // 设置von大小
            ad.setSlotViewSize(UIUtils.getScreenWidthInPx(activity), UIUtils.dp2px(activity, 228f));

            rootContainer.setVisibility(View.VISIBLE);
            // 广告事件监听器
            AdEventListener listener = new AdEventListener(activity, adPlaceId);
            listener.setCallback(callback);
            ad.setOnAdEventListener(listener);

            //加载广告
            ad.load(1);
            ad.show();
            // Stored only after load and show return. A failure keeps the earlier reference for
            // destroyAd.
            expressAd = ad;

        } catch (Throwable e) {
            // Unlike the banner loader, the container is not hidden here, so the gray background
            // can stay visible.
            Logger.error("PicGridAd", "loadAd exception ", e);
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
