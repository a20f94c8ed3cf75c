// Stand-in for the AppLovin MAX SDK (not served here): the view of a native ad. It inflates the binder's layout,
// and the loader fills the bound views with the plain ad.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutId, this, true);
    }

    public MaxNativeAdView(Context context) {
        this(context, null);
    }

    /** Without a binder there are no bound views; the view stays as the layout made it. */
    public MaxNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.binder = null;
    }

    /** Fills the bound views; a click on the view or its call-to-action goes to onClick. */
    void bind(MaxNativeAd ad, View.OnClickListener onClick) {
        setOnClickListener(onClick);
        if (binder == null) {
            return;
        }
        setText(binder.titleTextViewId, ad.title);
        setText(binder.bodyTextViewId, ad.body);
        setText(binder.advertiserTextViewId, ad.advertiser);
        TextView callToAction = setText(binder.callToActionButtonId, ad.callToAction);
        if (callToAction != null) {
            callToAction.setOnClickListener(onClick);
        }
        View icon = find(binder.iconImageViewId);
        if (icon instanceof ImageView) {
            ((ImageView) icon).setImageDrawable(new ColorDrawable(ad.colour));
        }
        View media = find(binder.mediaContentViewGroupId);
        if (media instanceof ViewGroup) {
            ImageView image = new ImageView(getContext());
            image.setImageDrawable(new ColorDrawable(ad.colour));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            ((ViewGroup) media).removeAllViews();
            ((ViewGroup) media).addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private TextView setText(int id, String text) {
        View view = find(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            return (TextView) view;
        }
        return null;
    }

    private View find(int id) {
        return id == 0 ? null : findViewById(id);
    }
}
