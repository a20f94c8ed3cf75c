// Stand-in for the Pangle SDK (not served here): a banner ad. A load answers on the main looper (with an
// error before PAGSdk.init); the banner view reports its show when on screen and its clicks.
package com.bytedance.sdk.openadsdk.api.banner;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.StandInAd;

public class PAGBannerAd {
    private final Context context;
    private final PAGBannerSize size;
    private PAGBannerAdInteractionListener listener;
    private View view;

    private PAGBannerAd(Context context, PAGBannerSize size) {
        this.context = context;
        this.size = size;
    }

    public static void loadAd(String placementId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        StandInAd.post(() -> {
            Context context = StandInAd.appContext();
            if (context == null) {
                listener.onError(StandInAd.ERROR_NOT_INITIALIZED, "PAGSdk.init has not been called");
            } else {
                listener.onAdLoaded(new PAGBannerAd(context, request.size));
            }
        });
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        if (view == null) {
            TextView banner = StandInAd.view(context);
            banner.setMinHeight(Math.round(size.heightDp * context.getResources().getDisplayMetrics().density));
            banner.setOnClickListener(v -> {
                PAGBannerAdInteractionListener l = listener;
                if (l != null) {
                    l.onAdClicked();
                }
            });
            StandInAd.onShown(banner, () -> {
                PAGBannerAdInteractionListener l = listener;
                if (l != null) {
                    l.onAdShowed();
                }
            });
            view = banner;
        }
        return view;
    }

    public void destroy() {
        listener = null;
    }
}
