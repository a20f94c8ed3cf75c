/*
 * Opens and shares one writable SQLite database holding image, slide, info, game, push and widget
 * tables. getInstance builds the helper on first use, and the platform's getWritableDatabase then
 * calls onCreate for a new file or onUpgrade for an older stored version. onUpgrade chains the
 * migration steps by version threshold: a full drop-and-recreate below 8, split columns below 9,
 * and the two AppWidget tables below 10. Callers share the static sDatabase and should reach it
 * only through getInstance.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PictorialDbHelper extends SQLiteOpenHelper
{
    public static SQLiteDatabase sDatabase;

    public static final Object sLock = new Object();

    /**
     * The method is static synchronized and also locks sLock with a second null check, so the
     * first caller creates the database exactly once. Only the first Context is used; later calls
     * return the cached database and ignore their argument. The helper object itself is not kept,
     * only the database it opened.
     */
    public static synchronized SQLiteDatabase getInstance(final Context context) {
        if (sDatabase == null) {
            synchronized (sLock) {
                if (sDatabase == null) {
                    // Version 10 must move together with the highest threshold in onUpgrade.
                    // Raising it without adding a step leaves existing databases unchanged.
                    final PictorialDbHelper helper = new PictorialDbHelper(context, "cys_pictorial", null, 10);
                    sDatabase = helper.getWritableDatabase();
                }
            }
        }
        return sDatabase;
    }

    public PictorialDbHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory cursorFactory, final int version) {
        super(context, name, cursorFactory, version);
    }

    // Drops every table and recreates the current schema
    public final void dropTables(final SQLiteDatabase sqLiteDatabase) {
        // IF EXISTS lets this run on an old database that lacks some of these tables, such as one
        // created before the AppWidget tables existed.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ImgTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS SlideImgTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS InfoTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS GameTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS PushTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS WidgetTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CacheWidgetTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS AppWidgetGameTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS AppWidgetInfoTable");
        this.onCreate(sqLiteDatabase);
    }

    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        // Every statement uses "if not exists", so running onCreate again after dropTables, or on
        // a database that already has these tables, creates only the missing ones. Nearly every
        // column is text, including counters such as retryCount (default '0') and type (default
        // '1'). The UNIQUE id columns reject a second row with the same id. The split column here
        // has no default, whereas addSplitColumns gives it '-1' on upgraded databases.
        sqLiteDatabase.execSQL("create table if not exists ImgTable(imageId text UNIQUE, deeplink text, clickUrl text, title text, content text, portraitUrl text, landUrl text, author text, portraitPath text, landPath text, favorite text, imgMd5 text, imgSize text, landMd5 text, landSize text, publishTime text, expirationTime text, downloadSuccessTime text, lastUpdateTime text, createTime text, retryCount text default '0', extend text, type text default '1') ");
        sqLiteDatabase.execSQL("create table if not exists SlideImgTable(imageId text UNIQUE, deeplink text, clickUrl text, title text, content text, portraitUrl text, landUrl text, author text, portraitPath text, landPath text, favorite text, imgMd5 text, imgSize text, landMd5 text, landSize text, publishTime text, expirationTime text, downloadSuccessTime text, lastUpdateTime text, createTime text, retryCount text default '0', extend text, type text default '1') ");
        sqLiteDatabase.execSQL("create table if not exists InfoTable (infoId text UNIQUE, content text, lastUpdateTime text, createTime text, extend text ) ");
        sqLiteDatabase.execSQL("create table if not exists GameTable (gameId text UNIQUE, content text, lastUpdateTime text, createTime text, extend text ) ");
        sqLiteDatabase.execSQL("create table if not exists PushTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, pushId text UNIQUE, content text, lastUpdateTime text, createTime text, extend text ) ");
        sqLiteDatabase.execSQL("create table if not exists WidgetTable(image_id text UNIQUE, source_type text, ad_type text, style text, style_name text, copy_writing text, copy_writing_url text, image_url text, author text, title text, view_height text, max_Lines text, split text, margin text, click_style_style text, click_style_value text, click_style_url text, click_style_font_color text, click_style_bg_color text, event_available text, event_visible text, name text, open_type text, thumb_url text, event_clickurl text, OPT text, create_time text, update_time text) ");
        sqLiteDatabase.execSQL("create table if not exists CacheWidgetTable(widget_id text UNIQUE, image_id text, source_type text, ad_type text, style text, style_name text, copy_writing text, copy_writing_url text, image_url text, author text, title text, view_height text, max_Lines text, margin text, split text, click_style_style text, click_style_value text, click_style_url text, click_style_font_color text, click_style_bg_color text, event_available text, event_visible text, name text, open_type text, thumb_url text, thumb_path text, thumb_md5 text, thumb_size text, event_clickurl text, OPT text, create_time text, update_time text) ");
        sqLiteDatabase.execSQL("create table if not exists AppWidgetGameTable (gameId text UNIQUE, content text, lastUpdateTime text, createTime text, extend text ) ");
        sqLiteDatabase.execSQL("create table if not exists AppWidgetInfoTable (widget_id text UNIQUE, content text, lastUpdateTime text, createTime text, extend text ) ");
        Logger.i("DbHelper", "onCreate");
    }

    /**
     * Each ALTER sits in its own try, so a failure on WidgetTable does not skip CacheWidgetTable.
     * SQLite rejects adding a column that already exists, and that error is only logged here.
     */
    public final void addSplitColumns(final SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL("ALTER TABLE WidgetTable ADD COLUMN split TEXT DEFAULT '-1'");
            Logger.i("DbHelper", "Widget SPLIT column added");
        }
        catch (Exception ex) {
            Logger.e("DbHelper", "Widget SPLIT column already exists", ex);
        }

        try {
            sqLiteDatabase.execSQL("ALTER TABLE CacheWidgetTable ADD COLUMN split TEXT DEFAULT '-1'");
            Logger.i("DbHelper", "CacheWidget SPLIT column added");
        }
        catch (Exception ex) {
            Logger.e("DbHelper", "CacheWidget SPLIT column already exists", ex);
        }
    }

    /**
     * Both statements share one try block, so if the first throws, the second is skipped. The DDL
     * matches onCreate, so on a database that already has these tables both statements do nothing.
     */
    public final void addAppWidgetTables(final SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL("create table if not exists AppWidgetGameTable (gameId text UNIQUE, content text, lastUpdateTime text, createTime text, extend text ) ");
            sqLiteDatabase.execSQL("create table if not exists AppWidgetInfoTable (widget_id text UNIQUE, content text, lastUpdateTime text, createTime text, extend text ) ");
        }
        catch (Throwable t) {
            Logger.e("DbHelper", "update10 ", t);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
        // The checks are separate ifs rather than else-ifs, so each step runs for every old
        // version below its threshold. Old version 7 drops and recreates everything;
        // addSplitColumns then logs both ALTER failures because split already exists, and
        // addAppWidgetTables does nothing. Old version 8 adds split with default '-1' and creates
        // the AppWidget tables. Old version 9 only creates those tables.
        if (oldVersion < 8) {
            Logger.i("DbHelper", "onUpgrade oldVersion:" + oldVersion);
            this.dropTables(sqLiteDatabase);
        }
        if (oldVersion < 9) {
            Logger.i("DbHelper", "onUpgrade oldVersion:" + oldVersion);
            this.addSplitColumns(sqLiteDatabase);
        }
        if (oldVersion < 10) {
            this.addAppWidgetTables(sqLiteDatabase);
        }
    }
}
