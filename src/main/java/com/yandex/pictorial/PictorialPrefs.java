/*
 * Keeps the app's settings in one private SharedPreferences file, opened through
 * AppContextHolder.getProtectedContext. Most values are stored as strings: booleans as "1" or "0"
 * and numbers as decimal text, which the typed getters decode, falling back to the caller's
 * default. Writes go through putString, an asynchronous apply, or commitString, a synchronous
 * commit, and both log and swallow exceptions. The pictorial switch has a separate state key that
 * a one-time migration initializes before any switch read or write. The factory flag, maId and
 * session id are also kept in static fields.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;

public class PictorialPrefs {

    /**
     * Holds DateUtils.formatDate text for the day the daily request counter was last written;
     * getRequestTimesOneDay compares it with today's.
     */
    private final static String KEY_TIME_STAMP = "TSTR_3";
    /**
     * Caches the maId once getMaId finds a non-empty one; while it is empty, getMaId looks again
     * in the preferences and the content provider.
     */
    public static String maId = "";
    /**
     * Generated once when the class loads and kept only in memory, so each new process gets a new
     * id unless setSessionId replaces it.
     */
    public static String sessionId = UUID.randomUUID().toString();
    /**
     * Cache for isFactoryVersion: -1 means not yet computed and 1 means factory; the shown code
     * writes only 1.
     */
    public static int factoryState = -1;
        /**
         * Returns "" when no GAID was stored or the read fails.
         */
        public static String getGaid(final Context context) {
            return getStringPref(context, KEY_GAID, "");
        }
    /**
     * Records the favorite id, sets the step to 4 and raises the force-start flag;
     * resetFavoriteFlow writes the same keys with step 0. All three are applies, so readers in
     * this process see them at once and they reach disk later.
     */
    public static void startFavoriteFlow(Context context, String favId) {
        putString(context, KEY_LAST_FAV_ID, favId);
        putIntPref(context, KEY_STEP, 4);
        putBooleanPref(context, KEY_FORCE_START, true);
    }

    public static void resetFavoriteFlow(Context context, String favId) {
        putString(context, KEY_LAST_FAV_ID, favId);
        putIntPref(context, KEY_STEP, 0);
        putBooleanPref(context, KEY_FORCE_START, true);
    }
    public static boolean isSupported() {
        return true;
    }

    /**
     * Unlike the string-encoded keys, the open count is a native int under
     * AiWidget.OPEN_COUNT_KEY; any exception yields 0.
     */
    public static int getSavedInt(final Context context) {
        int openCount = 0;

        try {
            final SharedPreferences prefs = com.yandex.laz.AppContextHolder.getProtectedContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            openCount = prefs.getInt(AiWidget.OPEN_COUNT_KEY, 0);
        } catch (final Exception e) {
            Logger.error(LOG_TAG, "[" + "unRegisterListener" + "] failed: " + e);
        }
        return openCount;
    }

    /**
     * Stores the current wall-clock time in milliseconds as a native long; getSavedLong returns 0
     * if it was never written or the read fails.
     */
    public static void setSavedLong(final Context context) {
        final long currentTimeMillis = System.currentTimeMillis();

        try {
            final SharedPreferences prefs = com.yandex.laz.AppContextHolder.getProtectedContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putLong(AiWidget.OPEN_TIME_KEY, currentTimeMillis).apply();
        } catch (final Exception e) {
            Logger.error(LOG_TAG, "[" + "unRegisterListener" + "] failed: " + e);
        }
    }

    public static long getSavedLong(final Context context) {
        long time = 0;

        try {
            final SharedPreferences prefs = com.yandex.laz.AppContextHolder.getProtectedContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            time = prefs.getLong(AiWidget.OPEN_TIME_KEY, 0);
        } catch (final Exception e) {
            Logger.error(LOG_TAG, "[" + "unRegisterListener" + "] failed: " + e);
        }
        return time;
    }
    public static void setSavedInt(final Context context, final int openCount) {
        try {
            final SharedPreferences prefs = com.yandex.laz.AppContextHolder.getProtectedContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            prefs.edit().putInt(AiWidget.OPEN_COUNT_KEY, openCount).apply();
        } catch (final Exception e) {
            Logger.error(LOG_TAG, "[" + "unRegisterListener" + "] failed: " + e);
        }
    }

    public static boolean putFcmToken(final Context context, final String fcmToken) {
        return putString(context, KEY_FCM_TOKEN, fcmToken);
    }

    public static boolean putGaid(final Context context, final String gaid) {
        return putString(context, KEY_GAID, gaid);
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        PictorialPrefs.sessionId = sessionId;
    }

    public static String getLanguage(final Context context, final String def) {
        return getStringPref(context, KEY_LANGUAGE, def);
    }

    public static boolean putLanguage(final Context context, final String value) {
        return putString(context, KEY_LANGUAGE, value);
    }

    /**
     * The default is encoded as "1" or "0", so a missing key decodes back to def. Any stored text
     * other than "1" reads as false: "true" or "" give false even when def is true.
     */
    public static boolean getBooleanPref(final Context context, final String key, final boolean def) {
        final String s = getStringPref(context, key, def ? "1" : "0");
        return TextUtils.equals(s, "1");
    }

    /**
     * Parses the stored decimal text. An empty string, which putString stores for a null value,
     * returns def, and so does unparsable text such as "12a", after logging. A failed read also
     * returns def, because getStringPref then yields the encoded default.
     */
    public static int getIntPref(final Context context, final String key, final int def) {
        final String s = getStringPref(context, key, "" + def);
        try {
            if (!TextUtils.isEmpty(s)) {
                return Integer.parseInt(s);
            }
        } catch (final Exception e) {
            Logger.error(LOG_TAG, "[" + key + "][" + s + "] parse int failed: " + e);
        }
        return def;
    }

    public static boolean putBooleanPref(final Context context, final String key, final boolean value) {
        return putString(context, key, value ? "1" : "0");
    }

    /**
     * Same encoding as putBooleanPref but written synchronously through commitString; the switch
     * migration and switch setters use it.
     */
    public static boolean commitBooleanPref(final Context context, final String key, final boolean value) {
        return commitString(context, key, value ? "1" : "0");
    }

    public static boolean putIntPref(final Context context, final String key, final int value) {
        return putString(context, key, "" + value);
    }

    public static boolean commitIntPref(final Context context, final String key, final int value) {
        return commitString(context, key, "" + value);
    }

    /**
     * Same decoding as getIntPref but with Long.parseLong, so values beyond the int range survive.
     */
    public static long getLongPref(final Context context, final String key, final long def) {
        final String s = getStringPref(context, key, "" + def);
        try {
            if (!TextUtils.isEmpty(s)) {
                return Long.parseLong(s);
            }
        } catch (final Exception e) {
            Logger.error(LOG_TAG, "[" + key + "][" + s + "] parse long failed: " + e);
        }
        return def;
    }

    public static boolean putLongPref(final Context context, final String key, final long value) {
        return putString(context, key, "" + value);
    }

    /**
     * Null values are stored as empty strings, which the typed getters treat as their default.
     * apply() updates the in-memory map at once and writes to disk in the background, so true only
     * means the edit was queued. Any exception, including one raised while obtaining the
     * preferences, is logged and returns false.
     */
    public static boolean putString(final Context context, final String key, final String value) {
        try {
            final SharedPreferences prefs = com.yandex.laz.AppContextHolder.getProtectedContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putString(key, value == null ? "" : value);
            edit.apply();
            return true;
        } catch (final Exception e) {
            Logger.error(LOG_TAG, "[" + key + "][" + value + "] put string failed: " + e);
            return false;
        }
    }

    /**
     * Like putString but with commit(), which blocks until the write finishes. True means only
     * that no exception was thrown; commit's own boolean is not part of the result.
     */
    public static boolean commitString(final Context context, final String key, final String value) {
        try {
            final SharedPreferences prefs = com.yandex.laz.AppContextHolder.getProtectedContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putString(key, value == null ? "" : value);
            edit.commit();
            return true;
        } catch (final Exception e) {
            Logger.error(LOG_TAG, "[" + key + "][" + value + "] put string failed: " + e);
            return false;
        }
    }

    /**
     * Any failure, including a non-string value stored under this key, is logged and answered with
     * def.
     */
    public static String getStringPref(final Context context, final String key, final String def) {
        try {
            final SharedPreferences prefs = com.yandex.laz.AppContextHolder.getProtectedContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            return prefs.getString(key, def);

        } catch (final Exception e) {
            Logger.error(LOG_TAG, "[" + key + "][" + def + "] get string failed: " + e);
            return def;
        }
    }
    /**
     * Uses the application context from AppContextHolder2; the double negation makes it equal to
     * isFactoryVersion with def false.
     */
    public static boolean isFactoryVersionGlobal() {
        return !isNotFactoryVersion(com.yandex.pictorial.AppContextHolder2.getAppContext());
    }

    public static boolean isNotFactoryVersion(final Context context) {
        return !isFactoryVersion(context, false);
    }

    public static boolean isNotFactoryVersionGlobal() {
        return !isFactoryVersionGlobal();
    }

    /**
     * Only the first call reads the system property named by FACTORY_VER_PROPERTY, with def as its
     * fallback, and logs the meta-data comparison. Later calls return the cached factoryState, so
     * def matters only on that first call.
     */
    public static boolean isFactoryVersion(final Context context, final boolean def) {
        if (factoryState == -1) {
            final String key = FACTORY_VER_PROPERTY;

            final boolean forceFac = "1".equalsIgnoreCase(com.obmevel.android.p1.common.utils.PropertyUtil.getProperty(key, def ? "1" : "0"));
            {
                Logger.debug(LOG_TAG, "isFactoryVer, isMetaFac:" + FACTORY_KEY.equalsIgnoreCase(MetaDataReader.read(context, "com.android.systemui", "pictorial.Key")) + " isPropertyFac:" + forceFac + " forceFac:" + true);
            }
            // the factory version is always forced on, whatever the checks above report
            factoryState = 1;
            return true;
        }
        return factoryState == 1;
    }

    /**
     * Short-circuits: while isFactoryVersion returns true, the stored agreement flag is never
     * read.
     */
    public static boolean isUserAgreed(final Context context, final boolean def) {
        return isFactoryVersion(context, false) || getBooleanPref(context, KEY_USER_AGREEMENT, def);
    }

    public static boolean isMobileAutoUpdateEnabled(final Context context, final boolean value) {
        return getBooleanPref(context, KEY_MOBILE_AUTO_UPDATE_SWITCH, value);
    }

    public static boolean isPictorialEnabled(final Context context, final boolean value) {
        return getBooleanPref(context, KEY_PICTORIAL_ENABLE, value);
    }

    /**
     * Copies an old-style value under pictorial_switch to the new value key with state 2, or
     * writes state 0 when there is none, and only then commits the migrated flag. Because the flag
     * comes last, an exception before it leaves the flag unset and the next call repeats the
     * migration. The class lock keeps two threads from migrating at once.
     */
    public static synchronized void migrateSwitchIfNeeded(Context context) {
        try {
            if (getBooleanPref(context, KEY_PICTORIAL_SWITCH_MIGRATED, false)) return;
            SharedPreferences prefs = com.yandex.laz.AppContextHolder.getProtectedContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs.contains(KEY_PICTORIAL_SWITCH_OLD)) {
                // The key exists here, so the default true applies only if the read itself fails.
                boolean oldValue = getBooleanPref(context, KEY_PICTORIAL_SWITCH_OLD, true);
                commitBooleanPref(context, KEY_PICTORIAL_SWITCH_VALUE, oldValue);
                commitIntPref(context, KEY_PICTORIAL_SWITCH_STATE, 2);
            } else
            {
                commitIntPref(context, KEY_PICTORIAL_SWITCH_STATE, 0);
            }
            commitBooleanPref(context, KEY_PICTORIAL_SWITCH_MIGRATED, true);
        } catch (final Throwable t) {
            Logger.error(LOG_TAG, "migrateIfNeeded", t);
        }
    }
    /**
     * States 1 (set by setPictorialSwitch) and 2 (set by the user or migrated) mean a stored value
     * exists. State 0, or any other number, falls back to PropertyUtil.getDefaultPicSwitch(),
     * which is also the default if the value key is missing.
     */
    public static boolean isPictorialSwitchOn(Context context, boolean def) {
        migrateSwitchIfNeeded(context);
        int state = getIntPref(context, KEY_PICTORIAL_SWITCH_STATE, 0);
        if (state == 2 || state == 1) {
            return getBooleanPref(context, KEY_PICTORIAL_SWITCH_VALUE, com.obmevel.android.p1.common.utils.PropertyUtil.getDefaultPicSwitch());
        } else return com.obmevel.android.p1.common.utils.PropertyUtil.getDefaultPicSwitch();
    }


    public static boolean isPictorialCarouselEnabled(final Context context, final boolean def) {
        return getBooleanPref(context, KEY_PICTORIAL_CAROUSEL_SWITCH, def);
    }

    public static int getCarouselWay(final Context context, final int def) {
        return getIntPref(context, KEY_CAROUSEL_WAY, def);
    }

    public static int getWidgetShowedCount(final Context context, final int def) {
        return getIntPref(context, KEY_WIDGET_SHOWED_COUNT, def);
    }

    public static void setWidgetShowedCount(final Context context, final int value) {
        putIntPref(context, KEY_WIDGET_SHOWED_COUNT, value);
    }

    public static long getWidgetShowedTime(final Context context, final long def) {
        return getLongPref(context, KEY_WIDGET_SHOWED_TIME, def);
    }

    public static void setWidgetShowedTime(final Context context, final long value) {
        putLongPref(context, KEY_WIDGET_SHOWED_TIME, value);
    }

    public static int getResumeMagazineDialogShowCount(final Context context, final int def) {
        return getIntPref(context, KEY_RESUME_MAGAZINE_DIALOG_SHOW_COUNT, def);
    }

    public static void setResumeMagazineDialogShowCount(final Context context, final int value) {
        putIntPref(context, KEY_RESUME_MAGAZINE_DIALOG_SHOW_COUNT, value);
    }

    /**
     * The int default is widened to long; the update-time getters below do the same.
     */
    public static long getLastResumeMagazineDialogShowTime(final Context context, final int def) {
        return getLongPref(context, KEY_LAST_RESUME_MAGAZINE_DIALOG_SHOW_TIME, def);
    }

    public static void setLastResumeMagazineDialogShowTime(final Context context, final long value) {
        putLongPref(context, KEY_LAST_RESUME_MAGAZINE_DIALOG_SHOW_TIME, value);
    }

    public static String getLastSlideLockscreenFirstImageId(final Context context, final String def) {
        return getStringPref(context, KEY_LAST_SLIDE_LOCKSCREEN_FIRST_IMAGE_ID, def);
    }

    public static boolean putLastSlideLockscreenImageId(final Context context, final String value) {
        Logger.debug(LOG_TAG, "putLastSlideImgId value:" + value);
        return putString(context, KEY_LAST_SLIDE_LOCKSCREEN_FIRST_IMAGE_ID, value);
    }

    public static String getLastLockscreenFirstImageId(final Context context, final String def) {
        return getStringPref(context, KEY_LAST_LOCKSCREEN_FIRST_IMAGE_ID, def);
    }

    public static boolean putLastLockscreenImageId(final Context context, final String value) {
        Logger.debug(LOG_TAG, "putLastImgId value:" + value);
        return putString(context, KEY_LAST_LOCKSCREEN_FIRST_IMAGE_ID, value);
    }

    public static boolean putMobileAutoUpdateSwitchLast(final Context context, final boolean value) {
        return putBooleanPref(context, KEY_MOBILE_AUTO_UPDATE_SWITCH_LAST, value);
    }

    /**
     * Creates and stores a random UUID on first use. If that write fails, the key stays empty and
     * the next call generates a different id.
     */
    public static String getDeviceUuid(final Context context) {
        String uuid = getStringPref(context, KEY_DEVICE_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            putString(context, KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }

    public static boolean isPictorialWidgetEnabled(final Context context, final boolean value) {
        return getBooleanPref(context, KEY_PICTORIAL_WIDGET_SWITCH, value);
    }

    public static int getPkgVcSelf(final Context context) {
        return getIntPref(context, KEY_PKG_VC_SELF, 0);
    }

    public static void setPkgVcSelf(final Context context, final int vc) {
        putIntPref(context, KEY_PKG_VC_SELF, vc);
    }

    public static long getLastAppWidgetGamesUpdateTime(final Context context, final int def) {
        return getLongPref(context, KEY_LAST_APP_WIDGET_GAMES_UPDATE_TIME, def);
    }

    public static void setLastAppWidgetGamesUpdateTime(final Context context, final long value) {
        putLongPref(context, KEY_LAST_APP_WIDGET_GAMES_UPDATE_TIME, value);
    }

    public static long getLastAppWidgetInfoUpdateTime(final Context context, final int def) {
        return getLongPref(context, KEY_LAST_APP_WIDGET_INFO_UPDATE_TIME, def);
    }

    public static void setLastAppWidgetInfoUpdateTime(final Context context, final long value) {
        putLongPref(context, KEY_LAST_APP_WIDGET_INFO_UPDATE_TIME, value);
    }

    public static long getLastGamesUpdateTime(final Context context, final int def) {
        return getLongPref(context, KEY_LAST_GAMES_UPDATE_TIME, def);
    }

    public static void setLastGamesUpdateTime(final Context context, final long value) {
        putLongPref(context, KEY_LAST_GAMES_UPDATE_TIME, value);
    }

    /**
     * Tries the cached value first. If isNotFactoryVersion reports a non-factory build it returns
     * "", otherwise it tries the stored value and finally asks the content provider at
     * POSTER_METHOD_URI. Only a non-empty answer is persisted, so an empty one makes later calls
     * query the provider again.
     */
    public static String getMaId(final Context context) {
        if (!TextUtils.isEmpty(maId)) return maId;

        if (isNotFactoryVersion(context)) {
            return "";
        }

        maId = getStringPref(context, KEY_MAID, "");
        if (!TextUtils.isEmpty(maId)) return maId;

        try {
            final Bundle extras = new Bundle();
            final Bundle res = context.getContentResolver().call(PictorialUris.POSTER_METHOD_URI, "METHOD_GET_MAID", "", extras);
            if (res != null) {
                // A missing "data" entry yields "", which leaves maId empty.
                maId = res.getString("data", "");
                if (!TextUtils.isEmpty(maId)) {
                    putString(context, KEY_MAID, maId);
                }
            }
        } catch (final Throwable er) {
            // Any throwable from the provider call is logged, and the method returns whatever maId
            // holds at that point.
            Logger.error(LOG_TAG, "getMaId provider exception:" + er.getMessage());
        }

        return maId;
    }

    /**
     * Committed synchronously, unlike most setters here.
     */
    public static boolean setPictorialEnabled(final Context context, final boolean enabled) {
        return commitBooleanPref(context, KEY_PICTORIAL_ENABLE, enabled);
    }

    /**
     * A programmatic change that yields to a user choice (state 2) unless force is set. It then
     * marks the state as 1, even when force overrides a user choice. Turning the switch on resets
     * the resume-magazine dialog count and last-shown time to 0. Unlike
     * setPictorialSwitchFromUser, it sends no change notification.
     */
    public static void setPictorialSwitch(final Context context, final boolean value, final boolean force) {
        migrateSwitchIfNeeded(context);
        int state = getIntPref(context, KEY_PICTORIAL_SWITCH_STATE, 0);
        if (state == 2 && !force) return;
        commitBooleanPref(context, KEY_PICTORIAL_SWITCH_VALUE, value);
        commitIntPref(context, KEY_PICTORIAL_SWITCH_STATE, 1);
        if (value) {
            setResumeMagazineDialogShowCount(context, 0);
            setLastResumeMagazineDialogShowTime(context, 0);
        }
    }

    /**
     * Always applies: it writes state 2, which blocks later non-forced setPictorialSwitch calls.
     * It notifies NOTIFY_PICTORIAL_SWITCH_URI only after both synchronous commits, so observers
     * read the new value.
     */
    public static void setPictorialSwitchFromUser(final Context context, final boolean value) {
        migrateSwitchIfNeeded(context);
            com.yandex.pictorial.PictorialPrefs.commitBooleanPref(context, com.yandex.pictorial.PictorialPrefs.KEY_PICTORIAL_SWITCH_VALUE, value);
            com.yandex.pictorial.PictorialPrefs.commitIntPref(context, com.yandex.pictorial.PictorialPrefs.KEY_PICTORIAL_SWITCH_STATE, 2);
            notifyPictorialSwitchChanged(context);
        if (value) {
            setResumeMagazineDialogShowCount(context, 0);
            setLastResumeMagazineDialogShowTime(context, 0);
        }
    }

    public static void setCarouselWay(final Context context, final int way) {
        putIntPref(context, KEY_CAROUSEL_WAY, way);
    }

    /**
     * Sends a change for the carousel URI with no specific observer; failures are only logged. The
     * pictorial and widget variants below work the same way on their own URIs.
     */
    public static void notifyCarouselSwitchChanged(final Context context) {
        try {
            Logger.debug(LOG_TAG, "notifyCarouselSwitchChange");
            com.yandex.laz.AppContextHolder.getProtectedContext(context).getContentResolver().notifyChange(com.yandex.pictorial.PictorialUris.NOTIFY_CAROUSEL_SWITCH_URI, null);
        } catch (final Throwable t) {
            Logger.error(LOG_TAG, "notifyCarouselSwitchChange", t);
        }
    }

    public static void notifyPictorialSwitchChanged(final Context context) {
        try {
            Logger.debug(LOG_TAG, "notifyPictorialSwitchChange");
            com.yandex.laz.AppContextHolder.getProtectedContext(context).getContentResolver().notifyChange(PictorialUris.NOTIFY_PICTORIAL_SWITCH_URI, null);
        } catch (final Throwable t) {
            Logger.error(LOG_TAG, "notifyPictorialSwitchChange", t);
        }
    }

    public static void notifyWidgetSwitchChanged(final Context context) {
        try {
            Logger.debug(LOG_TAG, "notifyWidgetSwitchChange");
            com.yandex.laz.AppContextHolder.getProtectedContext(context).getContentResolver().notifyChange(PictorialUris.NOTIFY_WIDGET_SWITCH_URI, null);
        } catch (final Throwable t) {
            Logger.error(LOG_TAG, "notifyWidgetSwitchChange", t);
        }
    }

    public static boolean setUserAgreed(final Context context, final boolean value) {
        return putBooleanPref(context, KEY_USER_AGREEMENT, value);
    }

    public static boolean setAgreementShown(final Context context, final boolean value) {
        return putBooleanPref(context, KEY_AGREEMENT_SHOWN, value);
    }

    public static boolean setAgreementConfirmed(final Context context, final boolean value) {
        return putBooleanPref(context, KEY_AGREEMENT_CONFIRMED, value);
    }

    /**
     * Observers are notified whether or not the write returned true.
     */
    public static boolean setPictorialWidgetEnabled(final Context context, final boolean enabled) {
        boolean res = putBooleanPref(context, KEY_PICTORIAL_WIDGET_SWITCH, enabled);
        notifyWidgetSwitchChanged(context);
        return res;
    }

    /**
     * Behaves exactly like setPictorialCarouselEnabled.
     */
    public static boolean updateCarouselEnabled(final Context context, final boolean enabled) {
        boolean res = putBooleanPref(context, KEY_PICTORIAL_CAROUSEL_SWITCH, enabled);
        notifyCarouselSwitchChanged(context);
        return res;
    }

    public static boolean setPictorialCarouselEnabled(final Context context, final boolean enabled) {
        boolean res = putBooleanPref(context, KEY_PICTORIAL_CAROUSEL_SWITCH, enabled);
        notifyCarouselSwitchChanged(context);
        return res;
    }

    /**
     * Saves the switch's current value to the _last key before overwriting it. update also serves
     * as the default for that read, so with no stored value both become update. Example: stored
     * "0" and update true leave last false and switch true.
     */
    public static boolean migrateMobileAutoUpdateSwitch(final Context context, final boolean update) {
        putMobileAutoUpdateSwitchLast(context, isMobileAutoUpdateEnabled(context, update));
        return putBooleanPref(context, KEY_MOBILE_AUTO_UPDATE_SWITCH, update);
    }

    public static long getLastUpdateTime(final Context context, final long def) {
        return getLongPref(context, KEY_LAST_UPDATE_TIME, def);
    }

    public static boolean putLastUpdateTime(final Context context, final long time) {
        return putLongPref(context, KEY_LAST_UPDATE_TIME, time);
    }

    public static void setLastInfoUpdateTime(final Context context, final long time) {
        putLongPref(context, KEY_LAST_INFO_UPDATE_TIME, time);
    }

    public static int getSplashAdCount(final Context context) {
        return getIntPref(context, KEY_SPLASH_AD_COUNT, 0);
    }

    public static int getImageViewAdCount(final Context context) {
        return getIntPref(context, KEY_IMAGE_VIEW_AD_COUNT, 0);
    }

    public static int getImageCarouselAdCount(final Context context) {
        return getIntPref(context, KEY_IMAGE_CAROUSEL_AD_COUNT, 0);
    }

    public static int getInfoDetailTopAdCount(final Context context) {
        return getIntPref(context, KEY_INFO_DETAIL_TOP_AD_COUNT, 0);
    }

    public static int getInfoDetailFullAdCount(final Context context) {
        return getIntPref(context, KEY_INFO_DETAIL_FULL_AD_COUNT, 0);
    }

    public static int getInfoDetailBannerAdCount(final Context context) {
        return getIntPref(context, KEY_INFO_DETAIL_BANNER_AD_COUNT, 0);
    }

    public static int getGameDetailFullAdCount(final Context context) {
        return getIntPref(context, KEY_GAME_DETAIL_FULL_AD_COUNT, 0);
    }

    public static int getGameDetailBannerAdCount(final Context context) {
        return getIntPref(context, KEY_GAME_DETAIL_BANNER_AD_COUNT, 0);
    }

    /**
     * A stored stamp that differs from DateUtils.formatDate of now, including the empty default on
     * first use, starts a new day. That stamps today, resets the count to 0 and returns 0 rather
     * than def. def is returned only when today's stamp exists but the count is missing or
     * unreadable.
     */
    public static int getRequestTimesOneDay(Context context, int def) {
        String saveTime = getStringPref(context, KEY_TIME_STAMP, "");
        if (!saveTime.equalsIgnoreCase(DateUtils.formatDate(System.currentTimeMillis()))) {
            markRequestTimesToday(context, 0);
            return 0;
        }
        return getIntPref(context, KEY_REQUEST_TIMES_ONE_DAY, def);
    }

    /**
     * Writes the stamp before the count, both by apply; the returned flag covers only the count
     * write.
     */
    public static boolean markRequestTimesToday(Context context, int times) {
        putString(context, KEY_TIME_STAMP, DateUtils.formatDate(System.currentTimeMillis()));
        return putIntPref(context, KEY_REQUEST_TIMES_ONE_DAY, times);
    }

    public static void unregisterPrefsListener(final Context context, final android.content.SharedPreferences.OnSharedPreferenceChangeListener listener) {
        try {
            final SharedPreferences prefs = com.yandex.laz.AppContextHolder.getProtectedContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            prefs.unregisterOnSharedPreferenceChangeListener(listener);
        } catch (final Exception e) {
            Logger.error(LOG_TAG, "[" + "unRegisterListener" + "] failed: " + e);
        }
    }

    /**
     * SharedPreferences holds listeners weakly, so the caller must keep a strong reference for
     * callbacks to keep arriving.
     */
    public static void registerPrefsListener(final Context context, final android.content.SharedPreferences.OnSharedPreferenceChangeListener listener) {
        try {
            final SharedPreferences prefs = com.yandex.laz.AppContextHolder.getProtectedContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            prefs.registerOnSharedPreferenceChangeListener(listener);
        } catch (final Exception e) {
            Logger.error(LOG_TAG, "[" + "registerListener" + "] failed: " + e);
        }
    }
    public static final String LOG_TAG = "Prefs";

    /**
     * Name of the single preference file every accessor opens in MODE_PRIVATE.
     */
    private static final String PREFS_NAME = "pictorial.prefs";


    private static final String KEY_PICTORIAL_ENABLE = "pictorial_enable";
    private static final String KEY_MOBILE_AUTO_UPDATE_SWITCH = "mobile_auto_update_switch";
    private static final String KEY_MOBILE_AUTO_UPDATE_SWITCH_LAST = "mobile_auto_update_switch_last";
    private static final String KEY_CAROUSEL_WAY = "key_carousel_way";
    private static final String KEY_WIDGET_SHOWED_COUNT = "key_widget_showed_count";
    private static final String KEY_WIDGET_SHOWED_TIME = "key_widget_showed_time";
    private static final String KEY_RESUME_MAGAZINE_DIALOG_SHOW_COUNT = "resume_magzine_dialog_show_count";
    private static final String KEY_LAST_RESUME_MAGAZINE_DIALOG_SHOW_TIME = "last_resume_magzine_dialog_show_time";

    /**
     * Set once migrateSwitchIfNeeded has completed.
     */
    private static final String KEY_PICTORIAL_SWITCH_MIGRATED = "key_pictorial_switch_migrated";
    public static final String KEY_PICTORIAL_SWITCH_VALUE = "key_pictorial_switch_value";
    /**
     * 0: no explicit value; 1: set by setPictorialSwitch; 2: set by the user or carried over from
     * KEY_PICTORIAL_SWITCH_OLD.
     */
    public static final String KEY_PICTORIAL_SWITCH_STATE = "key_pictorial_switch_state";
    /**
     * Pre-migration key, read only by migrateSwitchIfNeeded.
     */
    public static final String KEY_PICTORIAL_SWITCH_OLD = "pictorial_switch";


    private static final String KEY_PICTORIAL_CAROUSEL_SWITCH = "pictorial_carousel_switch";
    private static final String KEY_PICTORIAL_WIDGET_SWITCH = "pictorial_widget_switch";
    private static final String KEY_LAST_LOCKSCREEN_FIRST_IMAGE_ID = "last_lockscreen_first_image_id";
    private static final String KEY_LAST_SLIDE_LOCKSCREEN_FIRST_IMAGE_ID = "last_slide_lockscreen_first_image_id";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_LAST_UPDATE_TIME = "last_update_time";
    private static final String KEY_LAST_INFO_UPDATE_TIME = "last_info_update_time";
    private static final String KEY_SPLASH_AD_COUNT = "splash_ad_count";
    private static final String KEY_IMAGE_VIEW_AD_COUNT = "image_view_ad_count";
    private static final String KEY_IMAGE_CAROUSEL_AD_COUNT = "image_carousel_ad_count";
    private static final String KEY_INFO_DETAIL_TOP_AD_COUNT = "info_detail_top_ad_count";
    private static final String KEY_INFO_DETAIL_FULL_AD_COUNT = "info_detail_full_ad_count";
    private static final String KEY_INFO_DETAIL_BANNER_AD_COUNT = "info_detail_banner_ad_count";
    private static final String KEY_GAME_DETAIL_FULL_AD_COUNT = "game_detail_full_ad_count";
    private static final String KEY_GAME_DETAIL_BANNER_AD_COUNT = "game_detail_banner_ad_count";
    private static final String KEY_REQUEST_TIMES_ONE_DAY = "request_times_one_day";

    private static final String KEY_MAID = "maid";
    private static final String KEY_GAID = "gaid";
    private static final String KEY_PKG_VC_SELF = "key_pkg_vc_self";

    private static final String KEY_LAST_APP_WIDGET_GAMES_UPDATE_TIME = "last_app_widget_games_update_time";
    private static final String KEY_LAST_APP_WIDGET_INFO_UPDATE_TIME = "last_app_widget_info_update_time";

    private static final String KEY_LAST_GAMES_UPDATE_TIME = "last_games_update_time";

    private static final String KEY_DEVICE_UUID = "device-uuid";
    /**
     * System property read on the first isFactoryVersion call and compared with "1", ignoring
     * case.
     */
    private static final String FACTORY_VER_PROPERTY = "debug.sys.ls.pictorial";

    /**
     * Used only in isFactoryVersion's debug log, compared against the pictorial.Key meta-data of
     * com.android.systemui.
     */
    private static final String FACTORY_KEY = "8bf216aa8e33418d90fb6a78301bbb3a";
    private static final String KEY_FORCE_START = "force_start";
    /**
     * Set to 4 by startFavoriteFlow and to 0 by resetFavoriteFlow.
     */
    public static final String KEY_STEP = "step";
    public static final String KEY_LAST_FAV_ID = "lastFavId";
    private static final String KEY_FCM_TOKEN = "fcm_token";

    private static final String KEY_USER_AGREEMENT = "user_agreement";
    private static final String KEY_AGREEMENT_SHOWN = "user_agreement_shown";
    private static final String KEY_AGREEMENT_CONFIRMED = "user_agreement_confirmed";

}
