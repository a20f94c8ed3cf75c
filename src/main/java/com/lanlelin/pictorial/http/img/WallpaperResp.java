/*
 * Wraps a status code and message with a Result holding a Wallpaper list and a skipPage number
 * that starts at -1.
 */
package com.lanlelin.pictorial.http.img;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WallpaperResp {

    public int code;
    public String message;
    public WallpaperResp.Result result;


    @Keep
    public static class Result{
        public int skipPage = -1;
        public List<Wallpaper> data;
    }
}
