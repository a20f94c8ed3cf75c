/*
 * Formats epoch milliseconds as date strings in the default time zone and checks whether a
 * timestamp falls on today's calendar day. The two formatters fall back to an empty string if
 * formatting throws.
 */
package com.yandex.pictorial;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDateTime(long timeMillis) {
        String date;
        try {
            // A new SimpleDateFormat per call means no formatter instance is shared between
            // threads.
            date = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(timeMillis);
        } catch (Exception e) {
            date = "";
        }
        return date;
    }

    public static String formatDate(long timeMillis) {
        String date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(timeMillis);
        } catch (Exception e) {
            date = "";
        }
        return date;
    }

    public static boolean isSameDay(long timeMillis) {
        final long now = System.currentTimeMillis();
        // Comparing yyyyMMdd strings tests calendar days rather than a 24-hour window, so 23:59
        // and 00:01 the next day count as different days.
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(new Date(timeMillis)).equals(format.format(new Date(now)));
    }
}
