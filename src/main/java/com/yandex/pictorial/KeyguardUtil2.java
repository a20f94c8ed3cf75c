/*
 * Queries the keyguard and asks it to unlock for an activity, reporting the outcome through
 * UnlockCallback. unlockScreen does nothing when the activity is null or the keyguard is not
 * locked. Below Android P it posts a change on an unlock URI and reports success at once;
 * otherwise it hands off to requestDismiss, which forwards the system's dismiss result to the
 * matching callback method. wrapCallback and unwrapCallback return their argument unchanged, so
 * callers' callbacks are invoked directly. Exceptions in either path are logged and swallowed.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

public class KeyguardUtil2 {


    public static boolean isKeyguardSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service counts as not secure rather than causing an error.
        return keyguardManager != null ? keyguardManager.isKeyguardSecure() : false;
    }

    public static boolean isKeyguardLocked2(Context context) {
        return context.getSystemService
                (KeyguardManager.class).isKeyguardLocked();
    }

    /**
     * Anything thrown here, including by the callback, is logged and not rethrown, so the callback
     * may never learn of an outcome.
     */
    public static void unlockScreen( final Activity activity, final  UnlockCallback unlockCallback) {


        try {
            if (activity == null || !isKeyguardLocked2(activity)) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // Before Android P, the unlock is signalled through a content URI
                Logger.d("KeyguardUtil", "notifyChange KEYGUARD_UNLOCK_NOTIFICATION_URI");
                activity.getContentResolver().notifyChange(PictorialUris.
                        NOTIFY_UNLOCK_URI, null);

                // Success is reported right after the notification is posted, with no confirmation
                // that the device actually unlocked.
                UnlockCallback callback = unwrapCallback(unlockCallback);
                if (callback != null) {
                    callback.onSucceed();
                }

                return;
            }
            // From Android P the system dismiss flow decides the outcome, which arrives later on
            // one of the callback methods below.
            requestDismiss(activity, unlockCallback);

        } catch (Throwable th) {
            Logger.e("KeyguardUtil", "unlockScreen exception ", th);
        }

    }

    public static UnlockCallback unwrapCallback(UnlockCallback unlockCallback) {
        return unlockCallback;
    }

    public interface UnlockCallback {
        void  onSucceed();
        void  onCancel();
        void  onError();
    }

    public static UnlockCallback wrapCallback(UnlockCallback unlockCallback) {
        return unwrapCallback(unlockCallback);
    }

    public static void requestDismiss(final Activity activity, final UnlockCallback unlockCallback) {
        final KeyguardManager keyguardManager =
                (KeyguardManager) activity.getSystemService(KeyguardManager.class);
        try {
            Logger.d("KeyguardUtil", "requestDismissKeyguard");
            keyguardManager.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
                // Set on each outcome to the wrapped caller callback just before it is invoked; a
                // null caller callback is skipped.
                public UnlockCallback currentCallback = null;

                @Override // android.app.KeyguardManager.KeyguardDismissCallback
                public void onDismissCancelled() {
                    Logger.d("KeyguardUtil", "onDismissCancelled");
                    super.onDismissCancelled();
                    currentCallback = wrapCallback(unlockCallback);
                    UnlockCallback callback = this.currentCallback;
                    if (callback != null) {
                        callback.onCancel();
                    }
                }

                @Override // android.app.KeyguardManager.KeyguardDismissCallback
                public void onDismissError() {
                    Logger.d("KeyguardUtil", "onDismissError");
                    super.onDismissError();
                    currentCallback = wrapCallback(unlockCallback);
                    UnlockCallback callback = this.currentCallback;
                    if (callback != null) {
                        callback.onError();
                    }
                }

                @Override // android.app.KeyguardManager.KeyguardDismissCallback
                public void onDismissSucceeded() {
                    Logger.d("KeyguardUtil", "onDismissSucceeded");
                    super.onDismissSucceeded();
                    currentCallback = wrapCallback(unlockCallback);
                    UnlockCallback callback = this.currentCallback;
                    if (callback != null) {
                        callback.onSucceed();
                    }
                }
            });
        } catch (Throwable th) {
            Logger.e("KeyguardUtil", "requestDismissKeyguard excpeiton ", th);
        }
    }
}
