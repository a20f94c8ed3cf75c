/*
 * Holds one application Context in a public static field that any caller can set or read; it stays
 * null until setAppContext runs.
 */
package com.yandex.pictorial;

import android.content.Context;

public class AppContextHolder2 {

    // 缓存应用上下文
    public static Context appContext;

    // 获取应用上下文
    public static Context getAppContext() {
        return appContext;
    }

    // 设置应用上下文
    public static void setAppContext(Context context) {
        appContext = context;
    }

}
