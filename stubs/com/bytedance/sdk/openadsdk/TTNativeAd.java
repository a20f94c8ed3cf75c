// Stand-in for the ByteDance CSJ SDK (not served here): the base of feed ads and its event type.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTNativeAd {
    TTNativeAd() {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
