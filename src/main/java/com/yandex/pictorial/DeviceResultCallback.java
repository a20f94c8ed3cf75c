/*
 * Holds the context, app id, channel and init callback given at construction until TrackService
 * reports a device id. It then passes all of them, together with that id, to the stored
 * AppInitializer's doInit, so initialization resumes only after the id is known. Every field is
 * final, so one instance serves exactly one pending initialization.
 */
package com.yandex.pictorial;

import android.content.Context;

import com.android.manager.track.stat.TrackService;

public final class DeviceResultCallback implements TrackService.DeviceCallback {
    /**
     * The AppInitializer that receives the stored values; onResult dereferences it without a
     * check, so it must be non-null.
     */
    public final AppInitializer service;
    public final Context context;
    public final String appId;
    public final String channel;
    private final AppInitializer.InitCallback callback;

    public DeviceResultCallback(AppInitializer service, Context context, String appId, String channel, AppInitializer.InitCallback callback) {
        this.service = service;
        this.context = context;
        this.appId = appId;
        this.channel = channel;
        this.callback = callback;
    }

    /**
     * Continues app initialization once the device id arrives, passing on the constructor's
     * InitCallback.
     */
    @Override
    public final void onResult(String imei) {
        this.service.doInit(this.context, this.appId, this.channel, this.callback, imei);
    }
}
