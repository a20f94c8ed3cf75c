// Stand-in for the Pangle SDK (not served here): a native ad. A load answers on the main looper (with an
// error before PAGSdk.init); the registered views report the show, clicks and the dislike button's dismiss.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.StandInAd;

import java.util.List;

public class PAGNativeAd {
    private final PAGNativeAdData data;

    private PAGNativeAd(Context context) {
        data = new PAGNativeAdData(context);
    }

    public static void loadAd(String placementId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        StandInAd.post(() -> {
            Context context = StandInAd.appContext();
            if (context == null) {
                listener.onError(StandInAd.ERROR_NOT_INITIALIZED, "PAGSdk.init has not been called");
            } else {
                listener.onAdLoaded(new PAGNativeAd(context));
            }
        });
    }

    public PAGNativeAdData getNativeAdData() {
        return data;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, PAGNativeAdInteractionListener listener) {
        View.OnClickListener click = v -> listener.onAdClicked();
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        for (View view : creativeViews) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        if (dislikeView != null) {
            dislikeView.setOnClickListener(v -> listener.onAdDismissed());
        }
        StandInAd.onShown(container, listener::onAdShowed);
    }
}
