/*
 * Caches a list of Game records for an app widget in a content-provider table, one row per gameId
 * with the game stored as JSON. getData chooses between a network fetch and the cached rows: when
 * the feature is enabled, the cache age exceeds StyleRotationManager's duration and a network is
 * connected, it asks InfoApi for up to 10 games, replaces the table via deleteAll and bulkInsert
 * and stamps the update time in PictorialPrefs; otherwise, or on failure, it returns the rows from
 * getLocalGames. Every write goes through insertOrUpdate, which probes with exist and then calls
 * update5 or insert5. The single instance lives in GameStoreHolder.
 */
package com.yandex.pictorial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.android.manager.track.utils.NetworkUtils;
import com.lanlelin.pictorial.http.info.Game;
import com.lanlelin.pictorial.http.info.GameResp;
import com.lanlelin.pictorial.provider.PictorialProvider;
import com.lanlelin.pictorial.utils.ListGsonUtils;

import java.util.ArrayList;
import java.util.List;

public class GameStore {
    private static final String TAG = "[LauncherAppWidget][AWGD]";

    private GameStore() {
    }

    public static GameStore getInstance() {
        return GameStoreHolder.instance;
    }

    /**
     * Returns an empty list, never null, when context or cursor is null; if a row fails to read or
     * parse, the error is logged and the games parsed before it are returned. Each row's "content"
     * column is parsed back into a Game, and a missing column throws into the catch.
     */
    public final List queryAll(Context context, String selection, String[] selectionArgs, String sortOrder) {
        List<Game> output = new ArrayList<>();
        if (context == null) {
            Logger.error(TAG, "queryAll context is null");
            return output;
        }
        // try-with-resources closes the cursor on every path, including the early return for a
        // null cursor.
        try (Cursor cursor = context.getContentResolver().query(
                        PictorialProvider.appWidgetGameTableUri,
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
                    Game game = ListGsonUtils.fromJson2(json, Game.class);
                    output.add(game);
                } while (cursor.moveToNext());
            }
            return output;
        } catch (Throwable e) {
            Logger.exception(TAG, "queryAll ", e);
        }
        return output;
    }

    /**
     * Does nothing for a null or empty list. The transaction is opened on the database returned by
     * PictorialDbHelper.getInstance, while each row is written through the ContentResolver by
     * insertOrUpdate; an exception ends the transaction without marking it successful.
     */
    public void bulkInsert(final Context context, final List<Game> games) {
        if (context == null || games == null || games.isEmpty()) {
            Logger.error(TAG, "bulkInsert context or games is null");
            return;
        }
        SQLiteDatabase db = PictorialDbHelper.getInstance(context);
        db.beginTransaction();
        try {
            for (Game game : games) {
                // The boolean result is ignored, so one failed row does not stop the loop or the
                // commit.
                insertOrUpdate(context, game);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every row, since there is no selection, and returns the provider's count; context
     * must be non-null because it is dereferenced directly.
     */
    public int deleteAll(Context context) {
        return context.getContentResolver().delete(
                PictorialProvider.appWidgetGameTableUri, null, null);
    }

    /**
     * True only when at least one row has this gameId; an empty id, a null cursor or any thrown
     * error yields false, which sends insertOrUpdate down the insert path.
     */
    public boolean exist(final Context context, final String id) {
        if (DeviceUtil2.isEmpty(id)) {
            Logger.error(TAG, "exist id is: " + id);
            return false;
        }
        // 定义查询条件
        String selection = "gameId=? ";
        String[] selectionArgs = {id};
        try (Cursor cursor = context.getContentResolver().query(
                PictorialProvider.appWidgetGameTableUri,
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
     * Holds the single GameStore, created when this holder class is first initialized, such as on
     * the first getInstance call.
     */
    public abstract static class GameStoreHolder {
        public static GameStore instance = new GameStore();
    }

    /**
     * Returns the fresh network list, the cached list, or null when neither yields any games.
     */
    public List getData(Context context) {
        long lastUpdateTime = PictorialPrefs.getLastAppWidgetGamesUpdateTime(context, 0);
        long currentTime = System.currentTimeMillis();
        // Cache age test below: with a duration of 3,600,000 ms, last update 1,000,000 and now
        // 4,700,000, the gap 3,700,000 > 3,600,000, so a fetch is tried; the default stamp 0 makes
        // any normal clock value exceed the duration.
        long totalInterval = StyleRotationManager.getInstance().getCacheDuration(context);
        // 获取数据逻辑：
        // 尝试从网络请求数据，如果成功，则更新数据库；
        // 如果失败，则从本地读取数据。
        boolean needNetwork = Math.abs(currentTime - lastUpdateTime) > totalInterval;
        boolean enable = StyleRotationManager.getInstance().isEnabled(context);
        boolean networkAvailable = NetworkUtils.isNetworkConnected(context);
        List<Game> localGames = null;
        // All three conditions must hold before the network is tried; if any is false, the method
        // goes straight to the local rows.
        if (enable && needNetwork && networkAvailable) {
            try {
                InfoApi GameApi = AppComponents.getInstance().getSettings();
                // 获取所有数据，用于更新数据库
                GameResp GameResp = GameApi.getAppWidgetGameInfos("", 1L, 10);
                // Only a non-empty game list replaces the cache. The table is cleared first so
                // games missing from the new response are dropped; if bulkInsert throws, the catch
                // below logs it and getLocalGames reads whatever rows remain. On success the
                // network list itself is returned, not a re-read of the table.
                if (GameResp != null && GameResp.data != null && GameResp.data.data != null && !GameResp.data.data.isEmpty()) {
                    // 尝试从网络请求数据，如果成功，则更新数据库；
                    List<Game> networkGames = GameResp.data.data;
                    // 清空原有数据
                    this.deleteAll(context);
                    // 插入网络请求到的数据
                    this.bulkInsert(context, networkGames);
                    // 重置 network 查询时间
                    PictorialPrefs.setLastAppWidgetGamesUpdateTime(context, currentTime);
                    Logger.info(TAG, "getData network success");
                    return networkGames;
                }
            } catch (Exception e) {
                // Any exception from the API call or the write-back is only logged, and the method
                // then falls back to the cache.
                Logger.exception(TAG, "getData network exception", e);
            }
        }
        localGames = this.getLocalGames(context);
        if (localGames != null && !localGames.isEmpty()) {
            Logger.info(TAG, "getData local success, localGames size:" + localGames.size());
            return localGames;
        } else {
            Logger.warn(TAG, "getData error needNetwork :" + needNetwork + " networkAvailable:" + networkAvailable + " enable:" + enable);
            // null here, unlike queryAll, which returns an empty list.
            return null;
        }
    }

    public List getLocalGames(Context context) {
        // Passes an empty selection with no arguments and orders the rows by lastUpdateTime
        // ascending.
        List<Game> localGames = queryAll(context, "", null, "lastUpdateTime ASC");
        return localGames;
    }

    /**
     * Stores gameId, the whole game as JSON in "content", and the current time as numeric
     * lastUpdateTime and createTime; returns the new row's Uri, or null if serialising or
     * inserting throws.
     */
    public Uri insert5(final Context context, final Game game) {
        try {
            ContentValues values = new ContentValues();
            // 设置字段值
            values.put("gameId", game.getGameId());
            values.put("lastUpdateTime", System.currentTimeMillis());
            values.put("content", ListGsonUtils.toJson2(game, Game.class));
            values.put("createTime", System.currentTimeMillis());
            values.put("extend", "");
            // 插入记录
            return context.getContentResolver().insert(PictorialProvider.appWidgetGameTableUri, values);
        }catch (Throwable e){
            Logger.exception(TAG,"insert exception ",e);
        }
        return null;
    }

    /**
     * Returns false for a null context, a null game or an empty gameId before touching the table.
     */
    public boolean insertOrUpdate(final Context context, final Game game) {
        if (context == null) {
            Logger.error(TAG, "insertOrUpdate context is null");
            return false;
        }
        if (game == null || DeviceUtil2.isEmpty(game.getGameId())) {
            Logger.error(TAG, "insertOrUpdate negativeItem is null");
            return false;
        }
        if (this.exist(context, game.getGameId())) {
            Logger.info(TAG, "insertOrUpdate,update, id:" + game.getGameId());
            int ret = this.update5(context, game);
            // A count of 0 still passes ret > -1 and counts as success; -1 comes only from
            // update5's catch.
            if (ret > -1) {
                return true;
            } else {
                Logger.info(TAG, "insertOrUpdate fail, update ret: " + ret);
                return false;
            }
        } else {
            Logger.info(TAG, "insertOrUpdate,insert, id:" + game.getGameId());
            Uri uri = this.insert5(context, game);
            if (uri != null) {
                return true;
            } else {
                Logger.info(TAG, "insertOrUpdate fail, insert uri == null");
                return false;
            }
        }
    }

    /**
     * Rewrites every column, createTime included, for the rows matching gameId; the two times go
     * in as strings here but as longs in insert5. Returns the provider's affected-row count, or -1
     * if anything throws.
     */
    public int update5(final Context context, final Game game) {
        try {
            ContentValues values = new ContentValues();
            // 设置字段值
            values.put("gameId", game.getGameId());
            values.put("lastUpdateTime", "" + System.currentTimeMillis());
            values.put("content", ListGsonUtils.toJson2(game, Game.class));
            values.put("createTime", "" + System.currentTimeMillis());
            values.put("extend", "");
            // 定义查询条件
            String selection = "gameId=? ";
            String[] selectionArgs = {game.getGameId()};
            // 更新记录
            return context.getContentResolver().update(PictorialProvider.appWidgetGameTableUri, values, selection, selectionArgs);
        } catch (Throwable e) {
            Logger.exception(TAG, "update failed ", e);
        }
        return -1;
    }

}
