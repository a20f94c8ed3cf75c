/*
 * Drives the notification-permission flow for an Activity and reports the outcome through a
 * PermissionCallback. checkNotificationPermission looks at the SDK level, the current permission
 * state, whether a rationale should be shown, and a stored "first_denied" flag. From these it
 * reports at once, shows a custom rationale dialog, or requests POST_NOTIFICATIONS with request
 * code 8192. Results for that code are handled by onRequestPermissionsResult, which the activity
 * has to call; it updates the stored flag and reports granted or denied. The static dialog and
 * permissionRequestPending fields are shared across calls, so resumeSettingsDialog can replace a
 * rationale dialog that is still showing.
 */
package com.yandex.pictorial;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.PictorialApp;

public  class NotificationPermissionUtil {
    /**
     * Set to true when the rationale dialog is shown. Either button, or a resume, clears it.
     * resumeSettingsDialog acts only while it is true.
     */
    public static boolean permissionRequestPending = false;
    /**
     * The most recently shown rationale dialog. Because the field is static, the button handlers
     * and resumeSettingsDialog always act on the latest dialog, whichever activity showed it.
     */
    public static Dialog dialog;

    /**
     * onAllowed fires when notifications are already allowed at check time, and onGranted fires
     * after the system request is granted. onResult covers every other outcome. Its flag is true
     * below API 33 with notifications off, or when no rationale is to be shown after a denial. It
     * is false when the activity is finishing or destroyed, or when the rationale is cancelled.
     */
    public interface PermissionCallback {
        void onResult(boolean isAllow);
        void onAllowed();
        void onGranted();
    }

    public static boolean isLegacyNotificationBlocked(Context context) {
        String patchNum = PictorialApp.getPatchVersion(context);
        boolean useSystemUINotification = RemoteConfig.getInstance().isSystemuiNotificationSwitch(context);
        // When the remote switch is off this always returns false, whatever the patch version.
        if (!useSystemUINotification) {
            return false;
        }
        try {
            // An empty patch gives false. A parsed value above 5.4 gives true, so "5.5" returns
            // true and "5.4" returns false. Any throw, such as a NumberFormatException for "abc",
            // returns true. areNotificationsAllowed treats true as allowed on API 33 and above.
            if (!DeviceUtil2.isEmpty(patchNum)) {
                float ver = Float.parseFloat(patchNum);
                return ver > 5.4f;
            }
            return false;
        } catch (Throwable e) {
            return true;
        }
    }

    public static void checkNotificationPermission(final Activity activity, final PermissionCallback callback) {
        if (isActivityInvalid(activity)) {
            callback.onResult(false);
            return;
        }
        if (areNotificationsAllowed(activity)) {
            callback.onAllowed();
            return;
        }
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so below that a disabled
        // state is reported straight away as onResult(true).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            callback.onResult(true);
            return;
        }
        boolean isAllow = true;
        // The platform returns true after an earlier denial that was not permanent, so the custom
        // explanation is shown before asking again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            showRationaleDialog(activity, callback);
        } else {
            // The stored flag defaults to true, so an app that has never asked goes to the system
            // request. Once onRequestPermissionsResult has stored a permanent denial,
            // onResult(true) is reported instead.
            if (isFirstDenial(activity)){
                requestNotificationPermission(activity, callback);
            }else {
                callback.onResult(isAllow);
            }
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("notification_permission_prefs", Context.MODE_PRIVATE);
    }

    public static boolean isFirstDenial(Context context) {
        // Reads true until setFirstDenied has written a value; the inversion is explained at
        // setFirstDenied.
        return getPrefs(context).getBoolean("first_denied", true);
    }

    public static boolean isActivityInvalid(Activity activity) {
        boolean isInvalid = activity.isFinishing() || activity.isDestroyed();
        return isInvalid;
    }

    public static void showRationaleDialog(final Activity activity, final PermissionCallback callback) {
        Logger.info("PushModel_NotificationPermissionUtil","showRationaleDialog");
        // Checked again because resumeSettingsDialog also calls this method, possibly with a
        // different activity.
        if (isActivityInvalid(activity)){
            callback.onResult(false);
            return;
        }
        View view = View.inflate(activity, R.layout.pic_custom_dialog_layout, null);
        TextView dialog_title_id = view.findViewById(R.id.dialog_title_id);
        dialog_title_id.setText(activity.getString(R.string.permission_title));
        TextView dialog_content_id = view.findViewById(R.id.dialog_content_id);
        dialog_content_id.setText(activity.getString(R.string.notification_permission_rationale));
        TextView dialog_cancel = view.findViewById(R.id.dialog_cancel);
        dialog_cancel.setText(activity.getString(R.string.cancel));
        TextView dialog_ok = view.findViewById(R.id.dialog_ok);
        dialog_ok.setText(activity.getString(R.string.okay));
        // The shown dialog is stored statically and pending is set, so the handlers below and
        // resumeSettingsDialog can dismiss or replace it.
        dialog = ToastUtil.showCustomDialogSafe(activity, view);
        permissionRequestPending = true;

        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> onRationaleCancelled(activity, callback, v));
        view.findViewById(R.id.dialog_ok).setOnClickListener(v -> onRationaleConfirmed(activity, callback, v));
    }

    /**
     * 跳转到通知设置页面
     *
     * @param context 上下文Context
     */
    public static void openNotificationSettings(Context context) {
        // The same intent is reused for the fallback, so the package extra and the NEW_TASK flag
        // stay on it. If the fallback start also throws, the exception reaches the caller.
        Intent intent = new Intent();
        try {
            intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            //抛出异常就直接打开设置页面
            intent.setAction(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }

    /**
     * 关闭仍在显示的引导弹窗并重新显示
     *
     * @param activity 需要续上次弹窗的activity
     */
    public static void resumeSettingsDialog(Activity activity, PermissionCallback callback) {
        try {
            // Acts only while a rationale is pending and still showing. It dismisses that dialog
            // and shows a fresh one on the given activity, which replaces the static dialog. A
            // null callback or activity just dismisses.
            if (permissionRequestPending && dialog != null && dialog.isShowing()) {
                permissionRequestPending = false;
                dialog.dismiss();
                if (null != callback && null != activity && !activity.isFinishing()) {
                    showRationaleDialog(activity, callback);
                }
            }
        } catch (Throwable e) {
            Logger.error("PushModel_NotificationPermissionUtil","resumeSettingsDialog Throwable",e);
        }
    }

    /**
     * 引导弹窗确认后请求通知权限
     *
     * @param activity 请求推送权限的activity
     */
    public static void onRationaleConfirmed(Activity activity, PermissionCallback callback, View v) {
        try {
            // Pending is cleared before requesting. If the activity is finishing, nothing else
            // happens. Any throw is only logged, so the callback may never hear back.
            permissionRequestPending = false;
            if (!activity.isFinishing()) {
                requestNotificationPermission(activity, callback);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Throwable e) {
            Logger.error("PushModel_NotificationPermissionUtil","showRationaleDialog dismiss", e);
        }
    }

    public static void onRationaleCancelled(Activity activity, PermissionCallback callback, View v) {
        try {
            // Cancelling reports onResult(false) and then dismisses the static dialog. Errors are
            // only logged.
            permissionRequestPending = false;
            if (!activity.isFinishing()) {
                callback.onResult(false);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Throwable e) {
            Logger.error("PushModel_NotificationPermissionUtil","showRationaleDialog dismiss", e);
        }
    }

    /**
     * 请求通知权限 API 33以上才会弹出系统请求通知权限弹窗
     *
     * @param activity 请求推送权限的activity
     */
    public static void requestNotificationPermission(Activity activity, PermissionCallback callback) {
        if (isActivityInvalid(activity)){
            callback.onResult(false);
            return;
        }
        // Request code 8192 must match the check in onRequestPermissionsResult; results with any
        // other code are ignored there.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                8192);
    }

    /**
     * 处理权限请求结果
     *
     * @param activity    请求推送权限的activity
     * @param requestCode 请求权限的code
     * @param permissions 请求结果的权限list
     * @param grantResult 对应权限的结果
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResult, PermissionCallback callback) {
        if (requestCode != 8192) {
            return;
        }
        // Only the first entry is read, since exactly one permission is requested. An empty result
        // array, as from an interrupted request, counts as a denial.
        if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant stores first_denied=true, so a later revocation is handled as a first denial
            // again.
            setFirstDenied(activity, false);
            callback.onGranted();
        } else {
            // After a denial, no rationale means the user declined permanently. For example, a
            // second "Don't allow" gives isAllow true, which stores first_denied=false, so later
            // checks report onResult(true) without asking.
            boolean isAllow = !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS);
            setFirstDenied(activity, isAllow);
            callback.onResult(isAllow);
        }
    }

    /**
     * 记录权限是否已被拒绝且不再提示，之后就不再是第一次拒绝
     *
     * @param context    上下文context
     * @param isDeniedForever true:不再是第一次拒绝
     */
    public static void setFirstDenied(Context context, boolean isDeniedForever) {
        // The stored value is the inverse of the argument: true writes first_denied=false. apply
        // writes asynchronously.
        getPrefs(context).edit().putBoolean("first_denied", !isDeniedForever).apply();
    }

    /**
     * 判断是否打开了推送权限，并且返回应有的处理结果，true可以推送，false不可以推送
     *
     * @param context 上下文context
     * @return result, true可以推送，false不可以推送
     */
    public static boolean areNotificationsAllowed(Context context) {
        // Below API 33 this checks the app-level notification switch. From API 33 a true
        // isLegacyNotificationBlocked short-circuits to allowed; otherwise the POST_NOTIFICATIONS
        // grant decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            return notificationManager.areNotificationsEnabled();
        } else {
            if (isLegacyNotificationBlocked(context)) {
                return true;
            }
            return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }
    }
}
