/*
 * Loads a native express ad with attribute (0, 7), sized to the full screen width by 120dp, into
 * the given container for the detail page bottom slot. The ad is kept in the ad field so that
 * destroyAd can close it. Any exception during setup is caught and only logged, which leaves ad
 * unchanged and sends no event to the callback.
 */
package com.lanlelin.pictorial.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.AdxApiImpl;
import com.obmevel.android.p1.ad.gmd.AdAttribute;
import com.obmevel.android.p1.common.utils.UIUtils;
import com.yandex.pictorial.Logger;

/**
 * 详情页底部原生
 */
public class DetailBottomNativeAd implements AdProvider {
    public NativeExpressAd ad;

    @Override
    public void loadAd(final Activity activity, final String posId, final FrameLayout adContainer, AdEventListener.AdCallback callback) {
        try {
            // Old views are removed so that a reload does not stack ads. A null adContainer throws
            // here, and the exception is caught and logged.
            if (adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }

            AdAttribute adAttribute = new AdAttribute(0, 7);
            NativeExpressAd nativeExpressAd = AdxApiImpl.getInstance().setAdAttribute(adAttribute).getNativeExpressAd(activity);
            nativeExpressAd.setAdType(posId);
            nativeExpressAd.setSlotId(posId);
            nativeExpressAd.setContainerView(adContainer);
            nativeExpressAd.setSlotViewSize(UIUtils.getScreenWidthInPx(activity), UIUtils.dp2px(activity, 120f));
            AdEventListener listener = new AdEventListener(activity, posId);
            listener.setCallback(callback);
            nativeExpressAd.setOnAdEventListener(listener);
            nativeExpressAd.load(1);

            // show runs right after load. ad is assigned only after both return, so a throw in
            // either keeps the previous reference.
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
