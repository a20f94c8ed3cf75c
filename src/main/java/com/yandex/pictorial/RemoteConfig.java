/*
 * Maps each named setting to a fixed key, a storage type and a default, so callers read and write
 * settings through methods rather than key strings. Getters go through getIntSetting and
 * getStringSetting, or call PictorialPrefs, PrefUtils or ConsentManager directly, and each setter
 * writes one key. Most switch getters turn a stored int into a boolean by comparing it with 1, and
 * three counters read text and parse it only when it holds digits alone. The shared object comes
 * from getInstance, and the ConfigWrapper field is reached only through clearSettings and
 * clearCache.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.text.TextUtils;

/**
 * Typed getters and setters over persisted settings, mostly in PictorialPrefs and a few in
 * PrefUtils. Nearly every getter reads the store on each call and returns its default when the
 * key is absent. Only lockScreenSwitch and aiWidgetOpen keep a copy in memory.
 */
public class RemoteConfig {
    /**
     * Static, so it is shared by every RemoteConfig object, not just the one from getInstance; -1
     * means the store has not been read yet, and isLockScreenEnabled treats any other value as
     * already loaded.
     */
    public static int lockScreenSwitch = -1;
    /**
     * Null until setAiWidgetOpen runs; getAiWidgetOpen returns it only when it is non-empty, so a
     * null or empty value here falls through to the store.
     */
    public String aiWidgetOpen;
    /**
     * Only clearSettings and clearCache touch this field, each making one call on it; no getter or
     * setter reads or writes settings through it.
     */
    public ConfigWrapper store = new ConfigWrapper();

    /**
     * Holder.INSTANCE is built when Holder is first initialized, no later than the first call
     * here, and JVM class initialization runs that once even under concurrent calls. The implicit
     * constructor is public, so separate instances with their own aiWidgetOpen copy can still be
     * created.
     */
    public static RemoteConfig getInstance() {
        return Holder.INSTANCE;
    }

    public int getBackBtnVisibleTime(Context context) {
        return getIntSetting(context, "back_btn_visible_time", 0);
    }

    public boolean isPictorialAdSwitchOn(Context context) {
        // Consent is checked first and wins: when ConsentManager reports that ads cannot be shown,
        // the result is false and the stored switch is not read at all.
        boolean canRequestAds = ConsentManager.getInstance(context).canShowAds();
        if (!canRequestAds) {
            Logger.log("RemoteConf", "getAdSwitch canRequestAds false");
            return false;
        }
        // Only a stored 1 enables ads; an absent key reads as 0, so with consent but no saved
        // value the result is still false.
        return getIntSetting(context, "pictorial_ad_switch", 0) == 1;
    }

    public String getAiWidgetOpen(Context context) {
        // TextUtils.isEmpty treats null and the empty string alike, so an empty value set through
        // setAiWidgetOpen is not a cache hit; the store is read instead and returns that same
        // empty string.
        if (!TextUtils.isEmpty(aiWidgetOpen)) {
            return aiWidgetOpen;
        }
        // The default is null, not the empty string, so a caller gets null when the key was never
        // written and no in-memory copy exists.
        return PictorialPrefs.getStringPref(context, "ai_widget_open", null);
    }

    /**
     * Kept in PrefUtils, not PictorialPrefs. Its setter also pushes the raw string to
     * StyleRotationManager.
     */
    public String getAppWidgetDataConfig(Context context) {
        // An absent key gives the empty string; the value is returned as raw text and nothing here
        // parses it.
        return PrefUtils.getString2(context, "app_widget_data_config", "");
    }

    public boolean isArrowViewAnimatorSwitch(Context context) {
        // Only an exact stored 1 turns the animator on, so an absent key, 0 or any other number
        // such as 2 all read as off.
        return getIntSetting(context, "arrow_view_animator_switch", 0) == 1;
    }

    public int getArrowViewAnimatorMax(Context context) {
        // Read independently of the switch above, so it returns 3 when the key is absent even
        // while the animator switch is off.
        return getIntSetting(context, "arrow_view_animator_max", 3);
    }

    public int getArrowViewAnimatorInterval(Context context) {
        return getIntSetting(context, "arrow_view_animator_interval", 6);
    }

    public int getArrowLastInInterval(Context context) {
        return getIntSetting(context, "arrow_last_in_interval", 72);
    }

    public boolean isBackSceneInterAd(Context context) {
        // Off unless a 1 has been stored, since the default is 0, while most keys ending in
        // ad_switch in this class default to 1.
        return getIntSetting(context, "back_scene_inter_ad", 0) == 1;
    }

    public int getBackToNegativeUseCache(Context context) {
        return getIntSetting(context, "back_to_negative_use_cache", 0);
    }

    public int getImageCarouselAdInterval(Context context) {
        return getIntSetting(context, "image_carousel_ad_interval", 4);
    }

    public boolean isImageCarouselAdSwitch(Context context) {
        // Defaults to 1, so the carousel ad switch reads as on until some other value, for example
        // 0, has been stored by setImageCarouselAdSwitch.
        return getIntSetting(context, "image_carousel_ad_switch", 1) == 1;
    }

    public int getImageCarouselAdMax(Context context) {
        return getIntSetting(context, "image_carousel_ad_max", 10);
    }

    public int getPictorialCarouselCloudSwitch(Context context) {
        // The -1 default differs from any stored 0 or 1, so a caller can tell that
        // setPictorialCarouselCloudSwitch has never written the key, provided no one stores -1.
        return getIntSetting(context, "pictorial_carousel_cloud_switch", -1);
    }

    public boolean isComposeInfoDetailFullAd(Context context) {
        return getIntSetting(context, "compose_info_detail_full_ad", 0) == 1;
    }

    public final String getStringSetting(Context context, String str) {
        // Every string read through here gets the empty string when the key is absent; the three
        // digit-parsing getters below treat that the same as a non-numeric value.
        return PictorialPrefs.getStringPref(context, str, "");
    }

    public final int getIntSetting(Context context, String str, int defaultValue) {
        // Each caller passes its own default, so a key's default lives in its one getter here;
        // reading the same key elsewhere with another default would give a different answer
        // whenever the key is absent.
        return PictorialPrefs.getIntPref(context, str, defaultValue);
    }

    public int getGameDetailFullInterval(Context context) {
        return getIntSetting(context, "game_detail_full_interval", 4);
    }

    public int getGameDetailFullAdStyle(Context context) {
        return getIntSetting(context, "game_detail_full_ad_style", 1);
    }

    public boolean isGameDetailBannerAdSwitch(Context context) {
        return getIntSetting(context, "game_detail_banner_ad_switch", 1) == 1;
    }

    public int getGameDetailBannerAdMax(Context context) {
        return getIntSetting(context, "game_detail_banner_ad_max", 20);
    }

    public int getGameDetailFullAdMax(Context context) {
        return getIntSetting(context, "game_detail_full_ad_max", 10);
    }

    public boolean isGameDetailFullAdSwitch(Context context) {
        return getIntSetting(context, "game_detail_full_ad_switch", 1) == 1;
    }

    public int getGameListAdInterval(Context context) {
        return getIntSetting(context, "game_list_ad_interval", 6);
    }

    public String getGameInfoWebview(Context context) {
        // Goes through getStringSetting, so an absent key gives the empty string;
        // setGameInfoWebview writes the same key with putString.
        return getStringSetting(context, "game_info_webview");
    }

    public boolean isGameListAdSwitch(Context context) {
        return getIntSetting(context, "game_list_ad_switch", 1) == 1;
    }

    public int getImageViewAdInterval(Context context) {
        return getIntSetting(context, "image_view_ad_interval", 4);
    }

    public int getImageListAdInterval(Context context) {
        return getIntSetting(context, "image_list_ad_interval", 6);
    }

    public int getImageViewAdMax(Context context) {
        return getIntSetting(context, "image_view_ad_max", 10);
    }

    public boolean isImageViewAdSwitch(Context context) {
        return getIntSetting(context, "image_view_ad_switch", 1) == 1;
    }

    public int getInfoListAdInterval(Context context) {
        return getIntSetting(context, "info_list_ad_interval", 4);
    }

    public boolean isInfoDetailBannerAdSwitch(Context context) {
        return getIntSetting(context, "info_detail_banner_ad_switch", 1) == 1;
    }

    public boolean isImageListAdSwitch(Context context) {
        return getIntSetting(context, "image_list_ad_switch", 1) == 1;
    }

    public int getInfoDetailFullInterval(Context context) {
        return getIntSetting(context, "info_detail_full_interval", 4);
    }

    public int getInfoDetailBannerAdMax(Context context) {
        return getIntSetting(context, "info_detail_banner_ad_max", 20);
    }

    public int getInfoDetailFullAdMax(Context context) {
        return getIntSetting(context, "info_detail_full_ad_max", 10);
    }

    public boolean isInfoDetailFullAdSwitch(Context context) {
        return getIntSetting(context, "info_detail_full_ad_switch", 1) == 1;
    }

    public int getInfoDetailTopAdMax(Context context) {
        return getIntSetting(context, "info_detail_top_ad_max", 20);
    }

    public int getInfoDetailFullAdStyle(Context context) {
        return getIntSetting(context, "info_detail_full_ad_style", 1);
    }

    public boolean isInfoDetailTopAdSwitch(Context context) {
        return getIntSetting(context, "info_detail_top_ad_switch", 1) == 1;
    }

    public int getInfoDetailTopAdStyle(Context context) {
        return getIntSetting(context, "info_detail_top_ad_style", 1);
    }

    public int getLocalImageCount(Context context) {
        // The value is kept as text and parsed only when non-empty and digits only: "250" gives
        // 250, while "12a", "" or "-5" give 100 because the sign is not a digit. A digit string
        // beyond Integer.MAX_VALUE, such as "3000000000", passes the check and makes parseInt
        // throw NumberFormatException.
        String value = getStringSetting(context, "local_image_count");
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            return Integer.parseInt(value);
        }
        return 100;
    }

    public int getInfoListFirstAdInterval(Context context) {
        return getIntSetting(context, "info_list_first_ad_interval", 2);
    }

    public boolean isInfoListAdSwitch(Context context) {
        return getIntSetting(context, "info_list_ad_switch", 1) == 1;
    }

    public String getLeftScreenSearchEngine(Context context) {
        return PictorialPrefs.getStringPref(context, "left_screen_search_engine", "");
    }

    /**
     * An absent key loads 1 into the cache and so reports enabled; any other loaded value, such as
     * 0 or 2, reports disabled. Once cached, changes written straight to the store rather than
     * through setLockScreenSwitch are not seen by later calls.
     */
    public boolean isLockScreenEnabled(Context context) {
        // Read once and cached afterwards
        if (lockScreenSwitch == -1) {
            // If the store itself holds -1, the field is set back to -1 and the next call reads
            // the store again instead of using a cached value.
            lockScreenSwitch = PictorialPrefs.getIntPref(context, "lock_screen_switch", 1);
        }
        return lockScreenSwitch == 1;
    }

    public String getNewInfoWebview(Context context) {
        return PictorialPrefs.getStringPref(context, "new_info_webview_new", "");
    }

    public int getPadStyle(Context context) {
        return getIntSetting(context, "pad_style", 0);
    }

    public int getPictorialRecCloudSwitch(Context context) {
        // Like the carousel cloud switch, the -1 default marks a key that
        // setPictorialRecCloudSwitch has never written.
        return getIntSetting(context, "pictorial_rec_cloud_switch", -1);
    }

    public int getPushPermissionDialogInterval(Context context) {
        return getIntSetting(context, "push_permission_dialog_interval", 5);
    }

    public int getPushSplashOpenNew(Context context) {
        // Read from PrefUtils. setPushSplashOpenNew writes there too, and both must use the
        // same store for the value to round-trip.
        return PrefUtils.getInt(context, "push_splash_open_new", 0);
    }

    public boolean isPushSwitch(Context context) {
        // Reads as on when the key is absent; setPushSwitch storing 0, or any value other than 1,
        // turns it off.
        return getIntSetting(context, "push_switch", 1) == 1;
    }

    public int getNetMaxCount(Context context) {
        // Parsed only when non-empty and all digits: "5" gives 5, while "" or "x5" give 3. As with
        // getLocalImageCount, a digit string too large for an int makes parseInt throw.
        String value = getStringSetting(context, "net_max_count");
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            return Integer.parseInt(value);
        }
        return 3;
    }

    public int getRequestGdprSwitch(Context context) {
        // Kept as an int rather than a boolean, with 1 when absent, so callers decide which stored
        // values count as on.
        return getIntSetting(context, "request_gdpr_switch", 1);
    }

    public int getResumeDialogInterval(Context context) {
        // Parsing gives the stored number, such as 30 from "30"; empty or non-digit text gives 0.
        // setResumeDialogInterval stores String.valueOf, so a negative value like -2 is saved as
        // "-2" and read back as 0.
        String value = getStringSetting(context, "resume_dialog_interval");
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            return Integer.parseInt(value);
        }
        return 0;
    }

    public boolean isSettingAdSwitch(Context context) {
        // A boolean preference, unlike the int-based switches, so setSettingAdSwitch takes a
        // boolean; the result is false when the key is absent.
        return PictorialPrefs.getBooleanPref(context, "setting_ad_switch", false);
    }

    public int getSplashAdMax(Context context) {
        return getIntSetting(context, "splash_ad_max", 20);
    }

    public String getSettingsOpenInterval(Context context) {
        return PictorialPrefs.getStringPref(context, "settings_open_interval", "");
    }

    public boolean isSplashAdSwitch(Context context) {
        // Off by default, unlike most keys ending in ad_switch here; only a stored 1 enables
        // splash ads.
        return getIntSetting(context, "splash_ad_switch", 0) == 1;
    }

    public boolean isSystemuiNotificationSwitch(Context context) {
        return getIntSetting(context, "systemui_notification_switch", 0) == 1;
    }

    public void setInfoListFirstAdInterval(Context context, int i) {
        PictorialPrefs.putIntPref(context, "info_list_first_ad_interval", i);
    }

    public void setGameDetailFullAdSwitch(Context context, int i) {
        // Storing 0, or any value other than 1, makes isGameDetailFullAdSwitch report off; storing
        // nothing leaves it on.
        PictorialPrefs.putIntPref(context, "game_detail_full_ad_switch", i);
    }

    public void setImageCarouselAdInterval(Context context, int i) {
        PictorialPrefs.putIntPref(context, "image_carousel_ad_interval", i);
    }

    public void setBackBtnVisibleTime(Context context, int i) {
        PictorialPrefs.putIntPref(context, "back_btn_visible_time", i);
    }

    public void setBackSceneInterAd(Context context, int i) {
        PictorialPrefs.putIntPref(context, "back_scene_inter_ad", i);
    }

    public void setBackToNegativeUseCache(Context context, int i) {
        PictorialPrefs.putIntPref(context, "back_to_negative_use_cache", i);
    }

    public void setImageCarouselAdSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "image_carousel_ad_switch", i);
    }

    public void setImageCarouselAdMax(Context context, int i) {
        PictorialPrefs.putIntPref(context, "image_carousel_ad_max", i);
    }

    public void setPictorialCarouselCloudSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "pictorial_carousel_cloud_switch", i);
    }

    public void setComposeInfoDetailFullAd(Context context, int i) {
        PictorialPrefs.putIntPref(context, "compose_info_detail_full_ad", i);
    }

    public void setGameDetailFullInterval(Context context, int i) {
        PictorialPrefs.putIntPref(context, "game_detail_full_interval", i);
    }

    public void setGameDetailBannerAdSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "game_detail_banner_ad_switch", i);
    }

    public void setGameDetailFullAdMax(Context context, int i) {
        PictorialPrefs.putIntPref(context, "game_detail_full_ad_max", i);
    }

    public void setImageListAdMax(Context context, int i) {
        PictorialPrefs.putIntPref(context, "image_list_ad_max", i);
    }

    public void setGameListAdMax(Context context, int i) {
        PictorialPrefs.putIntPref(context, "game_list_ad_max", i);
    }

    public void setGameDetailFullAdStyle(Context context, int i) {
        PictorialPrefs.putIntPref(context, "game_detail_full_ad_style", i);
    }

    public void setGameListAdSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "game_list_ad_switch", i);
    }

    public void setImageViewAdMax(Context context, int i) {
        PictorialPrefs.putIntPref(context, "image_view_ad_max", i);
    }

    public void setImageViewAdInterval(Context context, int i) {
        PictorialPrefs.putIntPref(context, "image_view_ad_interval", i);
    }

    public void setImageViewAdSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "image_view_ad_switch", i);
    }

    public void setImageListAdSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "image_list_ad_switch", i);
    }

    public void setInfoDetailBannerAdMax(Context context, int i) {
        PictorialPrefs.putIntPref(context, "info_detail_banner_ad_max", i);
    }

    public void setInfoDetailFullInterval(Context context, int i) {
        PictorialPrefs.putIntPref(context, "info_detail_full_interval", i);
    }

    public void setInfoDetailBannerAdSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "info_detail_banner_ad_switch", i);
    }

    public void setGameDetailBannerAdMax(Context context, int i) {
        PictorialPrefs.putIntPref(context, "game_detail_banner_ad_max", i);
    }

    public void setInfoDetailTopAdMax(Context context, int i) {
        PictorialPrefs.putIntPref(context, "info_detail_top_ad_max", i);
    }

    public void setInfoDetailFullAdMax(Context context, int i) {
        PictorialPrefs.putIntPref(context, "info_detail_full_ad_max", i);
    }

    public void setInfoDetailFullAdSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "info_detail_full_ad_switch", i);
    }

    public void setInfoDetailFullAdStyle(Context context, int i) {
        PictorialPrefs.putIntPref(context, "info_detail_full_ad_style", i);
    }

    public void setGameListAdInterval(Context context, int i) {
        PictorialPrefs.putIntPref(context, "game_list_ad_interval", i);
    }

    public void setInfoDetailTopAdSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "info_detail_top_ad_switch", i);
    }

    public void setInfoDetailTopAdStyle(Context context, int i) {
        PictorialPrefs.putIntPref(context, "info_detail_top_ad_style", i);
    }

    public void setInfoListAdInterval(Context context, int i) {
        PictorialPrefs.putIntPref(context, "info_list_ad_interval", i);
    }

    public void setGameInfoWebview(Context context, String str) {
        PictorialPrefs.putString(context, "game_info_webview", str);
    }

    public void setInfoListAdMax(Context context, int i) {
        PictorialPrefs.putIntPref(context, "info_list_ad_max", i);
    }

    public void setInfoListAdSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "info_list_ad_switch", i);
    }

    public void setResumeDialogInterval(Context context, int i) {
        // Saved as decimal text so that getResumeDialogInterval, which reads this key as a string
        // and parses it, gets digits back; for example 15 is saved as "15".
        PictorialPrefs.putString(context, "resume_dialog_interval", String.valueOf(i));
    }

    public void setPushPermissionDialogInterval(Context context, int i) {
        PictorialPrefs.putIntPref(context, "push_permission_dialog_interval", i);
    }

    public void setPadStyle(Context context, int i) {
        PictorialPrefs.putIntPref(context, "pad_style", i);
    }

    public void setLeftScreenSearchEngine(Context context, String str) {
        PictorialPrefs.putString(context, "left_screen_search_engine", str);
    }

    public void setPictorialRecCloudSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "pictorial_rec_cloud_switch", i);
    }

    public void setNewInfoWebview(Context context, String str) {
        PictorialPrefs.putString(context, "new_info_webview_new", str);
    }

    public void setNetMaxCount(Context context, int i) {
        PictorialPrefs.putIntPref(context, "net_max_count", i);
    }

    public void setPushSplashOpenNew(Context context, int i) {
        PrefUtils.putInt(context, "push_splash_open_new", i);
    }

    public void setLockScreenSwitch(Context context, int i) {
        // The static cache is updated as well as the store, so isLockScreenEnabled returns the new
        // value without re-reading.
        lockScreenSwitch = i;
        // Passing -1 empties the cache, so the next isLockScreenEnabled call reads the store,
        // finds -1 there too and keeps re-reading on each call.
        PictorialPrefs.putIntPref(context, "lock_screen_switch", i);
    }

    public void setRecDetailPicSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "rec_detail_pic_switch", i);
    }

    public void setRecSettingPicSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "rec_setting_pic_switch", i);
    }

    public void setRequestGdprSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "request_gdpr_switch", i);
    }

    public void setImageListAdInterval(Context context, int i) {
        PictorialPrefs.putIntPref(context, "image_list_ad_interval", i);
    }

    public void setResumeDialogMaxCount(Context context, int i) {
        PictorialPrefs.putIntPref(context, "resume_dialog_max_count", i);
    }

    public int getResumeDialogMaxCount(Context context) {
        return getIntSetting(context, "resume_dialog_max_count", 3);
    }

    public void setPushSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "push_switch", i);
    }

    public void setSettingsOpenInterval(Context context, String str) {
        PictorialPrefs.putString(context, "settings_open_interval", str);
    }

    public void setSplashAdMax(Context context, int i) {
        PictorialPrefs.putIntPref(context, "splash_ad_max", i);
    }

    public void setArrowLastInInterval(Context context, int i) {
        PictorialPrefs.putIntPref(context, "arrow_last_in_interval", i);
    }

    public void setSplashAdSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "splash_ad_switch", i);
    }

    public void setSystemuiNotificationSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "systemui_notification_switch", i);
    }

    public void setWebViewOpenType(Context context, String str) {
        // Integer.parseInt runs before the write, so null or non-numeric text such as "a" throws
        // NumberFormatException and nothing is stored; "2" is stored as the int 2.
        PictorialPrefs.putIntPref(context, "WebViewOpenType", Integer.parseInt(str));
    }

    public void setNotifySwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "notify_switch", i);
    }

    public void setUseCacheWidgetShowLimit(Context context, long j) {
        // Stored as a long and read back by getUseCacheWidgetShowLimit, which gives 0 when the key
        // is absent.
        PictorialPrefs.putLongPref(context, "use_cache_widget_show_limit", j);
    }

    public void setUseCacheWidgetStyle(Context context, int i) {
        PictorialPrefs.putIntPref(context, "use_cache_widget_style", i);
    }

    public void setWidgetUseDb(Context context, int i) {
        // The key is upper-case, WIDGET_USE_DB, and isWidgetUseDb reads that same spelling; it
        // reads as on when absent, and storing anything but 1 turns it off.
        PictorialPrefs.putIntPref(context, "WIDGET_USE_DB", i);
    }

    public void setLocalImageCount(Context context, int i) {
        PictorialPrefs.putIntPref(context, "local_image_count", i);
    }

    public void setWebviewPause(Context context, int i) {
        PictorialPrefs.putIntPref(context, "webview_pause", i);
    }

    public void setWidgetDetailBackSense(Context context, int i) {
        PictorialPrefs.putIntPref(context, "widget_detail_back_sense", i);
    }

    public void setNewInfoBigSpace(Context context, String str) {
        // Parsed before storing, like setWebViewOpenType: "5" is kept as the int 5 and read by
        // getNewInfoBigSpace, while null or non-numeric text throws and leaves the old value in
        // place.
        PictorialPrefs.putIntPref(context, "new_info_big_space", Integer.parseInt(str));
    }

    public void setWidgetRelateCloudSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "widget_relate_cloud_switch", i);
    }

    public void setWidgetSplashOpenNew(Context context, int i) {
        // Written to PrefUtils, matching getWidgetSplashOpenNew.
        PrefUtils.putInt(context, "widget_splash_open_new", i);
    }

    public void setPictorialWidgetCloudSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "pictorial_widget_cloud_switch", i);
    }

    public void clearSettings() {
        // Makes a single call to store.fetchConfig; no key is removed here, and neither
        // lockScreenSwitch nor aiWidgetOpen is reset.
        this.store.fetchConfig();
    }

    public int getNewInfoBigSpace(Context context) {
        return getIntSetting(context, "new_info_big_space", 3);
    }

    public boolean isWidgetUseDb(Context context) {
        return getIntSetting(context, "WIDGET_USE_DB", 1) == 1;
    }

    public int getWebViewOpenType(Context context) {
        return getIntSetting(context, "WebViewOpenType", 0);
    }

    public boolean isWebviewPause(Context context) {
        return getIntSetting(context, "webview_pause", 1) == 1;
    }

    public int getWidgetDetailBackSense(Context context) {
        return getIntSetting(context, "widget_detail_back_sense", 0);
    }

    public void clearCache() {
        // Makes a single call to store.scheduleFetchConfig and touches neither persisted keys nor
        // the cached fields.
        this.store.scheduleFetchConfig();
    }

    public int getPictorialWidgetCloudSwitch(Context context) {
        return getIntSetting(context, "pictorial_widget_cloud_switch", -1);
    }

    public int getWidgetRelateCloudSwitch(Context context) {
        // Unlike the other cloud switch getters, this one defaults to 0 rather than -1, so an
        // absent key cannot be told apart from a stored 0.
        return getIntSetting(context, "widget_relate_cloud_switch", 0);
    }

    public void setArrowViewAnimatorInterval(Context context, int i) {
        PictorialPrefs.putIntPref(context, "arrow_view_animator_interval", i);
    }

    public void setArrowViewAnimatorMax(Context context, int i) {
        PictorialPrefs.putIntPref(context, "arrow_view_animator_max", i);
    }

    public void setPictorialAppAdvSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "pictorial_app_adv_switch", i);
    }

    public void setAppWidgetDataConfig(Context context, String str) {
        // The raw string is saved first and then handed unchanged to StyleRotationManager, so both
        // hold the same text; no parsing or null check happens here.
        PrefUtils.putString(context, "app_widget_data_config", str);
        StyleRotationManager.getInstance().updateConfig(str);
    }

    public void setSettingAdSwitch(Context context, boolean z) {
        PictorialPrefs.putBooleanPref(context, "setting_ad_switch", z);
    }

    public long getUseCacheWidgetShowLimit(Context context) {
        return PictorialPrefs.getLongPref(context, "use_cache_widget_show_limit", 0L);
    }

    public boolean isNotifySwitch(Context context) {
        return getIntSetting(context, "notify_switch", 0) == 1;
    }

    public void setPictorialAdSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "pictorial_ad_switch", i);
    }

    public void setAiWidgetOpen(Context context, String str) {
        // The in-memory copy is set before the store, and a null or empty str makes
        // getAiWidgetOpen skip it and read the store instead.
        this.aiWidgetOpen = str;
        PictorialPrefs.putString(context, "ai_widget_open", str);
    }

    public int getWidgetSplashOpenNew(Context context) {
        return PrefUtils.getInt(context, "widget_splash_open_new", 0);
    }

    public void setArrowViewAnimatorSwitch(Context context, int i) {
        PictorialPrefs.putIntPref(context, "arrow_view_animator_switch", i);
    }

    public int getUseCacheWidgetStyle(Context context) {
        return getIntSetting(context, "use_cache_widget_style", 3);
    }

    /**
     * Holds the shared instance: its static field is initialized only when Holder itself is first
     * initialized, which keeps construction lazy without explicit locking.
     */
    public abstract static class Holder {
        public static final RemoteConfig INSTANCE = new RemoteConfig();
    }
}
