package com.obmevel.android.p1.ad.gdt;

import android.content.Context;

import com.obmevel.android.p1.common.log.LOG;

/**
 * Tencent GDT setup. The GDT SDK is not part of this build (like the other CN networks, see
 * CsjInit, KsInit and KjInit), so support() is false and the stubs skip GDT source slots.
 */
public class GdtInit {
    private static final String TAG = "GdtInit";

    public static void init(Context context, String appId) {
        LOG.i(TAG, "gdt ad not supported: appId=" + appId);
    }

    public static boolean isInited() {
        return false;
    }

    public static boolean support() {
        return false;
    }
}
