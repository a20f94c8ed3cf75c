// Stand-in for the Pangle SDK (not served here): app-open ad events; a class, since callers call super.
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public class PAGAppOpenAdInteractionCallback {
    public void onAdShowed() {
    }

    public void onAdShowFailed(PAGErrorModel error) {
    }

    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }
}
