// Stand-in for the Google Mobile Ads SDK (not served here): the error given to a failed load.
package com.google.android.gms.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /**
     * The error as JSON text (code and message), which the app logs.
     */
    public String zzb() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Code", getCode());
        json.put("Message", getMessage());
        return json.toString();
    }
}
