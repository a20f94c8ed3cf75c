// Stand-in for Google's native ad templates (com.google.android.ads.nativetemplates, not served here): a view
// that shows a native ad in a small (one row) or medium (row plus media) template. The template is built in
// code inside a NativeAdView, which reports the ad's impression and clicks.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class TemplateView extends FrameLayout {
    private final boolean small;
    private NativeTemplateStyle styles;

    public TemplateView(Context context) {
        super(context);
        small = false;
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        small = false;
    }

    /**
     * templateLayout names the template; a layout whose name contains "small" gives the one-row
     * template, any other the medium one.
     */
    public TemplateView(Context context, int templateLayout) {
        super(context);
        small = isSmallTemplate(context, templateLayout);
    }

    private static boolean isSmallTemplate(Context context, int templateLayout) {
        try {
            return context.getResources().getResourceEntryName(templateLayout).contains("small");
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    public void setNativeAd(NativeAd nativeAd) {
        removeAllViews();
        if (nativeAd == null) {
            return;
        }
        Context context = getContext();
        NativeAdView adView = new NativeAdView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        column.setPadding(dp(8), dp(8), dp(8), dp(8));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);

        ImageView icon = new ImageView(context);
        if (nativeAd.getIcon() != null) {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        row.addView(icon, new LinearLayout.LayoutParams(dp(40), dp(40)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(8), 0, dp(8), 0);
        TextView headline = new TextView(context);
        headline.setText(nativeAd.getHeadline());
        headline.setTextColor(Color.BLACK);
        headline.setTypeface(Typeface.DEFAULT_BOLD);
        texts.addView(headline);
        TextView body = new TextView(context);
        body.setText(nativeAd.getBody());
        body.setTextColor(Color.DKGRAY);
        texts.addView(body);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        Button callToAction = new Button(context);
        callToAction.setText(nativeAd.getCallToAction());
        if (small) {
            row.addView(callToAction, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        column.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        MediaView mediaView = null;
        if (!small) {
            mediaView = new MediaView(context);
            mediaView.setMediaContent(nativeAd.getMediaContent());
            column.addView(mediaView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(160)));
            column.addView(callToAction, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        adView.addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.setIconView(icon);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        if (mediaView != null) {
            adView.setMediaView(mediaView);
        }
        adView.setNativeAd(nativeAd);
        addView(adView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
