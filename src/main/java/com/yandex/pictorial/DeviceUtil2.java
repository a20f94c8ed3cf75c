package com.yandex.pictorial;

import android.content.res.Resources;
import android.text.TextUtils;

/**
 * Null-safe string checks used by the DAOs and screens, and the lock-screen date text.
 */
public class DeviceUtil2 {

    public static boolean isEmpty(CharSequence text) {
        return StringUtils2.isEmpty(text);
    }

    public static boolean isEmptyString(String text) {
        return StringUtils2.isEmpty(text);
    }

    /**
     * Null equals null; otherwise the contents are compared.
     */
    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean textEquals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static String formatDate(Resources resources) {
        return StringUtils2.getDateText(resources);
    }
}
