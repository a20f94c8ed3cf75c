/*
 * Caches app-widget items (Widget) in a content-provider table keyed by widget_id, each row
 * holding the item as JSON. getData tries fetchFromNetwork when the feature is enabled, the cache
 * is older than StyleRotationManager's duration and a network is connected. fetchFromNetwork sends
 * a signed request, keeps a returned session in PictorialApp.initState, replaces all rows through
 * deleteAll and insertOrUpdate, reports each item's AVAILABLE event and stamps the refresh time.
 * On any failure or empty result, getData reads the rows back via getLocalWidgets. Writes probe
 * with exist and then call update6 or insert6.
 */
package com.yandex.pictorial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.manager.track.utils.NetworkUtils;
import com.android.manager.track.utils.SystemUtils;
import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.http.discover.User;
import com.lanlelin.pictorial.http.img.Widget;
import com.lanlelin.pictorial.http.img.WidgetResp;
import com.lanlelin.pictorial.provider.PictorialProvider;
import com.lanlelin.pictorial.utils.ListGsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Response;

public class WidgetRepository {
    private static final String TAG = "[LauncherAppWidget][AWID]";
    private WidgetRepository() {
    }
    public static WidgetRepository getInstance() {
        return WidgetRepositoryHolder.instance;
    }
    /**
     * Returns an empty list, not null, when context or cursor is null; if a row fails to read or
     * parse, the error is logged and the items parsed before it are returned.
     */
    public final List queryAll(Context context, String selection, String[] selectionArgs, String sortOrder) {
        List<Widget> output = new ArrayList<>();
        if (context == null) {
            Logger.error(TAG, "queryAll context is null");
            return output;
        }
        try (Cursor cursor = context.getContentResolver().query(
                        PictorialProvider.appWidgetInfoTableUri,
                        null,
                        selection,
                        selectionArgs,
                        sortOrder)) {

            if (cursor == null) {
                Logger.warn(TAG, "queryAll cursor is null,no data");
                return output;
            }
            // 遍历结果
            if (cursor.moveToFirst()) {
                do {
                    String json = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                    Widget widget = ListGsonUtils.fromJson2(json, Widget.class);
                    output.add(widget);
                } while (cursor.moveToNext());
            }
            return output;
        } catch (Throwable e) {
            Logger.exception(TAG, "queryAll ", e);
        }
        return output;
    }
    /**
     * Deletes all rows, since there is no selection, and returns the provider's count; context
     * must be non-null because it is dereferenced directly.
     */
    public int deleteAll(Context context) {
        return context.getContentResolver().delete(
                PictorialProvider.appWidgetInfoTableUri, null, null);
    }
    /**
     * True when any row matches widget_id; an empty id, a null cursor or a thrown error gives
     * false, which sends insertOrUpdate down the insert path.
     */
    public boolean exist(final Context context, final String id) {
        if (DeviceUtil2.isEmpty(id)) {
            Logger.error(TAG, "exist id is: " + id);
            return false;
        }
        // 定义查询条件
        String selection = "widget_id=? ";
        String[] selectionArgs = {id};
        try (Cursor cursor = context.getContentResolver().query(
                PictorialProvider.appWidgetInfoTableUri,
                null,
                selection,
                selectionArgs,
                null)) {
            if (cursor == null) {
                Logger.warn(TAG, "exist cursor is null,no data");
                return false;
            }
            int count = cursor.getCount();
            if (count > 0) {
                Logger.info(TAG, "exist count:" + count);
                return true;
            } else {
                Logger.info(TAG, "exist count: " + count);
            }
        }catch (Throwable e){
            Logger.exception(TAG,"exist exception ",e);
        }
        return false;
    }
    /**
     * Reads every row, oldest lastUpdateTime first; the result is never null, because queryAll
     * returns an empty list on failure.
     */
    public List getLocalWidgets(Context context) {
        List<Widget> localGames = queryAll(context, "", null, "lastUpdateTime ASC");
        return localGames;
    }
    /**
     * Makes a blocking Retrofit call with execute() on the calling thread, so on Android it must
     * run off the main thread. It throws ErrorCodeException with code -1 when the call is
     * unsuccessful or the body has no items, and passes IOException through from the transport.
     */
    public final List fetchFromNetwork(Context context) throws ErrorCodeException, IOException {
        String requestId = SystemUtils.generateShortRequestId();
        ParamBuilder params = new ParamBuilder();
        // Requests page 1 with 10 items, using the stored session id and the current initState.
        // Every extra key must be added before signRequest, because the signature is computed from
        // this map.
        TreeMap driverParams = params.getViewPageParams(1L, 10L, PictorialPrefs.getSessionId(), PictorialApp.initState, "");
        driverParams.put("screenWidth", "165");
        driverParams.put("screenHeight", "105");
        // A fresh request id is generated for each call.
        driverParams.put("art_requestId", requestId);
        driverParams.put("action", "display");
        driverParams.put("style_names", "text-3");
        String sign = SignUtils.signRequest("discover/api/appWidgetInfo/v1", driverParams);
        ContentApi imgApi = RetrofitClient.getInstance().getRetrofit().create(ContentApi.class);
        Response<WidgetResp> response = imgApi.getWidgetInfo(driverParams, sign).execute();
        // Accepts the response only when it is successful and the nested item list is non-empty;
        // anything else, including an HTTP error, ends in the exception below.
        if (response.body() != null && response.isSuccessful() && response.body() != null
                && response.body().data != null && response.body().data.data != null && !response.body().data.data.isEmpty()) {
            DataLogger.logWidgets(response.body().data.data);
            // session
            User user = response.body().data.user;
            // The session is replaced only when the server sends a non-empty one, so later
            // requests carry it through initState.
            if (user != null && !DeviceUtil2.isEmpty(user.getSession())) {
                PictorialApp.initState = user.getSession();
            }
            // 清空原有数据
            this.deleteAll(context);
            // Rows are cleared first so items absent from this response are dropped. There is no
            // transaction here, and each insertOrUpdate result is ignored, so a failed write stops
            // neither the loop nor the AVAILABLE reports.
            for (Widget widget : response.body().data.data) {
                this.insertOrUpdate(context, widget);
                // Only items with an event report AVAILABLE; null items are skipped here and also
                // rejected by insertOrUpdate.
                if (widget != null && widget.event != null) {
                    Analytics.getInstance().sendEventUrl("AVAILABLE", widget.event.getAvailable());
                }
            }
            // 重置 network 查询时间
            PictorialPrefs.setLastAppWidgetInfoUpdateTime(context, System.currentTimeMillis());
            Logger.info(TAG, "getData network success");
            // Returns the list from the response, not a re-read of the table.
            return response.body().data.data;
        } else {
            throw new ErrorCodeException(-1, "getData response is empty");
        }
    }
    /**
     * Returns the network items, the cached items, or null when neither yields anything.
     */
    public List getData(Context context) {
        long lastUpdateTime = PictorialPrefs.getLastAppWidgetInfoUpdateTime(context, 0);
        long currentTime = System.currentTimeMillis();
        // Cache age test below: with a duration of 600,000 ms and a last update 700,000 ms ago,
        // 700,000 > 600,000 triggers a fetch; through Math.abs, a stamp in the future also counts
        // as old once the gap exceeds the duration.
        long totalInterval = StyleRotationManager.getInstance().getCacheDuration(context);
        // 获取数据逻辑：
        // 尝试从网络请求数据，如果成功，则更新数据库；
        // 如果失败，则从本地读取数据。
        boolean needNetwork = Math.abs(currentTime - lastUpdateTime) > totalInterval;
        boolean enable = StyleRotationManager.getInstance().isEnabled(context);
        boolean networkAvailable = NetworkUtils.isNetworkConnected(context);
        List<Widget> localData = null;
        // Every fetch failure, including the ErrorCodeException for an empty body, is logged and
        // falls back to the table.
        if (enable && needNetwork && networkAvailable) {
            try {
                // 尝试从网络请求数据，如果成功，则更新数据库；
                List<Widget> networkData = this.fetchFromNetwork(context);
                if (networkData != null && !networkData.isEmpty()) {
                    return networkData;
                }
            } catch (Exception e) {
                Logger.exception(TAG, "getData network exception", e);
            }
        }
        localData = this.getLocalWidgets(context);
        if (localData != null && !localData.isEmpty()) {
            Logger.info(TAG, "getData local success, getAllInfoData size:" + localData.size());
            return localData;
        } else {
            Logger.warn(TAG, "getData error needNetwork :" + needNetwork + " networkAvailable:" + networkAvailable + " enable:" + enable);
            return null;
        }
    }
    /**
     * Puts widget_id, the whole Widget as JSON, and the current time as numeric lastUpdateTime and
     * createTime; returns the new row's Uri, or null when anything throws.
     */
    public Uri insert6(final Context context, final Widget widget) {
        try {
            ContentValues values = new ContentValues();
            // 设置字段值
            values.put("widget_id", widget.widget_id);
            values.put("lastUpdateTime", System.currentTimeMillis());
            values.put("content", ListGsonUtils.toJson2(widget, Widget.class));
            values.put("createTime", System.currentTimeMillis());
            values.put("extend", "");
            // 插入记录
            return context.getContentResolver().insert(PictorialProvider.appWidgetInfoTableUri, values);
        }catch (Throwable e){
            Logger.exception(TAG,"insert exception ",e);
        }
        return null;
    }
    /**
     * Rejects a null context, a null widget or an empty widget_id with false; otherwise exist
     * chooses between update6 and insert6.
     */
    public boolean insertOrUpdate(final Context context, final Widget widget) {
        if (context == null) {
            Logger.error(TAG, "insertOrUpdate context is null");
            return false;
        }
        if (widget == null || DeviceUtil2.isEmpty(widget.widget_id)) {
            Logger.error(TAG, "insertOrUpdate negativeItem is null");
            return false;
        }
        if (this.exist(context, widget.widget_id)) {
            Logger.info(TAG, "insertOrUpdate,update, id:" + widget.widget_id);
            int ret = this.update6(context, widget);
            // Any count from 0 up counts as success; only update6's catch produces -1.
            if (ret > -1) {
                return true;
            } else {
                Logger.info(TAG, "insertOrUpdate fail, update ret: " + ret);
                return false;
            }
        } else {
            Logger.info(TAG, "insertOrUpdate,insert, id:" + widget.widget_id);
            Uri uri = this.insert6(context, widget);
            if (uri != null) {
                return true;
            } else {
                Logger.info(TAG, "insertOrUpdate fail, insert uri == null");
                return false;
            }
        }
    }
    /**
     * Overwrites all columns of the rows with this widget_id, resetting createTime too; the times
     * are stored as strings here but as longs in insert6. Returns the affected-row count, or -1 on
     * any exception.
     */
    public int update6(final Context context, final Widget widget) {
        try {
            ContentValues values = new ContentValues();
            // 设置字段值
            values.put("widget_id", widget.widget_id);
            values.put("lastUpdateTime", "" + System.currentTimeMillis());
            values.put("content", ListGsonUtils.toJson2(widget, Widget.class));
            values.put("createTime", "" + System.currentTimeMillis());
            values.put("extend", "");
            // 定义查询条件
            String selection = "widget_id=? ";
            String[] selectionArgs = {widget.widget_id};
            // 更新记录
            return context.getContentResolver().update(PictorialProvider.appWidgetInfoTableUri, values, selection, selectionArgs);
        } catch (Throwable e) {
            Logger.exception(TAG, "update failed ", e);
        }
        return -1;
    }
    /**
     * Holds the single WidgetRepository, created when this holder is first initialized.
     */
    public abstract static class WidgetRepositoryHolder {
        public static WidgetRepository instance = new WidgetRepository();
    }
}
