/*
 * Registers one lazily created receiver for screen-on, screen-off and unlock broadcasts, reached
 * through a single shared registrar. registerScreenReceiver creates and registers the receiver
 * only while the field is null, so repeat calls do not register it again. Every call still
 * triggers AppNotifier.notifyOthersAsync, and any failure is logged and swallowed.
 */
package com.yandex.pictorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class ScreenStatusRegistrar {

    /**
     * Screen off schedules a statistics check, unlock syncs and shows pushes, and screen on
     * notifies others and requests a widget update.
     */
    public static final class ScreenStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                ActivityStatisticsManager.scheduleStatisticsCheck(context);
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                ActivityBundleStore.getInstance(AppContextHolder2.getAppContext()).sendPushMessage("user_present");
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                AppNotifier.notifyOthersAsync();
                WidgetUpdater.requestUpdate(context);
            }
        }
    }

    /**
     * Null until the first attempt; it is set before registerReceiver runs, so if registration
     * throws, later calls see it non-null and do not try again.
     */
    public ScreenStatusReceiver screenStatusReceiver;

    public abstract static class Holder {
        /**
         * Built when Holder is first initialized, which happens on the first getInstance call.
         */
        public static ScreenStatusRegistrar instance = new ScreenStatusRegistrar();
    }

    public static ScreenStatusRegistrar getInstance() {
        return Holder.instance;
    }

    public void register(Context context) {
        registerScreenReceiver(context);
    }

    public final void registerScreenReceiver(Context context) {
        try {
            if (screenStatusReceiver == null) {
                screenStatusReceiver = new ScreenStatusReceiver();
                IntentFilter intent = new IntentFilter();
                intent.addAction(Intent.ACTION_SCREEN_ON);
                intent.addAction(Intent.ACTION_SCREEN_OFF);
                intent.addAction(Intent.ACTION_USER_PRESENT);
                intent.setPriority(999);
                // From API 33 the overload that takes a flags argument is used; older versions use
                // the two-argument form.
                if (Build.VERSION.SDK_INT >= 33) {
                    context.registerReceiver(screenStatusReceiver, intent, 2);
                } else {
                    context.registerReceiver(screenStatusReceiver, intent);
                }
            }
            // Runs on every call, even when the receiver is already registered.
            AppNotifier.notifyOthersAsync();
        } catch (Throwable ignored) {
            Logger.logError("DynamicReceiver", "registSreenStatusReceiver Throwable", ignored);
        }
    }
}
