/*
 * Shows a short-lived popup with a title and a message at the bottom of an activity, and provides
 * an activity that shows a demo popup once its layout is set. showToastWindow inflates the layout,
 * fills both text views and shows a non-touchable PopupWindow anchored on the decor view. A
 * ten-second timer or the decor view detaching closes it. Every failure is caught and logged
 * rather than thrown.
 */
package com.lanlelin.pictorial.http.push;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.base.BaseActivity;
import com.yandex.pictorial.Logger;

public class FloatWindowActivity extends BaseActivity {

    /**
     * The context must be an Activity because the popup anchors on its window's decor view; a null
     * context only logs and returns.
     */
    public static void showToastWindow(Activity context, String title, String message) {
        if(context == null) {
            Logger.warn("PushModel_FloatWindowActivity", "showToastWindow context or activity is null");
            return;
        }
        try {
            View contentView = LayoutInflater.from(context).inflate(R.layout.floatwindow_top, null);
            TextView titleView = contentView.findViewById(R.id.tv_title);
            TextView messageView = contentView.findViewById(R.id.tv_message);

            titleView.setText(title);
            messageView.setText(message);
            final PopupWindow popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);// 创建PopupWindow实例
            // With both touch flags off, the popup neither takes input nor closes on outside taps;
            // only the timer or the detach listener closes it.
            popupWindow.setTouchable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // Ties the popup's lifetime to the activity window, so it is dismissed when that
            // window goes away before the timer fires.
            context.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    popupWindow.dismiss();
                }
            });
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Dismisses only while the activity is still running. If it is finishing,
                        // the popup is dismissed when the activity's window is detached.
                        if(popupWindow != null && context != null && !context.isFinishing()) {
                            popupWindow.dismiss();
                        }
                    } catch (Throwable throwable) {
                        Logger.error("PushModel_FloatWindowActivity", "Throwable", throwable);
                    }
                }
            }, 10000);
        } catch (Throwable throwable) {
            Logger.error("PushModel_FloatWindowActivity", "showToastWindow", throwable);
        }
    }

    private void showDemoToast() {
        showToastWindow(FloatWindowActivity.this, "title", "msg");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("PushModel_FloatWindowActivity", "onCreate");
        setContentView(R.layout.pic_activity_container);
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted rather than called directly, so the popup is shown after onCreate has finished
        // and the content view is set.
        handler.post(() -> {
            showDemoToast();
        });
    }
}
