/*
 * Asks other installed apps to sync by calling a "sync" method on their content providers, at most
 * once per five-minute window. notifyOthersThrottled checks the shared lastNotifyTime stamp, the
 * app context and a remote switch, then walks a fixed list of package names; for each installed
 * one it reads a provider URI from that package's metadata and hands it to callSafe with a Bundle
 * naming this app as source. notifyOthers is a direct alias, and notifyOthersAsync submits the
 * same path to Tasks.
 */
package com.yandex.pictorial;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import com.yandex.laz.AppContextHolder;

public class AppNotifier {

    private static final String TAG = "AppNotifyUtil";

    /**
     * Starts at 0, so the first call after process start passes the throttle; it is set only by
     * calls that get past the interval check.
     */
    public static volatile long lastNotifyTime;
    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    private static final long NOTIFY_INTERVAL = 300000L;

    public static void notifyOthers() {
        notifyOthersThrottled();
    }

    /**
     * Calls "sync" with no string argument on whatever provider the URI resolves to; any
     * Throwable, such as an unknown authority, is caught and logged, so one bad target cannot stop
     * the loop over the rest.
     */
    public static void callSafe(Context context, String uri, Bundle param) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.call(Uri.parse(uri), "sync", null, param);
            Logger.info(TAG, "notifyOthers callSafe, url:" + uri);
        } catch (Throwable e) {
            Logger.error(TAG, "notifyOthers callSafe exception, url:" + uri);
        }
    }

    public static void notifyOthersThrottled() {
        try {
            long currentTime = System.currentTimeMillis();
            // 如果 5 分钟内有调用过通知，不重复通知
            long dis = Math.abs(currentTime - lastNotifyTime);
            // Math.abs makes a clock set backwards count as recent too: last = 1,000,000 and now =
            // 900,000 give dis = 100,000 < 300,000, so the call is skipped.
            if (dis < NOTIFY_INTERVAL) {
                Logger.debug(TAG, "notifyOthers too frequent," +
                        " skip," +
                        " dis:" + dis +
                        " total:" + NOTIFY_INTERVAL);
                return;
            }
            // The stamp is set before the context and switch checks, so a call that returns early
            // below still blocks further attempts for five minutes.
            lastNotifyTime = currentTime;
            Context context = AppContextHolder.getAppContext();
            if (context == null) {
                Logger.error(TAG, "notifyOthers context is null");
                return;
            }
            // When the remote switch is off, the call ends without contacting any package.
            boolean isOpen = RemoteConfig.getInstance().isNotifySwitch(context);
            if (!isOpen) {
                Logger.error(TAG, "notifyOthers isOpen is false");
                return;
            }
            String[] packageNames = new String[]{
                    "com.example.playhub",
                    "com.example.vendora.gamehub",
                    "com.example.vendorb.gamehub",
                    "com.example.vendorc.gamehub",
                    "com.example.vendord.gamehub",
                    "com.example.vendora.navigator",
                    "com.example.vendorb.navigator",
                    "com.example.vendorc.navigator",
                    "com.example.vendore.gamehub",
                    "com.example.vendore.navigator"
            };
            // One Bundle is reused for every target and carries only this app's package name under
            // "source".
            Bundle param = new Bundle();
            param.putString("source", context.getPackageName());
            for (String packageName : packageNames) {
                if (!AppContextHolder.isPackageInstalled(context, packageName)) {
                    continue;
                }
                // 从目标应用的元数据中读取同步地址
                String syncKey = MetaDataReader.getMetaData(context, packageName, "HYSJ_PROVIDER_SYNC_KEY");
                // A package with no such metadata entry, or an empty one, is skipped; otherwise
                // the value is used as the provider URI string.
                if (TextUtils.isEmpty(syncKey)) {
                    continue;
                }
                callSafe(context, syncKey, param);
            }
        } catch (Throwable e) {
            Logger.exception(TAG, "notifyOthers exception", e);
        }
    }

    /**
     * 通知其它 app，异步执行
     */
    public static void notifyOthersAsync() {
        // Only wraps notifyOthers in a Runnable; throttling and error handling still happen inside
        // it.
        Tasks.execute(new Runnable() {
            @Override
            public void run() {
                AppNotifier.notifyOthers();
            }
        });
    }
}
