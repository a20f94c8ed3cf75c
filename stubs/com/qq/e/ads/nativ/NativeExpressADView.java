// Stand-in for the Tencent GDT SDK (not served here): a template ad's view. render() fills it with the
// plain ad and reports success on the main looper; it reports exposure once on screen and its clicks.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.StandInAd;

public class NativeExpressADView extends FrameLayout {
    private NativeExpressAD owner;

    public NativeExpressADView(Context context) {
        super(context);
    }

    public NativeExpressADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    NativeExpressADView(Context context, NativeExpressAD owner) {
        super(context);
        this.owner = owner;
        StandInAd.onShown(this, () -> {
            NativeExpressAD.NativeExpressADListener l = listener();
            if (l != null) {
                l.onADExposure(this);
            }
        });
    }

    private NativeExpressAD.NativeExpressADListener listener() {
        NativeExpressAD o = owner;
        return o == null ? null : o.listener;
    }

    public void render() {
        StandInAd.post(() -> {
            if (getChildCount() == 0) {
                View content = StandInAd.view(getContext());
                content.setOnClickListener(v -> {
                    NativeExpressAD.NativeExpressADListener l = listener();
                    if (l != null) {
                        l.onADClicked(this);
                    }
                });
                addView(content);
            }
            NativeExpressAD.NativeExpressADListener l = listener();
            if (l != null) {
                l.onRenderSuccess(this);
            }
        });
    }

    /** The plain ad fits any size. */
    public void setAdSize(ADSize size) {
    }

    public void destroy() {
        owner = null;
        removeAllViews();
    }
}
