/*
 * Fills the game list container with a gray placeholder, then loads and shows a native express ad
 * with attribute (0, 1), sized to the full width by 120dp, into the same container. The
 * placeholder is added before the SDK receives the container, so it is present while the ad loads.
 * Any exception is caught and only logged.
 */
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
 * 游戏列表 原生广告
 */
public class GameGridAd2 implements AdProvider {
    public NativeExpressAd ad;

    @Override
    public void loadAd(final Activity activity, final String posId, final FrameLayout adContainer, AdEventListener.AdCallback callback) {
        try {
            if (adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
            // The inflated root is cast to NativeAdView. If the layout root has another type, the
            // ClassCastException is caught below and no ad loads.
            View bgView = (NativeAdView) View.inflate(activity, R.layout.ad_grid_game_bg, null);
            // The background view is looked up by id in the inflated layout. If it is missing, the
            // null causes an exception that is caught below, and the placeholder is never added.
            bgView.findViewById(com.soldarel.android.p1.R.id.ad_game_bg).setBackground(activity.getResources().getDrawable(com.soldarel.android.p1.R.drawable.img_bg_gray));
            adContainer.addView(bgView);
            // The container becomes visible before loading, so the placeholder shows right away.
            adContainer.setVisibility(View.VISIBLE);

            AdAttribute adAttribute = new AdAttribute(0, 1);
            NativeExpressAd nativeExpressAd = AdxApiImpl.getInstance().setAdAttribute(adAttribute).getNativeExpressAd(activity);
            nativeExpressAd.setAdType(posId);
            nativeExpressAd.setSlotId(posId);
            nativeExpressAd.setContainerView(adContainer);
            nativeExpressAd.setSlotViewSize(UIUtils.getScreenWidthInPx(activity), UIUtils.dp2px(activity, 120f));
            AdEventListener listener = new AdEventListener(activity, posId);
            listener.setCallback(callback);
            nativeExpressAd.setOnAdEventListener(listener);
            nativeExpressAd.load(1);

            nativeExpressAd.show();
            ad = nativeExpressAd;
        } catch (Throwable t) {
            Logger.error("GameGridAd", "loadAd exception ", t);
        }
    }

    @Override
    public void pauseAd() {
    }

    @Override
    public void resumeAd() {
    }

    @Override
    public void destroyAd() {
        if (ad != null) {
            // Only the most recently stored ad is closed.
            ad.close();
        }
    }

}
