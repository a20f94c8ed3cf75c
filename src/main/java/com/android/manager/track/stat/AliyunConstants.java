/*
 * Holds the collector host and the three log store names that AliEventRunnable uses to build its
 * upload path: the general, crash and daily-activity stores.
 */
package com.android.manager.track.stat;

public class AliyunConstants {

    public static final String HOST = "log-collector.example";

    public static final String LOG_STORE_POWER_BS = "power-bs";

    public static final String LOG_STORE_POWER_CRASH = "power-crash";

    public static final String LOG_STORE_POWER_DAU = "power-dau";

}
