/*
 * Plain request model made of public app and device fields, which subclasses such as MediaSlotReq
 * extend, and @Keep stops code shrinking from removing or renaming these fields.
 */
package com.obmevel.android.p1.ad.model;

import androidx.annotation.Keep;

@Keep
public class BasicReq {
    /**
     * Every new instance starts at protocol version 2, and every other field stays null until a
     * caller sets it.
     */
    public int pro_ver = 2;
    public String bid;

    public String app_bundle;

    public String app_vn;

    public String app_vc;

    public String app_lang;

    public String bt;

    public String dev_brand;

    public String dev;

    public String dev_model;

    public String os_version;

    public String dev_uuid;

    public String dev_gaid;

    public String dev_aaid;

    public String dev_m1;

    public String dev_m2;

    public String dev_oaid;

    public String tm;

    public String pw;
}
