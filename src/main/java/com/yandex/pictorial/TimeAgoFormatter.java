/*
 * Turns a timestamp string into a short relative label. formatTimestamp parses it with parseDate,
 * then formatAgo sorts the age into minutes, hours, days or an absolute month-day time.
 */
package com.yandex.pictorial;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TimeAgoFormatter {
    @NotNull
    public static final TimeAgoFormatter INSTANCE = new TimeAgoFormatter();

    /**
     * A null argument is rejected by the Kotlin parameter check before the try, so it throws
     * rather than returning empty. An empty string or any failure inside the try gives "". An
     * unparseable string is treated as now and yields "0 min".
     */
    @NotNull
    public final String formatTimestamp(@NotNull String timeStamp) {
        Intrinsics.checkNotNullParameter(timeStamp, "timeStamp");
        if (StringUtils2.isEmpty(timeStamp)) {
            return "";
        }
        try {
            Date date = parseDate(timeStamp);
            if (date == null) {
                date = new Date();
            }
            return formatAgo(date);
        } catch (Throwable unused) {
            return "";
        }
    }

    /**
     * Tries a plain date-time pattern first, then an RFC 1123-style pattern with English names.
     * The first successful parse wins, and null means neither matched. Formatters are built on
     * each call, so no SimpleDateFormat instance is shared between threads.
     */
    public final Date parseDate(String timeString) {
        String[] formats = {"yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yyyy HH:mm:ss z"};
        String simpleDateFormat = formats[0];
        Locale locale = Locale.ENGLISH;
        SimpleDateFormat[] formatters = {new SimpleDateFormat(simpleDateFormat, locale), new SimpleDateFormat(formats[1], locale)};
        for (DateFormat formatter : formatters) {
            try {
                return formatter.parse(timeString);
            } catch (ParseException unused) {
            }
        }
        return null;
    }

    /**
     * The age is counted in whole minutes, with inclusive limits. For example, 30 minutes ago
     * gives "30 min". 90 minutes is 5400 s, so 90/60 gives "1h". 3000 minutes gives 3000/1440,
     * "2d". Past 10080 minutes the date is printed as MM-dd HH:mm. A null date prints the current
     * time in that pattern.
     */
    public final String formatAgo(Date date) {
        String ago;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        if (date != null) {
            long now = new Date(System.currentTimeMillis()).getTime();
            long diff = (now - date.getTime()) / 1000;
            long j = 60;
            long minutes = diff / j;
            if (minutes <= 60) {
                ago = minutes + " min";
            } else if (minutes <= 1440) {
                ago = (minutes / j) + "h";
            } else if (minutes <= 10080) {
                ago = (minutes / 1440) + "d";
            } else {
                ago = simpleDateFormat.format(date);
            }
            Intrinsics.checkNotNullExpressionValue(ago, "{\n            val agoTim\u2026)\n            }\n        }");
            return ago;
        }
        String format = simpleDateFormat.format(new Date());
        Intrinsics.checkNotNullExpressionValue(format, "{\n            format.format(Date())\n        }");
        return format;
    }
}
