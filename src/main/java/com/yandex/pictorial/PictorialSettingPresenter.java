/*
 * Presenter that opens the lock-screen settings activity, passing it the current pictorial, widget
 * and carousel switch states read from preferences. A view given to setView is handed to the base
 * presenter through attachSettingView, which also logs the attach.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.Intent;

import com.lanlelin.pictorial.setting.HyLockScreenSettingActivity;

public class PictorialSettingPresenter extends BasePresenter {

    /**
     * Sets view.
     *
     * @param view View for change.
     */
    @Override
    public void setView(ViewInitializer view) {
        // A view that is not a SettingView throws ClassCastException here.
        attachSettingView((SettingView) view);
    }

    public void attachSettingView(SettingView view) {
        super.setView(view);
        Logger.debug("HySettingPresenter", "attachView");
    }

    @Override
    public DefaultTransformation createModel() {
        return new DefaultTransformation();
    }

    public void openSettingScreen(Context context, boolean show) {
        try {
            Intent i = new Intent();
            // Each switch is read through the application context rather than the passed one, with
            // true as the second argument.
            i.putExtra("key_pictorial_switch_value", PictorialPrefs.isPictorialSwitchOn( AppContextHolder2.getAppContext(), true ));
            i.putExtra("pictorial_widget_switch", PictorialPrefs.isPictorialWidgetEnabled( AppContextHolder2.getAppContext(), true ));
            i.putExtra("pictorial_carousel_switch", PictorialPrefs.isPictorialCarouselEnabled( AppContextHolder2.getAppContext(), true ));
            // The new-task flag lets the start work when the context is not an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("from", "setting");
            i.setClass(context, HyLockScreenSettingActivity.class);
            context.startActivity(i);
        } catch (Throwable e) {
            // Any failure to build or start the intent is logged and swallowed, so callers get no
            // signal.
            Logger.error("unlockScreen", "unlockScreen Throwable", e);
        }
    }

}
