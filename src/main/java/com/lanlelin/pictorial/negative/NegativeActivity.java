/*
 * Screen that hosts one main fragment and a wallpaper fragment in a single container. onCreate
 * queues an agreement dialog, and init, which picks and adds the main fragment, runs only after it
 * is accepted or when no agreement is needed. PictorialApp.negativeValue decides between a native
 * MainFragment and a WebMainFragment whose URL is built from device and app values. onResult shows
 * the wallpaper fragment over the main one with hide and show, and back or onDone switches back;
 * currentFragment records which one is visible. Home key presses over the keyguard close all app
 * activities, and every finish also removes the task.
 */
package com.lanlelin.pictorial.negative;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.manager.track.utils.SystemUtils;
import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.ad.AdProviderFactory;
import com.lanlelin.pictorial.base.BaseActivity;
import com.lanlelin.pictorial.home.DeviceKeyMonitor;
import com.lanlelin.pictorial.home.PictorialSlideActivity;
import com.obmevel.android.p1.common.utils.SystemUtil;
import com.yandex.pictorial.PresenterFragment;
import com.yandex.pictorial.KeyguardUtil2;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.WebMainFragment;
import com.yandex.pictorial.CoilImageLoader;
import com.yandex.pictorial.AgreementStore;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.AgreementDialogTask;
import com.yandex.pictorial.Analytics;
import com.yandex.pictorial.SearchViewFragment;
import com.yandex.pictorial.AppContextHolder2;
import com.yandex.pictorial.MainFragment;
import com.yandex.pictorial.LockScreenSettingFragment2;
import com.yandex.pictorial.DialogQueue;
import com.yandex.pictorial.PicResumeDialogTask;
import com.yandex.pictorial.DialogState;
import com.yandex.pictorial.ActivityBundleStore;
import com.yandex.pictorial.Runnable2;

import java.util.HashMap;
import java.util.UUID;

public class NegativeActivity extends BaseActivity
        implements DeviceKeyMonitor.KeyActionListener, PictorialSlideActivity.ResultCallback {

    public static final String TAG = "NegativeActivity";

    /**
     * Created only when negativeValue is not 1; kept across repeat init calls.
     */
    public WebMainFragment webFragment;
    /**
     * Created only when negativeValue is 1.
     */
    public MainFragment isolateFragment;
    /**
     * Built anew on each init, but added to the container only on the first showWallpaperFragment.
     */
    public SearchViewFragment wallpaperFragment;
    public DeviceKeyMonitor homeKeyWatcher;
    /**
     * Stays UNDEFINED until the first onResume, so orientation branches in onConfigurationChanged
     * are skipped before that.
     */
    public int lastOrientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Tells showWallpaperFragment whether to add the wallpaper fragment or just show it again.
     */
    public boolean wallpaperAdded = false;
    /**
     * Set once by init to whichever main fragment it chose; later init calls keep it.
     */
    public Fragment primaryFragment;
    /**
     * Null until the first switch; onBackPressed and onConfigurationChanged act on it.
     */
    public Fragment currentFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // On API 30 and up the window is made opaque before the base class sets up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            setTranslucent(false);
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate");
        setContentView(R.layout.negative_activity_container);
        // init reads PictorialApp.negativeValue and newsUrl, so config is loaded before either
        // init path can run.
        PictorialApp.loadConfig();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // When agreement is needed, init waits for a POSITIVE result; any other result leaves no
        // fragment and no key monitor set up.
        if (AgreementStore.needsAgreement(this)) {
            DialogQueue.enqueue(this, new AgreementDialogTask() {
                @Override
                public void onStateChanged(DialogState result) {
                    if (DialogState.POSITIVE == result) {
                        initFromCallback(NegativeActivity.this);
                    }
                }
            });
        } else {
            init();
        }

        // Queued after the agreement task; on POSITIVE it checks the lock screen toggles when the
        // back-press listener is a LockScreenSettingFragment2.
        DialogQueue.enqueue(this, new PicResumeDialogTask() {
            @Override
            public void onStateChanged(DialogState result) {
                if (DialogState.SHOW == result) {
                    Analytics.getInstance().trackState("lockscreen_select", "show");
                } else if (DialogState.POSITIVE == result) {
                    Analytics.getInstance().trackState("lockscreen_select", "open");
                    // All five static getters return the same backPressListener, so this null
                    // check and instanceof test cover the three casts below.
                    if (getSwipeTarget(NegativeActivity.this) != null &&
                            getLockTarget(NegativeActivity.this) instanceof LockScreenSettingFragment2) {
                        ((LockScreenSettingFragment2) getSlideTarget(NegativeActivity.this)).setPictorialChecked(true);
                        ((LockScreenSettingFragment2) getDismissTarget(NegativeActivity.this)).setCarouselChecked(true);
                        ((LockScreenSettingFragment2) getUnlockTarget(NegativeActivity.this)).setLockWidgetChecked(true);
                    }
                }
            }
        });

        // delayPermissionCheck comes from BaseActivity and runs whenever DialogQueue calls this
        // listener.
        DialogQueue.registerListener(new Runnable2() {
            @Override
            public void run() {
                delayPermissionCheck();
            }
        });
    }

    public final void init() {
        // The ad load starts only when the launching intent sets "inter_ad" to true.
        boolean interAd = getIntent().getBooleanExtra("inter_ad", false);
        AdProviderFactory adFactory = new AdProviderFactory();
        if (interAd) {
            adFactory.load(this, "BACK_SCENE_INTER_AD", null);
        }

        // negativeValue 1 picks the native fragment; any other value picks the web page.
        if (PictorialApp.negativeValue == 1) {
            if (null == isolateFragment) {
                isolateFragment = MainFragment.newInstance("isolate", this);
            }
            if (primaryFragment == null) {
                primaryFragment = isolateFragment;
            }
        } else {
            if (webFragment == null) {
                // "{cn}" is replaced by the language and parameters are appended with "&", so
                // newsUrl must already hold a query; e.g. "...?lang={cn}" with "en" becomes
                // "...?lang=en&deviceUuid=...&viewId=...&scene=1&channel=...".
                String url = PictorialApp.newsUrl;
                String language = SystemUtil.getLanguage(AppContextHolder2.getAppContext());
                url = url.replace("{cn}", language);
                url = url + "&deviceUuid=" + PictorialPrefs.getDeviceUuid(AppContextHolder2.getAppContext());
                // A new random viewId is made each time the web fragment is created.
                url = url + "&viewId=" + UUID.randomUUID().toString();
                url = url + "&version=" + SystemUtils.getSelfVersionCode(AppContextHolder2.getAppContext());
                url = url + "&model=" + SystemUtils.getModel();
                url = url + "&brand=" + SystemUtils.getBrand();
                url = url + "&scene=1";
                url = url + "&channel=" + PictorialApp.resolveChannel(AppContextHolder2.getAppContext());
                webFragment = WebMainFragment.newInstance("isolate", this, url, getResources().getString(R.string.info));
            }

            if (primaryFragment == null) {
                primaryFragment = webFragment;
            }
        }

        // On the first run the fragment is added; when init runs again with it already attached,
        // replace makes it the container's only fragment.
        if (!primaryFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.negative_fragment_container, primaryFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.negative_fragment_container, primaryFragment).commit();
        }
        wallpaperFragment = SearchViewFragment.newInstance("isolate", this);
        // Delivers onHomeKey and onRecentApps here; it is unregistered in onDestroy.
        homeKeyWatcher = new DeviceKeyMonitor(this, this);

        reportStartSource();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recorded on every resume so onConfigurationChanged can tell a real orientation change.
        lastOrientation = getResources().getConfiguration().orientation;
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        // While the wallpaper fragment is visible, back returns to the main fragment instead of
        // leaving.
        if (currentFragment instanceof SearchViewFragment) {
            onDone();
        } else {
            super.onBackPressed();
            // isInKeyguard comes from BaseActivity; over the lock screen the task is also sent to
            // the back.
            if (isInKeyguard) {
                moveTaskToBack(true);
            }
            if(!isFinishing()){
                finishAndRemoveTask();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
        // homeKeyWatcher stays null when init never ran, e.g. the agreement was declined.
        if (homeKeyWatcher != null)
            homeKeyWatcher.unregisterReceiver();
    }

    @Override
    public void onHomeKey() {
        try {
            // Only a press over the keyguard closes the app's activities; errors are logged, not
            // thrown.
            if (!isFinishing() && isInKeyguard) {
                Logger.info(TAG, "onHomeClick finish");
                PictorialApp.getInstance().finishActivities();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "onHomeClick", e);
        }
    }

    @Override
    public void onRecentApps() {

    }

    @Override
    public void onDone() {
        // The keyboard is hidden from the focused view, if any, before switching fragments.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The wallpaper fragment is hidden, not removed, so the next showWallpaperFragment can
        // just show it; init must have run so that both fragments exist.
        getSupportFragmentManager()
                .beginTransaction()
                .hide(wallpaperFragment)
                .show(primaryFragment)
                .commit();
        currentFragment = primaryFragment;
        // Sets the light status bar bit back, undoing showWallpaperFragment's change.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void onResult(String path) {
        // On older systems the keyguard has to be dismissed before the wallpaper page is shown
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && KeyguardUtil2.isKeyguardLocked2(this)) {
            // onCancel and onError do nothing, so the wallpaper page is shown only after a
            // successful unlock.
            KeyguardUtil2.unlockScreen(this, new KeyguardUtil2.UnlockCallback() {
                @Override
                public void onSucceed() {
                    showWallpaperFragment(path);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError() {

                }
            });
        } else {
            showWallpaperFragment(path);
        }
    }

    public final void showWallpaperFragment(String path) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // wallpaperAdded is set before the first add commits, so later calls only show the
        // fragment.
        if (wallpaperAdded) {
            transaction.hide(primaryFragment)
                    .show(wallpaperFragment)
                    .commit();
        } else {
            wallpaperAdded = true;

            transaction.hide(primaryFragment)
                    .add(R.id.negative_fragment_container, wallpaperFragment)
                    .commit();
        }
        currentFragment = wallpaperFragment;
        // Clears just the light status bar bit and keeps the other flags.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
    }

    public final void reportStartSource() {
        Intent intent = getIntent();

        if (intent != null) {
            String from = intent.getStringExtra("from");

            // Only a start from "isolate" sends the finish broadcast; the start event and last
            // entry time are recorded for every start, even when "from" is null.
            if ("isolate".equals(from)) {
                sendFinishOthersBroadcast();
            }

            HashMap params = new HashMap();
            params.put("from", from);
            Analytics.getInstance().trackEventMap("negative_systemui_start", params);
            PictorialPrefs.putLongPref(AppContextHolder2.getAppContext(), "key_last_in_time", System.currentTimeMillis());
        }
    }

    @Override
    public void finish() {
        try {
            // Every finish, including the one from super.onBackPressed, also removes the task from
            // recents; errors are logged, not thrown.
            finishAndRemoveTask();
        } catch (Throwable e) {
            Logger.error(TAG, "finish exception ", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Logger.debug(TAG, "onConfigurationChanged==" + config.screenHeightDp + "," + lastOrientation + "," + config.orientation);
        // DialogQueue hears about the change before the wallpaper view is refreshed.
        DialogQueue.onConfigChanged(this);
        if (currentFragment != null && (currentFragment instanceof SearchViewFragment)) {
            if (((SearchViewFragment) currentFragment).getWallpaperView() != null) {
                // The last stored image path is reloaded, or the default drawable is used when
                // none is stored.
                String path = ActivityBundleStore.getInstance(this).getLastImgPath();
                if (TextUtils.isEmpty(path)) {
                    ((SearchViewFragment) currentFragment).getWallpaperView().setImageResource(R.drawable.search_wallpaper_default_background);
                } else {
                    CoilImageLoader.loadImage(this, ((SearchViewFragment) currentFragment).getWallpaperView(), path, R.drawable.search_wallpaper_default_background);
                }
            }
            // Acts only when a previous orientation is known and differs: landscape just redraws,
            // while portrait releases first, then redraws.
            if (lastOrientation != Configuration.ORIENTATION_UNDEFINED
                    && lastOrientation != config.orientation) {
                lastOrientation = config.orientation;
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Logger.debug(TAG, "从竖屏切换到横屏");
                    ((SearchViewFragment) currentFragment).updateBackground();
                } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Logger.debug(TAG, "从横屏切换到竖屏");
                    ((SearchViewFragment) currentFragment).onRelease();
                    ((SearchViewFragment) currentFragment).updateBackground();
                }
            }
        }
        // Stored on every change, even when the wallpaper page is not showing, so the next
        // comparison uses the latest orientation.
        lastOrientation = config.orientation;
    }

    private void sendFinishOthersBroadcast() {
        try {
            Intent broadcastIntent = new Intent();
            // setPackage limits delivery to receivers inside this app.
            broadcastIntent.setPackage(getApplicationContext().getPackageName());
            broadcastIntent.setAction("android.intent.action.FINISH_OTHERS_1");
            sendBroadcast(broadcastIntent);
        } catch (Throwable e) {
            Logger.error(TAG, "sendFinishOthersBroadcast", e);
        }
    }

    /**
     * Lets the agreement dialog callback run init once the user accepts.
     */
    public static void initFromCallback(NegativeActivity activity) {
        activity.init();
    }

    /**
     * This getter and the four below all return BaseActivity's backPressListener.
     */
    public static PresenterFragment getSwipeTarget(NegativeActivity activity) {
        return activity.backPressListener;
    }

    public static PresenterFragment getLockTarget(NegativeActivity activity) {
        return activity.backPressListener;
    }

    public static PresenterFragment getUnlockTarget(NegativeActivity activity) {
        return activity.backPressListener;
    }

    public static PresenterFragment getDismissTarget(NegativeActivity activity) {
        return activity.backPressListener;
    }

    public static PresenterFragment getSlideTarget(NegativeActivity activity) {
        return activity.backPressListener;
    }

    /**
     * Delegates to showWallpaperFragment; activity must not be null.
     */
    public static void forwardShowWallpaper(NegativeActivity activity, String path) {
        activity.showWallpaperFragment(path);
    }

}
