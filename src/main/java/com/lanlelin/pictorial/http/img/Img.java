/*
 * Describes one wallpaper image: fields filled from JSON through Gson @SerializedName keys, plus
 * local file paths, retry and download counters and flags. The getImgMd5, getImgSize, getImgPath
 * and getImgUrl getters pick the portrait or landscape variant from DisplayUtils on every call, so
 * callers that need the variant for the current device should use them rather than the raw fields.
 * Instances travel between components as a Parcelable, but only part of the state is written to
 * the parcel.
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
public class Img implements Parcelable {

    @SerializedName("wallpaper_id")
    public String imageId;
    @SerializedName("wallpaper_title")
    public String title;
    @SerializedName("wallpaper_desc")
    public String content;
    /**
     * Filled from the JSON key "wallpaper_url"; getImgUrl returns it on phones and on tablets not
     * in landscape.
     */
    @SerializedName("wallpaper_url")
    private String portraitUrl;
    @SerializedName("wallpaper_land_url")
    private String landUrl;
    @SerializedName("wallpaper_thumbnail")
    public Thumbnail thumbnail;
    @SerializedName("author")
    public String author;
    @SerializedName("publish_time")
    public String publishTime;
    @SerializedName("expiration_time")
    public String expirationTime;
    private String portraitPath;
    /**
     * getImgPath returns this as is on a tablet in landscape, with no fallback to portraitPath
     * when it is empty or null.
     */
    private String landPath;
    public long downloadSuccessTime = 0;
    public long retryCount = 0;
    /**
     * fileType starts at 1 while dataType, favorite and hasAd start at 0; these start values hold
     * for new Img(), and the Parcel constructor overwrites all four.
     */
    public int fileType = 1;
    public int dataType = 0;
    public int favorite = 0;
    public int hasAd = 0;
    /**
     * imgMd5 and imgSize pair with landMd5 and landSize, and getImgMd5 and getImgSize choose
     * between the pairs. None of these md5 or size fields is parcelled, so after unparcelling they
     * are null or 0.
     */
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
    public String request_id;
    public String contentDetail;
    /**
     * Not parcelled, so an Img rebuilt from a Parcel has a null widget until setWidget is called.
     */
    @SerializedName("widget")
    private Widget widget;

    public Img() {
    }

    /**
     * Reads the seventeen parcelled fields in the order writeToParcel writes them; imgMd5,
     * landMd5, the sizes, thumbMd5, request_id, contentDetail and widget are not read and keep
     * their defaults.
     */
    public Img(Parcel in) {
        title = in.readString();
        content = in.readString();
        imageId = in.readString();
        portraitUrl = in.readString();
        landUrl = in.readString();
        // Thumbnail's class loader lets the nested Parcelable be rebuilt; the result is null when
        // a null thumbnail was written.
        thumbnail = in.readParcelable(Thumbnail.class.getClassLoader());
        author = in.readString();
        publishTime = in.readString();
        expirationTime = in.readString();
        portraitPath = in.readString();
        landPath = in.readString();
        downloadSuccessTime = in.readLong();
        retryCount = in.readLong();
        fileType = in.readInt();
        dataType = in.readInt();
        favorite = in.readInt();
        hasAd = in.readInt();
    }


    /**
     * Android finds this static field by name to rebuild Img objects from a Parcel.
     */
    public static final Creator<Img> CREATOR = new Creator<Img>() {
        @Override
        public Img createFromParcel(Parcel in) {
            return new Img(in);
        }

        @Override
        public Img[] newArray(int size) {
            return new Img[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imageId);
        dest.writeString(portraitUrl);
        dest.writeString(landUrl);
        dest.writeParcelable(thumbnail, flags);
        dest.writeString(author);
        dest.writeString(publishTime);
        dest.writeString(expirationTime);
        dest.writeString(portraitPath);
        dest.writeString(landPath);
        dest.writeLong(downloadSuccessTime);
        dest.writeLong(retryCount);
        dest.writeInt(fileType);
        dest.writeInt(dataType);
        dest.writeInt(favorite);
        dest.writeInt(hasAd);
    }

    /**
     * Lists most fields for logging; md5s, sizes, request_id, contentDetail and widget are left
     * out, and a null thumbnail prints as an empty string.
     */
    @Override
    public String toString() {
        return "Img{" +
                ", imageId='" + imageId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", landUrl='" + landUrl + '\'' +
                ", author='" + author + '\'' +
                ", portraitPath=" + portraitPath + '\'' +
                ", landPath=" + landPath + '\'' +
                ", downloadSuccessTime=" + downloadSuccessTime + '\'' +
                ", retryCount=" + retryCount + '\'' +
                ", fileType=" + fileType + '\'' +
                ", dataType=" + dataType + '\'' +
                ", publishTime=" + publishTime + '\'' +
                ", expirationTime=" + expirationTime + '\'' +
                ", favorite=" + favorite + '\'' +
                ", hasAd=" + hasAd + '\'' +
                ", wallpaper_thumbnail=" + (thumbnail != null ? thumbnail.toString() : "") + '\'' +
                '}';
    }

    // Tablets in landscape use the landscape variant, everything else the portrait one.
    public String getImgMd5() {
        // The same two DisplayUtils checks appear in getImgSize, getImgPath and getImgUrl, so md5, size,
        // path and url all describe one variant. Change them together or they will disagree.
        if (!DisplayUtils.isTablet(AppContextHolder2.getAppContext())) {
            return imgMd5;
        }
        if (DisplayUtils.isPadLandscape(AppContextHolder2.getAppContext())) {
            return landMd5;
        }
        return imgMd5;
    }

    /**
     * Same device check as getImgMd5, with no fallback: a landscape tablet gets landSize even when
     * it is 0. Example: imgSize 2048000 and landSize 0 give 2048000 on a phone and 0 on a
     * landscape tablet.
     */
    public long getImgSize() {
        if (!DisplayUtils.isTablet(AppContextHolder2.getAppContext())) {
            return imgSize;
        }
        if (DisplayUtils.isPadLandscape(AppContextHolder2.getAppContext())) {
            return landSize;
        }
        return imgSize;
    }

    // Falls back to the portrait url when no landscape url is set.
    public String getLandUrl() {
        // Swaps only when landUrl is empty and portraitUrl is not. In every other
        // case landUrl is returned unchanged.
        if (TextUtils.isEmpty(landUrl) && !TextUtils.isEmpty(portraitUrl)) {
            return portraitUrl;
        }
        return landUrl;
    }

    public Widget getWidget() {
        return widget;
    }

    public void setWidget(Widget widget) {
        this.widget = widget;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getDownloadSuccessTime() {
        return downloadSuccessTime;
    }

    public void setDownloadSuccessTime(long downloadSuccessTime) {
        this.downloadSuccessTime = downloadSuccessTime;
    }

    public long getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(long retryCount) {
        this.retryCount = retryCount;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getHasAd() {
        return hasAd;
    }

    public void setHasAd(int hasAd) {
        this.hasAd = hasAd;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /**
     * Raw portrait url with no device check; getImgUrl picks the variant for the current device.
     */
    public String getPortraitUrl() {
        return portraitUrl;
    }
    /**
     * Raw landscape path; unlike getLandUrl, it never substitutes the portrait value.
     */
    public String getLandPath() {
        return landPath;
    }

    public void setPortraitPath(String imgPath) {
        this.portraitPath = imgPath;
    }

    public void setLandPath(String landPath) {
        this.landPath = landPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setLandUrl(String landUrl) {
        this.landUrl = landUrl;
    }

    public String getPortraitPath() {
        return portraitPath;
    }
    /**
     * The choice is made on each call and not stored, so the same Img can return a different path
     * if isPadLandscape answers differently between calls.
     */
    public String getImgPath() {
        if (!DisplayUtils.isTablet(AppContextHolder2.getAppContext())) {
            return getPortraitPath();
        }
        if (DisplayUtils.isPadLandscape(AppContextHolder2.getAppContext())) {
            return getLandPath();
        }
        return getPortraitPath();
    }
    /**
     * Goes through getLandUrl rather than the raw field, so a landscape tablet gets portraitUrl
     * when landUrl is empty. Example: landUrl empty and portraitUrl set on a landscape tablet
     * returns portraitUrl. Only the url has this fallback; path, md5 and size do not.
     */
    public String getImgUrl() {
        if (!DisplayUtils.isTablet(AppContextHolder2.getAppContext())) {
            return getPortraitUrl();
        }
        if (DisplayUtils.isPadLandscape(AppContextHolder2.getAppContext())) {
            return getLandUrl();
        }
        return getPortraitUrl();
    }
}
