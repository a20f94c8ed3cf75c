/*
 * Requests the push notification list from the server. fetchNotifications adds the last stored
 * server time to the base parameters and signs them for the discover/api/push/v1 path. It then
 * makes a blocking call through the Retrofit ContentApi, records the outcome in Analytics and
 * returns the response body.
 */
package com.yandex.pictorial;

import com.lanlelin.pictorial.http.push.PushResp;
import com.yandex.laz.AppContextHolder;

import java.io.IOException;
import java.util.TreeMap;

import retrofit2.Response;

/**
 * 获取消息推送列表的接口
 */
public class PushApi {
    /**
     * Throws ErrorCodeException with code -2 when the call fails or the body or its data is
     * missing; an empty list is tracked as -1 but is still returned.
     */
    public PushResp fetchNotifications() throws ErrorCodeException, IOException {
        String TAG = "PushModel_PushApi";
        Logger.logInfo(TAG, "getNotificationList call, lastUpdate:" + PictorialPrefs.getLongPref(AppContextHolder.getAppContext(), "key_push_last_server_ret_time", 0L));
        TreeMap params = new ParamBuilder().getBaseParams();
        // Defaults to 0 when no server time has been stored, as in the log line above.
        params.put("lastUpdateTime", String.valueOf(PictorialPrefs.getLongPref(AppContextHolder.getAppContext(), "key_push_last_server_ret_time", 0L)));
        // Signs the path together with the params map, so lastUpdateTime must be added before this
        // line to be covered.
        String signature = SignUtils.signRequest("discover/api/push/v1", params);
        Response<PushResp> response = RetrofitClient.getInstance().getRetrofit()
                .create(ContentApi.class).getPush(params, signature).execute();
        // body() is checked for null first, so the .data reads after it cannot fail on a missing
        // body.
        if (response.body() == null || !response.isSuccessful() || response.body().data == null) {
            Logger.logInfo(TAG, "getNotificationList failed, response is empty");
            Analytics.getInstance().trackPushRequest("PUSH_REQUEST_FAILED", "-2", String.valueOf(response.code()));
            throw new ErrorCodeException(-2, "getNotificationList response is empty");
        } else if (response.body().data.data == null || response.body().data.data.isEmpty()) {
            Logger.logInfo(TAG, "getNotificationList return size 0");
            Analytics.getInstance().trackPushRequest("PUSH_REQUEST_FAILED", "-1", String.valueOf(response.code()));
        } else {
            Logger.logInfo(TAG, "getNotificationList return size:" + response.body().data.data.size());
            Analytics.getInstance().trackPushRequest("PUSH_REQUEST", "0", String.valueOf(response.code()));
        }
        // Reached for both an empty and a non-empty list.
        return response.body();
    }
}
