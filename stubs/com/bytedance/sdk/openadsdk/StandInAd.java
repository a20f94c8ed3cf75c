// Stand-in support for the ByteDance CSJ / GroMore / Pangle SDKs (not served here): the plain ad that the
// stand-in loads answer with, shown inline or in a dialog, and the main-looper posting they share.
// Not part of the SDKs' API.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class StandInAd {
    public static final String TITLE = "Sample ad";
    public static final String BODY = "A plain ad from the ByteDance SDK stand-in.";
    public static final String CALL_TO_ACTION = "Learn more";
    public static final int IMAGE_COLOR = Color.LTGRAY;
    /** Error code of a Pangle load made before PAGSdk.init. */
    public static final int ERROR_NOT_INITIALIZED = -1;

    private static volatile Context appContext;

    private StandInAd() {
    }

    /** Pangle keeps the context given to PAGSdk.init for the views of the ads that it loads. */
    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context appContext() {
        return appContext;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    /** A solid-colour image above the title, the body and the call to action. */
    public static TextView view(Context context) {
        int px = Math.round(context.getResources().getDisplayMetrics().density);
        ColorDrawable image = new ColorDrawable(IMAGE_COLOR);
        image.setBounds(0, 0, 160 * px, 90 * px);
        TextView view = new TextView(context);
        view.setCompoundDrawables(null, image, null, null);
        view.setGravity(Gravity.CENTER);
        view.setPadding(8 * px, 8 * px, 8 * px, 8 * px);
        view.setText(TITLE + "\n" + BODY + "\n" + CALL_TO_ACTION);
        return view;
    }

    /** Runs the action once the view is on screen. */
    public static void onShown(View view, Runnable action) {
        if (view.isAttachedToWindow()) {
            post(action);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Shows the plain ad full screen in a dialog; a tap on it reports a click. */
    public static Dialog showFullScreen(Activity activity, Runnable shown, Runnable clicked, Runnable closed) {
        View content = view(activity);
        content.setOnClickListener(v -> clicked.run());
        return showFullScreen(activity, content, shown, closed);
    }

    /** Shows the view full screen in a dialog; closing it (back, or a touch outside) reports closed. */
    public static Dialog showFullScreen(Activity activity, View content, Runnable shown, Runnable closed) {
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(d -> shown.run());
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        return dialog;
    }
}
