/*
 * Builds a full-screen dialog anchored to the bottom around a supplied view and shows a text tip
 * over an activity's content. showCustomDialog styles the window and registers an insets listener
 * before show(), so applyBottomInsets runs when insets are dispatched: it pads the view above the
 * bottom system bar and lays a white cover over that bar on the decor view. The navigation bar is
 * then switched to light appearance, using the insets controller on API 30+ and UI visibility
 * flags below that. showCustomDialogSafe wraps the same call and returns null if anything throws.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.blackview.artorial.client.R;

/**
 * 类名: ToastUtil </br>
 * 包名：com.yandex.pictorial</br>
 * 描述：Toast工具 </br>
 */
public class ToastUtil {

    /**
     * Identity tag for the white cover view, so each insets pass can find and remove the cover
     * added by the previous pass instead of stacking new ones.
     */
    private static final Object BOTTOM_COVER_TAG = new Object();

    /**
     * Returns the insets unchanged, so they are not consumed; any failure, including a decor view
     * that is not a FrameLayout, is logged and the insets are still returned. Example: a 48 px
     * bottom bar gives the container 48 px of bottom padding and a 48 px high cover.
     */
    public static WindowInsetsCompat applyBottomInsets(Context c, Window dialogWindow, View captureContainer, WindowInsetsCompat windowInsets) {
        try {
            // 获取系统窗口insets
            final Insets sysInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // 为内容底部留出系统栏高度的内边距
            captureContainer.setPadding(0, 0, 0, sysInsets.bottom);
            // 在底部 addView一个白色View来覆盖掉底部系统栏区域
            View bottomCoverView = new View(c);
            bottomCoverView.setBackgroundColor(0xFFFFFFFF);
            bottomCoverView.setTag(BOTTOM_COVER_TAG);
            FrameLayout bottomCoverDecorView = (FrameLayout) dialogWindow.getDecorView();
            View oldCoverView = bottomCoverDecorView.findViewWithTag(BOTTOM_COVER_TAG);
            // Removing the old cover first keeps at most one cover on the decor view across
            // repeated inset changes.
            if (oldCoverView != null) bottomCoverDecorView.removeView(oldCoverView);
            // Cover height follows the bottom inset, so a zero inset gives a cover of zero height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sysInsets.bottom);
            params.gravity = Gravity.BOTTOM;
            bottomCoverDecorView.addView(bottomCoverView, params);
        } catch (Throwable e) {
            Logger.error("showCustomDialog", "setOnApplyWindowInsetsListener", e);
        }
        return windowInsets;
    }


    /**
     * Null means that creating or showing the dialog threw; the error is only logged.
     */
    public static Dialog showCustomDialogSafe(Context context, View customView) {
        Dialog dialog = null;
        try {
            dialog = showCustomDialog(context, customView);
        } catch (Throwable e) {
            Logger.error("showCustomDialog", " exception:", e);
        }
        return dialog;
    }


    /**
     * 展示自定义Dialog
     */
    public static Dialog showCustomDialog(Context context, View customView) {
        // 创建dialog
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        // Android requires window features to be requested before content is set, so this must
        // precede setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置dialog内容view
        dialog.setContentView(customView);
        final Window dialogWindow = dialog.getWindow();
        // Without a window the dialog is returned unshown and unstyled.
        if (dialogWindow == null) return dialog;
        // 获取dialog的window对象并设置布局对齐方式以及动画
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogStyleAnimation);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 获取Window的LayoutParams，并设置dialog宽高铺满
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Changes to the attributes take effect only once written back; MATCH_PARENT on both axes
        // makes the content fill the screen.
        dialogWindow.setAttributes(layoutParams);

        // 这段代码是在给对话框的内容视图设置一个监听器来处理窗口内边距变化
        // 在底部附加一个白色的View来覆盖系统栏区域
        ViewCompat.setOnApplyWindowInsetsListener(customView, (v, windowInsets) -> applyBottomInsets(context, dialogWindow, v, windowInsets));
        // 显示dialog
        dialog.show();
        // 获取WindowInsetsController以修改导航栏的外观
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = dialogWindow.getInsetsController();
            if (controller != null) {
                // Passing the flag as both value and mask turns light navigation bar appearance on
                // while leaving other appearance bits as they are.
                controller.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                );
            }
        } else {
            View decorView = dialogWindow.getDecorView();
            // ORing with the current flags adds the light navigation bar flag without clearing
            // flags already set.
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        return dialog;
    }

    /**
     * 描述：Tip
     */
    public static void showToast(Context appContext, Activity activity, String msg) {
        // Returns silently when either argument is null.
        if (appContext == null || activity == null) return;
        try {
            // The tip is attached to the activity's root content container; any failure is logged,
            // not rethrown.
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            TipUtils.showTip(contentView, msg);
        } catch (Throwable e) {
            Logger.error("DialogUtils", "showToastWindow", e);
        }
    }
}
