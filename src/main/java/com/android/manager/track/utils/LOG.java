/*
 * Writes debug and warning logs under one fixed tag, puts the caller's name in brackets, and drops
 * all output when logFlag is false.
 */
package com.android.manager.track.utils;

import android.util.Log;

public class LOG {
    public static boolean logFlag = true;

    private static final String TAG = "[SmartWall]";

    public static void d(String name, String msg) {
        if(!logFlag) {
            return;
        }
        Log.d(TAG, " [" + name + "] " + msg);
    }

    public static void w(String name, String msg) {
        if(!logFlag) {
            return;
        }
        Log.w(TAG, " [" + name + "] " + msg);
    }

}
