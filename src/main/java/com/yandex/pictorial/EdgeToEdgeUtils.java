/*
 * Static helpers that make an activity draw behind the system bars and then keep views clear of
 * those bars. They adjust navigation bar color and appearance and install window-inset listeners
 * that turn system bar insets into padding or margins. Each helper catches any Throwable and only
 * logs it, so a failure leaves the window unchanged and never reaches the caller. Registration
 * happens at once, but listener bodies run later, whenever insets are dispatched, and outside
 * those try blocks.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.soldarel.android.p1.R;

public abstract class EdgeToEdgeUtils {
    public static void enableEdgeToEdge(ComponentActivity activity) {
        try {
            // Enables edge-to-edge first, then turns off decor fitting so content is laid out
            // under the system bars rather than inset by them.
            EdgeToEdge.enable((ComponentActivity) activity);
            Window window = activity.getWindow();
            WindowCompat.setDecorFitsSystemWindows(window, false);
        } catch (Throwable e) {
            Logger.error("EdgeToEdgeUtil", "enableEdge Throwable", e);
        }
    }

    public static boolean isDarkMode(Context context) {
        // 48 is the night-mode mask and 32 the night-yes value of Configuration.uiMode, so only
        // the night bits decide the result; for example uiMode 33 (32 plus type 1) gives 32 and
        // returns true, while uiMode 17 gives 16 and returns false.
        return (context.getResources().getConfiguration().uiMode & 48) == 32;
    }

    public static void setSystemBarsStyle(ComponentActivity activity, int color, boolean isLightStatusAppearance) {
        try {
            Window window = activity.getWindow();
            // Below API 31 a color of 0, which is fully transparent, is replaced by a color
            // resource, and the light flag is forced off to match.
            if (Build.VERSION.SDK_INT < 31 && color == 0) {
                color = activity.getColor(R.color.color_white_4d);
                isLightStatusAppearance = false;
            }

            // Only the navigation bar gets a color; the status bar color is never set here.
            window.setNavigationBarColor(color);
            int statusFlag;
            if (Build.VERSION.SDK_INT >= 30) {
                WindowInsetsController controller = window.getInsetsController();
                if (controller != null) {
                    if (isLightStatusAppearance) {
                        // 16 is the light navigation bar appearance bit of WindowInsetsController,
                        // so the flag switches navigation bar icons between dark (set) and light
                        // (cleared).
                        statusFlag = 16;
                    } else {
                        statusFlag = 0;
                    }
                    // Passing 16 as the mask means only that one appearance bit changes; a null
                    // controller skips the call without any error.
                    controller.setSystemBarsAppearance(statusFlag, 16);
                }
            } else {
                // Before API 30 the same bit 16 is the view flag for a light navigation bar;
                // reading the current flags first keeps every other visibility flag intact.
                statusFlag = window.getDecorView().getSystemUiVisibility();
                if (isLightStatusAppearance) {
                    statusFlag |= 16;
                } else {
                    // ANDing with -17 clears only bit 16; for example flags 1040 (1024 + 16)
                    // become 1024.
                    statusFlag &= -17;
                }

                window.getDecorView().setSystemUiVisibility(statusFlag);
            }

        } catch (Throwable e) {
            Logger.error("EdgeToEdgeUtil", "enableEdge Throwable", e);
        }
    }

    public static void applyInsetsToView(Activity activity, final View target) {
        if (target != null) {
            try {
                // The listener captures target and applies insets each time they are dispatched,
                // not just once.
                ViewCompat.setOnApplyWindowInsetsListener(target, (OnApplyWindowInsetsListener) (new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                        Insets insert = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                        View targetView = target;
                        // ConstraintLayout targets get the insets as left, right and bottom
                        // margins and keep their own padding; the cast throws if their layout
                        // params are not MarginLayoutParams.
                        if (targetView instanceof ConstraintLayout) {
                            ViewGroup.LayoutParams layoutParams = ((View) targetView).getLayoutParams();
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                            // 设置底部和左右的边距
                            marginLayoutParams.bottomMargin = insert.bottom;
                            marginLayoutParams.leftMargin = insert.left;
                            marginLayoutParams.rightMargin = insert.right;
                            target.setLayoutParams(marginLayoutParams);
                        } else {
                            // Other views get padding instead, which replaces any padding they
                            // already had; the top is always set to 0, so neither branch keeps
                            // content below the status bar.
                            view.setPadding(insert.left, 0, insert.right, insert.bottom);
                        }
                        // The insets are returned unconsumed, so child views still receive them.
                        return insets;
                    }
                }));
            } catch (Throwable e) {
                Logger.error("EdgeToEdgeUtil", "enableEdge Throwable", e);
            }
        }
    }

    /**
     * 根据系统栏的左右插入值决定是否设置paddingLeft和paddingRight
     */
    public static void applyPaddingInsets(Activity activity, View view) {
        if (view != null) {
            try {
                ViewCompat.setOnApplyWindowInsetsListener(view, (OnApplyWindowInsetsListener) (new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                        // Padding follows the insets only when a side inset exists and
                        // DisplayUtils.isPadLandscape is true; for example left 0, right 48,
                        // bottom 24 gives padding (0, 0, 48, 24). Any other case resets all four
                        // sides to 0, which wipes padding set in the layout.
                        Insets rooInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                        //有左右插入值且设备检测通过时设置padding
                        if (view != null && (rooInsets.left > 0 || rooInsets.right > 0) && DisplayUtils.isPadLandscape(view.getContext())) {
                            view.setPadding(rooInsets.left, 0, rooInsets.right, rooInsets.bottom);
                        } else {
                            //清除padding
                            view.setPadding(0, 0, 0, 0);
                        }
                        return insets;
                    }
                }));
            } catch (Throwable e) {
                Logger.error("EdgeToEdgeUtil", "enableEdge Throwable", e);
            }
        }
    }

    /**
     * 将系统栏底部插入值设为View的底部Margin
     */
    public static void setOnApplyWindowInsetsListenerMargin(final View target) {
        if (target != null) {
            try {
                // Only the bottom margin is changed; left, right and top margins keep their
                // values.
                ViewCompat.setOnApplyWindowInsetsListener(target, (OnApplyWindowInsetsListener) (new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                        Insets insert = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                        ViewGroup.LayoutParams params = target.getLayoutParams();
                        // Casting null gives null, so a view without layout params is skipped;
                        // params of any other non-margin type make the cast throw inside the
                        // listener.
                        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
                        if (margin != null) {
                            margin.bottomMargin = insert.bottom;
                            // Setting the params again is what makes the new margin take effect in
                            // layout.
                            target.setLayoutParams(margin);
                        }

                        return insets;
                    }
                }));
            } catch (Throwable e) {
                Logger.error("EdgeToEdgeUtil", "enableEdge Throwable", e);
            }
        }
    }
}
