/*
 * Parcelable record of one push message: its content, jump target, show window and limits, plus
 * the click and show state that PushActivity updates. writeToParcel and the Parcel constructor
 * move every field in one fixed order, and CREATOR rebuilds instances through that constructor.
 * Accessors turn the stored delay from seconds into milliseconds and give "" instead of a null
 * title or description.
 */
package com.lanlelin.pictorial.http.push;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class PushBean implements Parcelable {
    public int _id;
    public String newsId;
    public String lang;
    public String jumpType;
    public String jumpPkg;
    /**
     * Used as an action name when jumpType is "1", else parsed as a URI.
     */
    public String jumpCmd;//跳转命令
    public String pushStyle;
    public String contentType;
    public String sourceType;
    public String scene;
    public String title;
    public String describe;
    public String bannerUrl;
    public long startTime;
    public long endTime;
    public String showStartTime;
    public String showEndTime;
    public int showCount;//Integer 可以展示的次数
    public long showInterval;//Long 展示的时间间隔
    /**
     * Private, unlike the other fields, so reads go through getDelayTime, which returns
     * milliseconds.
     */
    private long delayTime;//Long 展示时间，秒
    public long delayCloseTime;//Long 关闭推信息的时间
    public String dot;
    /**
     * Sent on unchanged as the "isToSplash" intent extra when the target is launched.
     */
    public int isToSplash;
    public long clickTime;
    public long showTime;
    /**
     * Both flags travel in the parcel as one byte each: 1 for true, and any nonzero byte reads
     * back as true.
     */
    public boolean isClicked;
    public boolean isShowed;
    public String openType;
    public String h5Url;

    public PushBean(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeString(this.newsId);
        dest.writeString(this.lang);
        dest.writeString(this.jumpType);
        dest.writeString(this.jumpPkg);
        dest.writeString(this.jumpCmd);
        dest.writeString(this.pushStyle);
        dest.writeString(this.contentType);
        dest.writeString(this.sourceType);
        dest.writeString(this.scene);
        dest.writeString(this.title);
        dest.writeString(this.describe);
        dest.writeString(this.bannerUrl);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.showStartTime);
        dest.writeString(this.showEndTime);
        dest.writeInt(this.showCount);
        dest.writeLong(this.showInterval);
        dest.writeLong(this.delayTime);
        dest.writeLong(this.delayCloseTime);
        dest.writeString(this.dot);
        dest.writeInt(this.isToSplash);
        dest.writeLong(this.clickTime);
        dest.writeLong(this.showTime);
        dest.writeByte(this.isClicked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowed ? (byte) 1 : (byte) 0);
        dest.writeString(this.openType);
        dest.writeString(this.h5Url);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    public PushBean(@NonNull Parcel in) {
        this._id = in.readInt();
        this.newsId = in.readString();
        this.lang = in.readString();
        this.jumpType = in.readString();
        this.jumpPkg = in.readString();
        this.jumpCmd = in.readString();
        this.pushStyle = in.readString();
        this.contentType = in.readString();
        this.sourceType = in.readString();
        this.scene = in.readString();
        this.title = in.readString();
        this.describe = in.readString();
        this.bannerUrl = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.showStartTime = in.readString();
        this.showEndTime = in.readString();
        this.showCount = in.readInt();
        this.showInterval = in.readLong();
        this.delayTime = in.readLong();
        this.delayCloseTime = in.readLong();
        this.dot = in.readString();
        this.isToSplash = in.readInt();
        this.clickTime = in.readLong();
        this.showTime = in.readLong();
        this.isClicked = in.readByte() != 0;
        this.isShowed = in.readByte() != 0;
        this.openType = in.readString();
        this.h5Url = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR so that getParcelableExtra can rebuild a bean.
     */
    public static final Creator<PushBean> CREATOR = new Creator<PushBean>() {
        @Override
        public PushBean createFromParcel(Parcel source) {
            return new PushBean(source);
        }

        @Override
        public PushBean[] newArray(int size) {
            return new PushBean[size];
        }
    };

    /**
     * Example: delayTime 5 gives 5000; 0 or any negative value gives 0.
     */
    public long getDelayTime() {
        if (delayTime <= 0)
            return 0;

        return delayTime * 1000;
    }

    /**
     * Takes seconds and stores them with no conversion.
     */
    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public String getDescribe() {
        // equalsIgnoreCase("") matches only the empty string, so this getter never returns null.
        if (describe == null || "".equalsIgnoreCase(describe))
            return "";

        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getTitle() {
        // Same null-to-"" rule as getDescribe.
        if (title == null || "".equalsIgnoreCase(title))
            return "";

        return title;
    }

    @Override
    public String toString() {
        return "PushBean{" +
                "_id=" + _id +
                ", newsId='" + newsId + '\'' +
                ", lang='" + lang + '\'' +
                ", jumpType='" + jumpType + '\'' +
                ", jumpPkg='" + jumpPkg + '\'' +
                ", jumpCmd='" + jumpCmd + '\'' +
                ", pushStyle='" + pushStyle + '\'' +
                ", contentType='" + contentType + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", scene='" + scene + '\'' +
                ", title='" + title + '\'' +
                ", describe='" + describe + '\'' +
                ", bannerUrl='" + bannerUrl + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", showStartTime='" + showStartTime + '\'' +
                ", showEndTime='" + showEndTime + '\'' +
                ", showCount=" + showCount +
                ", showInterval=" + showInterval +
                ", delayTime=" + delayTime +
                ", delayCloseTime=" + delayCloseTime +
                ", dot='" + dot + '\'' +
                ", isToSplash=" + isToSplash +
                ", clickTime=" + clickTime +
                ", showTime=" + showTime +
                ", isClicked=" + isClicked +
                ", isShowed=" + isShowed +
                ", openType=" + openType +
                '}';
    }
}
