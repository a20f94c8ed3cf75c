/*
 * Keeps a local cache of the game list in the provider's game table, one row per gameId, with the
 * Game serialized as JSON in the content column. syncDataIfEmpty fetches one page from the
 * settings service only when the cached list is empty, then replaces the table through deleteAll
 * and bulkInsert. insertOrUpdate calls exists first and then picks update7 or insert7. queryGames
 * turns every matching row back into Game objects. Most failures are logged and reported as false,
 * null, -1 or an empty list; bulkInsert and deleteAll catch nothing.
 */
package com.yandex.pictorial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.lanlelin.pictorial.http.info.Game;
import com.lanlelin.pictorial.http.info.GameResp;
import com.lanlelin.pictorial.provider.PictorialProvider;
import com.lanlelin.pictorial.utils.ListGsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表数据
 */
public class GameDao {
    public GameDao() {
    }

    public static GameDao getInstance() {
        // The instance is created when Holder is first initialized, which Java defers until this
        // first access.
        return Holder.instance;
    }

    public abstract static class Holder {
        public static GameDao instance = new GameDao();
    }

    /**
     * Does nothing when any game is cached. Otherwise it requests page 1 and writes only if the
     * response carries a non-empty list, so a failed or empty fetch leaves the table as it was.
     */
    public void syncDataIfEmpty(Context context) {
        List<Game> allGames = getAllGames(context);
        if (allGames != null && !allGames.isEmpty()) {
            return;
        }
        // Page size is 25 on tablets and 15 otherwise.
        int i = DisplayUtils.isTablet(context) ? 25 : 15;
        GameResp resp = null;
        try {
            resp = AppComponents.getInstance().getSettings().getGameInfos("", 1L, i);
        } catch (Exception e) {
            // The exception is logged and resp stays null, which the check below treats as no
            // data.
            Logger.logError("GameDao", "syncDataIfEmpty exception", e);
        }
        if (resp != null && resp.data != null && resp.data.data != null && !resp.data.data.isEmpty()) {
            List<Game> games = resp.data.data;
            // Clears the table before inserting, so the cache holds exactly the fetched page.
            deleteAll(context);
            bulkInsert(context, games);
            // The update time is recorded only after a successful write.
            PictorialPrefs.setLastGamesUpdateTime(context, System.currentTimeMillis());
            Logger.logInfo("GameDao", "syncDataIfEmpty success");
        }
    }

    /* 一次插入多个*/
    public void bulkInsert(Context context, List<Game> games) {
        // A null context, a null list or an empty list is logged and skipped without opening a
        // transaction.
        if (context == null || games == null || games.isEmpty()) {
            Logger.logWarn("GameDao", "bulkInsert context or games is null");
            return;
        }
        SQLiteDatabase db = PictorialDbHelper.getInstance(context);
        db.beginTransaction();
        try {
            // Each game goes through insertOrUpdate; a false result is ignored and the loop moves
            // on to the next game.
            for (Game game : games) {
                insertOrUpdate(context, game);
            }
            db.setTransactionSuccessful();
        } finally {
            // Sits in finally so the transaction always ends; if the loop throws,
            // setTransactionSuccessful was never reached and the transaction ends unmarked.
            db.endTransaction();
        }
    }

    public int deleteAll(Context context) {
        // A null selection with null arguments matches every row; returns the count reported by
        // the resolver.
        return context.getContentResolver().delete(PictorialProvider.gameTableUri, null, null);
    }

    /**
     * 是否存在游戏列表数据
     *
     * @param gameId 游戏id
     * @return true 存在
     */
    public boolean exists(Context context, String gameId) {
        // A null or empty id counts as not existing, and no query is made.
        if (StringUtils2.isEmpty(gameId)) {
            Logger.logWarn("GameDao", "exist id is: " + gameId);
            return false;
        }
        try {
            // The cursor is closed by try-with-resources on every return path.
            try (Cursor cursor = context.getContentResolver().query(
                    PictorialProvider.gameTableUri,
                    null,
                    "gameId=? ",
                    new String[]{gameId},
                    null)) {
                if (cursor == null) {
                    Logger.logDebug("GameDao", "exist cursor is null,no data");
                    return false;
                }
                int count = cursor.getCount();
                if (count > 0) {
                    Logger.logInfo("GameDao", "exist count:" + count);
                    return true;
                }
                Logger.logInfo("GameDao", "exist count: " + count);
                return false;
            }
        } catch (Throwable e) {
            // Any failure is reported as not existing, which makes insertOrUpdate try an insert.
            Logger.logError("GameDao", "exist exception ", e);
            return false;
        }
    }

    /**
     * Builds a full row: the gameId, the Game as JSON in content, the current time in milliseconds
     * for both lastUpdateTime and createTime, and an empty extend. Returns the new row's Uri, or
     * null when anything throws.
     */
    public Uri insert7(Context context, Game game) {
        try {
            ContentValues values = new ContentValues();
            values.put("gameId", game.getGameId());
            values.put("lastUpdateTime", System.currentTimeMillis());
            values.put("content", ListGsonUtils.toJson2(game, Game.class));
            values.put("createTime", System.currentTimeMillis());
            values.put("extend", "");
            return context.getContentResolver().insert(PictorialProvider.gameTableUri, values);
        } catch (Throwable e) {
            Logger.logError("GameDao", "insert exception ", e);
        }
        return null;
    }

    /**
     * 获取所有游戏列表
     */
    public List<Game> getAllGames(Context context) {
        // An empty selection with no arguments returns every row, oldest lastUpdateTime first.
        return queryGames(context, "", null, "lastUpdateTime ASC");
    }

    /**
     * Returns true on a successful write. An existing id is updated, otherwise the game is
     * inserted. An update counts as success for any result above -1, so an update that touches 0
     * rows still returns true. A null context, a null game or an empty gameId returns false
     * without touching the table.
     */
    public boolean insertOrUpdate(Context context, Game game) {
        if (context == null) {
            Logger.logWarn("GameDao", "insertOrUpdate context is null");
            return false;
        }
        if (game == null || StringUtils2.isEmpty(game.getGameId())) {
            Logger.logWarn("GameDao", "insertOrUpdate negativeItem is null");
            return false;
        }
        if (exists(context, game.getGameId())) {
            Logger.logInfo("GameDao", "insertOrUpdate,update, id:" + game.getGameId());
            int update7 = update7(context, game);
            if (update7 > -1) {
                return true;
            }
            Logger.logInfo("GameDao", "insertOrUpdate fail, update ret: " + update7);
            return false;
        }
        Logger.logInfo("GameDao", "insertOrUpdate,insert, id:" + game.getGameId());
        if (insert7(context, game) != null) {
            return true;
        }
        Logger.logInfo("GameDao", "insertOrUpdate fail, insert uri == null");
        return false;
    }

    /**
     * Never returns null: a null context, a null cursor or a thrown error yields the list built so
     * far, which is empty unless parsing failed partway through the rows.
     */
    public final List<Game> queryGames(Context context, String selection, String[] selectionArgs, String sortOrder) {
        List<Game> list = new ArrayList<>();
        if (context == null) {
            Logger.logWarn("GameDao", "queryAll context is null");
            return list;
        }
        try {
            try (Cursor cursor = context.getContentResolver().query(
                    PictorialProvider.gameTableUri,
                    null,
                    selection,
                    selectionArgs,
                    sortOrder)) {
                if (cursor == null) {
                    Logger.logDebug("GameDao", "queryAll cursor is null,no data");
                    return list;
                }
                if (cursor.moveToFirst()) {
                    while (true) {
                        // Only the content column is read; each row's JSON is parsed back into a
                        // Game.
                        String cate = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                        Game content = (Game) ListGsonUtils.fromJson2(cate, Game.class);
                        list.add(content);
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
                return list;
            }
        } catch (Throwable e) {
            Logger.logError("GameDao", "queryAll ", e);
            return list;
        }
    }

    public int update7(Context context, Game game) {
        try {
            ContentValues values = new ContentValues();
            values.put("gameId", game.getGameId());
            // Unlike insert7, the timestamps are written as strings here.
            values.put("lastUpdateTime", System.currentTimeMillis() + "");
            values.put("content", ListGsonUtils.toJson2(game, Game.class));
            // createTime is overwritten with the current time on every update.
            values.put("createTime", System.currentTimeMillis() + "");
            values.put("extend", "");
            // Matches rows by gameId and returns the number updated; the -1 below marks a thrown
            // error, so callers can tell it apart from 0.
            return context.getContentResolver().update(
                    PictorialProvider.gameTableUri,
                    values,
                    "gameId=? ",
                    new String[]{game.getGameId()});
        } catch (Throwable e) {
            Logger.logError("GameDao", "update failed ", e);
            return -1;
        }
    }
}
