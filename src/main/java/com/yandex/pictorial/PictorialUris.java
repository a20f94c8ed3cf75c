/*
 * Defines content URIs, each parsed once when the class loads: eight observer paths on one
 * provider authority, named for unlock, start, finish, image-list, widget-refresh and switch
 * events, plus a method path on that authority and another method path on a second authority.
 */
package com.yandex.pictorial;

import android.net.Uri;

public class PictorialUris {
    public static final Uri NOTIFY_UNLOCK_URI = Uri.parse("content://com.lanlelin.pictorial.data.provider/OBSERVER_NOTIFY_UNLOCK");
    public static final Uri PICTORIAL_STARTED_URI = Uri.parse("content://com.lanlelin.pictorial.data.provider/OBSERVER_PICTORIAL_STARTED_URI");
    public static final Uri PICTORIAL_FINISH_URI = Uri.parse("content://com.lanlelin.pictorial.data.provider/OBSERVER_PICTORIAL_FINISH");
    public static final Uri IMAGE_LIST_URI = Uri.parse("content://com.lanlelin.pictorial.data.provider/OBSERVER_IMAGE_LIST");
    public static final Uri ON_REFRESH_WIDGET_URI = Uri.parse("content://com.lanlelin.pictorial.data.provider/OBSERVER_ON_REFRESH_WIDGET");
    public static final Uri NOTIFY_PICTORIAL_SWITCH_URI = Uri.parse("content://com.lanlelin.pictorial.data.provider/OBSERVER_NOTIFY_PICTORIAL_SWITCH");

    public static final Uri NOTIFY_WIDGET_SWITCH_URI = Uri.parse("content://com.lanlelin.pictorial.data.provider/OBSERVER_NOTIFY_WIDGET_SWITCH");
    public static final Uri NOTIFY_CAROUSEL_SWITCH_URI = Uri.parse("content://com.lanlelin.pictorial.data.provider/OBSERVER_NOTIFY_CAROUSEL_SWITCH");
    public static final Uri METHOD_URI = Uri.parse("content://com.lanlelin.pictorial.data.provider/method");
    public static final Uri POSTER_METHOD_URI = Uri.parse("content://com.sys.poster.provider/method");
}
