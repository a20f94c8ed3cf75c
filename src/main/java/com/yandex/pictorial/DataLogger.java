/*
 * Static helpers that log picture data and convert image and widget records into Bundles for a
 * calling package. imageToBundle has FileUtils build content URIs that grant pkg access to image
 * files. widgetToBundle flattens a widget and its optional click style, wallpaper and event into
 * string and number keys. The other methods parse JSON or properties with fallbacks, or log lists
 * one item at a time. The only mutable state is lastRandomIndex, which nextDifferentRandom reads
 * and overwrites on each call.
 */
package com.yandex.pictorial;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obmevel.android.p1.common.utils.PropertyUtil;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.http.img.Widget;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yandex.laz.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class DataLogger {

    private static final String TAG = "StringUtil";

    /**
     * Last value returned by nextDifferentRandom; it starts at 0, so unless it is set elsewhere
     * the first call never returns 0.
     */
    public static int lastRandomIndex = 0;

    /**
     * Draws from [0, bound) until the value differs from the previous result, and treats a bound
     * of 0 as 4. Example: with bound 3 and lastRandomIndex 1, each draw of 1 is rejected, and 0 or
     * 2 is returned and stored.
     */
    public static int nextDifferentRandom(int bound) {
        Random random = new Random();
        int nextRandom;
        if (bound == 0) bound = 4;
        do {
            nextRandom = random.nextInt(bound);
        } while (nextRandom == lastRandomIndex);
        lastRandomIndex = nextRandom;
        return nextRandom;
    }

    /**
     * Reads the debug.widget.split property; an empty value, "unknown" or a negative number falls
     * back to defaultVal. Text that does not parse becomes 0 through parseIntSafe, so "abc" yields
     * 0 while "-2" yields defaultVal.
     */
    public static int getDebugWidgetSplit(int defaultVal) {

        String propertySplit = PropertyUtil.getProperty("debug.widget.split", "");
        if (TextUtils.isEmpty(propertySplit) || "unknown".equalsIgnoreCase(propertySplit)) {
            return defaultVal;
        }

        int intSplit = parseIntSafe(propertySplit);
        if (intSplit < 0) {
            return defaultVal;
        }

        return intSplit;
    }

    /**
     * Logs one line per image with its id, text, path, URL and widget; a null widget prints as
     * empty text, and a null or empty list logs nothing.
     */
    public static void logImages(String tip, List<Img> retList) {
        if (retList != null && !retList.isEmpty()) {
            for (Img img : retList) {
                Logger.i(TAG, tip + " img:" + img.imageId + " content:" + img.content + " title:" + img.title + " path:" + img.getImgPath() + " url:" + img.getImgUrl() + " widget:" + (img.getWidget() != null ? img.getWidget().toString() : ""));
            }
        }
    }

    /**
     * Logs each bundle through bundleToString, or a single notice when the list is null or empty.
     */
    public static void logBundles(List<Bundle> retList) {
        if (retList != null && !retList.isEmpty()) {
            for (Bundle b : retList) {
                Logger.i(TAG, bundleToString(b));
            }
        } else {
            Logger.i(TAG, "logBundle retList is empty");
        }
    }

    /**
     * Flattens a widget into a Bundle tagged with reqId, or returns null for a null widget. Click
     * style, wallpaper and event fields are copied only when those objects exist, so otherwise
     * their keys are absent rather than null.
     */
    public static Bundle widgetToBundle(Widget widget, String reqId) {
        if (widget == null) {
            return null;
        }
        Bundle mBundle = new Bundle();
        mBundle.putString("request_id", reqId);
        mBundle.putString("style", widget.style);
        mBundle.putString("style_name", widget.style_name);
        mBundle.putString("copy_writing", widget.copy_writing);
        mBundle.putString("copy_writing_url", widget.copy_writing_url);
        mBundle.putString("image_url", widget.image_url);
        mBundle.putString("author", widget.author);
        mBundle.putString("title", widget.title);
        mBundle.putString("source_type", widget.source_type);
        mBundle.putString("ad_type", widget.ad_type);
        mBundle.putString("name", widget.name);
        mBundle.putString("info_id", widget.widget_id);
        if (widget.click_style != null) {
            mBundle.putString("click_style", widget.click_style.style);
            mBundle.putString("click_value", widget.click_style.value);
            mBundle.putString("click_url", widget.click_style.url);
            mBundle.putString("click_btn_font_color", widget.click_style.font_color);
            mBundle.putString("click_btn_bg_color", widget.click_style.bg_color);
        }
        if (widget.wallpaper != null) {
            mBundle.putString("wallpaper_id", widget.wallpaper.wallpaper_id);
        }
        if (widget.event != null) {
            mBundle.putString("available", widget.event.getAvailable());
            mBundle.putString("visible", widget.event.getVisible());
            mBundle.putString("clickUrl", widget.event.getClickUrl());
        }
        if (widget.openType != null) {
            mBundle.putString("openType", widget.openType);
        }
        if (widget.thumbUrl != null) {
            mBundle.putString("thumbUrl", widget.thumbUrl);
        }

        // max_lines and view_height are written only when the app context supports online margins,
        // so readers of the bundle must handle their absence.
        if (AppContextHolder.isSupportOnlineMargin(AppContextHolder.getAppContext())) {
            int max = widget.maxLines;
            mBundle.putInt("max_lines", max);

            int view_height = widget.view_height;
            mBundle.putInt("view_height", view_height);
        }

        if (widget.margin != null) {
            mBundle.putParcelableArrayList("margin", widget.margin);
        }

        // Stores the debug property when it is set, otherwise the widget's own split; see
        // getDebugWidgetSplit.
        mBundle.putInt("split", DataLogger.getDebugWidgetSplit(widget.split));

        // These fields are replaced by "" whenever DeviceUtil2.isEmpty reports them empty, unlike
        // the string keys above, which may hold null.
        mBundle.putString("image_id", DeviceUtil2.isEmpty(widget.image_id) ? "" : widget.image_id);
        mBundle.putString("widget_id", DeviceUtil2.isEmpty(widget.widget_id) ? "" : widget.widget_id);
        mBundle.putLong("thumb_size", widget.thumb_size);
        mBundle.putString("thumb_md5", DeviceUtil2.isEmpty(widget.thumb_md5) ? "" : widget.thumb_md5);
        mBundle.putString("thumb_path", DeviceUtil2.isEmpty(widget.thumb_path) ? "" : widget.thumb_path);
        mBundle.putString("opt", DeviceUtil2.isEmpty(widget.opt) ? "" : widget.opt);

        return mBundle;
    }

    /**
     * Builds the Bundle sent to package pkg: the image's text fields plus content URIs that
     * FileUtils.makeUriWithPermission creates for pkg. Returns null for a null image; an empty pkg
     * only logs a warning and is still used as the caller.
     */
    public static Bundle imageToBundle(Img img, String pkg) {

        if (img == null) {
            return null;
        }
        Bundle mBundle = new Bundle();
        mBundle.putString("title", img.title);
        mBundle.putString("content", img.content);
        mBundle.putString("imageId", img.imageId);
        mBundle.putString("url", img.getImgUrl());
        mBundle.putString("author", img.author);
        mBundle.putInt("favorite", img.favorite);

        if (DeviceUtil2.isEmpty(pkg)) {
            Logger.w(TAG, "pkg is empty");
        }
        mBundle.putString("caller", pkg);
        List<String> packages = new ArrayList<>();
        packages.add(pkg);
        // uri points at the main image path. landUri and portraitUri use their own paths when
        // present and otherwise fall back to that main path, so all three keys are set on every
        // call.
        Uri imageUri = FileUtils.makeUriWithPermission(AppContextHolder.getAppContext(), img.getImgPath(), "com.lanlelin.pictorial.data.provider.FileProvider", packages);
        mBundle.putParcelable("uri", imageUri);

        if (!DeviceUtil2.isEmpty(img.getLandPath())) {
            Uri landUri = FileUtils.makeUriWithPermission(AppContextHolder.getAppContext(), img.getLandPath(), "com.lanlelin.pictorial.data.provider.FileProvider", packages);
            mBundle.putParcelable("landUri", landUri);
        } else {
            Uri landUri = FileUtils.makeUriWithPermission(AppContextHolder.getAppContext(), img.getImgPath(), "com.lanlelin.pictorial.data.provider.FileProvider", packages);
            mBundle.putParcelable("landUri", landUri);
        }
        if (!DeviceUtil2.isEmpty(img.getPortraitPath())) {
            Uri portraitUri = FileUtils.makeUriWithPermission(AppContextHolder.getAppContext(), img.getPortraitPath(), "com.lanlelin.pictorial.data.provider.FileProvider", packages);
            mBundle.putParcelable("portraitUri", portraitUri);
        } else {
            Uri portraitUri = FileUtils.makeUriWithPermission(AppContextHolder.getAppContext(), img.getImgPath(), "com.lanlelin.pictorial.data.provider.FileProvider", packages);
            mBundle.putParcelable("portraitUri", portraitUri);
        }

        // Diagnostic log that sets the stored MD5 and size beside the MD5 and length computed from
        // the file on disk; skipped when the image has no path.
        if (!DeviceUtil2.isEmpty(img.getImgPath())) {
            Log.i("[SmartWall]", "[Pid:" + android.os.Process.myPid() + "][Tid:" + android.os.Process.myTid() + "][StringUtil] pic_imgId:" + img.imageId + " imgMd5:" + img.getImgMd5() + " fileMd5:" + Md5Util.md5FileOrError(new File(img.getImgPath())) + " path:" + img.getImgPath() + " fileSize:" + new File(img.getImgPath()).length() + " imgSize:" + img.getImgSize() + " url: " + img.getImgUrl());
        }
        return mBundle;
    }

    /**
     * Wraps each element in brackets, so {"a","b"} gives "[a][b]"; a null array gives "" and a
     * null element prints as "[null]".
     */
    public static String joinArray(String[] strArray) {
        StringBuilder str = new StringBuilder();
        if (strArray != null) {
            for (String s : strArray) {
                str.append("[").append(s).append("]");
            }
        }
        return str.toString();
    }

    /**
     * Returns 0 for any input that does not parse, including null, so a real 0 cannot be told
     * apart from a failed parse.
     */
    public static int parseIntSafe(String value) {
        try {
            int intVal = Integer.parseInt(value);
            return intVal;
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Returns defaultValue for a null object or key, a missing or JSON-null member, or a nested
     * array or object; a primitive that is not numeric still reaches getAsInt and can throw.
     */
    public static int getIntOrDefault(JsonObject jo, String key, int defaultValue) {
        if (jo == null || key == null) return defaultValue;
        JsonElement e = jo.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return defaultValue;
        return e.getAsInt();
    }

    /**
     * Same fallbacks as getIntOrDefault; numbers and booleans come back as their text form.
     */
    public static String getStringOrDefault(JsonObject jo, String key, String defaultValue) {
        if (jo == null || key == null) return defaultValue;
        JsonElement e = jo.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return defaultValue;
        return e.getAsString();
    }

    /**
     * Writes each key as "[key:value]" in the bundle's key-set order, for example
     * "[id:5][name:x]"; a null bundle gives "".
     */
    public static String bundleToString(Bundle bundle) {
        StringBuilder str = new StringBuilder();
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            for (String key : keySet) {
                str.append("[").append(key).append(":").append(bundle.get(key)).append("]");
            }
        }
        return str.toString();
    }


    /**
     * Serializes each widget to JSON with a new Gson and logs it under TAG.
     */
    public static void logWidgets(List<Widget> widgets) {
        if (widgets != null && !widgets.isEmpty()) {
            for (Widget w : widgets) {
                Logger.i(TAG, "widget:" + new Gson().toJson(w));
            }
        }
    }

    /**
     * Logs each element as Gson JSON and uses tip as the log tag instead of TAG.
     */
    public static void logJsonList(String tip, List<?> list) {
        if (list != null && !list.isEmpty()) {
            for (Object o : list) {
                Logger.i(tip, new Gson().toJson(o));
            }
        }
    }

    public static void logJson(String tip, Object o) {
        if (o == null) return;
        Logger.i(tip, new Gson().toJson(o));
    }
}
