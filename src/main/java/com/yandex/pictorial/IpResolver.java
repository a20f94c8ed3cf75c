package com.yandex.pictorial;

import android.content.Context;

import com.android.manager.track.utils.NetworkUtils;

/**
 * The device's own IP address for the "realIp" request parameter: the Wi-Fi address, else the
 * first non-loopback interface address, else "". Reached as IpResolver.INSTANCE or
 * IpResolver.Companion.
 */
public final class IpResolver {
    public static final IpResolver INSTANCE = new IpResolver();
    public static final IpResolver Companion = INSTANCE;

    private IpResolver() {
    }

    public String getRealIp(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return NetworkUtils.getIp(context);
        } catch (Throwable t) {
            Logger.error("IpResolver", "getRealIp", t);
            return "";
        }
    }
}
