// Stand-in for the ByteDance CSJ / GroMore SDK (not served here): a feed ad that the stand-in renders
// itself (express). render() reports success on the main looper; the view reports its show when on screen.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class TTFeedAd extends TTNativeAd {
    private final Context context;
    private final float widthDp;
    private final float heightDp;
    private MediationExpressRenderListener listener;
    private View view;

    TTFeedAd(Context context, AdSlot slot) {
        this.context = context;
        this.widthDp = slot.expressWidthDp;
        this.heightDp = slot.expressHeightDp;
    }

    public MediationNativeManager getMediationManager() {
        return new MediationNativeManager();
    }

    /** The network that served the ad. */
    public String getSource() {
        return "stand-in";
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        if (view == null) {
            view = StandInAd.view(context);
            view.setOnClickListener(v -> {
                MediationExpressRenderListener l = listener;
                if (l != null) {
                    l.onAdClick();
                }
            });
            StandInAd.onShown(view, () -> {
                MediationExpressRenderListener l = listener;
                if (l != null) {
                    l.onAdShow();
                }
            });
        }
        return view;
    }

    public void render() {
        StandInAd.post(() -> {
            MediationExpressRenderListener l = listener;
            if (l != null) {
                l.onRenderSuccess(getAdView(), widthDp, heightDp, true);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
