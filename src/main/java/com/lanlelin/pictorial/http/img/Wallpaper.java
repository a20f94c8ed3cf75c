/*
 * Describes one wallpaper entry with portrait and landscape urls, local paths, md5 and size
 * values, timestamps and flags, and moves it between components as a Parcelable. getWallpaperUrl
 * picks the portrait or landscape url from DisplayUtils on every call, and getWallpaper_land_url
 * falls back to the portrait url when no landscape url is set. Only ten fields go through the
 * parcel.
 */
package com.lanlelin.pictorial.http.img;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yandex.pictorial.DisplayUtils;
import com.yandex.pictorial.AppContextHolder2;

@Keep
public class Wallpaper implements Parcelable {

    @SerializedName("imgMd5")
    public String imgMd5;
    @SerializedName("landMd5")
    public String landMd5;
    @SerializedName("imgSize")
    public long imgSize;
    @SerializedName("landSize")
    public long landSize;
    @SerializedName("thumbMd5")
    public String thumbMd5;
    @SerializedName("thumbSize")
    public long thumbSize;
    /**
     * Filled from the JSON key "wallpaper_url"; read it through getWallpaper_portrait_url or
     * getWallpaperUrl.
     */
    @SerializedName("wallpaper_url")
    private String wallpaper_portrait_url;
    private String wallpaper_land_url;
    /**
     * Local paths for each variant; no getter here chooses between them by device, and
     * getLand_path returns the raw value with no fallback.
     */
    private String portrait_path;
    private String land_path;
    public String wallpaper_id;
    public String publish_time;
    public String expiration_time;
    public int favorite;
    /**
     * dataType and position start at 0 and are not parcelled, so an unparcelled Wallpaper always
     * has 0 in both.
     */
    public int dataType=0;
    public int position=0;
    /**
     * hasAd and isCheck are booleans here; the parcel stores them as 1 or 0, and they read back as
     * true only for 1.
     */
    public boolean hasAd=false;
    public boolean isCheck;




    public Wallpaper() {
    }

    /**
     * Reads the ten parcelled fields in writeToParcel's order; the md5, size, dataType and
     * position fields are not read.
     */
    public Wallpaper(Parcel in) {
        wallpaper_id = in.readString();
        publish_time = in.readString();
        expiration_time = in.readString();
        wallpaper_portrait_url = in.readString();
        wallpaper_land_url = in.readString();
        portrait_path = in.readString();
        land_path = in.readString();
        favorite = in.readInt();
        isCheck = in.readInt()==1;
        hasAd = in.readInt()==1;
    }

    public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
        @Override
        public Wallpaper createFromParcel(Parcel in) {
            return new Wallpaper(in);
        }

        @Override
        public Wallpaper[] newArray(int size) {
            return new Wallpaper[size];
        }
    };

    public String getLand_path() {
        return land_path;
    }

    public void setLand_path(String land_path) {
        this.land_path = land_path;
    }

    public String getPortrait_path() {
        return portrait_path;
    }

    public void setPortrait_path(String portrait_path) {
        this.portrait_path = portrait_path;
    }

    // Tablets in landscape use the landscape url, everything else the portrait one.
    public String getWallpaperUrl() {
        if (!DisplayUtils.isTablet(AppContextHolder2.getAppContext())) {
            return getWallpaper_portrait_url();
        }
        // Example: a landscape tablet with an empty land url and a set portrait url still gets the
        // portrait url here, through the fallback in getWallpaper_land_url.
        if (DisplayUtils.isPadLandscape(AppContextHolder2.getAppContext())) {
            return getWallpaper_land_url();
        }
        return getWallpaper_portrait_url();
    }
    // Falls back to the portrait url when no landscape url is set.
    public String getWallpaper_land_url() {
        // Swaps only when the land url is empty and the portrait url is not;
        // otherwise the land url is returned as is.
        if (TextUtils.isEmpty(wallpaper_land_url) && !TextUtils.isEmpty(wallpaper_portrait_url)) {
            return wallpaper_portrait_url;
        }
        return wallpaper_land_url;
    }

    public String getWallpaper_portrait_url() {
        return wallpaper_portrait_url;
    }

    public void setWallpaper_portrait_url(String wallpaper_portrait_url) {
        this.wallpaper_portrait_url = wallpaper_portrait_url;
    }

    public void setWallpaper_land_url(String wallpaper_land_url) {
        this.wallpaper_land_url = wallpaper_land_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wallpaper_id);
        dest.writeString(publish_time);
        dest.writeString(expiration_time);
        dest.writeString(wallpaper_portrait_url);
        dest.writeString(wallpaper_land_url);
        dest.writeString(portrait_path);
        dest.writeString(land_path);
        dest.writeInt(favorite);
        dest.writeInt(isCheck? 1:0);
        dest.writeInt(hasAd? 1:0);
    }
}
