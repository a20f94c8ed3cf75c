// Stand-in for the ByteDance CSJ SDK (not served here): a template ad. render() reports success on the
// main looper; the view reports its show when on screen and its clicks; showInteractionExpressAd shows
// it full screen.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    private final Context context;
    private final float widthDp;
    private final float heightDp;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.widthDp = slot.expressWidthDp;
        this.heightDp = slot.expressHeightDp;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in offers no dislike menu, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** The plain ad opens a page, it is no download ad. */
    public int getInteractionType() {
        return 0;
    }

    /** The plain ad downloads nothing, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** A single plain ad has nothing to rotate. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public View getExpressAdView() {
        if (view == null) {
            view = StandInAd.view(context);
            view.setOnClickListener(v -> {
                ExpressAdInteractionListener l = listener;
                if (l != null) {
                    l.onAdClicked(v, getInteractionType());
                }
            });
            StandInAd.onShown(view, () -> {
                ExpressAdInteractionListener l = listener;
                if (l != null) {
                    l.onAdShow(view, getInteractionType());
                }
            });
        }
        return view;
    }

    public void render() {
        StandInAd.post(() -> {
            ExpressAdInteractionListener l = listener;
            if (l != null) {
                l.onRenderSuccess(getExpressAdView(), widthDp, heightDp);
            }
        });
    }

    /** Shows the ad's view full screen; it reports its show and clicks itself, closing reports dismiss. */
    public void showInteractionExpressAd(Activity activity) {
        StandInAd.showFullScreen(activity, getExpressAdView(), () -> {
        }, () -> {
            ExpressAdInteractionListener l = listener;
            if (l instanceof AdInteractionListener) {
                ((AdInteractionListener) l).onAdDismiss();
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
