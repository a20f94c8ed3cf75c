/*
 * Stores push entries (PushBean) in the push table through the PictorialProvider content URI, one
 * row per newsId, with the whole bean serialized as JSON in the content column. insertOrUpdate
 * looks up an existing row by newsId and then updates it or inserts a new one, and bulkInsert runs
 * that for a list inside a database transaction. Deletes also remove the matching notify files
 * through FileUtils. Queries parse the JSON back and give each bean an _id derived from its
 * newsId, falling back to the row id.
 */
package com.yandex.pictorial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.lanlelin.pictorial.http.push.PushBean;
import com.lanlelin.pictorial.provider.PictorialProvider;
import com.lanlelin.pictorial.utils.ListGsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushDao {
    private PushDao() {
    }

    /**
     * Returns the single instance held by InstanceHolder, which is created when that holder class
     * is first loaded.
     */
    public static PushDao getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns false for a null context, a null bean or an empty newsId; otherwise it updates the
     * stored row if one exists for newsId and inserts a new row if not.
     */
    public boolean insertOrUpdate(Context context, PushBean pushBean, boolean keepState) {
        if (context == null) {
            Logger.w("PushDao", "insertOrUpdate context is null");
            return false;
        }
        if (pushBean == null || DeviceUtil2.isEmpty(pushBean.newsId)) {
            Logger.w("PushDao", "insertOrUpdate pushBean is null");
            return false;
        }
        PushBean stored = queryByPushId(context, pushBean.newsId);
        if (stored != null) {
            Logger.d("PushDao", "insertOrUpdate,update, id:" + pushBean.newsId);
            // Carry over the shown/clicked state of the stored entry
            if (keepState) {
                // With keepState false, the incoming bean's own shown and clicked flags and times
                // replace the stored ones.
                pushBean.isShowed = stored.isShowed;
                pushBean.isClicked = stored.isClicked;
                pushBean.showTime = stored.showTime;
                pushBean.clickTime = stored.clickTime;
            }
            int i = update(context, pushBean);
            // Only -1 from update's exception path counts as failure, so an update that reports 0
            // changed rows still returns true.
            if (i > -1) {
                return true;
            }
            Logger.d("PushDao", "insertOrUpdate fail, update ret: " + i);
            return false;
        }
        Logger.d("PushDao", "insertOrUpdate,insert, id:" + pushBean.newsId);
        // insert returns null when the provider returns null or when building or inserting the row
        // throws.
        if (insert(context, pushBean) != null) {
            return true;
        }
        Logger.d("PushDao", "insertOrUpdate fail, insert uri == null");
        return false;
    }

    /**
     * Does nothing for a null context or a null or empty list. Each bean goes through
     * insertOrUpdate with keepState true, so the shown and clicked state of existing rows is kept.
     */
    public void bulkInsert(Context context, List<PushBean> list) {
        if (context == null || list == null || list.isEmpty()) {
            Logger.w("PushDao", "bulkInsert context or pushBeans is null");
            return;
        }
        SQLiteDatabase writableDatabase = PictorialDbHelper.getInstance(context);
        // endTransaction in finally always ends the transaction; it commits only if the loop
        // finished and setTransactionSuccessful was reached.
        writableDatabase.beginTransaction();
        try {
            for (PushBean pushBean : list) {
                insertOrUpdate(context, pushBean, true);
            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
    }

    /**
     * Marks the notify file for this id for deletion only when the id is non-empty, then deletes
     * the matching rows through the provider and returns the count the provider reports.
     */
    public int deleteByPushId(Context context, String pushId) {
        Logger.d("PushDao", "del, newsId:" + pushId);
        if (!DeviceUtil2.isEmpty(pushId)) {
            FileUtils.markForDeletion(context, new File(FileUtils.getNotifyPath(context, pushId)));
        }
        return context.getContentResolver().delete(PictorialProvider.pushTableUri, "pushId=? ", new String[]{pushId});
    }

    /**
     * Clears the whole notify cache and then deletes every row, since a null selection applies no
     * filter.
     */
    public int deleteAll(Context context) {
        Logger.d("PushDao", "delAll");
        FileUtils.clearNotifyCache(context);
        return context.getContentResolver().delete(PictorialProvider.pushTableUri, null, null);
    }

    public void deleteBatch(Context context, List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Logger.d("PushDao", "deleteBatch, size:" + list.size());
        SQLiteDatabase writableDatabase =  PictorialDbHelper.getInstance(context);
        try {
            // Notify files are removed before the transaction begins, and any exception in this
            // block is logged and not rethrown.
            FileUtils.deleteNotifyFiles(context, list);
            writableDatabase.beginTransaction();
            // Builds one placeholder per id and binds the list items to them; for example, three
            // ids give "pushId IN (?,?,?)".
            writableDatabase.execSQL("DELETE FROM PushTable WHERE pushId IN (" + TextUtils.join(",", Collections.nCopies(list.size(), "?")) + ")", list.toArray());
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e("PushDao", "deleteBatch failed", e);
        } finally {
            writableDatabase.endTransaction();
        }
    }

    /**
     * Returns all rows with the newest lastUpdateTime first, using an empty selection and no
     * arguments.
     */
    public List<PushBean> queryAll(Context context) {
        return query(context, "", null, "lastUpdateTime DESC");
    }

    /**
     * Returns -1 for an empty id, otherwise Math.abs of String.hashCode; for example, "a" hashes
     * to 97, giving 97. Math.abs(Integer.MIN_VALUE) stays negative, so that hash, like a hash of
     * 0, gives a non-positive value that the query methods replace with the row _id.
     */
    public final int toHashId(String newsId) {
        if (DeviceUtil2.isEmpty(newsId)) {
            return -1;
        }
        try {
            return Math.abs(newsId.hashCode());
        } catch (Throwable e) {
            Logger.e("PushDao", "getId error for newsId: " + newsId, e);
            return -1;
        }
    }

    /**
     * The static field is initialized when this holder class is first accessed, which happens on
     * the first getInstance call.
     */
    public abstract static class InstanceHolder {
        public static PushDao instance = new PushDao();
    }

    /**
     * Writes the bean as JSON into content, sets both timestamps to the current time in
     * milliseconds as numbers and leaves extend empty. Any Throwable is logged and yields null.
     */
    public Uri insert(Context context, PushBean pushBean) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("pushId", pushBean.newsId);
            contentValues.put("lastUpdateTime", System.currentTimeMillis());
            contentValues.put("content", ListGsonUtils.toJson2(pushBean, PushBean.class));
            contentValues.put("createTime", System.currentTimeMillis());
            contentValues.put("extend", "");
            return context.getContentResolver().insert(PictorialProvider.pushTableUri, contentValues);
        } catch (Throwable e) {
            Logger.e("PushDao", "insert exception ", e);
            return null;
        }
    }

    /**
     * Never returns null. A null context gives an empty list, and an error is logged and returns
     * whatever beans were parsed before it. Each row's content column is deserialized into a
     * PushBean.
     */
    public final List<PushBean> query(Context context, String selection, String[] selectionArgs, String sortOrder) {
        ArrayList arrayList = new ArrayList();
        if (context == null) {
            Logger.w("PushDao", "queryAll context is null");
            return arrayList;
        }
        try {
            Cursor cursor = context.getContentResolver().query(PictorialProvider.pushTableUri, null, selection, selectionArgs, sortOrder);
            try {
                if (cursor == null) {
                    Logger.i("PushDao", "queryAll cursor is null,no data");
                } else if (cursor.moveToFirst()) {
                    do {
                        int i = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        PushBean pushBean = (PushBean) ListGsonUtils.fromJson2(cursor.getString(cursor.getColumnIndexOrThrow("content")), PushBean.class);
                        // Prefer the id derived from newsId, fall back to the row id
                        pushBean._id = toHashId(pushBean.newsId);
                        if (pushBean._id <= 0) {
                            pushBean._id = i;
                        }
                        arrayList.add(pushBean);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable e) {
                if (cursor != null) {
                    cursor.close();
                }
                // Rethrowing after closing the cursor passes the error to the outer catch, which
                // logs it and returns the rows already collected.
                throw e;
            }
        } catch (Throwable e) {
            Logger.e("PushDao", "queryAll ", e);

        }
        return arrayList;
    }

    /**
     * Returns the first row that matches pushId. It returns null for a null context, an empty id
     * or no match, and on a read error it logs the error and returns pushBean.
     */
    public PushBean queryByPushId(Context context, String pushId) {
        if (context == null) {
            Logger.w("PushDao", "queryByPushId context is null");
            return null;
        } else if (DeviceUtil2.isEmpty(pushId)) {
            Logger.w("PushDao", "queryByPushId pushId is null");
            return null;
        } else {
            String[] selectionArgs = {pushId};
            PushBean pushBean = null;
            try {
                Cursor cursor = context.getContentResolver().query(PictorialProvider.pushTableUri, null, "pushId = ?", selectionArgs, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        int i = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        pushBean = (PushBean) ListGsonUtils.fromJson2(cursor.getString(cursor.getColumnIndexOrThrow("content")), PushBean.class);
                        // Prefer the id derived from newsId, fall back to the row id
                        pushBean._id = toHashId(pushBean.newsId);
                        if (pushBean._id <= 0) {
                            pushBean._id = i;
                        }
                        return pushBean;
                    }
                    Logger.i("PushDao", "queryByPushId no data found for pushId: " + pushId);
                    return null;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Throwable e) {
                Logger.e("PushDao", "queryByPushId error for pushId: " + pushId, e);
                return pushBean;
            }
        }
    }

    /**
     * Rewrites the whole row for newsId, including content and both timestamps, which are written
     * here as strings of the current milliseconds. Returns the provider's row count, or -1 on any
     * Throwable.
     */
    public int update(Context context, PushBean pushBean) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("pushId", pushBean.newsId);
            contentValues.put("lastUpdateTime", System.currentTimeMillis() + "");
            contentValues.put("content", ListGsonUtils.toJson2(pushBean, PushBean.class));
            contentValues.put("createTime", System.currentTimeMillis() + "");
            contentValues.put("extend", "");
            return context.getContentResolver().update(PictorialProvider.pushTableUri, contentValues, "pushId=? ", new String[]{pushBean.newsId});
        } catch (Throwable e) {
            Logger.e("PushDao", "update failed ", e);
            return -1;
        }
    }
}
