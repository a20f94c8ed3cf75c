/*
 * Maps Widget objects to and from rows of the widget table exposed by PictorialProvider, working
 * through the caller's ContentResolver. A stateless singleton holds no data of its own; every
 * method takes a Context. insertOrUpdate is the main write path: it looks up the newest row for
 * the widget's image_id through getByImageId, listByImageId and query2, then updates that row
 * while keeping its create_time, or inserts a new one. Exceptions thrown inside the resolver calls
 * are caught and reported as -1, null, false or an empty list instead of propagating.
 */
package com.yandex.pictorial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlelin.pictorial.http.img.Widget;
import com.lanlelin.pictorial.provider.PictorialProvider;
import com.lanlelin.pictorial.utils.ListGsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes widgets through the PictorialProvider.
 */
public class WidgetDao {

    private static final String TAG = "WidgetDao";

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this nested class, and JVM
     * class initialization makes that creation happen once, even across threads.
     */
    private static class InstanceHolder {
        static WidgetDao INSTANCE = new WidgetDao();
    }

    @NonNull
    public static WidgetDao getInstance() {
        return InstanceHolder.INSTANCE;
    }
    private WidgetDao() {

    }

    /**
     * Writes every Widget field into the rows whose image_id equals widget.image_id. It returns
     * the resolver's affected-row count, or -1 if anything throws, including a null click_style or
     * event on the widget. create_time is written exactly as the caller gives it, so
     * insertOrUpdate copies the stored value in first.
     */
    public int update3(@NonNull Context context,
                      @NonNull Widget widget) {
        try {
            Logger.info(TAG, "update widget:" + widget.toString());
            ContentValues values = new ContentValues();
            values.put("image_id", widget.image_id);
            values.put("source_type", widget.source_type);
            values.put("ad_type", widget.ad_type);
            values.put("style", widget.style);
            values.put("style_name", widget.style_name);
            values.put("copy_writing", widget.copy_writing);
            values.put("copy_writing_url", widget.copy_writing_url);
            values.put("image_url", widget.image_url);
            values.put("author", widget.author);
            values.put("title", widget.title);
            values.put("view_height", widget.view_height);
            // The column is spelled max_Lines here and in query2, and the two must stay the same.
            // The click_style and event sub-objects are flattened into prefixed columns below.
            values.put("max_Lines", widget.maxLines);
            // The margin list is stored as a JSON string; query2 turns it back into a list with
            // ListGsonUtils.parseMarginList.
            values.put("margin", ListGsonUtils.toMarginJson(widget.margin));
            values.put("split", widget.split);
            values.put("click_style_style", widget.click_style.style);
            values.put("click_style_value", widget.click_style.value);
            values.put("click_style_url", widget.click_style.url);
            values.put("click_style_font_color", widget.click_style.font_color);
            values.put("click_style_bg_color", widget.click_style.bg_color);
            values.put("event_available", widget.event.getAvailable());
            values.put("event_visible", widget.event.getVisible());
            values.put("event_clickurl", widget.event.getClickUrl());
            values.put("name", widget.name);
            values.put("OPT", widget.opt);
            values.put("open_type", widget.openType);
            values.put("thumb_url", widget.thumbUrl);
            values.put("create_time", widget.create_time);
            // update_time is always refreshed to the current clock, and this is the column
            // listByImageId sorts on to choose the latest row.
            values.put("update_time", System.currentTimeMillis());

            // image_id is bound as a selection argument, not concatenated. A result of 0 means no
            // row matched, which insertOrUpdate still treats as success.
            return context.getContentResolver().update(
                    PictorialProvider.widgetTableUri,
                    values,
                    "image_id=? ",
                    new String[]{widget.image_id}
            );
        } catch (Throwable throwable) {
            Logger.exception(TAG, "update failed, img:" + widget.toString(), throwable);
            return -1;
        }
    }

    /**
     * Returns the number of deleted rows, or -1 when context is null, imageId is empty by
     * StringUtils2.isEmpty, or the resolver throws. The exception path logs nothing.
     */
    public int deleteByImageId(@NonNull Context context,
                               @NonNull String imageId) {
        // @NonNull is not enforced at runtime, so null is checked explicitly here.
        if (context == null || StringUtils2.isEmpty(imageId)) {
            Logger.error(TAG, "del context:" + context + " imageId:" + imageId);
            return -1;
        }
        try {
            return context.getContentResolver().delete(
                    PictorialProvider.widgetTableUri,
                    "image_id=? ",
                    new String[]{imageId}
            );
        } catch (Throwable throwable) {
            return -1;
        }
    }

    /**
     * A null selection removes every row in the widget table; returns the deleted count, or -1 on
     * any throwable.
     */
    public int deleteAll(@NonNull Context context) {
        Logger.info(TAG, "delAll");
        try {
            return context.getContentResolver().delete(
                    PictorialProvider.widgetTableUri,
                    null,
                    null);
        } catch (Throwable throwable) {
            return -1;
        }
    }
    /**
     * Takes the first element of listByImageId, which is sorted by update_time descending, so if
     * several rows share an image_id the most recently updated one is returned. Returns null when
     * none match or the query failed.
     */
    @Nullable
    public Widget getByImageId(@NonNull Context context,
                                  @NonNull String image_id) {
        List<Widget> imageBeans = listByImageId(context, image_id);
        return imageBeans != null && !imageBeans.isEmpty() ? imageBeans.get(0) : null;
    }


    /**
     * Builds the same column set as update3, but stamps create_time with the current time and also
     * writes it back onto the passed widget, so the caller's object matches the stored row.
     * Returns the new row's Uri from the provider, or null if the resolver returns null or
     * anything throws.
     */
    public Uri insert3(@NonNull Context context,
                      @NonNull Widget widget) {
        try {
            Logger.info(TAG, "insert widget:" + widget.toString());
            ContentValues values = new ContentValues();
            values.put("image_id", widget.image_id);
            values.put("source_type", widget.source_type);
            values.put("ad_type", widget.ad_type);
            values.put("style", widget.style);
            values.put("style_name", widget.style_name);
            values.put("copy_writing", widget.copy_writing);
            values.put("copy_writing_url", widget.copy_writing_url);
            values.put("image_url", widget.image_url);
            values.put("author", widget.author);
            values.put("title", widget.title);
            values.put("view_height", widget.view_height);
            values.put("max_Lines", widget.maxLines);
            values.put("margin", ListGsonUtils.toMarginJson(widget.margin));
            values.put("split", widget.split);
            values.put("click_style_style", widget.click_style.style);
            values.put("click_style_value", widget.click_style.value);
            values.put("click_style_url", widget.click_style.url);
            values.put("click_style_font_color", widget.click_style.font_color);
            values.put("click_style_bg_color", widget.click_style.bg_color);
            values.put("event_available", widget.event.getAvailable());
            values.put("event_visible", widget.event.getVisible());
            values.put("event_clickurl", widget.event.getClickUrl());
            values.put("name", widget.name);
            values.put("OPT", widget.opt);
            values.put("open_type", widget.openType);
            values.put("thumb_url", widget.thumbUrl);
            // create_time and update_time come from two separate clock reads, so they can differ
            // slightly.
            widget.create_time = System.currentTimeMillis();
            values.put("create_time", widget.create_time);
            values.put("update_time", System.currentTimeMillis());
            return context.getContentResolver().insert(
                    PictorialProvider.widgetTableUri,
                    values);
        } catch (Throwable throwable) {
            Logger.exception(TAG, "insert, widget: " + widget.toString(), throwable);
            return null;
        }
    }

    /**
     * Newest-first list of rows with this image_id. It is empty when nothing matches or the query
     * fails, and never null, because query2 returns its list on every path.
     */
    @NonNull
    public List<Widget> listByImageId(@NonNull Context context,
                                        @NonNull String image_id) {
        return query2(
                context,
                "image_id=? ",
                new String[]{image_id},
                "update_time DESC");

    }
    /**
     * Returns true when the widget was written. Null context, a null widget or an empty image_id
     * return false before any query. For an existing image_id, the stored create_time is kept and
     * update3 runs; a count of 0 or more is success, and only -1 fails. For a new image_id,
     * insert3 runs and sets create_time to now; a null Uri fails.
     */
    public boolean insertOrUpdate(@NonNull Context context, @NonNull Widget newImage) {
        if (context == null) {
            Logger.error(TAG, "insertOrUpdate context is null");
            return false;
        }
        if (newImage == null || StringUtils2.isEmpty(newImage.image_id)) {
            Logger.error(TAG, "image_id is null");
            return false;
        }
        Widget oldImage = getByImageId(context, newImage.image_id);
        if (oldImage != null) {

            // update3 writes create_time from the widget as given, so without this copy the row's
            // original creation time would be replaced by whatever the new object holds.
            newImage.create_time = oldImage.create_time;
            int ret = update3(context, newImage);
            if (ret > -1) {
                return true;
            }
            Logger.info(TAG, "insertOrUpdate fail, update ret: " + ret);
            return false;
        }

        Uri uri = insert3(context, newImage);
        if (uri != null) {
            return true;
        }
        Logger.info(TAG, "insertOrUpdate fail, insert uri == null");
        return false;
    }
    /**
     * Runs the given selection and sort against the widget table with a null projection, which
     * returns all columns, and maps each row to a new Widget. The cursor is closed by
     * try-with-resources. A null cursor gives an empty list. If reading throws partway through,
     * for example from getColumnIndexOrThrow on an absent column, the error is logged and the rows
     * already added are returned: failing on row 3 yields rows 1 and 2.
     */
    public List<Widget> query2(@NonNull Context context,
                                   @Nullable String selection,
                                   @Nullable String[] selectionArgs,
                                   @Nullable String sortOrder) {
        List<Widget> widgetList = new ArrayList<>();
        if (context == null) {
            Logger.error(TAG, "queryAll context is null");
            return widgetList;
        }
        try (
                Cursor cursor = context.getContentResolver().query(
                        PictorialProvider.widgetTableUri,
                        null,
                        selection,
                        selectionArgs,
                        sortOrder)
        ) {
            if (cursor == null) {
                Logger.warn("WidgetDao", "queryAll cursor is null,no data");
                return widgetList;
            }
            // moveToFirst returns false on an empty cursor, so the do-while body runs only when
            // there is at least one row.
            if (cursor.moveToFirst()) {
                do {
                    // The click_style and event lines below need a new Widget to have non-null
                    // sub-objects; otherwise the resulting exception is caught below and the list
                    // stops at the previous row.
                    Widget image = new Widget();
                    image.image_id = cursor.getString(cursor.getColumnIndexOrThrow("image_id"));
                    image.source_type = cursor.getString(cursor.getColumnIndexOrThrow("source_type"));
                    image.ad_type = cursor.getString(cursor.getColumnIndexOrThrow("ad_type"));
                    image.style = cursor.getString(cursor.getColumnIndexOrThrow("style"));
                    image.style_name = cursor.getString(cursor.getColumnIndexOrThrow("style_name"));
                    image.copy_writing = cursor.getString(cursor.getColumnIndexOrThrow("copy_writing"));
                    image.copy_writing_url = cursor.getString(cursor.getColumnIndexOrThrow("copy_writing_url"));
                    image.image_url = cursor.getString(cursor.getColumnIndexOrThrow("image_url"));
                    image.author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
                    image.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    image.view_height = cursor.getInt(cursor.getColumnIndexOrThrow("view_height"));
                    image.maxLines = cursor.getInt(cursor.getColumnIndexOrThrow("max_Lines"));
                    image.split = cursor.getInt(cursor.getColumnIndexOrThrow("split"));
                    // The margin column holds the JSON written by ListGsonUtils.toMarginJson in
                    // insert3 and update3.
                    image.margin = ListGsonUtils.parseMarginList(cursor.getString(cursor.getColumnIndexOrThrow("margin")));
                    image.click_style.style = cursor.getString(cursor.getColumnIndexOrThrow("click_style_style"));
                    image.click_style.value = cursor.getString(cursor.getColumnIndexOrThrow("click_style_value"));
                    image.click_style.url = cursor.getString(cursor.getColumnIndexOrThrow("click_style_url"));
                    image.click_style.font_color = cursor.getString(cursor.getColumnIndexOrThrow("click_style_font_color"));
                    image.click_style.bg_color = cursor.getString(cursor.getColumnIndexOrThrow("click_style_bg_color"));
                    image.event.setAvailable(cursor.getString(cursor.getColumnIndexOrThrow("event_available")));
                    image.event.setVisible(cursor.getString(cursor.getColumnIndexOrThrow("event_visible")));
                    image.event.setClickUrl(cursor.getString(cursor.getColumnIndexOrThrow("event_clickurl")));
                    image.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    image.opt = cursor.getString(cursor.getColumnIndexOrThrow("OPT"));
                    image.openType = cursor.getString(cursor.getColumnIndexOrThrow("open_type"));
                    image.thumbUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumb_url"));
                    // Both timestamps are the System.currentTimeMillis values stored by insert3
                    // and update3.
                    image.create_time = cursor.getLong(cursor.getColumnIndexOrThrow("create_time"));
                    image.update_time = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));

                    widgetList.add(image);
                } while (cursor.moveToNext());
            }
        } catch (Throwable throwable) {
            Logger.exception(TAG, "queryAll ", throwable);
        }
        return widgetList;
    }
}
