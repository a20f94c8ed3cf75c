// Stand-in support for the Tencent GDT SDK (not served here): the plain ad that the stand-in loads answer
// with, shown inline or in a dialog, and the main-looper posting they share. Not part of the SDK's API.
package com.qq.e.comm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

public final class StandInAd {
    public static final String TITLE = "Sample ad";
    public static final String BODY = "A plain ad from the GDT SDK stand-in.";
    public static final String CALL_TO_ACTION = "Learn more";
    public static final int IMAGE_COLOR = Color.LTGRAY;

    private StandInAd() {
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

    /** A data: URL of a solid-colour PNG, so image loaders show the image without a network. */
    public static String imageUrl(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(IMAGE_COLOR);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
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

    /** Shows the plain ad full screen in a dialog; a tap reports a click, closing it (back, or a touch outside) reports closed. */
    public static Dialog showFullScreen(Activity activity, Runnable shown, Runnable clicked, Runnable closed) {
        View content = view(activity);
        content.setOnClickListener(v -> clicked.run());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(d -> shown.run());
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        return dialog;
    }
}
