package com.lanlelin.pictorial.home.loop.model;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

/**
 * Reply of the wallpaper banner request: code 0 on success, and the result object whose "data"
 * array holds the banner wallpapers.
 */
@Keep
public class BannerResult {
    private int code;
    public JsonObject result;

    public int getCode() {
        return code;
    }
}
