/*
 * Loads a native express ad with attribute (0, 4), sized to the full screen width by 90dp, into
 * the gallery container. It then shows the ad and keeps it in the ad field for destroyAd. The
 * container's existing children are left in place, and any exception is only logged.
 */
package com.lanlelin.pictorial.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.AdxApiImpl;
import com.obmevel.android.p1.ad.gmd.AdAttribute;
import com.obmevel.android.p1.common.utils.UIUtils;
import com.yandex.pictorial.Logger;

/**
 * 图片 原生广告
 */
public class GalleryGridAd2 implements AdProvider {
    public NativeExpressAd ad;

    @Override
    public void loadAd(final Activity activity, final String posId, final FrameLayout adContainer, AdEventListener.AdCallback callback) {
        try {
            AdAttribute adAttribute = new AdAttribute(0, 4);
            NativeExpressAd nativeExpressAd = AdxApiImpl.getInstance().setAdAttribute(adAttribute).getNativeExpressAd(activity);
            nativeExpressAd.setAdType(posId);
            nativeExpressAd.setSlotId(posId);
            nativeExpressAd.setContainerView(adContainer);
            nativeExpressAd.setSlotViewSize(UIUtils.getScreenWidthInPx(activity), UIUtils.dp2px(activity, 90f));
            // The container is made visible before the load starts, so it takes up space even if
            // the load later fails. Nothing here hides it again.
            adContainer.setVisibility(View.VISIBLE);
            AdEventListener listener = new AdEventListener(activity, posId);
            listener.setCallback(callback);
            nativeExpressAd.setOnAdEventListener(listener);
            nativeExpressAd.load(1);

            nativeExpressAd.show();
            // Stored only after show returns, so a throw during setup keeps the previous ad
            // reference.
            ad = nativeExpressAd;
        } catch (Throwable t) {
            Logger.error("GalleryGridAd", "loadAd exception ", t);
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
