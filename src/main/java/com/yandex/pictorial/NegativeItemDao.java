/*
 * Stores NegativeItem records as JSON rows in the info table behind the app's content provider,
 * keyed by each item's news id. insertOrUpdate checks for an existing row with exists, then
 * updates or inserts. bulkInsert runs insertOrUpdate over a list inside a database transaction,
 * and queryAll decodes each row's content column back into an item. syncDataIfEmpty ties these
 * together: when the table is empty it fetches the first tab's news over the bus, replaces the
 * rows, and records the session id and refresh time in preferences. Most failures are logged and
 * returned as -1, null, false or an empty list rather than thrown.
 */
package com.yandex.pictorial;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.http.discover.NegativeItem;
import com.lanlelin.pictorial.http.discover.NewsResp;
import com.lanlelin.pictorial.http.lable.TabData;
import com.lanlelin.pictorial.provider.PictorialProvider;
import com.lanlelin.pictorial.utils.ListGsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NegativeItemDao {

    public NegativeItemDao() {

    }

    /**
     * Singleton held by the nested holder class. The public constructor still allows other
     * instances to be created.
     */
    public static NegativeItemDao getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public abstract static class InstanceHolder {
        public static NegativeItemDao INSTANCE = new NegativeItemDao();
    }

    /**
     * update
     */
    public int update4(Context context, NegativeItem negativeItem) {
        // Overwrites the row whose infoId equals the item's news id, resetting both timestamps to
        // now and re-serialising the whole item into content. Returns the provider's count of
        // affected rows (0 when no row matches), or -1 when anything throws, including a null
        // negativeInfo.
        ContentValues values;
        try {
            values = new ContentValues();
            values.put("infoId", negativeItem.negativeInfo.getNews_id());
            values.put("lastUpdateTime", System.currentTimeMillis() + "");
            values.put("content", ListGsonUtils.toJson2(negativeItem, NegativeItem.class));
            values.put("createTime", System.currentTimeMillis() + "");
            values.put("extend", "");

            int nUpdate = context.getContentResolver().update(PictorialProvider.infoTableUri, values, "infoId=? ",
                    new String[]{negativeItem.negativeInfo.getNews_id()});

            return nUpdate;
        } catch (Throwable e) {
            Logger.error("InfoDao", "update failed ", e);
        }

        return -1;
    }

    /**
     * insert
     */
    public Uri insert4(Context context, NegativeItem negativeItem) {
        // Inserts a new row with the same columns as update4 and returns the provider's URI for
        // it. Returns null when the insert throws, and callers treat null as failure.
        try {

            ContentValues values = new ContentValues();
            values.put("infoId", negativeItem.negativeInfo.getNews_id());
            values.put("lastUpdateTime", System.currentTimeMillis());
            values.put("content", ListGsonUtils.toJson2(negativeItem, NegativeItem.class));
            values.put("createTime", System.currentTimeMillis());
            values.put("extend", "");

            Uri bulkinsertUri = context.getContentResolver().insert(PictorialProvider.infoTableUri, values);

            return bulkinsertUri;
        } catch (Throwable e) {
            Logger.error("InfoDao", "insert exception ", e);
        }
        return null;
    }

    /**
     * exist
     */
    public boolean exists(Context context, String infoId) {

        // A null or empty id is rejected before any query, so such items never count as existing.
        if (StringUtils2.isNullOrEmpty(infoId)) {
            Logger.warn("InfoDao", "exist infoId is: " + infoId);
            return false;
        }

        try {
            Cursor cursor = context.getContentResolver().query(PictorialProvider.infoTableUri// 内容提供者的URI
                    ,
                    null //投影条件，表明返回的结果中包含哪些字段
                    , "infoId=? " //选择条件
                    , new String[]{infoId} //查询关键字
                    , null                            //排序方式

            );

            try {
                if (cursor != null) {
                    // Any count above zero means present; several rows with the same infoId are
                    // not told apart.
                    int count = cursor.getCount();
                    if (count > 0) {
                        Logger.info("InfoDao", "exist count:" + count);
                        return true;
                    }
                    Logger.info("InfoDao", "exist count: " + count);
                } else {
                    Logger.debug("InfoDao", "exist cursor is null,no data");
                }
            } finally {
                // The cursor is closed on every path, including the early true return.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable e) {
            Logger.error("InfoDao", "exist exception ", e);
        }
        // Reached when the cursor is null, the count is 0 or the query throws.
        return false;
    }

    /**
     * deleteAll
     */
    public int deleteAll(Context context) {
        // Deletes every row of the info table, with no selection. Unlike the other methods,
        // exceptions here propagate to the caller.
        ContentResolver contentResolver = context.getContentResolver();
        int count = contentResolver.delete(PictorialProvider.infoTableUri, null, null);
        return count;
    }

    /**
     * insert or update
     */
    public boolean insertOrUpdate(Context context, NegativeItem negativeItem) {
        // Returns true when the row was written; false for a null context, a missing item, info or
        // news id, or a failed write.
        if (context == null) {
            Logger.warn("InfoDao", "insertOrUpdate context is null");
            return false;
        }
        if (negativeItem == null || negativeItem.negativeInfo == null || StringUtils2.isNullOrEmpty(negativeItem.negativeInfo.getNews_id())) {
            Logger.warn("InfoDao", "insertOrUpdate negativeItem is null");
            return false;
        }
        // The existence check and the write are separate provider calls, so the choice between
        // update and insert rests on the state seen at check time.
        boolean bExist = exists(context, negativeItem.negativeInfo.getNews_id());
        if (bExist) {
            Logger.info("InfoDao", "insertOrUpdate,update, id:" + negativeItem.negativeInfo.getNews_id());
            int updateRet = update4(context, negativeItem);
            // update4 returns -1 only on an exception, so an update that touches zero rows still
            // counts as success.
            if (updateRet > -1) {
                return true;
            } else {
                Logger.info("InfoDao", "insertOrUpdate fail, update ret: " + updateRet);
                return false;
            }
        } else {
            Logger.info("InfoDao", "insertOrUpdate,insert, id:" + negativeItem.negativeInfo.getNews_id());
            Uri uri = insert4(context, negativeItem);
            if (uri != null) {
                return true;
            } else {
                Logger.info("InfoDao", "insertOrUpdate fail, insert uri == null");
                return false;
            }
        }
    }

    /**
     * query all sorted
     */
    public List<NegativeItem> queryAllSorted(Context context) {
        // An empty selection with null args selects all rows, returned oldest lastUpdateTime
        // first.
        String selection = "";
        String sortOrder = "lastUpdateTime ASC";
        return queryAll(context, selection, null, sortOrder);
    }

    public final List<NegativeItem> queryAll(Context context, String selection, String[] selectionArgs, String sortOrder) {
        // The returned list is never null: it is empty for a null context, a null cursor or no
        // rows. If an exception hits mid-iteration, the items decoded so far are returned.
        List<NegativeItem> resultList = new ArrayList<NegativeItem>();
        if (context == null) {
            Logger.warn("InfoDao", "queryAll context is null");
            return resultList;
        }
        try {
            Cursor cursor = context.getContentResolver().query(PictorialProvider.infoTableUri // 内容提供者的URI
                    ,
                    null //投影条件，表明返回的结果中包含哪些字段
                    , selection //选择条件
                    , selectionArgs //选择条件的参数
                    , sortOrder                        //排序方式

            );
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            // getColumnIndexOrThrow throws when the content column is missing; the
                            // outer catch then returns whatever list has been built.
                            int ciContent = cursor.getColumnIndexOrThrow("content"); // 通过 ColumnKey 来检索数据
                            String json = cursor.getString(ciContent); // 通过 cursors 相应的 column 类型的方法来获得不同类型的数据
                            NegativeItem negativeItem = ListGsonUtils.fromJson2(json, NegativeItem.class);
                            resultList.add(negativeItem);
                        } while (cursor.moveToNext());
                    }
                } else {
                    Logger.debug("InfoDao", "queryAll cursor is null,no data");
                }
            } finally {
                if (cursor != null) {
                    // 释放资源
                    cursor.close();
                }
            }
        } catch (Throwable e) {
            Logger.error("InfoDao", "queryAll ", e);
        }

        return resultList;
    }

    public void bulkInsert(Context context, List<NegativeItem> list) {
        // A null context or a null or empty list returns at once, without opening a transaction.
        if (context == null || list == null || list.isEmpty()) {
            Logger.warn("InfoDao", "bulkInsert context or negativeItems is null");
            return;
        }
       
        SQLiteDatabase db = PictorialDbHelper.getInstance(context);
        
        // 将批量插入操作放在事务中
        db.beginTransaction();
        try {
            // insertOrUpdate catches its own write errors, so one failed item does not stop the
            // loop, and the transaction is still marked successful.
            for (NegativeItem negativeItem : list) {
                // 执行插入操作
                insertOrUpdate(context, negativeItem);
            }
            db.setTransactionSuccessful();  // 提交事务
        } finally {
            db.endTransaction();  // 结束事务，自动提交或回滚
        }
    }

    /**
     * 如果没有数据，从网络同步最新数据
     */
    public void syncDataIfEmpty(Context context) {
         
        // Returns at once when any row exists. On an empty table it first asks the bus to fetch
        // label sorting, ignoring any failure, then goes on to use the tab list held in
        // PictorialApp.
        List<NegativeItem> queryAllSorted = queryAllSorted(context);
        if(queryAllSorted == null || queryAllSorted.isEmpty()){
            try {
                AppComponents.getInstance().getBus().fetchLabelSort();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            return;
        }

        // Restores the session id from preferences, falling back to the in-memory value when none
        // is stored.
        PictorialApp.initPhase = PictorialPrefs.getStringPref(context, "LAST_SESSION_ID", PictorialApp.initPhase);

        // With no tabs there is no label to fetch, so the sync stops after the session restore.
        if (PictorialApp.tabList == null || PictorialApp.tabList.isEmpty()) {
            Logger.warn("InfoDao", "syncDataIfEmpty mTabData is null");
            return;
        }

        NewsResp.Result queryNewsList;
        try {

            // Only the first tab is used; a null entry gives an empty label and an empty source
            // type.
            TabData tabData = PictorialApp.tabList.get(0);
            String sLabel = tabData != null ? tabData.getLabel() : "";
            String sSourceType = tabData != null ? tabData.getSourceType() : "";

            // Passes the literals 1 and 10, a fresh random UUID on every call, the restored
            // session id, and the first tab's label and source type.
            queryNewsList = AppComponents.getInstance().getBus().fetchNews(
                    1L,
                    10L,
                    UUID.randomUUID().toString(),
                    PictorialApp.initPhase,
                    sLabel,
                    sSourceType);
        } catch (Exception e) {
            Logger.error("InfoDao", "syncDataIfEmpty", e);
            return;
        }

        // A non-empty session in the response replaces the stored one in memory and in
        // preferences, even when the response carries no items.
        if(queryNewsList != null && queryNewsList.getUser()!= null && !StringUtils2.isNullOrEmpty(queryNewsList.getUser().getSession())){

            PictorialApp.initPhase = queryNewsList.getUser().getSession();
            PictorialPrefs.putString(context, "LAST_SESSION_ID",
                    PictorialApp.initPhase);
        }

        List<NegativeItem> newNegativeItemList = new ArrayList<NegativeItem>();
        // Old rows are deleted only when the response has at least one item, so an empty or failed
        // fetch leaves the table as it was.
        if (queryNewsList != null && queryNewsList.getItems() != null && !queryNewsList.getItems().isEmpty()) {

            deleteAll(context);

            for (int i = 0; i < queryNewsList.getItems().size(); i++) {
                // Each news entry becomes a NegativeItem of dataType 0 that shares the response's
                // user, events and ad events.
                NegativeItem negativeItem = new NegativeItem();
                negativeItem.dataType = 0;
                negativeItem.negativeInfo = queryNewsList.getItems().get(i);
                negativeItem.user = queryNewsList.getUser();
                negativeItem.event = queryNewsList.getEvents();
                negativeItem.adEvents = queryNewsList.getAdEvents();
                // The published time is replaced in place with the formatter's output before the
                // item is stored.
                if (negativeItem.negativeInfo != null && !StringUtils2.isNullOrEmpty(negativeItem.negativeInfo.getPublished_time())) {
                    negativeItem.negativeInfo.setPublished_time(TimeAgoFormatter.INSTANCE.formatTimestamp(negativeItem.negativeInfo.getPublished_time()));
                }
                newNegativeItemList.add(negativeItem);
            }

            // The refresh time is recorded only after a non-empty response has been written.
            bulkInsert(context, newNegativeItemList);
            long currentTimeMillis = System.currentTimeMillis();
            PictorialPrefs.setLastInfoUpdateTime(context, currentTimeMillis);
            Logger.info("InfoDao", "syncDataIfEmpty success");
        }
    }

    /**
     * 按标签查找 TabData
     */
    public TabData findTabByLabel(String sTabLabel) {
        // Returns the first tab whose label equals sTabLabel exactly. Returns null for a null
        // label, a null or empty tab list, or no match.
        if (sTabLabel == null || PictorialApp.tabList == null || PictorialApp.tabList.isEmpty()) {
            return null;
        }

        for (TabData tabItem : PictorialApp.tabList) {
            if (sTabLabel.equals(tabItem.getLabel())) {
                return tabItem;
            }
        }
        return null;
    }
}
