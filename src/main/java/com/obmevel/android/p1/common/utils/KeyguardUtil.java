/*
 * Dismisses the lock screen for an activity and reports the outcome to a KeyguardListener.
 * unlockScreen returns silently for a null activity or an unlocked keyguard, so the listener hears
 * back only when a dismissal is attempted. On Android 9 and later requestDismissKeyguard hands
 * KeyguardManager a callback that forwards cancel, error and success; on earlier versions the
 * listener is told it succeeded at once without any system request. Exceptions are logged and
 * produce no listener call.
 */
package com.obmevel.android.p1.common.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import com.obmevel.android.p1.common.log.LOG;

public class KeyguardUtil {
    private static final String TAG = "KeyguardUtil";

    /**
     * Returns its argument unchanged; every listener lookup passes through it.
     */
    private static KeyguardListener getKeyguardListener(KeyguardListener listener) {
        return listener;
    }

    /**
     * True only when the keyguard service exists and reports a secure lock; a missing service
     * yields false.
     */
    public static boolean isDeviceSecured(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService("keyguard");
        if (km != null && km.isKeyguardSecure()) {
            return true;
        }
        return false;
    }

    public static boolean isKeyguardLocked(Context context) {
        // No null check on the manager; inside unlockScreen any exception is caught by its try
        // block.
        KeyguardManager km = context.getSystemService(KeyguardManager.class);
        return km.isKeyguardLocked();
    }

    private static void requestDismissKeyguard(final Activity act, final KeyguardListener kl) {
        // Each override calls the base method first, then forwards to the listener only if one was
        // given, so a null listener is allowed.
        final KeyguardManager.KeyguardDismissCallback dc = new KeyguardManager.KeyguardDismissCallback() {
            KeyguardListener listener = null;

            @Override
            public void onDismissCancelled() {
                LOG.i(TAG, "onDismissCancelled");
                super.onDismissCancelled();
                listener = getKeyguardListener(kl);
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onDismissError() {
                LOG.i(TAG, "onDismissError");
                super.onDismissError();
                listener = getKeyguardListener(kl);
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onDismissSucceeded() {
                LOG.i(TAG, "onDismissSucceeded");
                super.onDismissSucceeded();
                listener = getKeyguardListener(kl);
                if (listener != null) {
                    listener.onSucceed();
                }
            }
        };

        final KeyguardManager km = act.getSystemService(KeyguardManager.class);
        try {
            LOG.i(TAG, "requestDismissKeyguard");
            // The system answers later through dc; if this call throws, the error is logged and
            // the listener is never called.
            km.requestDismissKeyguard(act, dc);
        } catch (Throwable e) {
            LOG.e(TAG, "requestDismissKeyguard excpeiton ", e);
        }
    }

    /*
     * 解锁屏幕
     */
    public static void unlockScreen(final Activity act, final KeyguardListener listener) {
        if (act == null) {
            return;
        }

        try {
            if (!isKeyguardLocked(act)) {
                return;
            }

            // Below Android 9 nothing is asked of the system and success is reported immediately.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                requestDismissKeyguard(act, listener);
            } else {
                LOG.i(TAG, "notifyChange KEYGUARD_UNLOCK_NOTIFICATION_URI");
                KeyguardListener temp = listener;
                temp = getKeyguardListener(temp);
                if (temp != null) {
                    temp.onSucceed();
                }
            }
        } catch (Throwable e) {
            LOG.e(TAG, "unlockScreen exception ", e);
        }
    }

    public interface KeyguardListener {
        // 解锁成功
        void onSucceed();

        // 解锁错误
        void onError();

        // 解锁被取消
        void onCancel();
    }
}
