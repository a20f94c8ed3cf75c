/*
 * Base activity that the app's screens share for lock-screen display, portrait locking, ad consent
 * and the notification-permission flow. onCreate reads whether the keyguard is locked; when it is
 * and isShowKeyguard holds, the activity registers with PictorialApp and onResume lets it show
 * over the lock screen. A per-activity ScreenStatusReceiver tracks screen on/off in the shared
 * screenOn field, and finishes or winds down the activity on screen-off or on two finish
 * broadcasts. onPause reads screenOn through isScreenActive to finish the tracked activities once
 * the screen goes dark. The notification-permission result flows through PermissionCallbackImpl
 * into a throttled settings dialog, which configuration changes rebuild.
 */
package com.lanlelin.pictorial.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.detail.PicDetailsActivity;
import com.lanlelin.pictorial.home.PictorialSlideActivity;
import com.lanlelin.pictorial.negative.NegativeActivity;
import com.lanlelin.pictorial.setting.HyLockScreenSettingActivity;
import com.obmevel.android.p1.AdxApiImpl;
import com.yandex.pictorial.AgreementStore;
import com.yandex.pictorial.ActivityBundleStore;
import com.yandex.pictorial.AdvertisingIdUtil;
import com.yandex.pictorial.ConsentManager;
import com.yandex.pictorial.DisplayUtils;
import com.yandex.pictorial.ToastUtil;
import com.yandex.pictorial.EdgeToEdgeUtils;
import com.yandex.pictorial.KeyguardUtil2;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.NotificationPermissionUtil;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.PresenterFragment;
import com.yandex.pictorial.RemoteConfig;
import com.yandex.pictorial.AdxInitOptions;

import java.lang.ref.WeakReference;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created lazily by registerScreenReceiver and cleared by unregisterScreenReceiver, so it is
     * non-null only while registered.
     */
    private ScreenStatusReceiver screenReceiver;

    /**
     * isDetail is read in onCreate and onMultiWindowModeChanged; true skips the portrait lock, so
     * a subclass must set it before BaseActivity.onCreate runs.
     */
    protected boolean isFixedOrientation = false;
    protected boolean isDetail = false;
    /**
     * isInKeyguard is refreshed in onCreate and onNewIntent; isShowKeyguard lets a subclass opt
     * out of showing over the lock screen and of the screen-off finishing in onPause.
     */
    public boolean isInKeyguard = false;
    public boolean isShowKeyguard = true;
    public boolean isSplashPage = false;
    /**
     * Created in onCreate, so delayPermissionCheck must not be called before onCreate.
     */
    private Handler handler;
    private final PermissionCallbackImpl permissionCallback = new PermissionCallbackImpl();

    /**
     * isSettingsDialogShowing marks that the settings dialog should be rebuilt on configuration
     * change; the click handlers clear it.
     */
    private boolean isSettingsDialogShowing = false;
    private Dialog settingsDialog;
    /**
     * Written by ScreenStatusReceiver; combined with PowerManager in isScreenActive.
     */
    private boolean screenOn = true;
    /**
     * 记录当前activity的fragment
     */
    public PresenterFragment backPressListener;

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public boolean isSupportedDevice() {
        // True only when DisplayUtils reports both a tablet and a landscape pad layout.
        return DisplayUtils.isTablet(getApplicationContext()) && DisplayUtils.isPadLandscape(getApplicationContext());
    }

    /**
     * Each branch of the flow ends in a single onAdsConsentResult call, and the ad SDK is
     * initialised only on the branches where consent allows ads. Already-granted consent skips the
     * request; otherwise the request callback rechecks, and if privacy options are required the
     * form is shown and its callback decides.
     */
    public void initAdsConsent() {
        Log.i("BaseActivity", "GoogleMobileAdsConsentManager init");
        final ConsentManager googleMobileAdsConsentManager = ConsentManager.getInstance(this.getApplicationContext());
        if (googleMobileAdsConsentManager.canShowAds()) {
            Log.i("BaseActivity", "GoogleMobileAdsConsentManager canRequestAds true");
            initAdxSdk();
            onAdsConsentResult(true);
        } else {
            googleMobileAdsConsentManager.requestConsent(this, consentError -> {
                // A consent error is only logged; the outcome is still decided by canShowAds
                // below.
                if (consentError != null) {
                    Log.w("BaseActivity", "GoogleMobileAdsConsentManager consentError " + String.format("%s: %s",
                            consentError.getErrorCode(), consentError.getMessage()));
                }

                if (googleMobileAdsConsentManager.canShowAds()) {
                    Log.i("BaseActivity", "GoogleMobileAdsConsentManager gatherConsent canRequestAds true");
                    initAdxSdk();
                    onAdsConsentResult(true);
                } else {
                    Log.i("BaseActivity", "GoogleMobileAdsConsentManager gatherConsent canRequestAds false");
                    if (googleMobileAdsConsentManager.isPrivacyOptionsRequired()) {
                        Log.w("BaseActivity", "GoogleMobileAdsConsentManager isPrivacyOptionsRequired true");
                        // Runs before the form is shown so a subclass can react first.
                        onPrivacyOptionsRequired();
                        googleMobileAdsConsentManager.showPrivacyOptionsForm(
                                BaseActivity.this,
                                formError -> {
                                    if (formError != null) {
                                        Log.e("BaseActivity", "Error showing privacy options form: " + formError.getMessage());
                                    }
                                    if (googleMobileAdsConsentManager.canShowAds()) {
                                        Log.i("BaseActivity", "GoogleMobileAdsConsentManager After privacy options, can request ads");
                                        initAdxSdk();
                                        onAdsConsentResult(true);
                                    } else {
                                        Log.i("BaseActivity", "GoogleMobileAdsConsentManager gatherConsent canRequestAds false");
                                        onAdsConsentResult(false);
                                    }
                                }
                        );
                    } else {
                        Log.w("BaseActivity", "GoogleMobileAdsConsentManager After privacy options, cannot request ads");
                        onAdsConsentResult(false);
                    }
                }
            });
        }
    }

    // Hook for subclasses: called once the consent flow tells whether ads may be requested.
    protected void onAdsConsentResult(boolean canRequestAds) {

    }

    // Hook for subclasses: called right before the privacy options form is shown.
    protected void onPrivacyOptionsRequired() {

    }

    public void launchSettingActivity() {
        try {
            // Implicit intent restricted to this package, so only an activity here that handles
            // the setting action can receive it; a missing handler is caught and logged.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction("com.lanlelin.pictorial.intent.action.PICTORIAL_SETTING");
            intent.setPackage(getPackageName());
            startActivity(intent);
        } catch (Throwable e) {
            Logger.logError("BaseActivity", "launchSettingActivity Throwable", e);
        }
    }

    protected void registerScreenReceiver() {
        try {
            // Screen and finish broadcasts are wanted only when isNotFactoryVersion is false;
            // otherwise no receiver is registered.
            if (PictorialPrefs.isNotFactoryVersion(getApplicationContext())) {
                return;
            }
            // The null check stops a second registration if this is called again.
            if (screenReceiver == null) {
                screenReceiver = new ScreenStatusReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                // finish others (except PictorialSlideActivity)
                filter.addAction("android.intent.action.FINISH_OTHERS");
                // finish others (except NegativeActivity)
                filter.addAction("android.intent.action.FINISH_OTHERS_1");
                // API 33 and above require an explicit export flag when registering a receiver;
                // exported is needed so the custom finish actions can arrive from outside.
                if (Build.VERSION.SDK_INT >= 33) {
                    registerReceiver(screenReceiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    registerReceiver(screenReceiver, filter);
                }
            }
        } catch (Throwable e) {
            Logger.logError("BaseActivity", "registSreenStatusReceiver Throwable", e);
        }
    }

    private void unregisterScreenReceiver() {
        try {
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
                screenReceiver = null;
            }
        } catch (Throwable e) {
            Logger.logError("BaseActivity", "unregistScreenStatusReceiver Throwable", e);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any exception thrown while dispatching a key is swallowed, and true reports the event as
        // handled.
        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Below Android 12 the close animation is removed; from Android 12 on, onCreate sets fade
        // animations instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, letting the current PresenterFragment finish the
        // activity too.
        if (backPressListener != null) {
            backPressListener.finishActivity();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Edge-to-edge is reapplied and any open settings dialogs are rebuilt so they match the
        // new configuration.
        EdgeToEdgeUtils.enableEdgeToEdge(this);
        resumeSettingsDialog();
        NotificationPermissionUtil.resumeSettingsDialog(this, permissionCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.logInfo("BaseActivity", "onCreate activity_name:" + this.getClass().getSimpleName());
        // Orientation, transition and edge-to-edge are set before super.onCreate so the window
        // starts in its final state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        // Phones get portrait unless the activity is a detail page; tablets keep the default
        // orientation.
        if (!isDetail && !DisplayUtils.isTablet(getApplicationContext())) {
            Logger.logInfo("BaseActivity", "setRequestedOrientation isDetail:" + isDetail + " isTablet: " + DisplayUtils.isTablet(getApplicationContext()));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        EdgeToEdgeUtils.enableEdgeToEdge(this);
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        // Only activities opened while the keyguard is locked are tracked by PictorialApp, so
        // finishActivities in onPause can close them later.
        isInKeyguard = KeyguardUtil2.isKeyguardLocked2(getApplicationContext());
        if (isInKeyguard && isShowKeyguard) {
            PictorialApp.getInstance().trackActivity(this);
        }
        registerScreenReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.logInfo("BaseActivity", "onDestroy activity_name:" + this.getClass().getSimpleName());
        // Unregistering here pairs with registration in onCreate; the weak activity reference in
        // the receiver does not replace this step.
        unregisterScreenReceiver();
        PictorialApp.getInstance().removeActivity(this);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // In split screen the orientation lock is lifted to the full sensor; leaving it reapplies
        // the same portrait rule as onCreate.
        if (isInMultiWindowMode) {
            Log.d("BaseActivity", "SplitScreen InMultiWindowMode");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            if (!isDetail && !DisplayUtils.isTablet(getApplicationContext())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            Log.d("BaseActivity", "SplitScreen OutMultiWindowMode");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity may now be over a locked or unlocked keyguard, so the state and
        // tracking are refreshed.
        isInKeyguard = KeyguardUtil2.isKeyguardLocked2(getApplicationContext());
        if (isInKeyguard && isShowKeyguard) {
            PictorialApp.getInstance().trackActivity(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        final boolean isScreenOn = isScreenActive();
        Logger.logInfo("BaseActivity", "onPause isScreenOn：" + isScreenOn + " isInKeyguard:" + isInKeyguard + " activity_name:" + this.getClass().getSimpleName());
        // When the screen is off while this activity sits over the keyguard, show-when-locked is
        // cleared and every tracked activity is finished; NegativeActivity is exempt and finishes
        // from the receiver instead.
        if (!isScreenOn && isInKeyguard && isShowKeyguard && !(this instanceof NegativeActivity)) {
            PictorialApp.getInstance().clearShowWhenLocked();
            PictorialApp.getInstance().finishActivities();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to NotificationPermissionUtil, which reports back
        // through permissionCallback.
        NotificationPermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logInfo("BaseActivity", "onResume isInKeyguard：" + isInKeyguard + " isShowKeyguard:" + isShowKeyguard + " activity_name:" + this.getClass().getSimpleName());
        // Shows this window above the lock screen only when it was opened there; API 27 added
        // setShowWhenLocked, older versions use the window flag.
        if (isInKeyguard && isShowKeyguard) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.logInfo("BaseActivity", "onStop isScreenOn：" + isScreenActive() + " isInKeyguard:" + isInKeyguard + " activity_name:" + this.getClass().getSimpleName());
    }

    /**
     * Inner class, so screenOn written here is the field of the activity that registered it; the
     * activity itself is reached through the weak reference.
     */
    public final class ScreenStatusReceiver extends BroadcastReceiver {

        public WeakReference activityRef;

        public ScreenStatusReceiver(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // On screen-off with the keyguard locked, the activity stops showing over the lock
            // screen and then calls a type-specific shutdown method; other types only lose the
            // show-when-locked state.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                Logger.logInfo("BaseActivity", "SCREEN_OFF");
                screenOn = false;
                if (KeyguardUtil2.isKeyguardLocked2(BaseActivity.this.getApplicationContext())) {
                    Activity currentActivity = (Activity) activityRef.get();
                    if (currentActivity != null && !currentActivity.isFinishing()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            currentActivity.setShowWhenLocked(false);
                        } else {
                            currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                        }
                        if (currentActivity instanceof PictorialSlideActivity) {
                            ((PictorialSlideActivity) currentActivity).finishIfFinishable();
                        } else if (currentActivity instanceof PicDetailsActivity) {
                            ((PicDetailsActivity) currentActivity).finishAiTask();
                        } else if (currentActivity instanceof HyLockScreenSettingActivity) {
                            ((HyLockScreenSettingActivity) currentActivity).finishWhenNotSetting();
                        } else if (currentActivity instanceof NegativeActivity) {
                            ((NegativeActivity) currentActivity).finish();
                        }
                    }
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                screenOn = true;
            } else if ("android.intent.action.FINISH_OTHERS".equals(intent.getAction())) {
                Logger.logInfo("BaseActivity", "FINISH_OTHERS");
                Activity currentActivity = (Activity) activityRef.get();
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    if (!(currentActivity instanceof PictorialSlideActivity)) {
                        currentActivity.finish();
                    }
                }
            } else if ("android.intent.action.FINISH_OTHERS_1".equals(intent.getAction())) {
                Logger.logInfo("BaseActivity", "FINISH_OTHERS_1");
                Activity currentActivity = (Activity) activityRef.get();
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    if (!(currentActivity instanceof NegativeActivity)) {
                        currentActivity.finish();
                    }
                }
            }
        }
    }

    private boolean isScreenActive() {
        // Both must agree: the power manager's screen state and the last on/off broadcast seen by
        // this activity's receiver.
        return ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn() && screenOn;
    }

    protected void delayPermissionCheck() {
        // Only the slide, negative and detail screens run this check, and only while not finishing
        // and while AgreementStore reports the agreement not accepted; the 200 ms delay posts it
        // to the main looper.
        if (this instanceof PictorialSlideActivity || this instanceof NegativeActivity || this instanceof PicDetailsActivity) {
            if (!isFinishing() && !AgreementStore.isAgreementAccepted(this)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotificationPermissionUtil.checkNotificationPermission(BaseActivity.this,
                                permissionCallback);
                    }
                }, 200);
            }
        }
    }

    private void maybeShowSettingsDialog() {
        try {
            // The stored timestamp is when the dialog was last shown or the first denial was
            // recorded; 0 means no record yet.
            long lastTime = PictorialPrefs.getLongPref(BaseActivity.this, "notification_permission_granted_last_time", 0);
            // On API 33 and above the first denial only records the time and shows nothing. Below
            // 33, a 0 timestamp makes the day count below very large, so the dialog shows.
            if (lastTime == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PictorialPrefs.putLongPref(BaseActivity.this, "notification_permission_granted_last_time",
                        System.currentTimeMillis());
                Logger.logDebug("BaseActivity", "showSettingsDialog can not show firstly");
                return;
            }
            // Whole days since the timestamp, rounded down; for example 3.5 days is 302,400,000 ms
            // / 86,400,000 = 3, and with a remote interval of 7 the method returns without
            // showing.
            final long distance = Math.abs(System.currentTimeMillis() - lastTime) / (1000 * 60 * 60 * 24);
            final long maxDistance = RemoteConfig.getInstance().getPushPermissionDialogInterval(this);
            if (distance < maxDistance) {
                Logger.logDebug("PushModel_BaseAct", "showSettingsDialog distance:" + distance + " maxDistance:" + maxDistance);
                return;
            }
            // The timestamp is updated before showing, so the next dialog waits a full interval
            // even if this one fails.
            PictorialPrefs.putLongPref(BaseActivity.this, "notification_permission_granted_last_time",
                    System.currentTimeMillis());
            Logger.logInfo("PushModel_BaseAct", "showSettingsDialog");
            showSettingsDialog();
        } catch (Throwable e) {
            Logger.logError("BaseActivity", "showSettingsDialog Throwable", e);
        }
    }

    private void showSettingsDialog() {
        try {
            isSettingsDialogShowing = true;

            // The dialog is built from pic_custom_dialog_layout with title, message and button
            // texts set from resources; any failure leaves isSettingsDialogShowing true and is
            // dropped silently.
            View dialogView = View.inflate(this, R.layout.pic_custom_dialog_layout, null);
            TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title_id);
            dialogTitle.setText(getString(R.string.permission_not_allowed));
            TextView dialogInfo = (TextView) dialogView.findViewById(R.id.dialog_content_id);
            dialogInfo.setText(getString(R.string.permission_open_settings_des));
            TextView dialogCancel = (TextView) dialogView.findViewById(R.id.dialog_cancel);
            dialogCancel.setText(getString(R.string.cancel));
            TextView dialogOk = (TextView) dialogView.findViewById(R.id.dialog_ok);
            dialogOk.setText(getString(R.string.okay));
            settingsDialog = ToastUtil.showCustomDialogSafe(this, dialogView);
            dialogView.findViewById(R.id.dialog_cancel).setOnClickListener(this::onSettingsCancelClick);
            // Listeners are attached after the dialog is created, so both click handlers assume
            // settingsDialog is already set.
            dialogView.findViewById(R.id.dialog_ok).setOnClickListener(this::onSettingsOkClick);
        } catch (Throwable e) {
        }
    }

    private void resumeSettingsDialog() {
        try {
            // Only a dialog that is still flagged and actually showing is rebuilt;
            // showSettingsDialog sets the flag back to true.
            if (isSettingsDialogShowing && settingsDialog != null && settingsDialog.isShowing()) {
                isSettingsDialogShowing = false;
                settingsDialog.dismiss();
                showSettingsDialog();
            }
        } catch (Throwable e) {
            Logger.logError("BaseActivity", "resumeSettingsDialog Throwable", e);
        }
    }

    private void onSettingsCancelClick(View v) {
        try {
            // The flag is cleared first so a later configuration change does not bring the dialog
            // back.
            isSettingsDialogShowing = false;
            if (!isFinishing()) {
                if (settingsDialog.isShowing()) {
                    settingsDialog.dismiss();
                }
            }
        } catch (Throwable e) {
            Logger.logError("BaseActivity", "showSettingsDialog dismiss", e);
        }
    }

    private void onSettingsOkClick(View v) {
        try {
            isSettingsDialogShowing = false;
            if (!isFinishing()) {
                // Settings are opened before the dialog is dismissed; both are skipped if the
                // activity is finishing.
                NotificationPermissionUtil.openNotificationSettings(this);
                if (settingsDialog.isShowing()) {
                    settingsDialog.dismiss();
                }
            }
        } catch (Throwable e) {
            Logger.logError("BaseActivity", "showSettingsDialog dismiss", e);
        }
    }

    private void initAdxSdk() {
        // Initialisation runs only until the SDK reports success, so repeated consent results do
        // not re-run it.
        if (!AdxApiImpl.getInstance().isInitialSuccess()) {
            AdxApiImpl.getInstance().init(getApplicationContext(), PictorialApp.getAdAppId(getApplicationContext()), PictorialApp.resolveChannel(getApplicationContext()), PictorialApp.getAdAppId(getApplicationContext()),
                    false, AdxInitOptions.create());
            // The advertising ID is looked up on a separate thread, since that lookup must not run
            // on the main thread, and is handed to the SDK when ready.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String gaid = AdvertisingIdUtil.getAdvertisingId(BaseActivity.this);
                    AdxApiImpl.getInstance().setGaid(gaid);
                }
            }).start();
        }
    }

    public class PermissionCallbackImpl implements NotificationPermissionUtil.PermissionCallback {

        @Override
        public void onResult(boolean showSettings) {
            Logger.logInfo("PushModel_BaseAct", "onPermissionDenied:" + showSettings);
            if (showSettings) {
                maybeShowSettingsDialog();
            }
        }

        @Override
        public void onAllowed() {
            Logger.logInfo("PushModel_BaseAct", "onPermissionHasGranted");
        }

        @Override
        public void onGranted() {
            Logger.logInfo("PushModel_BaseAct", "onPermissionGranted");
            // A fresh grant sends a push message tagged user_interface through
            // ActivityBundleStore; onAllowed, for an already granted permission, only logs.
            ActivityBundleStore.getInstance(getApplicationContext()).sendPushMessage("user_interface");
        }
    }
}
