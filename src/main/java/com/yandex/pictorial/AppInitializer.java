/*
 * Registers the app with a backend at most once per successful day, and only after the user has
 * agreed. start sets the initializing guard and hands off to TrackService.init with a
 * DeviceResultCallback that carries this instance, the app key, the channel and the callback.
 * doInit forwards to performInit, which checks agreement, signs the device uuid, and either takes
 * a same-day local shortcut or posts the device profile from buildRequestBody through Retrofit.
 * The two boolean flags are the only state shared between these paths and the asynchronous
 * response handler. On the network path the outcome is reported only through those flags and the
 * log, not through InitCallback.
 */
package com.yandex.pictorial;

import android.content.Context;

import com.android.manager.track.stat.TrackService;
import com.android.manager.track.utils.DeviceUtil;
import com.obmevel.android.p1.common.utils.PropertyUtil;
import com.android.manager.track.utils.SystemUtils;
import com.lanlelin.pictorial.PictorialApp;
import com.google.gson.JsonObject;
import com.yandex.laz.AppContextHolder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AppInitializer {
    /**
     * Becomes true only on the same-day local path or when the server answers with code 0; every
     * failure path resets it to false.
     */
    public boolean initialized = false;
    /**
     * Guard against overlapping runs: start returns at once while it is true, and each exit of
     * performInit clears it, including the asynchronous ones.
     */
    public boolean initializing = false;

    public boolean isInitialized() { return this.initialized; }

    public void start(Context context, InitCallback callback) {
        // A second call while a run is in flight is dropped, and its callback is never invoked.
        if (this.initializing) return;
        this.initializing = true;

        String appKey = PictorialApp.getAdAppId(context);
        String channel = PictorialApp.resolveChannel(context);

        // Device tracking is initialized first; the registration continues later from
        // DeviceResultCallback, not from this method.
        TrackService.init(context, appKey, channel, new DeviceResultCallback(this, context, appKey, channel, callback));
    }

    /**
     * The deviceId argument is ignored, because performInit reads the uuid from preferences
     * itself.
     */
    public final void doInit(Context context, String appKey, String channel, InitCallback callback, String deviceId) {
        performInit(context, appKey, channel, callback);
    }

    public final void performInit(final Context context, String appKey, String channel, final InitCallback callback) {
        Logger.log("InitApi", "init start...");
        try {
            // Nothing is sent before agreement; clearing both flags lets a later start try again.
            if (!PictorialPrefs.isUserAgreed(context, PictorialPrefs.isNotFactoryVersionGlobal())) {
                Logger.log("InitApi", "init user agreement not allowed ");
                this.initialized = false;
                this.initializing = false;
                if (callback != null) callback.onError("init user agreement not allowed ");
                return;
            }

            // The request is signed with the MD5 of a fixed salt followed by the device uuid
            String deviceId = PictorialPrefs.getDeviceUuid(AppContextHolder.getAppContext());
            String sign = Md5Util.md5String("SIGN_SALT_PLACEHOLDER" + deviceId);

            // The 0L default stands for the case where no registration has ever been stored.
            final long lastSuccessTime = PictorialPrefs.getLongPref(AppContextHolder.getAppContext(), "APP_REG_TIME", 0L);

            // A registration that already succeeded today skips the network call and reports
            // success straight away.
            if (DateUtils.isSameDay(lastSuccessTime)) {
                Logger.log("InitApi", "init local success");
                this.initialized = true;
                this.initializing = false;
                if (callback != null) callback.onSuccess();

                // The same count of 10 is passed to scheduleSync after a server success, so both
                // success paths schedule the sync in the same way.
                long count = 10;
                PictorialApp.getInstance().scheduleSync(context, count);
                return;
            }

            Retrofit retrofit = RetrofitClient.getInstance().getRetrofit();
            ContentApi imgader = retrofit.create(ContentApi.class);
            RequestBody requestBody = buildRequestBody(context, appKey, channel);

            // The uuid and its signature are passed as call arguments, while the body carries the
            // uuid again under the key "uuid".
            Call<RegisterResp> call = imgader.registerApp(deviceId, sign, requestBody);

            // The request runs asynchronously: performInit returns before the response arrives,
            // and the surrounding try/catch covers only the setup up to this point.
            call.enqueue(new Callback<RegisterResp>() {
                @Override
                public void onResponse(Call<RegisterResp> call, Response<RegisterResp> response) {
                    // Both a non-null body and an HTTP success status are required; otherwise the
                    // empty-response branch clears the flags.
                    if (response.body() != null && response.isSuccessful()) {
                        // Only code 0 counts as success.
                        if (response.body().code == 0) {
                            Logger.log("InitApi", "init success");
                            // The timestamp is stored before the flags are set, so later runs on
                            // the same day take the local path.
                            PictorialPrefs.putLongPref(AppContextHolder.getAppContext(), "APP_REG_TIME", System.currentTimeMillis());
                            initialized = true;
                            initializing = false;
                            long count = 10;
                            PictorialApp.getInstance().scheduleSync(context, count);
                        } else {
                            // A non-zero code, for example 3, is logged as "init error init resp
                            // error 3" and nothing is stored, so the next start retries.
                            String errorMsg = "init resp error " + response.body().code;
                            Logger.log("InitApi", "init error " + errorMsg);
                            initialized = false;
                            initializing = false;
                        }
                    } else {
                        String errorMsg = "init exception resp empty";
                        Logger.log("InitApi", "init error " + errorMsg);
                        initialized = false;
                        initializing = false;
                    }
                }

                @Override
                public void onFailure(Call<RegisterResp> call, Throwable t) {
                    // Transport failures persist nothing, so the next start sends the request
                    // again.
                    initialized = false;
                    initializing = false;
                    Logger.log("InitApi", "init onFailure " + t.getMessage());
                }
            });
        } catch (Throwable e) {
            // This catches anything thrown while reading preferences, hashing or building the
            // request, and it is the only place besides the agreement check that calls onError.
            Logger.error("InitApi", "init exception", e);
            this.initialized = false;
            this.initializing = false;
            if (callback != null) callback.onError("init exception:" + e.getMessage());
        }
    }

    /**
     * Every value is added as a string. The "" + prefix turns a null into the text "null", while
     * fields without it pass their value straight to Gson.
     */
    public final RequestBody buildRequestBody(Context context, String appKey, String channel) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appKey", appKey);
        jsonObject.addProperty("appChanel", channel);
        jsonObject.addProperty("b", "" + SystemUtils.getBrand());
        jsonObject.addProperty("m", "" + SystemUtils.getModel());
        jsonObject.addProperty("av", "" + SystemUtils.getOSRelease());
        jsonObject.addProperty("as", "" + SystemUtils.getOSApiInt());
        jsonObject.addProperty("product", "" + SystemUtils.getProductName());
        jsonObject.addProperty("display", "" + SystemUtils.getOSBuildDisplay());
        jsonObject.addProperty("deviceName", "" + SystemUtils.getDevice());
        jsonObject.addProperty("packageName", DeviceUtil.getPkgName(AppContextHolder.getAppContext()));
        jsonObject.addProperty("manufacturer", "" + SystemUtils.getManufacturer());
        jsonObject.addProperty("ai", "" + SystemUtils.getOSBuildIncremental());
        jsonObject.addProperty("vc", "" + SystemUtils.getSelfVersionCode(context));
        jsonObject.addProperty("vn", "" + SystemUtils.getSelfVersionName(context));
        jsonObject.addProperty("uuid", PictorialPrefs.getDeviceUuid(AppContextHolder.getAppContext()));
        jsonObject.addProperty("bid", SystemUtils.getBuildId());
        jsonObject.addProperty("dev", "0");
        jsonObject.addProperty("bt", SystemUtils.getBuildType());
        // tm is sent as the text "true" or "false", whereas pw, go, notifyPermission and
        // pushSwitch are sent as "1" or "0".
        jsonObject.addProperty("tm", String.valueOf(SystemUtils.isTestModel()));
        jsonObject.addProperty("pw", String.valueOf(PropertyUtil.isProDebug() ? 1 : 0));
        jsonObject.addProperty("go", PropertyUtil.isAndroidGoDevice() ? "1" : "0");
        // The same advertising id value is sent under three keys: oaid, gaid and adid.
        jsonObject.addProperty("oaid", AdvertisingIdUtil.getAdvertisingId(AppContextHolder.getAppContext()));
        jsonObject.addProperty("gaid", AdvertisingIdUtil.getAdvertisingId(AppContextHolder.getAppContext()));
        jsonObject.addProperty("adid", AdvertisingIdUtil.getAdvertisingId(AppContextHolder.getAppContext()));
        jsonObject.addProperty("maid", PictorialPrefs.getMaId(AppContextHolder.getAppContext()));
        jsonObject.addProperty("patchVer", PictorialApp.getPatchVersion(AppContextHolder.getAppContext()));
        // The defaults passed here are true for the switch, carousel and widget settings, and
        // false for auto_update.
        jsonObject.addProperty("lockscreen_setting_state", String.valueOf(PictorialPrefs.isPictorialSwitchOn(AppContextHolder.getAppContext(), true)));
        jsonObject.addProperty("lockscreen_setting_carousel_state", String.valueOf(PictorialPrefs.isPictorialCarouselEnabled(AppContextHolder.getAppContext(), true)));
        jsonObject.addProperty("lockscreen_widget_switch_state", String.valueOf(PictorialPrefs.isPictorialWidgetEnabled(AppContextHolder.getAppContext(), true)));
        jsonObject.addProperty("auto_update", String.valueOf(PictorialPrefs.isMobileAutoUpdateEnabled(AppContextHolder.getAppContext(), false)));
        jsonObject.addProperty("notifyPermission", NotificationPermissionUtil.areNotificationsAllowed(AppContextHolder.getAppContext()) ? "1" : "0");
        jsonObject.addProperty("pushSwitch", RemoteConfig.getInstance().isPushSwitch(AppContextHolder.getAppContext()) ? "1" : "0");
        // The JSON text goes out with the media type application/json.
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    /**
     * onSuccess is called only from the same-day local path; onError is called on a refused
     * agreement or on an exception during setup.
     */
    public interface InitCallback {
        void onSuccess();
        void onError(String msg);
    }
}
