/*
 * Static logging hooks whose bodies do nothing: calls are accepted and discarded, so nothing is
 * written, counted or buffered.
 */
package com.yandex.pictorial;

public abstract class AppLogger {

    public static int getLogLevel(String tag) {
        // Every tag yields -1.
        return -1;
    }

    public static void logDebug(String msg) {
    }

    public static void logEvent(String msg, Object context, Object arg2) {
    }

    public static void logEventWithParams(String msg, Object context, Object arg2, Object arg3) {
    }

    public static void logCount(String name, int count) {
    }

    public static void flush() {
    }
}
