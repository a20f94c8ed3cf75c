/*
 * Shows the lock screen settings fragment and queues two dialogs through DialogQueue when created
 * or given a new intent, unless the "from" extra equals "setting". That extra is kept in
 * fromSource, which decides both whether dialogs are queued and whether finishWhenNotSetting
 * closes the activity. The fragment lives in backPressListener, and the dialog callbacks reach it
 * through the static getters to retry or to turn on the pictorial, carousel and lock widget
 * switches.
 */
package com.lanlelin.pictorial.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.base.BaseActivity;
import com.yandex.pictorial.Analytics;
import com.yandex.pictorial.AgreementDialogTask;
import com.yandex.pictorial.DialogQueue;
import com.yandex.pictorial.DialogState;
import com.yandex.pictorial.LockScreenSettingFragment;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.PicResumeDialogTask;
import com.yandex.pictorial.PresenterFragment;
import com.yandex.pictorial.Runnable2;

public class HyLockScreenSettingActivity extends BaseActivity {


    /**
     * Holds the "from" extra, or null when the extra is absent; with null every "setting" check is
     * false, so dialogs are queued and finishWhenNotSetting may finish.
     */
    public String fromSource;

    @Override
    public boolean isSupportedDevice() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Logger.v("HyLockScreenSettingActivity", "onConfigurationChanged");
        isFixedOrientation = isSupportedDevice();
        DialogQueue.onConfigChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        isFixedOrientation = isSupportedDevice();
        // The theme and translucency are set before super.onCreate so they apply when the window
        // and content view are created; setTranslucent is called only on API 30 and up.
        setTheme(R.style.Theme_Pictorial_NoTrans);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setTranslucent(false);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_activity_container);
        Logger.d("HyLockScreenSettingActivity", "onCreate isHome:" + isFixedOrientation);

        fromSource = getIntent().getStringExtra("from");

        // A restored LockScreenSettingFragment is reused only when there is saved state; otherwise
        // a new one is built with fromSource.
        LockScreenSettingFragment fragment = savedInstanceState != null && getSupportFragmentManager()
                .findFragmentById(R.id.pic_fragment_container) instanceof LockScreenSettingFragment
                ? (LockScreenSettingFragment) getSupportFragmentManager().findFragmentById(R.id.pic_fragment_container)
                : LockScreenSettingFragment.newInstance(fromSource);
        backPressListener = fragment;

        // The intent is handed over in both cases, so a reused fragment also receives the
        // launching intent.
        fragment.setIntent(getIntent());

        // A restored fragment is already attached, so only a newly created one is added to the
        // container.
        if (!fragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.pic_fragment_container,backPressListener)
                    .commit();
        }

        checkShowRecDialog();

    }


    /**
     * All seven static getters return the same backPressListener field. The dialog callbacks below
     * call them to reach the fragment and null-check the result before using it.
     */
    public static PresenterFragment getFragmentForEnable(
            HyLockScreenSettingActivity activity) {
        return activity.backPressListener;
    }

    public static PresenterFragment getFragmentForEnableSecond(
            HyLockScreenSettingActivity activity) {
        return activity.backPressListener;
    }

    public static PresenterFragment getFragmentForEnableThird(
            HyLockScreenSettingActivity activity) {
        return activity.backPressListener;
    }

    public static PresenterFragment getFragmentForSwitch(
            HyLockScreenSettingActivity activity) {
        return activity.backPressListener;
    }

    public static PresenterFragment getFragmentForRecCheck(
            HyLockScreenSettingActivity activity) {
        return activity.backPressListener;
    }

    public static PresenterFragment getFragment(
            HyLockScreenSettingActivity activity) {
        return activity.backPressListener;
    }


    public static PresenterFragment getFragmentForRecDialog(
            HyLockScreenSettingActivity activity) {
        return activity.backPressListener;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("HyLockScreenSettingActivity", "onDestroy isHome:" + isFixedOrientation);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent keeps the previous fromSource. DialogQueue.clear runs before
        // checkShowRecDialog, so the new source decides whether dialogs are queued again.
        if (intent != null) {
            fromSource = intent.getStringExtra("from");
        }
        DialogQueue.clear(this);
        checkShowRecDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Does nothing when fromSource is "setting". Otherwise it enqueues the agreement dialog and
     * then the resume dialog for this activity, in that order, and registers a listener that runs
     * delayPermissionCheck.
     */
    public final void checkShowRecDialog() {
        if ("setting".equals(fromSource)) {
            Logger.v("HyLockScreenSettingActivity", "check2ShowRecDialog from setting, from:" + fromSource);
            return;
        }

        DialogQueue.enqueue(this, new AgreementDialogTask() {

            @Override
            public void onStateChanged(DialogState state) {
                // On a positive answer the fragment's onRetry is called, guarded against the
                // fragment not being set yet.
                if (DialogState.POSITIVE == state) {
                    if (getFragmentForRecCheck(HyLockScreenSettingActivity.this) != null) {
                        getFragmentForRecDialog(HyLockScreenSettingActivity.this).onRetry();
                    }               }
            }
        });

        DialogQueue.enqueue(this, new PicResumeDialogTask() {
            @Override
            public void onStateChanged(DialogState state) {
                // SHOW and POSITIVE are both tracked under "rec_pic_switch". A positive answer
                // also turns on the pictorial, carousel and lock widget switches, but only when
                // the fragment is a LockScreenSettingFragment.
                if (DialogState.SHOW == state) {
                    Analytics.getInstance().trackState("rec_pic_switch", "show");
                } else if (DialogState.POSITIVE == state) {
                    Analytics.getInstance().trackState("rec_pic_switch", "open");
                    if (getFragmentForSwitch(HyLockScreenSettingActivity.this) != null) {
                        if (getFragment(HyLockScreenSettingActivity.this)instanceof LockScreenSettingFragment) {
                            ((LockScreenSettingFragment) getFragmentForEnableSecond(HyLockScreenSettingActivity.this)).setPictorialChecked(true);
                            ((LockScreenSettingFragment) getFragmentForEnable(HyLockScreenSettingActivity.this)).setCarouselChecked(true);
                            ((LockScreenSettingFragment) getFragmentForEnableThird(HyLockScreenSettingActivity.this)).setLockWidgetChecked(true);
                        }
                    }
                }
            }
        });

        DialogQueue.registerListener(new Runnable2() {
            @Override
            public void run() {
                delayPermissionCheck();
            }
        });
    }

    /**
     * Closes the activity unless it was opened from settings or is already finishing. Any
     * Throwable is logged rather than rethrown, so callers get no exception from here.
     */
    public void finishWhenNotSetting() {
        try {
            if ("setting".equals(fromSource) || isFinishing()) {
                return;
            }
            Logger.i("HyLockScreenSettingActivity", "finishWhenNotSetting from:" + fromSource);
            finish();
        } catch (Throwable t) {
            Logger.e("HyLockScreenSettingActivity", "finishWhenNotSetting", t);
        }
    }
}
