/*
 * Abstract base for a dialog step. Subclasses must implement show, which receives an Activity and
 * a state callback, and canShow. They may override the defaults: a 400 ms delay, an empty name,
 * not cancelable, and empty state-change and release hooks. The public dialog field is the shared
 * state. dismissDialog and onConfigurationChanged act only on the dialog stored there, and each
 * catches and logs any Throwable instead of passing it to the caller.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class DialogTask {
    private static final String LOG = "DialogTask";
    private static final String PIC_DIALOG = "[PicDialog]";

    /**
     * Read by dismissDialog and onConfigurationChanged. While it is null, both methods do nothing
     * beyond logging.
     */
    public Dialog dialog;

    public abstract void show(Activity activity, DialogStateCallback callback);

    public long getDelayMs() {
        return 400;
    }

    public String getName() {
        return "";
    }

    public abstract boolean canShow(Context context);

    public boolean isCancelable() {
        return false;
    }

    public void onStateChanged(DialogState state) {
    }

    /**
     * Dismisses only when a dialog is stored and currently showing, so calling it twice or before
     * show is harmless.
     */
    public void dismissDialog() {
        try {
            Dialog prev = dialog;
            if (prev != null) {
                if (prev.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Throwable e) {
            Logger.e(LOG, "dismissDialog");
        }
    }

    public void onConfigurationChanged(Activity activity) {
        try {
            if (dialog == null || !dialog.isShowing()) {
                Logger.w(PIC_DIALOG + LOG, "onConfigurationChanged dialog is null or is not showing");
                return;
            }
            Window window = dialog.getWindow();
            if (window == null) {
                Logger.w(PIC_DIALOG + LOG, "onConfigurationChanged dialog is null or is not showing");
                return;
            }
            // Re-applies full-width, content-height window layout after a configuration change,
            // then asks the decor view to lay out and redraw at the new size.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            View decor = dialog.getWindow().getDecorView();
            decor.requestLayout();
            decor.invalidate();
            Logger.i(PIC_DIALOG + LOG, "onConfigurationChanged success");
        } catch (Throwable e) {
            Logger.e(LOG, "onConfigurationChanged");
        }
    }

    public void onRelease() {

    }

}
