/*
 * Loads a banner, sized to the full screen width by 45dp, into the given layout. Each call closes
 * the previous banner and clears the layout before creating a new one, so one instance can be
 * reloaded in place. It calls load but never show. Any exception hides the layout and is logged,
 * and the callback is not told.
 */
package com.lanlelin.pictorial.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.obmevel.android.api.BannerAd;
import com.obmevel.android.p1.AdxApiImpl;
import com.obmevel.android.p1.common.utils.UIUtils;
import com.yandex.pictorial.Logger;

/**
 * BannerAd
 */

public class PicBannerAd implements AdProvider {
    /**
     * Assigned before the rest of the setup, so destroyAd can close a banner even if setup threw
     * partway through.
     */
    public BannerAd bannerAd;

    @Override
    public void loadAd(final Activity activity, final String posId, final FrameLayout bannerLayout, AdEventListener.AdCallback callback) {
        try {
            if (bannerAd != null) bannerAd.close();

            if (bannerLayout.getChildCount() > 0) {
                bannerLayout.removeAllViews();
            }
            // bannerLayout must be non-null: if it is null, the catch block's own setVisibility
            // call throws, and the exception leaves loadAd.
            bannerAd = AdxApiImpl.getInstance().getBannerAd(activity);
            bannerAd.setAdType(posId);
            bannerAd.setSlotId(posId);
            bannerAd.setContainerView(bannerLayout);
            bannerAd.setSlotViewSize(UIUtils.getScreenWidthInPx(activity), UIUtils.dp2px(activity, 45f));

            bannerLayout.setVisibility(View.VISIBLE);
            AdEventListener listener = new AdEventListener(activity, posId);
            listener.setCallback(callback);
            bannerAd.setOnAdEventListener(listener);
            bannerAd.load(1);
        } catch (Throwable e) {
            // Hides the layout so that a failed slot takes up no space.
            bannerLayout.setVisibility(View.GONE);
            Logger.error("PicBannerAd", "loadAd exception ", e);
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
        if (bannerAd != null) {
            bannerAd.close();
        }
    }


}
