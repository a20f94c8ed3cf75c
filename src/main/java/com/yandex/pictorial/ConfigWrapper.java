/*
 * Fetches a remote key/value configuration over HTTPS, keeps the decrypted copy in private shared
 * preferences, and copies each known entry into RemoteConfig. scheduleFetchConfig runs a
 * background task that, once the user has agreed, calls checkConfigExpiry, refreshImages and
 * updateImages in that order. checkConfigExpiry calls fetchConfig only when no usable config is
 * stored or its "expires" period has passed. fetchConfig builds a client and an encrypted POST,
 * then hands a 200 response to parseConfigResponse. The public flags isRequesting and isChecking
 * are the only instance state; each makes a repeat call return early while its work is running.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.manager.track.stat.TrackService;
import com.android.manager.track.utils.DeviceUtil;
import com.obmevel.android.p1.common.utils.PropertyUtil;
import com.android.manager.track.utils.SystemUtils;
import com.lanlelin.pictorial.PictorialApp;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yandex.laz.AppContextHolder;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Every method reads its Context from AppContextHolder instead of taking one as a parameter, so
 * callers only need the holder to be ready before they call in.
 */
public class ConfigWrapper {

    // http
    public boolean isRequesting = false;
    /**
     * Set by scheduleFetchConfig before it posts its task and cleared as the task's last step, so
     * calls made in between return without posting a second task.
     */
    public boolean isChecking = false;

    // get config
    public void fetchConfig() {

        // The flag is set just before the try block, so the finally block clears it on every later
        // exit, including the no-network return and any exception. The early return here comes
        // before the flag is set, so it leaves the running fetch's flag untouched.
        if (isRequesting) {
            Logger.warn("ConfigWrapper", "getConfig return, isRequest is true");
            return;
        }
        isRequesting = true;
        Logger.info("ConfigWrapper", "getConfig call");

        try {
            Context appContext = AppContextHolder.getAppContext();
            // With no network the method returns before any client is built, and the finally block
            // still resets isRequesting.
            if (!NetworkUtils2.isNetworkConnected(appContext)) {
                Logger.info("ConfigWrapper", "getConfig return network is not connected");
                return;
            }
            // A new client and request are made for each call. execute() is synchronous and blocks
            // the calling thread, which here is the background task started by
            // scheduleFetchConfig.
            OkHttpClient okHttpClient = createHttpClient();
            Request request = buildConfigRequest();
            Response response = okHttpClient.newCall(request).execute();
            // Only status 200 reaches parsing. Parse errors get their own catch so they are logged
            // under a separate message and never reach the outer catch below.
            if (response.code() == 200) {
                try {
                    parseConfigResponse(response);
                } catch (Throwable e) {
                    Logger.exception("ConfigWrapper", "getConfig parseData error", e);
                }
            } else {
                // For any other status the body is read only for the log line, and the numeric
                // status is sent to tracking as text; a 503 response, for example, sends value
                // "503" under "eid_get_config".
                String body = response.body().string();
                Logger.info("ConfigWrapper", "getConfig response not success code:" + response.code() + " response body:" + body);
                HashMap<String, String> datas = new HashMap<>();
                datas.put("value", String.valueOf(response.code()));
                TrackService.trackData(datas, "eid_get_config");
            }
        } catch (Exception e) {
            // Network, TLS and request-building failures all end here. They are logged and not
            // rethrown, so callers see a normal return.
            Logger.exception("ConfigWrapper", "getConfig exception", e);
        } finally {
            isRequesting = false;
        }
    }


    /**
     * Returns at once if a check is already queued or running; otherwise the whole check runs on a
     * task from Tasks, not on the caller's thread.
     */
    public void scheduleFetchConfig() {
        Logger.info("ConfigWrapper", "check2GetConfig");
        if (isChecking) return;
        isChecking = true;
        //异步检查是否需要拉取config
        Tasks.execute(() -> {
            Context appContext = AppContextHolder.getAppContext();
            // Nothing but the flag reset happens until the user has agreed. The factory-version
            // result is passed through as the second argument to the agreement check.
            if (PictorialPrefs.isUserAgreed(appContext, PictorialPrefs.isNotFactoryVersionGlobal())) {
                // All three steps run one after another on the same task. A fetch started by the
                // expiry check therefore finishes, and its values are stored, before the two image
                // steps begin.
                checkConfigExpiry();
                refreshImages();
                updateImages();
            }
            isChecking = false;
        });
    }

    /**
     * The JSON text is turned into bytes with the platform default charset and encrypted with a
     * fixed key string. The raw ciphertext becomes the POST body, and parseConfigResponse decrypts
     * the response's "data" member with the same key string.
     */
    public final RequestBody buildRequestBody(String json) {
        byte[] encrypted = SecureText.encryptBytes(json.getBytes(), "<CONFIG_API_KEY>");
        return RequestBody.create(MediaType.parse("application/octet-stream"), encrypted);
    }

    /**
     * Decides whether a fetch is due, based on the two values parseConfigResponse writes to the
     * "PEREFERENCE_CONFIGINFO" preferences file.
     */
    public final void checkConfigExpiry() {
        try {
            Context appContext = AppContextHolder.getAppContext();
            Context context = AppContextHolder.getProtectedContext(appContext);
            SharedPreferences sharedPreferences = context.getSharedPreferences("PEREFERENCE_CONFIGINFO", Context.MODE_PRIVATE);

            // An empty string means no config has ever been stored, so a fetch is started without
            // looking at the timestamp.
            String configInfo = sharedPreferences.getString("config", "");
            if (TextUtils.isEmpty(configInfo)) {
                fetchConfig();
            } else {
                // If "config_sync" is missing, the default 0 makes the elapsed time equal to the
                // current epoch time, which is larger than any realistic expiry, so a fetch
                // follows.
                long configInfoSync = sharedPreferences.getLong("config_sync", 0);
                Gson gson = new Gson();
                // The stored text is the decrypted config that parseConfigResponse saved, so its
                // "expires" member is read directly here.
                JsonObject jsonObject = gson.fromJson(configInfo, JsonObject.class);
                if (jsonObject == null) {
                    fetchConfig();
                    return;
                }
                // The absolute value means a device clock set back before the sync time still
                // counts as elapsed distance instead of a negative number.
                long distanceTime = Math.abs(System.currentTimeMillis() - configInfoSync);
                // "expires" is in seconds and is turned into milliseconds. For example, expires
                // 3600 gives 3,600,000 ms: a sync two hours ago (7,200,000 ms) starts a fetch,
                // while one thirty minutes ago only logs. A missing or non-numeric "expires"
                // throws, and the catch below logs it without fetching.
                long expiresTime = jsonObject.get("expires").getAsLong() * 1000;
                if (distanceTime > expiresTime) {
                    fetchConfig();
                } else {
                    Logger.info("ConfigWrapper", "checkGetConfig do not getConfig: distant time:" + (System.currentTimeMillis() - configInfoSync) + " expires time: " + expiresTime);
                }
            }
        } catch (Throwable e) {
            Logger.exception("ConfigWrapper", "checkGetConfig", e);
        }
    }

    /**
     * Called by parseConfigResponse after all entries are applied, so the reported switch state
     * reflects the new config.
     */
    public final void notifySwitchState() {
        //上报switch状态
        Analytics.getInstance().trackSwitch(AppContextHolder.getAppContext(), "switch_state");
    }

    /**
     * createSslContext must run before createTrustManager, because createTrustManager is what
     * initializes that context. Its socket factory and the returned trust manager are then handed
     * to OkHttp as a matching pair.
     */
    public final OkHttpClient createHttpClient() {
        SSLContext sslContext = createSslContext();
        // 设置 RequestClient
        X509TrustManager trustManager = createTrustManager(sslContext);
        // Every request passes through the HostRedirect interceptor. Retry on connection failure
        // is off, so a failed connect surfaces at once to fetchConfig's catch. Only the connect
        // timeout is set, to 10 seconds.
        return new OkHttpClient().newBuilder()
                .addInterceptor(HostRedirect.INSTANCE)
                .retryOnConnectionFailure(false)
                .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Builds the plaintext JSON description of the device, app and user settings, encrypts it with
     * buildRequestBody, and wraps it in a POST to the fixed config endpoint.
     */
    public final Request buildConfigRequest() {
        Context appContext = AppContextHolder.getAppContext();
        String adx_api = "https://config-service.example/conf/api/kv/v1";
        JsonObject object = new JsonObject();
        object.addProperty("uuid", PictorialPrefs.getDeviceUuid(appContext));
        object.addProperty("media_key", PictorialApp.getMediaKey(appContext));
        object.addProperty("channel", PictorialApp.getChannel(appContext));
        // Appending "" turns a null result into the text "null", so these keys are always sent as
        // strings.
        object.addProperty("b", SystemUtils.getBrand() + "");
        object.addProperty("m", SystemUtils.getModel() + "");
        object.addProperty("product", SystemUtils.getProductName() + "");
        object.addProperty("display", SystemUtils.getOSBuildDisplay() + "");
        object.addProperty("deviceName", SystemUtils.getDevice() + "");
        object.addProperty("packageName", DeviceUtil.getPkgName(appContext) + "");
        object.addProperty("manufacturer", SystemUtils.getManufacturer() + "");
        object.addProperty("av", SystemUtils.getOSRelease() + "");
        object.addProperty("as", SystemUtils.getOSApiInt() + "");
        object.addProperty("ai", SystemUtils.getOSBuildIncremental() + "");
        object.addProperty("vc", SystemUtils.getSelfVersionCode(appContext) + "");
        object.addProperty("vn", SystemUtils.getSelfVersionName(appContext) + "");
        object.addProperty("bid", SystemUtils.getBuildId());
        object.addProperty("dev", "0");
        object.addProperty("bt", SystemUtils.getBuildType());
        // Booleans are sent in two styles: "tm" and the lockscreen and auto-update fields as
        // "true" or "false", while "pw", "go", "notifyPermission" and "pushSwitch" use "1" or "0".
        object.addProperty("tm", String.valueOf(SystemUtils.isTestModel()));
        object.addProperty("pw", String.valueOf(PropertyUtil.isProDebug() ? 1 : 0));
        object.addProperty("go", PropertyUtil.isAndroidGoDevice() ? "1" : "0");
        object.addProperty("lan", AppContextHolder.getLanguage(appContext));
        object.addProperty("tz", AppContextHolder.getTimeZoneId());
        object.addProperty("deviceType", DisplayUtils.getDeviceType(appContext));
        object.addProperty("cc", AppContextHolder.getCountryCode(appContext));
        // The same advertising-ID call fills "oaid", "gaid" and "adid", so all three keys carry
        // the same value.
        object.addProperty("oaid", AdvertisingIdUtil.getAdvertisingId(appContext));
        object.addProperty("gaid", AdvertisingIdUtil.getAdvertisingId(appContext));
        object.addProperty("adid", AdvertisingIdUtil.getAdvertisingId(appContext));
        object.addProperty("maid", PictorialPrefs.getMaId(appContext));
        object.addProperty("patchVer", PictorialApp.getPatchVersion(appContext));
        object.addProperty("firstInstallTime", AppContextHolder.getFirstInstallTime(appContext));
        object.addProperty("firstUserTime", PictorialPrefs.getLongPref(appContext, "first_use_time", 0));
        object.addProperty("lockscreen_setting_state", String.valueOf(PictorialPrefs.isPictorialSwitchOn(appContext, true)));
        object.addProperty("lockscreen_setting_carousel_state", String.valueOf(PictorialPrefs.isPictorialCarouselEnabled(appContext, true)));
        object.addProperty("lockscreen_widget_switch_state", String.valueOf(PictorialPrefs.isPictorialWidgetEnabled(appContext, true)));
        object.addProperty("auto_update", String.valueOf(PictorialPrefs.isMobileAutoUpdateEnabled(appContext, false)));
        object.addProperty("notifyPermission", NotificationPermissionUtil.areNotificationsAllowed(appContext) ? "1" : "0");
        object.addProperty("pushSwitch", RemoteConfig.getInstance().isPushSwitch(appContext) ? "1" : "0");
        // The whole object is serialized and encrypted in one piece; none of the fields travel in
        // clear text over the wire.
        RequestBody body = buildRequestBody(object.toString());
        // The content-type header matches the octet-stream media type set on the body.
        Request request = new Request.Builder().addHeader("content-type", "application/octet-stream").url(adx_api).post(body).build();
        // The log line prints the plaintext object, not the encrypted body that is sent.
        Logger.info("ConfigWrapper", "getConfig request:" + object);
        return request;
    }

    /**
     * Returns a context that is not yet initialized; createTrustManager initializes it. Null is
     * returned when the provider does not know the "SSL" protocol name.
     */
    public final SSLContext createSslContext() {
        try {
            return SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Reads and decrypts the response, reports its code, and for code 0 stores the config and
     * applies every recognized list entry. IOException from reading the body, and any runtime
     * error here, go to fetchConfig's inner catch.
     */
    public final void parseConfigResponse(Response response) throws IOException {
        HashMap<String, String> datas = new HashMap<>();
        // The body can be read only once, so the same string is used for every later step,
        // including the error logs.
        String result = response.body().string();
        if (TextUtils.isEmpty(result)) {
            Logger.error("ConfigWrapper", "result is null");
            return;
        }
        Gson gson = new Gson();
        JsonElement jsonElement = gson.fromJson(result, JsonElement.class);
        // Gson returns null for blank input, and a top-level array or primitive would fail the
        // cast below, so both cases are logged and skipped.
        if (jsonElement == null || !jsonElement.isJsonObject()) {
            Logger.error("ConfigWrapper", "not json object: " + result);
            return;
        }
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // "data" is decrypted before "code" is checked. A missing "data" or "code" member throws
        // at this point, before anything is tracked or stored.
        String data = jsonObject.get("data").getAsString();
        String decryptData = SecureText.decryptString(data, "<CONFIG_API_KEY>");
        int code = jsonObject.get("code").getAsInt();
        // The code is tracked for every response that parsed as an object, whether or not it was a
        // success.
        datas.put("code", String.valueOf(code));
        TrackService.trackData(datas, "eid_get_config_result");
        // Only code 0 stores and applies the config; any other code leaves the stored copy and its
        // timestamp unchanged, so checkConfigExpiry keeps judging by the old sync time.
        if (code == 0) {
            Context appContext = AppContextHolder.getAppContext();
            Context context = AppContextHolder.getProtectedContext(appContext);
            SharedPreferences sharedPreferences = context.getSharedPreferences("PEREFERENCE_CONFIGINFO", Context.MODE_PRIVATE);
            // The config text and its sync time are written through two separate apply() calls.
            // checkConfigExpiry reads both on its next run.
            sharedPreferences.edit().putString("config", decryptData).apply();
            sharedPreferences.edit().putLong("config_sync", System.currentTimeMillis()).apply();
            // The decrypted config must hold a "list" array of objects, each with string "name"
            // and "value" members; a shape that differs throws here, after the config has already
            // been stored.
            JsonObject configInfo = gson.fromJson(decryptData, JsonObject.class);
            JsonArray config = configInfo.get("list").getAsJsonArray();
            // Entries are handled in array order. If a later entry has the same name, its value
            // replaces the earlier one. If an integer parse fails, the loop stops, the entries
            // before it stay applied, and notifySwitchState is skipped.
            for (int i = 0; i < config.size(); i++) {
                JsonObject item = config.get(i).getAsJsonObject();
                String name = item.get("name").getAsString();
                String value = item.get("value").getAsString();
                Logger.info("ConfigWrapper", " getConfig response name: " + name + " value:" + value);
                // 根据name的不同, value需要存取不同类型的值
                if ("net_max_count".equals(name)) {
                    RemoteConfig.getInstance().setNetMaxCount(appContext, Integer.parseInt(value));
                } else if ("local_image_count".equals(name)) {
                    RemoteConfig.getInstance().setLocalImageCount(appContext, Integer.parseInt(value));
                } else if ("resume_dialog_max_count".equals(name)) {
                    RemoteConfig.getInstance().setResumeDialogMaxCount(appContext, Integer.parseInt(value));
                } else if ("resume_dialog_interval".equals(name)) {
                    RemoteConfig.getInstance().setResumeDialogInterval(appContext, Integer.parseInt(value));
                } else if ("pictorial_rec_cloud_switch".equals(name)) {
                    RemoteConfig.getInstance().setPictorialRecCloudSwitch(appContext, Integer.parseInt(value));
                } else if ("pictorial_widget_cloud_switch".equals(name)) {
                    RemoteConfig.getInstance().setPictorialWidgetCloudSwitch(appContext, Integer.parseInt(value));
                } else if ("widget_relate_cloud_switch".equals(name)) {
                    RemoteConfig.getInstance().setWidgetRelateCloudSwitch(appContext, Integer.parseInt(value));
                } else if ("pictorial_carousel_cloud_switch".equals(name)) {
                    RemoteConfig.getInstance().setPictorialCarouselCloudSwitch(appContext, Integer.parseInt(value));
                } else if ("pictorial_ad_switch".equals(name)) {
                    RemoteConfig.getInstance().setPictorialAdSwitch(appContext, Integer.parseInt(value));
                } else if ("image_carousel_ad_interval".equals(name)) {
                    RemoteConfig.getInstance().setImageCarouselAdInterval(appContext, Integer.parseInt(value));
                } else if ("image_carousel_ad_max".equals(name)) {
                    RemoteConfig.getInstance().setImageCarouselAdMax(appContext, Integer.parseInt(value));
                } else if ("image_carousel_ad_switch".equals(name)) {
                    RemoteConfig.getInstance().setImageCarouselAdSwitch(appContext, Integer.parseInt(value));
                } else if ("image_view_ad_interval".equals(name)) {
                    RemoteConfig.getInstance().setImageViewAdInterval(appContext, Integer.parseInt(value));
                } else if ("image_view_ad_max".equals(name)) {
                    RemoteConfig.getInstance().setImageViewAdMax(appContext, Integer.parseInt(value));
                } else if ("image_view_ad_switch".equals(name)) {
                    RemoteConfig.getInstance().setImageViewAdSwitch(appContext, Integer.parseInt(value));
                } else if ("image_list_ad_interval".equals(name)) {
                    RemoteConfig.getInstance().setImageListAdInterval(appContext, Integer.parseInt(value));
                } else if ("image_list_ad_max".equals(name)) {
                    RemoteConfig.getInstance().setImageListAdMax(appContext, Integer.parseInt(value));
                } else if ("image_list_ad_switch".equals(name)) {
                    RemoteConfig.getInstance().setImageListAdSwitch(appContext, Integer.parseInt(value));
                } else if ("game_list_ad_interval".equals(name)) {
                    RemoteConfig.getInstance().setGameListAdInterval(appContext, Integer.parseInt(value));
                } else if ("game_list_ad_max".equals(name)) {
                    RemoteConfig.getInstance().setGameListAdMax(appContext, Integer.parseInt(value));
                } else if ("game_list_ad_switch".equals(name)) {
                    RemoteConfig.getInstance().setGameListAdSwitch(appContext, Integer.parseInt(value));
                } else if ("info_list_ad_interval".equals(name)) {
                    RemoteConfig.getInstance().setInfoListAdInterval(appContext, Integer.parseInt(value));
                } else if ("info_list_first_ad_interval".equals(name)) {
                    RemoteConfig.getInstance().setInfoListFirstAdInterval(appContext, Integer.parseInt(value));
                } else if ("info_list_ad_max".equals(name)) {
                    RemoteConfig.getInstance().setInfoListAdMax(appContext, Integer.parseInt(value));
                } else if ("info_list_ad_switch".equals(name)) {
                    RemoteConfig.getInstance().setInfoListAdSwitch(appContext, Integer.parseInt(value));
                } else if ("info_detail_banner_ad_max".equals(name)) {
                    RemoteConfig.getInstance().setInfoDetailBannerAdMax(appContext, Integer.parseInt(value));
                } else if ("info_detail_banner_ad_switch".equals(name)) {
                    RemoteConfig.getInstance().setInfoDetailBannerAdSwitch(appContext, Integer.parseInt(value));
                } else if ("info_detail_full_ad_max".equals(name)) {
                    RemoteConfig.getInstance().setInfoDetailFullAdMax(appContext, Integer.parseInt(value));
                } else if ("info_detail_full_ad_switch".equals(name)) {
                    RemoteConfig.getInstance().setInfoDetailFullAdSwitch(appContext, Integer.parseInt(value));
                } else if ("info_detail_full_ad_style".equals(name)) {
                    RemoteConfig.getInstance().setInfoDetailFullAdStyle(appContext, Integer.parseInt(value));
                } else if ("info_detail_top_ad_max".equals(name)) {
                    RemoteConfig.getInstance().setInfoDetailTopAdMax(appContext, Integer.parseInt(value));
                } else if ("info_detail_top_ad_switch".equals(name)) {
                    RemoteConfig.getInstance().setInfoDetailTopAdSwitch(appContext, Integer.parseInt(value));
                } else if ("info_detail_top_ad_style".equals(name)) {
                    RemoteConfig.getInstance().setInfoDetailTopAdStyle(appContext, Integer.parseInt(value));
                } else if ("splash_ad_max".equals(name)) {
                    RemoteConfig.getInstance().setSplashAdMax(appContext, Integer.parseInt(value));
                } else if ("splash_ad_switch".equals(name)) {
                    RemoteConfig.getInstance().setSplashAdSwitch(appContext, Integer.parseInt(value));
                } else if ("game_detail_banner_ad_max".equals(name)) {
                    RemoteConfig.getInstance().setGameDetailBannerAdMax(appContext, Integer.parseInt(value));
                } else if ("game_detail_banner_ad_switch".equals(name)) {
                    RemoteConfig.getInstance().setGameDetailBannerAdSwitch(appContext, Integer.parseInt(value));
                } else if ("game_detail_full_ad_max".equals(name)) {
                    RemoteConfig.getInstance().setGameDetailFullAdMax(appContext, Integer.parseInt(value));
                } else if ("game_detail_full_ad_switch".equals(name)) {
                    RemoteConfig.getInstance().setGameDetailFullAdSwitch(appContext, Integer.parseInt(value));
                } else if ("game_detail_full_ad_style".equals(name)) {
                    RemoteConfig.getInstance().setGameDetailFullAdStyle(appContext, Integer.parseInt(value));
                } else if ("widget_detail_back_sense".equals(name)) {
                    RemoteConfig.getInstance().setWidgetDetailBackSense(appContext, Integer.parseInt(value));
                } else if ("game_detail_full_interval".equals(name)) {
                    RemoteConfig.getInstance().setGameDetailFullInterval(appContext, Integer.parseInt(value));
                } else if ("info_detail_full_interval".equals(name)) {
                    RemoteConfig.getInstance().setInfoDetailFullInterval(appContext, Integer.parseInt(value));
                } else if ("pictorial_app_adv_switch".equals(name)) {
                    RemoteConfig.getInstance().setPictorialAppAdvSwitch(appContext, Integer.parseInt(value));
                } else if ("left_screen_search_engine".equals(name)) {
                    // After storing the search-engine value, the country search-engine map is
                    // reloaded so it picks up the new value.
                    RemoteConfig.getInstance().setLeftScreenSearchEngine(appContext, value);
                    CountrySearchEngineMap.loadConfig(appContext);
                } else if ("settings_open_interval".equals(name)) {
                    RemoteConfig.getInstance().setSettingsOpenInterval(appContext, value);
                } else if ("WebViewOpenType".equals(name)) {
                    RemoteConfig.getInstance().setWebViewOpenType(appContext, value);
                    // The value is stored as a string and also copied as an int into
                    // PictorialApp.configVersion, so it must be numeric even though the stored
                    // form is text.
                    PictorialApp.configVersion = Integer.parseInt(value);
                } else if ("new_info_webview_new".equals(name)) {
                    RemoteConfig.getInstance().setNewInfoWebview(appContext, value);
                    // Clearing isConfigLoaded marks the in-memory config as needing a reload after
                    // the webview setting changes; the "game_info_webview" branch does the same.
                    PictorialApp.isConfigLoaded = false;
                } else if ("new_info_big_space".equals(name)) {
                    RemoteConfig.getInstance().setNewInfoBigSpace(appContext, value);
                    // The value is kept both as a preference string and as an int in
                    // PictorialApp.newInfoBigSpace.
                    PictorialApp.newInfoBigSpace = Integer.parseInt(value);
                } else if ("game_info_webview".equals(name)) {
                    RemoteConfig.getInstance().setGameInfoWebview(appContext, value);
                    PictorialApp.isConfigLoaded = false;
                } else if ("push_splash_open_new".equals(name)) {
                    RemoteConfig.getInstance().setPushSplashOpenNew(appContext, Integer.parseInt(value));
                } else if ("widget_splash_open_new".equals(name)) {
                    RemoteConfig.getInstance().setWidgetSplashOpenNew(appContext, Integer.parseInt(value));
                } else if ("request_gdpr_switch".equals(name)) {
                    RemoteConfig.getInstance().setRequestGdprSwitch(appContext, Integer.parseInt(value));
                } else if ("push_permission_dialog_interval".equals(name)) {
                    RemoteConfig.getInstance().setPushPermissionDialogInterval(appContext, Integer.parseInt(value));
                } else if ("push_switch".equals(name)) {
                    RemoteConfig.getInstance().setPushSwitch(appContext, Integer.parseInt(value));
                } else if ("WIDGET_USE_DB".equals(name)) {
                    RemoteConfig.getInstance().setWidgetUseDb(appContext, Integer.parseInt(value));
                } else if ("ai_widget_open".equals(name)) {
                    RemoteConfig.getInstance().setAiWidgetOpen(appContext, value);
                } else if ("setting_ad_switch".equals(name)) {
                    // Boolean.parseBoolean never throws. Only "true", in any letter case, gives
                    // true; "1" or any other text gives false.
                    RemoteConfig.getInstance().setSettingAdSwitch(appContext, Boolean.parseBoolean(value));
                } else if ("lock_screen_switch".equals(name)) {
                    RemoteConfig.getInstance().setLockScreenSwitch(appContext, Integer.parseInt(value));
                } else if ("webview_pause".equals(name)) {
                    RemoteConfig.getInstance().setWebviewPause(appContext, Integer.parseInt(value));
                } else if ("back_scene_inter_ad".equals(name)) {
                    RemoteConfig.getInstance().setBackSceneInterAd(appContext, Integer.parseInt(value));
                } else if ("compose_info_detail_full_ad".equals(name)) {
                    RemoteConfig.getInstance().setComposeInfoDetailFullAd(appContext, Integer.parseInt(value));
                } else if ("back_btn_visible_time".equals(name)) {
                    RemoteConfig.getInstance().setBackBtnVisibleTime(appContext, Integer.parseInt(value));
                } else if ("arrow_view_animator_switch".equals(name)) {
                    RemoteConfig.getInstance().setArrowViewAnimatorSwitch(appContext, Integer.parseInt(value));
                } else if ("arrow_view_animator_max".equals(name)) {
                    RemoteConfig.getInstance().setArrowViewAnimatorMax(appContext, Integer.parseInt(value));
                } else if ("arrow_last_in_interval".equals(name)) {
                    RemoteConfig.getInstance().setArrowLastInInterval(appContext, Integer.parseInt(value));
                } else if ("arrow_view_animator_interval".equals(name)) {
                    RemoteConfig.getInstance().setArrowViewAnimatorInterval(appContext, Integer.parseInt(value));
                } else if ("rec_setting_pic_switch".equals(name)) {
                    RemoteConfig.getInstance().setRecSettingPicSwitch(appContext, Integer.parseInt(value));
                } else if ("rec_detail_pic_switch".equals(name)) {
                    RemoteConfig.getInstance().setRecDetailPicSwitch(appContext, Integer.parseInt(value));
                } else if ("use_cache_widget_style".equals(name)) {
                    RemoteConfig.getInstance().setUseCacheWidgetStyle(appContext, Integer.parseInt(value));
                } else if ("use_cache_widget_show_limit".equals(name)) {
                    RemoteConfig.getInstance().setUseCacheWidgetShowLimit(appContext, Integer.parseInt(value));
                } else if ("systemui_notification_switch".equals(name)) {
                    RemoteConfig.getInstance().setSystemuiNotificationSwitch(appContext, Integer.parseInt(value));
                } else if ("back_to_negative_use_cache".equals(name)) {
                    RemoteConfig.getInstance().setBackToNegativeUseCache(appContext, Integer.parseInt(value));
                } else if ("pad_style".equals(name)) {
                    RemoteConfig.getInstance().setPadStyle(appContext, Integer.parseInt(value));
                } else if ("notify_switch".equals(name)) {
                    RemoteConfig.getInstance().setNotifySwitch(appContext, Integer.parseInt(value));
                } else if ("app_widget_data_config".equals(name)) {
                    RemoteConfig.getInstance().setAppWidgetDataConfig(appContext, value);
                }
            }
            // config更新的主动通知外层进行设置
            notifySwitchState();
            //定时上报小屏展示数据
            Analytics.getInstance().sendWidgetShowedDailyAsync();
        } else {
            // A non-zero code only logs, and no switch state or widget report is sent.
            Logger.error("ConfigWrapper", " getConfig response error, code: " + code);
        }
    }

    /**
     * Initializing the factory with a null KeyStore loads the platform's default certificate
     * authorities. The first trust manager it returns is cast to X509TrustManager and used to
     * initialize the given context.
     */
    public final X509TrustManager createTrustManager(SSLContext sslContext) {
        try {
            // Use the platform's default certificate validation
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            // No key managers are given, so the client presents no certificate of its own. The
            // same trust manager is returned so the socket factory and OkHttp check certificates
            // the same way.
            sslContext.init(null, new X509TrustManager[]{trustManager}, new SecureRandom());
            return trustManager;
        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
            // The checked exceptions are wrapped in RuntimeException, which fetchConfig's outer
            // catch of Exception logs.
            throw new RuntimeException(e);
        }
    }

    /**
     * Delegates to the shared ImgsApi storage. This method does not catch exceptions, so any
     * thrown by the storage call propagate into the scheduled task.
     */
    public final void refreshImages() {
        ImgsApi storage = AppComponents.getInstance().getStorage();
        storage.updateCacheWidgetsSafe();
    }

    /**
     * Starts an "auto_normal" image update depending on the network type, and returns early when
     * no application context is available.
     */
    public final void updateImages() {
        Context appContext = AppContextHolder.getAppContext();
        if (appContext == null) {
            return;
        }
        try {
            if (NetworkUtils2.isNetworkConnected(appContext)) {
                // On mobile data the update runs only if the user's auto-update setting is on,
                // read with false as its default. On any other connected network the update always
                // runs.
                if (NetworkUtils2.isMobileNetwork(appContext)) {
                    boolean autoUpdateEnabled = PictorialPrefs.isMobileAutoUpdateEnabled(appContext, false);
                    if (autoUpdateEnabled) {
                        ImgsApi storage = AppComponents.getInstance().getStorage();
                        storage.autoUpdate(AppContextHolder.getAppContext(), "auto_normal");
                    } else {
                        Logger.info("ConfigWrapper", "updateImgs network is mobile and auto update switch closed");
                    }
                } else {
                    ImgsApi storage = AppComponents.getInstance().getStorage();
                    storage.autoUpdate(AppContextHolder.getAppContext(), "auto_normal");
                }
            } else {
                Logger.info("ConfigWrapper", "updateImgs network is not connected");
            }
        } catch (Throwable e) {
            // Any failure, including one from the storage update, is caught here and logged
            // without its exception, so scheduleFetchConfig's task always reaches its flag reset.
            Logger.error("ConfigWrapper", "updateImgs exception");
        }
    }
}
