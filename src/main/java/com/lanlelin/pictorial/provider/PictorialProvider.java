/*
 * Exposes one SQLite database to other components as a content provider with nine tables, each
 * reachable at a content URI under one authority, and forwards named calls to a shared handler
 * object. onCreate must run first: it stores the app context, obtains the database and the
 * handler, and every other method dereferences those two fields. Each of query, insert, update and
 * delete resolves the URI through the static matcher to a table name and passes the caller's
 * selection, arguments and values straight to SQLiteDatabase; unmatched URIs skip the database.
 * applyBatch wraps a batch of these operations in one transaction, and call dispatches by method
 * name and logs the result.
 */
package com.lanlelin.pictorial.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import com.lanlelin.pictorial.PictorialApp;
import com.yandex.pictorial.ActivityBundleStore;
import com.yandex.laz.AppContextHolder;
import com.yandex.pictorial.AppContextHolder2;
import com.yandex.pictorial.DataLogger;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.PictorialDbHelper;

import java.util.ArrayList;

public class PictorialProvider extends ContentProvider {
    /**
     * Built from the same authority and path strings that are registered with uriMatcher below, so
     * a request on imgTableUri matches CODE_IMG_TABLE; changing a path here without changing the
     * matcher leaves every request on that URI unmatched.
     */
    public static final Uri imgTableUri = Uri.parse("content://com.lanlelin.pictorial.data.provider/ImgTable");
    public static final Uri slideImgTableUri = Uri.parse("content://com.lanlelin.pictorial.data.provider/SlideImgTable");
    public static final Uri infoTableUri = Uri.parse("content://com.lanlelin.pictorial.data.provider/InfoTable");
    public static final Uri gameTableUri = Uri.parse("content://com.lanlelin.pictorial.data.provider/GameTable");
    public static final Uri pushTableUri = Uri.parse("content://com.lanlelin.pictorial.data.provider/PushTable");
    public static final Uri widgetTableUri = Uri.parse("content://com.lanlelin.pictorial.data.provider/WidgetTable");
    public static final Uri cacheWidgetTableUri = Uri.parse("content://com.lanlelin.pictorial.data.provider/CacheWidgetTable");
    public static final Uri appWidgetInfoTableUri = Uri.parse("content://com.lanlelin.pictorial.data.provider/AppWidgetInfoTable");
    public static final Uri appWidgetGameTableUri = Uri.parse("content://com.lanlelin.pictorial.data.provider/AppWidgetGameTable");
    /**
     * Match codes 0 to 8, one per table, all distinct and none equal to UriMatcher.NO_MATCH (-1).
     * match returns -1 for any other URI, including one with an id appended such as
     * .../ImgTable/5, because no '#' pattern is registered.
     */
    private static final int CODE_IMG_TABLE = 0;
    private static final int CODE_SLIDE_IMG_TABLE = 1;
    private static final int CODE_INFO_TABLE = 2;
    private static final int CODE_GAME_TABLE = 3;
    private static final int CODE_PUSH_TABLE = 4;
    private static final int CODE_WIDGET_TABLE = 5;
    private static final int CODE_CACHE_WIDGET_TABLE = 6;
    private static final int CODE_APP_WIDGET_INFO_TABLE = 7;
    private static final int CODE_APP_WIDGET_GAME_TABLE = 8;
    /**
     * Public and mutable, so any class can register more URIs on it; all four data methods consult
     * it.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Runs once when the class loads, before any instance method can call match.
        uriMatcher.addURI("com.lanlelin.pictorial.data.provider", "ImgTable", CODE_IMG_TABLE);
        uriMatcher.addURI("com.lanlelin.pictorial.data.provider", "SlideImgTable", CODE_SLIDE_IMG_TABLE);
        uriMatcher.addURI("com.lanlelin.pictorial.data.provider", "InfoTable", CODE_INFO_TABLE);
        uriMatcher.addURI("com.lanlelin.pictorial.data.provider", "GameTable", CODE_GAME_TABLE);
        uriMatcher.addURI("com.lanlelin.pictorial.data.provider", "PushTable", CODE_PUSH_TABLE);
        uriMatcher.addURI("com.lanlelin.pictorial.data.provider", "WidgetTable", CODE_WIDGET_TABLE);
        uriMatcher.addURI("com.lanlelin.pictorial.data.provider", "CacheWidgetTable", CODE_CACHE_WIDGET_TABLE);
        uriMatcher.addURI("com.lanlelin.pictorial.data.provider", "AppWidgetInfoTable", CODE_APP_WIDGET_INFO_TABLE);
        uriMatcher.addURI("com.lanlelin.pictorial.data.provider", "AppWidgetGameTable", CODE_APP_WIDGET_GAME_TABLE);
    }

    /**
     * Assigned in onCreate from PictorialDbHelper.getInstance and null until then, so a data or
     * batch call reaching this provider earlier throws NullPointerException.
     */
    public SQLiteDatabase database;
    /**
     * Receives every call dispatch; also assigned in onCreate.
     */
    public ActivityBundleStore handler;

    /**
     * The base applyBatch applies each operation by calling this provider's insert, update or
     * delete, all on the same database, so they join the transaction opened here. If any operation
     * throws, setTransactionSuccessful is skipped and endTransaction in finally rolls back every
     * earlier operation of the batch before the exception reaches the caller.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        try {
            database.beginTransaction();
            ContentProviderResult[] results = super.applyBatch(operations);
            // Only marks the transaction; the commit itself happens in endTransaction in the
            // finally block, after results are already chosen.
            database.setTransactionSuccessful();
            return results;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Names are compared with equalsIgnoreCase, so "method_init" matches METHOD_INIT; a null
     * method matches nothing, because equalsIgnoreCase(null) returns false, and falls to the error
     * branch. arg is read only in that branch's message; extras goes unchanged to the handler.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Assigned on every branch, fallback included, so the log and return below always see the
        // handler's result.
        Bundle ret;
        if ("METHOD_INIT".equalsIgnoreCase(method)) {
            ret = handler.ping(extras);
        } else if ("METHOD_CHECK_INIT".equalsIgnoreCase(method)) {
            ret = handler.checkInitStatus(extras);
        } else if ("METHOD_POINT".equalsIgnoreCase(method)) {
            ret = handler.reportEvent(extras);
        } else if ("METHOD_GET_SCREEN_IMAGE_LIST".equalsIgnoreCase(method)) {
            ret = handler.getScreenImageList(extras);
        } else if ("METHOD_GET_SLIDE_IMAGE".equalsIgnoreCase(method)) {
            ret = handler.getPicImageList(extras);
        } else if ("METHOD_GET_WIDGET_LIST".equalsIgnoreCase(method)) {
            ret = handler.getWidgetsData(extras);
        } else if ("METHOD_GET_PICTORIAL_SWITCH".equalsIgnoreCase(method)) {
            ret = handler.getPicSwitchState(extras);
        } else if ("METHOD_SET_PICTORIAL_SWITCH".equalsIgnoreCase(method)) {
            ret = handler.setPicSwitch(extras);
        } else if ("METHOD_GET_PICTORIAL_WIDGET_SWITCH".equalsIgnoreCase(method)) {
            ret = handler.getMainSwitch(extras);
        } else if ("METHOD_SET_PICTORIAL_WIDGET_SWITCH".equalsIgnoreCase(method)) {
            ret = handler.setWidgetSwitch(extras);
        } else if ("METHOD_GET_PICTORIAL_ENABLE".equalsIgnoreCase(method)) {
            ret = handler.getPicEnable(extras);
        } else if ("METHOD_SET_PICTORIAL_ENABLE".equalsIgnoreCase(method)) {
            ret = handler.setPicEnable(extras);
        } else if ("METHOD_GET_AGREEMENT_ENABLE".equalsIgnoreCase(method)) {
            ret = handler.getAgreementState(extras);
        } else if ("METHOD_SET_AGREEMENT_ENABLE".equalsIgnoreCase(method)) {
            ret = handler.setUserAgreement(extras);
        } else if ("METHOD_GET_PICTORIAL_CAROUSEL_SWITCH".equalsIgnoreCase(method)) {
            ret = handler.getLockScreenSwitch(extras);
        } else if ("METHOD_SET_PICTORIAL_CAROUSEL_SWITCH".equalsIgnoreCase(method)) {
            ret = handler.setCarouselSwitch(extras);
        } else if ("METHOD_GET_AUTO_UPDATE_MOBILE_SWITCH".equalsIgnoreCase(method)) {
            ret = handler.getSwitchState(extras);
        } else if ("METHOD_SET_AUTO_UPDATE_MOBILE_SWITCH".equalsIgnoreCase(method)) {
            ret = handler.setAutoUpdateSwitch(extras);
        } else if ("DUMP_PICTORIAL_DATA".equalsIgnoreCase(method)) {
            ret = handler.dumpData(extras);
        } else if ("METHOD_UPDATE_IMAGES".equalsIgnoreCase(method)) {
            ret = handler.updateImgs(extras);
        } else if ("METHOD_CREATE_WIDGET".equalsIgnoreCase(method)) {
            ret = handler.createWidget(extras);
        } else if ("METHOD_UPDATE_WIDGET".equalsIgnoreCase(method)) {
            ret = handler.updateWidget(extras);
        } else if ("METHOD_DESTROY_WIDGET".equalsIgnoreCase(method)) {
            ret = handler.destroyWidget(extras);
        } else if ("METHOD_GET_WIDGET".equalsIgnoreCase(method)) {
            ret = handler.getWidget(extras);
        } else if ("METHOD_GET_PKG".equalsIgnoreCase(method)) {
            ret = handler.getPackageInfo(extras);
        } else if ("METHOD_GET_AI_CONDITION".equalsIgnoreCase(method)) {
            ret = handler.getAiCondition(extras);
        } else if ("METHOD_GET_ANIMATION_CONDITION".equalsIgnoreCase(method)) {
            ret = handler.getAnimationCondition(extras);
        } else if ("METHOD_UPDATE_ANIMATION_CONDITION".equalsIgnoreCase(method)) {
            ret = handler.updateAnimationCondition(extras);
        } else if ("METHOD_GET_AGREEMENT_INFO".equalsIgnoreCase(method)) {
            // These two branches alone also pass the provider's context to the handler.
            ret = handler.getUserAgreementInfo(getContext(), extras);
        } else if ("METHOD_SAVE_PIC".equalsIgnoreCase(method)) {
            ret = handler.addPicToUserSelectedList(getContext(), extras);
        } else {
            // An unknown name does not throw; it yields a result built from code -1 and a message
            // carrying the name and arg, e.g. "call, no this method:FOO arg:null".
            String msg = "call, no this method:" + method + " arg:" + arg;
            ret = handler.buildResult(-1, msg);
        }

        // Every call except METHOD_CHECK_INIT, unknown names included, is logged with its extras
        // and result rendered by DataLogger.bundleToString.
        if (!"METHOD_CHECK_INIT".equalsIgnoreCase(method)) {
            Logger.log("PictorialProvider", "call method:" + method + " extras:" + DataLogger.bundleToString(extras) + " ret:" + DataLogger.bundleToString(ret));
        }
        return ret;
    }

    /**
     * Returns the number of rows removed. Selection and args reach SQLiteDatabase.delete as given,
     * so a null selection removes every row of the table; an unmatched URI leaves count at 0 and
     * touches no table.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Logged before matching, so requests on unmatched URIs also appear in the log.
        Logger.log("PictorialProvider",
                "delete uri:" + uri + " selection: " + selection + " selectionArgs:" + DataLogger.joinArray(selectionArgs));
        int count = 0;
        // Each case maps one match code to the table of the same name; with no default, any other
        // code falls through to the initial count.
        switch (uriMatcher.match(uri)) {
            case CODE_IMG_TABLE:
                count = database.delete("ImgTable", selection, selectionArgs);
                break;
            case CODE_SLIDE_IMG_TABLE:
                count = database.delete("SlideImgTable", selection, selectionArgs);
                break;
            case CODE_INFO_TABLE:
                count = database.delete("InfoTable", selection, selectionArgs);
                break;
            case CODE_GAME_TABLE:
                count = database.delete("GameTable", selection, selectionArgs);
                break;
            case CODE_PUSH_TABLE:
                count = database.delete("PushTable", selection, selectionArgs);
                break;
            case CODE_WIDGET_TABLE:
                count = database.delete("WidgetTable", selection, selectionArgs);
                break;
            case CODE_CACHE_WIDGET_TABLE:
                count = database.delete("CacheWidgetTable", selection, selectionArgs);
                break;
            case CODE_APP_WIDGET_INFO_TABLE:
                count = database.delete("AppWidgetInfoTable", selection, selectionArgs);
                break;
            case CODE_APP_WIDGET_GAME_TABLE:
                count = database.delete("AppWidgetGameTable", selection, selectionArgs);
                break;
        }
        return count;
    }

    /**
     * Returns null for every URI, matched or not, so no MIME type is reported for any table.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Returns the request URI with the new row id appended, e.g. .../ImgTable with id 12 becomes
     * .../ImgTable/12. SQLiteDatabase.insert returns -1 when the insert fails, giving .../-1, and
     * an unmatched URI keeps lastId at 0, giving .../0.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long lastId = 0;
        // Null values are logged as empty text; they still reach database.insert for matched URIs.
        Logger.log("PictorialProvider", "insert  uri:" + uri + " values:" + (values != null ? values.toString() : ""));
        switch (uriMatcher.match(uri)) {
            case CODE_IMG_TABLE:
                lastId = database.insert("ImgTable", null, values);
                break;
            case CODE_SLIDE_IMG_TABLE:
                lastId = database.insert("SlideImgTable", null, values);
                break;
            case CODE_INFO_TABLE:
                lastId = database.insert("InfoTable", null, values);
                break;
            case CODE_GAME_TABLE:
                lastId = database.insert("GameTable", null, values);
                break;
            case CODE_PUSH_TABLE:
                lastId = database.insert("PushTable", null, values);
                break;
            case CODE_WIDGET_TABLE:
                lastId = database.insert("WidgetTable", null, values);
                break;
            case CODE_CACHE_WIDGET_TABLE:
                lastId = database.insert("CacheWidgetTable", null, values);
                break;
            case CODE_APP_WIDGET_INFO_TABLE:
                lastId = database.insert("AppWidgetInfoTable", null, values);
                break;
            case CODE_APP_WIDGET_GAME_TABLE:
                lastId = database.insert("AppWidgetGameTable", null, values);
                break;
        }
        return ContentUris.withAppendedId(uri, lastId);
    }

    /**
     * Runs before any query, call or batch on this provider. The order is: store the app context,
     * obtain the database through the context returned by AppContextHolder.getProtectedContext,
     * get the handler singleton, then initialise the user agent on PictorialApp's instance.
     * Returning true reports the provider as loaded.
     */
    @Override
    public boolean onCreate() {
        AppContextHolder2.setAppContext(getContext());
        // The helper hands back an SQLiteDatabase directly, which every data method and applyBatch
        // then share.
        database = PictorialDbHelper.getInstance(AppContextHolder.getProtectedContext(getContext()));
        handler = ActivityBundleStore.getInstance(getContext());
        PictorialApp.getInstance().initUserAgent(getContext());
        return true;
    }

    /**
     * Passes null group-by, having and limit, so only projection, selection, args and sort order
     * come from the caller. An unmatched URI returns a null cursor instead of throwing, and the
     * caller owns and must close any cursor returned. Unlike delete, insert and update, queries
     * are not logged.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case CODE_IMG_TABLE:
                cursor = database.query("ImgTable",
                        projection, selection, selectionArgs, null, null, sortOrder, null);
                break;
            case CODE_SLIDE_IMG_TABLE:
                cursor = database.query("SlideImgTable",
                        projection, selection, selectionArgs, null, null, sortOrder, null);
                break;
            case CODE_INFO_TABLE:
                cursor = database.query("InfoTable",
                        projection, selection, selectionArgs, null, null, sortOrder, null);
                break;
            case CODE_GAME_TABLE:
                cursor = database.query("GameTable",
                        projection, selection, selectionArgs, null, null, sortOrder, null);
                break;
            case CODE_PUSH_TABLE:
                cursor = database.query("PushTable",
                        projection, selection, selectionArgs, null, null, sortOrder, null);
                break;
            case CODE_WIDGET_TABLE:
                cursor = database.query("WidgetTable",
                        projection, selection, selectionArgs, null, null, sortOrder, null);
                break;
            case CODE_CACHE_WIDGET_TABLE:
                cursor = database.query("CacheWidgetTable",
                        projection, selection, selectionArgs, null, null, sortOrder, null);
                break;
            case CODE_APP_WIDGET_INFO_TABLE:
                cursor = database.query("AppWidgetInfoTable",
                        projection, selection, selectionArgs, null, null, sortOrder, null);
                break;
            case CODE_APP_WIDGET_GAME_TABLE:
                cursor = database.query("AppWidgetGameTable",
                        projection, selection, selectionArgs, null, null, sortOrder, null);
                break;
        }
        return cursor;
    }

    /**
     * Returns the number of rows changed; a null selection updates every row of the table, and an
     * unmatched URI returns 0 without touching the database.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        // The log prints empty text for null values, but for a matched URI SQLiteDatabase.update
        // rejects null or empty values with IllegalArgumentException.
        Logger.log("PictorialProvider",
                "update uri:" + uri + " selection: " + selection + " selectionArgs:" + DataLogger.joinArray(selectionArgs) + " values:" + (values != null ? values.toString() : ""));
        switch (uriMatcher.match(uri)) {
            case CODE_IMG_TABLE:
                count = database.update("ImgTable", values, selection, selectionArgs);
                break;
            case CODE_SLIDE_IMG_TABLE:
                count = database.update("SlideImgTable", values, selection, selectionArgs);
                break;
            case CODE_INFO_TABLE:
                count = database.update("InfoTable", values, selection, selectionArgs);
                break;
            case CODE_GAME_TABLE:
                count = database.update("GameTable", values, selection, selectionArgs);
                break;
            case CODE_PUSH_TABLE:
                count = database.update("PushTable", values, selection, selectionArgs);
                break;
            case CODE_WIDGET_TABLE:
                count = database.update("WidgetTable", values, selection, selectionArgs);
                break;
            case CODE_CACHE_WIDGET_TABLE:
                count = database.update("CacheWidgetTable", values, selection, selectionArgs);
                break;
            case CODE_APP_WIDGET_INFO_TABLE:
                count = database.update("AppWidgetInfoTable", values, selection, selectionArgs);
                break;
            case CODE_APP_WIDGET_GAME_TABLE:
                count = database.update("AppWidgetGameTable", values, selection, selectionArgs);
                break;
        }
        return count;
    }
}
