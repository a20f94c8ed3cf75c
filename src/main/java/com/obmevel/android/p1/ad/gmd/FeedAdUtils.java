package com.obmevel.android.p1.ad.gmd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obmevel.android.p1.common.utils.UIUtils;
import com.soldarel.android.p1.R;

/**
 * Builds the card of a GroMore feed ad that the app renders itself (not an express template).
 */
public class FeedAdUtils {

    /**
     * The ad's own view goes into the media frame of mediation_listitem_ad_large_video
     * (iv_listitem_video), with the serving network in tv_listitem_ad_source. A click on the card
     * goes to listener. The card has no dislike menu, so dislikeCallback is not called and the
     * dislike view (iv_listitem_dislike) is hidden. Returns null without an ad or an activity.
     */
    public static View getFeedAdFromFeedInfo(TTFeedAd ad, Activity activity,
                                             TTAdDislike.DislikeInteractionCallback dislikeCallback,
                                             final TTNativeAd.AdInteractionListener listener) {
        if (ad == null || activity == null) {
            return null;
        }
        final View card = View.inflate(activity, R.layout.mediation_listitem_ad_large_video, null);
        ViewGroup media = card.findViewById(R.id.iv_listitem_video);
        View adView = ad.getAdView();
        if (media != null && adView != null) {
            UIUtils.removeFromParent(adView);
            media.removeAllViews();
            media.addView(adView);
        }
        TextView source = card.findViewById(R.id.tv_listitem_ad_source);
        if (source != null) {
            source.setText(ad.getSource());
        }
        View dislike = card.findViewById(R.id.iv_listitem_dislike);
        if (dislike != null) {
            dislike.setVisibility(View.GONE);
        }
        card.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, ad);
            }
        });
        return card;
    }
}
