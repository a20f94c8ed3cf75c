/*
 * Gson model of a device and app status report, written with short or renamed JSON keys. The
 * device fields are filled from android.os.Build when the object is constructed. The other fields
 * stay null or 0 until a caller sets them.
 */
package com.android.manager.track.bean;

import android.os.Build;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class UpLoadData {
    /**
     * The JSON key comes from the annotation, not the field name, so uuid is written as "a".
     * Renaming a field leaves the JSON unchanged, but editing an annotation changes what the
     * receiver sees.
     */
    @SerializedName("a")
    public String uuid;
    @SerializedName("b")
    public String pkgName;
    @SerializedName("versionCode")
    public int versionCode;
    @SerializedName("d")
    public String versionName;
    @SerializedName("e")
    public String bid;
    @SerializedName("j")
    public String c;
    @SerializedName("k")
    public String md;
    @SerializedName("l")
    public List<String> list;

    /**
     * These values are read from Build once per instance, at construction, so they are never
     * null-checked here.
     */
    @SerializedName("manufacturer")
    public String manufacturer = Build.MANUFACTURER;
    @SerializedName("brand")
    public String brand = Build.BRAND;
    @SerializedName("model")
    public String model = Build.MODEL;
    @SerializedName("product")
    public String product = Build.PRODUCT;
    @SerializedName("display")
    public String display = Build.DISPLAY;
    @SerializedName("deviceName")
    public String deviceName = Build.DEVICE;
    @SerializedName("OSV")
    public String OSV = Build.VERSION.RELEASE;

    @SerializedName("g")
    public String bt;
    @SerializedName("pw")
    public String pw;
    /**
     * netType and versionCode are ints, so an unset value serializes as 0 rather than being
     * omitted.
     */
    @SerializedName("netType")
    public int netType;

    @SerializedName("go")
    public String go;
    @SerializedName("dev")
    public String dev;
    @SerializedName("dt")
    public String dt;

    @SerializedName("tm")
    public String tm;

    @SerializedName("lockscreen_setting_state")
    public String lockscreen_setting_state;
    @SerializedName("lockscreen_setting_carousel_state")
    public String lockscreen_setting_carousel_state;
    @SerializedName("lockscreen_widget_switch_state")
    public String lockscreen_widget_switch_state;
    @SerializedName("event_carousel_mode")
    public String event_carousel_mode;
    @SerializedName("notifyPermission")
    public String notifyPermission;
    @SerializedName("auto_update")
    public String auto_update;
    @SerializedName("gaid")
    public String gaId;
    @SerializedName("adid")
    public String adId;
    @SerializedName("maid")
    public String maid;
    @SerializedName("patchVer")
    public String patchVer;
    @SerializedName("language")
    public String language;
    @SerializedName("ver")
    public String ver;
    /**
     * 是否开启推送 0:关闭，1:开启
     */
    @SerializedName("pushSwitch")
    public String pushSwitch;
}
