// Stand-in for the Yandex Mobile Ads SDK (not served here): not an SDK type, only the plain ad that the stand-in's
// ads show (a solid-colour image, a title, a body and a call-to-action), shared by its banner, full-screen and native ads.
package com.yandex.mobile.ads.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PlainAd {
    public static final String TITLE = "Yandex stand-in ad";
    public static final String BODY = "A plain ad from the SDK stand-in.";
    public static final String CALL_TO_ACTION = "Open";
    public static final int COLOUR = 0xFFD84315;

    private PlainAd() {
    }

    /** What the stand-in's impressions report. */
    public static ImpressionData impressionData() {
        return new ImpressionData("{}");
    }

    /** A row: image, title and body, call-to-action button. A click anywhere goes to onClick. */
    public static View content(Context context, View.OnClickListener onClick) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(0xFFFFFFFF);

        ImageView image = new ImageView(context);
        image.setImageDrawable(new ColorDrawable(COLOUR));
        int side = dp(context, 40);
        row.addView(image, new LinearLayout.LayoutParams(side, side));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 8);
        texts.setPadding(pad, 0, pad, 0);
        TextView title = new TextView(context);
        title.setText(TITLE);
        TextView body = new TextView(context);
        body.setText(BODY);
        texts.addView(title);
        texts.addView(body);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        Button callToAction = new Button(context);
        callToAction.setText(CALL_TO_ACTION);
        callToAction.setOnClickListener(onClick);
        row.addView(callToAction);

        row.setOnClickListener(onClick);
        return row;
    }

    /** Shows the plain ad full screen with a close button; false when the activity cannot show a window. */
    public static boolean showFullScreen(Activity activity, View.OnClickListener onClick,
            DialogInterface.OnDismissListener onDismiss) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.addView(content(activity, onClick), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        page.addView(close);
        dialog.setContentView(page);
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        return true;
    }

    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
