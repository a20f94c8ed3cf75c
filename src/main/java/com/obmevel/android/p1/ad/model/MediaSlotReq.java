/*
 * BasicReq plus channel and appkey, keeping every inherited app and device field.
 */
package com.obmevel.android.p1.ad.model;

import androidx.annotation.Keep;

@Keep
public class MediaSlotReq extends BasicReq {
    public String channel;
    public String appkey;
}
