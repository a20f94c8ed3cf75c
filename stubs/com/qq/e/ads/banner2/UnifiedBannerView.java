// Stand-in for the Tencent GDT SDK (not served here): a banner view. loadAD() fills it with the plain ad
// on the main looper and reports receive, then exposure once it is on screen; taps report clicks.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.StandInAd;

public class UnifiedBannerView extends FrameLayout {
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Context context) {
        super(context);
    }

    public UnifiedBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        StandInAd.post(() -> {
            removeAllViews();
            View content = StandInAd.view(getContext());
            content.setOnClickListener(v -> {
                UnifiedBannerADListener l = listener;
                if (l != null) {
                    l.onADClicked();
                }
            });
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            UnifiedBannerADListener l = listener;
            if (l != null) {
                l.onADReceive();
            }
            StandInAd.onShown(this, () -> {
                UnifiedBannerADListener shown = listener;
                if (shown != null) {
                    shown.onADExposure();
                }
            });
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
