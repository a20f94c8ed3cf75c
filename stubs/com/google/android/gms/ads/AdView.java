// Stand-in for the Google Mobile Ads SDK (not served here): a banner view. A load fills it on the main looper
// with a plain placeholder banner (colour block, title, call to action).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private static final int PLACEHOLDER_COLOR = 0xFF607D8B;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean impressionPending;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The listener is read when each event is delivered, so it may be set after loadAd. */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId) || adSize == null) {
                    AdListener listener = adListener;
                    if (listener != null) {
                        listener.onAdFailedToLoad(
                                new LoadAdError(1, "Invalid request: ad unit id and ad size must be set."));
                    }
                    return;
                }
                showBanner();
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdLoaded();
                }
                impressionPending = true;
                if (isAttachedToWindow()) {
                    reportImpression();
                }
            }
        });
    }

    /** Drops the pending events and the banner. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        adListener = null;
        impressionPending = false;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (impressionPending) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reportImpression();
                }
            });
        }
    }

    private void reportImpression() {
        if (!impressionPending) {
            return;
        }
        impressionPending = false;
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    private void showBanner() {
        removeAllViews();
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        int height = dp(adSize.getHeightDp());

        ImageView image = new ImageView(getContext());
        image.setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
        row.addView(image, new LinearLayout.LayoutParams(height, height));

        TextView title = new TextView(getContext());
        title.setText("Test ad");
        title.setTextColor(Color.BLACK);
        title.setPadding(dp(8), 0, dp(8), 0);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView action = new TextView(getContext());
        action.setText("Open");
        action.setTextColor(PLACEHOLDER_COLOR);
        action.setPadding(dp(8), 0, dp(8), 0);
        row.addView(action, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick();
            }
        });
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * A click opens nothing here, so the "opened" overlay is closed again straight away.
     */
    private void reportClick() {
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdClicked();
            listener.onAdOpened();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
