/*
 * Returns the device advertising id. It looks first in a static in-memory copy, then in
 * PictorialPrefs, and only then asks the Google Play services advertising id client. A freshly
 * fetched non-empty id is saved to preferences but not to the static field, so the next call reads
 * it back from preferences and keeps it in memory from then on. The fetch gives an empty string
 * without user agreement or on the main thread, and getAdvertisingId turns any thrown error into
 * an empty result.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdUtil {
    public static String vaildGaid = "";

    public static String getAdvertisingId(Context context) {
        if(!TextUtils.isEmpty(vaildGaid)){
            return vaildGaid;
        }
        String gaid = PictorialPrefs.getGaid(context);
        if(!TextUtils.isEmpty(gaid)){
            vaildGaid = gaid;
            return vaildGaid;
        }
        String value = "";
        try {
            value = fetchGoogleAdId(context);
            if(!TextUtils.isEmpty(value)){
                PictorialPrefs.putGaid(context,value);
            }
        } catch (Throwable exc) {
            Logger.error("AdvertisingIdClient", " getGoogleAdId exception:" + exc.getMessage());
        }
        return value;
    }

    public static String fetchGoogleAdId(Context context) throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException, IOException {
        boolean isForeignVersion = PictorialPrefs.isNotFactoryVersionGlobal();
        if (!PictorialPrefs.isUserAgreed(context, isForeignVersion)) {
            return "";
        }
        // The advertising id lookup blocks, so it is refused on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Logger.error("GaIdUtil", "Cannot call in the main thread, You must call in the other thread");
            return  "";
        }
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        // Limited ad tracking is only logged; the id is still returned below.
        if (info.isLimitAdTrackingEnabled()) {
            Logger.error("GaIdUtil", "getGoogleAdId isLimitAdTrackingEnabled true");
        }
        return info.getId();
    }




}
