package com.yandex.pictorial;

import android.content.Context;

import com.android.manager.track.stat.TrackService;

public final class DeviceResultCallback implements TrackService.DeviceCallback {
    public final AppInitializer service;
    public final Context context;
    public final String appId;
    public final String channel;

    public DeviceResultCallback(AppInitializer service, Context context, String appId, String channel, AppInitializer.InitCallback callback) {
        this.service = service;
        this.context = context;
        this.appId = appId;
        this.channel = channel;
    }

    /**
     * Continues app initialization once the device id arrives. The constructor's InitCallback is
     * not kept, so null goes in its place.
     */
    @Override
    public final void onResult(String imei) {
        this.service.doInit(this.context, this.appId, this.channel, null, imei);
    }
}
