/*
 * Caches widget records in a content-provider table and reads them back as Widget objects. Writes
 * go through insertOrUpdate, which looks a row up by widget_id and then either updates it, keeping
 * its stored create_time, or inserts it with a fresh one. Both write paths flatten the nested
 * click_style, event and margin data into flat columns. Reads all go through queryWidgets, which
 * maps each cursor row back, so the column names used for writes must match the ones read there.
 * Provider calls are wrapped in catch blocks for Throwable, so failures surface as -1, null, false
 * or an empty or partial list rather than as exceptions.
 */
package com.yandex.pictorial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lanlelin.pictorial.http.img.Widget;
import com.lanlelin.pictorial.provider.PictorialProvider;
import com.lanlelin.pictorial.utils.ListGsonUtils;
import com.yandex.laz.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class WidgetCache {

    /**
     * The constructor is public, so instances other than the one from getInstance can be created.
     */
    public WidgetCache() {}

    /**
     * InstanceHolder is initialized on its first access here, and JVM class initialization creates
     * the shared instance once, even when calls run concurrently.
     */
    public static WidgetCache getInstance() {
        return InstanceHolder.instance;
    }

    public abstract static class InstanceHolder {
        public static WidgetCache instance = new WidgetCache();
    }

    /**
     * Overwrites the row whose widget_id equals img.widget_id with every field of img plus a fresh
     * update_time, and returns the provider's row count. create_time is written as given, so
     * callers must supply the stored value, as insertOrUpdate does. Any Throwable, including a
     * null click_style or event, yields -1. A count of 0 means no row matched.
     */
    public int updateWidget(Context context, Widget img) {
        int ret = -1;
        try {
            Logger.d("CacheWidgetDao", "update widget:" + img.toString());
            ContentValues cv = new ContentValues();
            cv.put("widget_id", img.widget_id);
            cv.put("image_id", img.image_id);
            cv.put("source_type", img.source_type);
            cv.put("ad_type", img.ad_type);
            cv.put("style", img.style);
            cv.put("style_name", img.style_name);
            cv.put("copy_writing", img.copy_writing);
            cv.put("copy_writing_url", img.copy_writing_url);
            cv.put("image_url", img.image_url);
            cv.put("author", img.author);
            cv.put("title", img.title);
            cv.put("view_height", img.view_height);
            cv.put("max_Lines", img.maxLines);
            // Margin is stored as a JSON string; queryWidgets turns it back into a list with
            // ListGsonUtils.parseMarginList.
            cv.put("margin", ListGsonUtils.toMarginJson(img.margin));
            cv.put("split", img.split);
            cv.put("click_style_style", img.click_style.style);
            cv.put("click_style_value", img.click_style.value);
            cv.put("click_style_url", img.click_style.url);
            cv.put("click_style_font_color", img.click_style.font_color);
            cv.put("click_style_bg_color", img.click_style.bg_color);
            cv.put("event_available", img.event.getAvailable());
            cv.put("event_visible", img.event.getVisible());
            cv.put("event_clickurl", img.event.getClickUrl());
            cv.put("name", img.name);
            cv.put("OPT", img.opt);
            cv.put("open_type", img.openType);
            cv.put("thumb_url", img.thumbUrl);
            cv.put("thumb_path", img.thumb_path);
            cv.put("thumb_size", img.thumb_size);
            cv.put("thumb_md5", img.thumb_md5);
            cv.put("create_time", img.create_time);
            cv.put("update_time", System.currentTimeMillis());
            // The widget_id is bound as a selection argument instead of being concatenated into
            // the clause.
            ret = context.getContentResolver().update(PictorialProvider.cacheWidgetTableUri, cv, "widget_id=? ", new String[]{img.widget_id});
        } catch(Throwable e){
            Logger.e("CacheWidgetDao", "update failed, img:" + img.toString(), e);
            return -1;
        }

        return ret;
    }

    /**
     * Deletes every cache row (null selection) and returns the count, or -1 on failure. Unlike
     * resetAll, it leaves the preference values alone.
     */
    public int deleteAll(Context context) {
        Logger.d("CacheWidgetDao", "delAll");
        int result = 0;
        try {
            result = context.getContentResolver().delete(PictorialProvider.cacheWidgetTableUri, null, null);
        } catch (Throwable e) {
            result = -1;
        }
        return result;
    }

    /**
     * Builds a filter on OPT and style, then lets the provider return rows in random order. The
     * LIMIT travels inside the sort-order string, so this depends on the provider passing that
     * string to SQLite unchanged. A count of 0 or less becomes 1: count 0 gives "RANDOM() LIMIT 1"
     * and count 5 gives "RANDOM() LIMIT 5".
     */
    public List queryRandomWidgets(Context context, String opt, int count, String selectedStyle) {
        String orderBy = "RANDOM() LIMIT " + (count <= 0 ? 1 : count);

        StringBuilder whereClause = new StringBuilder();
        List<String> selectionArgs = new ArrayList<>();

        // 1. OPT 匹配
        whereClause.append("(OPT=? OR OPT IS NULL OR OPT='')");
        // Rows with no OPT, whether NULL or empty, match any opt value, alongside the rows equal
        // to opt.
        selectionArgs.add(opt);

        // 2. 样式筛选
        if (!DeviceUtil2.isEmpty(selectedStyle)) {
            // 指定了样式 → 只抽这个样式
            whereClause.append(" AND style_name=?");
            selectionArgs.add(selectedStyle);
        } else {
            // 未指定样式 → 排除 image-3
            whereClause.append(" AND style_name!=?");
            // In SQL a NULL style_name compares as unknown with !=, so rows with no style_name are
            // dropped here as well.
            selectionArgs.add("image-3");
        }

        String selection = whereClause.toString();
        // Placeholders and arguments are appended in the same order, so args[0] is opt and args[1]
        // is the style value. For example, opt "A" on the exclusion branch gives ["A", "image-3"].
        String[] args = selectionArgs.toArray(new String[0]);

        return queryWidgets(context, selection, args, orderBy);
    }

    /**
     * Returns the row with the newest update_time for this widget_id. It returns null when none
     * matches or when the query fails before reading a row, since queryWidgets then yields an
     * empty list.
     */
    public Widget queryByWidgetId(Context context, String widgetId) {
        List widgets = queryWidgets(context, "widget_id=? ", new String[]{widgetId}, "update_time DESC");
        if (widgets != null && !widgets.isEmpty()) {
            return (Widget) widgets.get(0);
        }
        return null;
    }

    /**
     * Returns false for a null context, a null img or an empty widget_id; otherwise it reads the
     * existing row and chooses between update and insert.
     */
    public boolean insertOrUpdate(Context context, Widget img) {
        if (context == null) {
            Logger.w("CacheWidgetDao", "insertOrUpdate context is null");
            return false;
        }
        if (img == null || DeviceUtil2.isEmpty(img.widget_id)) {
            Logger.w("CacheWidgetDao", "widget_id is null");
            return false;
        }

        Widget curImg = queryByWidgetId(context, img.widget_id);

        if (curImg != null) {
            // Copies the stored create_time into img, so the update keeps the original creation
            // time instead of whatever img carried.
            img.create_time = curImg.create_time;
            int ret = updateWidget(context, img);
            // Any count from 0 upward is treated as success, so an update that matched no rows
            // still returns true; only the -1 failure code returns false.
            if (ret > -1) return true;

            Logger.d("CacheWidgetDao", "insertOrUpdate fail, update ret: " + ret);
            return false;
        } else {
            // Reached when no row exists or the lookup failed: insertWidget stamps a new
            // create_time.
            Uri retUri = insertWidget(context, img);

            if (retUri != null) return true;

            Logger.d("CacheWidgetDao", "insertOrUpdate fail, insert uri == null");
            return false;
        }
    }

    /**
     * Inserts one row built from img and returns the provider's Uri for it. It returns null if the
     * provider returns null or anything throws.
     */
    public Uri insertWidget(Context context, Widget img) {
        Uri retUri = null;
        try {
            Logger.d("CacheWidgetDao", "insert widget:" + img.toString());
            ContentValues cv = new ContentValues();
            cv.put("widget_id", img.widget_id);
            cv.put("image_id", img.image_id);
            cv.put("source_type", img.source_type);
            cv.put("ad_type", img.ad_type);
            cv.put("style", img.style);
            cv.put("style_name", img.style_name);
            cv.put("copy_writing", img.copy_writing);
            cv.put("copy_writing_url", img.copy_writing_url);
            cv.put("image_url", img.image_url);
            cv.put("author", img.author);
            cv.put("title", img.title);
            cv.put("view_height", img.view_height);
            cv.put("max_Lines", img.maxLines);
            cv.put("margin", ListGsonUtils.toMarginJson(img.margin));
            cv.put("split", img.split);
            cv.put("click_style_style", img.click_style.style);
            cv.put("click_style_value", img.click_style.value);
            cv.put("click_style_url", img.click_style.url);
            cv.put("click_style_font_color", img.click_style.font_color);
            cv.put("click_style_bg_color", img.click_style.bg_color);
            cv.put("event_available", img.event.getAvailable());
            cv.put("event_visible", img.event.getVisible());
            cv.put("event_clickurl", img.event.getClickUrl());
            cv.put("name", img.name);
            cv.put("OPT", img.opt);
            cv.put("open_type", img.openType);
            cv.put("thumb_url", img.thumbUrl);
            cv.put("thumb_path", img.thumb_path);
            cv.put("thumb_size", img.thumb_size);
            cv.put("thumb_md5", img.thumb_md5);
            // The assignment also writes the new create_time back into img, so the caller's object
            // matches the stored row. update_time comes from a second clock read and can be a
            // millisecond later.
            cv.put("create_time", (img.create_time = System.currentTimeMillis()));
            cv.put("update_time", System.currentTimeMillis());
            retUri = context.getContentResolver().insert(PictorialProvider.cacheWidgetTableUri, cv);
        } catch (Throwable e) {
            Logger.e("CacheWidgetDao", "insert, widget: " + img.toString(), e);
        }

        return retUri;
    }

    /**
     * Runs a provider query with the given clause, arguments and sort order, projecting all
     * columns, and maps each row into a new Widget. It never returns null.
     */
    public List queryWidgets(Context context, String selection, String[] selectionArgs, String orderBy) {
        List<Widget> imgList = new ArrayList();
        if (context == null) {
            Logger.w("CacheWidgetDao", "queryAll context is null");
            return imgList;
        }
        try {
            // try-with-resources closes the cursor on every path and accepts a null cursor, which
            // is handled just below.
            try (Cursor cursor = context.getContentResolver().query(PictorialProvider.cacheWidgetTableUri, null, selection, selectionArgs, orderBy)) {
                if (cursor == null) {
                    Logger.i("CacheWidgetDao", "queryAll cursor is null,no data");
                } else if (cursor.moveToFirst()) {
                    do {
                        // Fields of img.click_style and img.event are set in place, so both must
                        // already exist on a fresh Widget; otherwise the loop stops in the catch
                        // below.
                        Widget img = new Widget();
                        // getColumnIndexOrThrow throws when a column is missing from the table,
                        // which also ends the loop early.
                        img.widget_id = cursor.getString(cursor.getColumnIndexOrThrow("widget_id"));
                        img.image_id = cursor.getString(cursor.getColumnIndexOrThrow("image_id"));
                        img.source_type = cursor.getString(cursor.getColumnIndexOrThrow("source_type"));
                        img.ad_type = cursor.getString(cursor.getColumnIndexOrThrow("ad_type"));
                        img.style = cursor.getString(cursor.getColumnIndexOrThrow("style"));
                        img.style_name = cursor.getString(cursor.getColumnIndexOrThrow("style_name"));
                        img.copy_writing = cursor.getString(cursor.getColumnIndexOrThrow("copy_writing"));
                        img.copy_writing_url = cursor.getString(cursor.getColumnIndexOrThrow("copy_writing_url"));
                        img.image_url = cursor.getString(cursor.getColumnIndexOrThrow("image_url"));
                        img.author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
                        img.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                        img.view_height = cursor.getInt(cursor.getColumnIndexOrThrow("view_height"));
                        img.maxLines = cursor.getInt(cursor.getColumnIndexOrThrow("max_Lines"));
                        img.split = cursor.getInt(cursor.getColumnIndexOrThrow("split"));
                        img.margin = ListGsonUtils.parseMarginList(cursor.getString(cursor.getColumnIndexOrThrow("margin")));
                        img.click_style.style = cursor.getString(cursor.getColumnIndexOrThrow("click_style_style"));
                        img.click_style.value = cursor.getString(cursor.getColumnIndexOrThrow("click_style_value"));
                        img.click_style.url = cursor.getString(cursor.getColumnIndexOrThrow("click_style_url"));
                        img.click_style.font_color = cursor.getString(cursor.getColumnIndexOrThrow("click_style_font_color"));
                        img.click_style.bg_color = cursor.getString(cursor.getColumnIndexOrThrow("click_style_bg_color"));
                        img.event.setAvailable(cursor.getString(cursor.getColumnIndexOrThrow("event_available")));
                        img.event.setVisible(cursor.getString(cursor.getColumnIndexOrThrow("event_visible")));
                        img.event.setClickUrl(cursor.getString(cursor.getColumnIndexOrThrow("event_clickurl")));
                        img.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        img.opt = cursor.getString(cursor.getColumnIndexOrThrow("OPT"));
                        img.openType = cursor.getString(cursor.getColumnIndexOrThrow("open_type"));
                        img.thumbUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumb_url"));
                        img.thumb_md5 = cursor.getString(cursor.getColumnIndexOrThrow("thumb_md5"));
                        img.thumb_size = cursor.getLong(cursor.getColumnIndexOrThrow("thumb_size"));
                        img.thumb_path = cursor.getString(cursor.getColumnIndexOrThrow("thumb_path"));
                        img.create_time = cursor.getLong(cursor.getColumnIndexOrThrow("create_time"));
                        img.update_time = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
                        imgList.add(img);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Throwable e) {
            // After a failure mid-loop, the widgets already added are still returned, so a partial
            // list is possible.
            Logger.e("CacheWidgetDao", "queryAll ", e);
        }
        return imgList;
    }


    /**
     * Zeroes the three cache-widget preference values through the application context, then
     * deletes every row. If a preference write throws, the delete is skipped and -1 is returned.
     */
    public int resetAll(Context context) {
        Logger.d("CacheWidgetDao", "delAll");
        int result = 0;
        try {
            PictorialPrefs.putLongPref(AppContextHolder.getAppContext(), "key_cache_widget_req_last_time", 0L);
            PictorialPrefs.putLongPref(AppContextHolder.getAppContext(), "key_cache_widget_show_count", 0L);
            PictorialPrefs.putLongPref(AppContextHolder.getAppContext(), "key_cache_widget_show_last_time", 0L);
            result = context.getContentResolver().delete(PictorialProvider.cacheWidgetTableUri, null, null);
        } catch (Throwable e) {
            result = -1;
        }
        return result;
    }
}
