/*
 * Watches close-system-dialogs broadcasts to tell when the user pressed Home or opened recent
 * apps, and reports each to a KeyActionListener. The constructor builds the receiver and registers
 * it at once, so a monitor listens from creation. Callers stop it with unregisterReceiver, which
 * leaves the receiver field null.
 */
package com.lanlelin.pictorial.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.yandex.pictorial.Logger;

/**
 * 监听返回桌面与最近任务按键
 */
public class DeviceKeyMonitor {

    public final String tag;

    public BroadcastReceiver receiver;

    public Context context;

    public KeyActionListener listener;

    public DeviceKeyMonitor(Context context, KeyActionListener listener) {
        this.tag = "DeviceKeyMonitor";
        this.receiver = null;
        this.context = context;
        this.listener = listener;
        // 初始化广播接收器
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The reason extra tells the keys apart: "homekey" goes to onHomeKey and
                // "recentapps" to onRecentApps. An empty or other reason, or a null listener, is
                // ignored.
                if (intent != null && intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                    String reason = intent.getStringExtra("reason");
                    if (!TextUtils.isEmpty(reason) && DeviceKeyMonitor.this.listener != null) {
                        if ("homekey".equals(reason)) {
                            //Homekey
                            DeviceKeyMonitor.this.listener.onHomeKey();
                        } else if ("recentapps".equals(reason)) {
                            //long press the home key or "Recent Apps" button
                            DeviceKeyMonitor.this.listener.onRecentApps();
                        }
                    }
                }
            }
        };
        // 注册
        registerReceiver();
    }

    // 注册
    public void registerReceiver() {
        try {
            // From API 33 (TIRAMISU) the exported flag must be passed explicitly when registering
            // at runtime. Older releases use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        } catch (Throwable th) {
            Logger.error("DeviceKeyMonitor", "register", th);
        }
    }

    // 取消注册
    public void unregisterReceiver() {
        try {
            // The null checks, together with nulling the field, make a second call skip
            // unregistering. Any Throwable from the platform is logged rather than thrown.
            if (receiver != null && context != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Throwable th) {
            Logger.error("DeviceKeyMonitor", "unregister", th);
        }
    }

    public interface KeyActionListener{

        /**
         * 点击返回桌面
         */
        void onHomeKey();

        /**
         * 点击最近任务
         */
        void onRecentApps();
    }
}
