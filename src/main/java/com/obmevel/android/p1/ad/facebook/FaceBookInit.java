package com.obmevel.android.p1.ad.facebook;

import android.content.Context;

import com.obmevel.android.p1.common.log.LOG;

/**
 * Facebook Audience Network setup. The build carries no Audience Network start call, so support()
 * is false and the stubs skip Facebook source slots.
 */
public class FaceBookInit {
    private static final String TAG = "FaceBookInit";

    public static void init(Context context, String appId) {
        LOG.i(TAG, "facebook ad not supported: appId=" + appId);
    }

    public static boolean isInited() {
        return false;
    }

    public static boolean support() {
        return false;
    }
}
