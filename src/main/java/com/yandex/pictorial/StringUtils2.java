package com.yandex.pictorial;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import java.util.Date;
import java.util.Locale;

/**
 * Small string helpers for null-safe checks and for the texts shown on the lock screen and in the
 * widgets.
 */
public class StringUtils2 {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    /**
     * Keeps the printable ASCII characters only, so the value can travel in a request parameter.
     * For example "Pixel\u00a07 Pro" becomes "Pixel7Pro". Null becomes "".
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c > ' ' && c < 0x7f) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Today's date in the locale of the given resources, with weekday, month and day, for example
     * "Tuesday, June 3".
     */
    public static String getDateText(Resources resources) {
        Locale locale = resources.getConfiguration().getLocales().get(0);
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String pattern = DateFormat.getBestDateTimePattern(locale, "EEEEMMMMd");
        return DateFormat.format(pattern, new Date()).toString();
    }

    /**
     * One-line text for a title or author label: line breaks and runs of spaces become one space,
     * and the ends are trimmed. Null becomes "".
     */
    public static String formatDisplayText(String text, Context context) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("\\s+", " ").trim();
    }

    /**
     * Text for a widget view whose size the caller fixes at sizeSp in dp units afterwards. The
     * text keeps its own line breaks; only the ends are trimmed. Null becomes "".
     */
    public static String fitTextSize(String text, Context context, float sizeSp) {
        if (text == null) {
            return "";
        }
        return text.trim();
    }
}
