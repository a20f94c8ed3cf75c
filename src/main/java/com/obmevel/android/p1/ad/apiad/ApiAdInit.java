/*
 * Static holder for the context, channel and media key of the API ad source, filled in by init.
 * Other classes read the public fields directly. init does not change the private inited flag, and
 * nothing else in the class does, so isInited returns false.
 */
package com.obmevel.android.p1.ad.apiad;

import android.content.Context;

import com.obmevel.android.p1.common.log.LOG;

import java.util.HashSet;
import java.util.Set;

public class ApiAdInit {

    private static final String TAG = "ApiAdInit";

    private static volatile boolean mInited = false;
    public static Context mContext;
    public static String mChannel;
    public static String mGaid;
    public static String mMediaKey;
    public static Set<String> loadHashCode = new HashSet<>();

    private static volatile boolean mSupport = true;


    public static boolean isInited() {
        return mInited;
    }

    public static boolean support() {
        return mSupport;
    }


    /**
     * Overwrites any earlier values on each call and logs; it does no other setup.
     */
    public static void init(Context context, String channel, String mediaKey) {

        mChannel = channel;
        mMediaKey = mediaKey;
        mContext = context;
        LOG.i(TAG, "init ApiAdInit ad");
    }


}
