/*
 * Describes one widget entry: display text and image fields, layout numbers such as view_height,
 * maxLines and split, a ClickStyle, an optional Wallpaper, a list of Margin pairs, an Event, and
 * jump and thumbnail details. It is parcelled as a whole tree, so nested ClickStyle, Wallpaper,
 * Event and Margin objects go through their own Parcelable code and keep its limits. Reading and
 * writing follow one fixed field order.
 */
package com.lanlelin.pictorial.http.img;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.lanlelin.pictorial.http.discover.Event;
import com.lanlelin.pictorial.utils.ListGsonUtils;

import java.util.ArrayList;

@Keep
public class Widget implements Parcelable {
    /**
     * widget_id and request_id are not parcelled, so they are null after a round trip.
     */
    public String widget_id;
    public String image_id;
    public String request_id;
    public String source_type;
    public String ad_type;
    public String style;
    public String style_name;
    public String copy_writing;
    public String copy_writing_url;
    public String image_url;
    public String author;
    public String title;
    public int view_height;
    public int maxLines;
    /**
     * split starts at -1, and click_style, margin and event start as empty objects, so new
     * Widget() never has null there; after unparcelling, click_style and event hold whatever was
     * written and may be null.
     */
    public int split = -1;
    public ClickStyle click_style = new ClickStyle();
    /**
     * Parcelled through Wallpaper's own writeToParcel, so its md5, size, dataType and position
     * values do not survive the trip.
     */
    public Wallpaper wallpaper;
    public ArrayList<Margin> margin = new ArrayList<>();
    public Event event = new Event();
    public String name;
    public String openType;
    public String thumbUrl;
    public String thumb_md5;
    public long thumb_size;
    public String opt;
    public long create_time;
    public long update_time;
    public String thumb_path;
    public String jumpType;
    public String jumpPkg;
    public String jumpCmd;

    public Widget() {
    }

    /**
     * Reads fields from image_id to jumpCmd in exactly the order writeToParcel writes them; nested
     * objects need their own class loaders, and a change in either method must be mirrored in the
     * other or every later field is misread.
     */
    public Widget(Parcel in) {
        image_id = in.readString();
        source_type = in.readString();
        ad_type = in.readString();
        style = in.readString();
        style_name = in.readString();
        copy_writing = in.readString();
        copy_writing_url = in.readString();
        image_url = in.readString();
        author = in.readString();
        title = in.readString();
        click_style = in.readParcelable(ClickStyle.class.getClassLoader());
        wallpaper = in.readParcelable(Wallpaper.class.getClassLoader());
        event = in.readParcelable(Event.class.getClassLoader());
        name = in.readString();
        view_height = in.readInt();
        maxLines = in.readInt();
        split = in.readInt();
        // The field initialiser runs before this body, so margin is already a non-null list for
        // readTypedList to fill with objects built by Margin.CREATOR.
        in.readTypedList(margin,Margin.CREATOR);
        openType = in.readString();
        thumbUrl = in.readString();
        thumb_md5 = in.readString();
        thumb_size = in.readLong();
        opt = in.readString();
        create_time = in.readLong();
        update_time = in.readLong();
        thumb_path = in.readString();
        jumpType = in.readString();
        jumpPkg = in.readString();
        jumpCmd = in.readString();
    }

    public static final Creator<Widget> CREATOR = new Creator<Widget>() {
        @Override
        public Widget createFromParcel(Parcel in) {
            return new Widget(in);
        }

        @Override
        public Widget[] newArray(int size) {
            return new Widget[size];
        }
    };

    /**
     * Lists most fields for logging, with margin rendered through ListGsonUtils.toMarginJson;
     * widget_id, request_id, click_style, wallpaper and event are left out.
     */
    @Override
    public String toString() {
        return "Widget{" +
                "image_id='" + image_id + '\'' +
                ", source_type='" + source_type + '\'' +
                ", ad_type='" + ad_type + '\'' +
                ", style='" + style + '\'' +
                ", style_name='" + style_name + '\'' +
                ", copy_writing='" + copy_writing + '\'' +
                ", copy_writing_url='" + copy_writing_url + '\'' +
                ", image_url='" + image_url + '\'' +
                ", author='" + author + '\'' +
                ", title='" + title + '\'' +
                ", view_height=" + view_height +
                ", maxLines=" + maxLines +
                ", split=" + split +
                ", margin="+ ListGsonUtils.toMarginJson(margin) +
                ", name='" + name + '\'' +
                ", openType='" + openType + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", thumb_md5='" + thumb_md5 + '\'' +
                ", thumb_size=" + thumb_size +
                ", opt='" + opt + '\'' +
                ", create_time=" + create_time +
                ", update_time=" + update_time +
                ", thumb_path=" + thumb_path +
                ", jumpType=" + jumpType +
                ", jumpPkg=" + jumpPkg +
                ", jumpCmd=" + jumpCmd +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_id);
        dest.writeString(source_type);
        dest.writeString(ad_type);
        dest.writeString(style);
        dest.writeString(style_name);
        dest.writeString(copy_writing);
        dest.writeString(copy_writing_url);
        dest.writeString(image_url);
        dest.writeString(author);
        dest.writeString(title);
        dest.writeParcelable(click_style, flags);
        dest.writeParcelable(wallpaper, flags);
        dest.writeParcelable(event, flags);
        dest.writeString(name);
        dest.writeInt(view_height);
        dest.writeInt(maxLines);
        dest.writeInt(split);
        // Writes the list length followed by each Margin; the Parcel constructor expects it right
        // after split.
        dest.writeTypedList(margin);
        dest.writeString(openType);
        dest.writeString(thumbUrl);
        dest.writeString(thumb_md5);
        dest.writeLong(thumb_size);
        dest.writeString(opt);
        dest.writeLong(create_time);
        dest.writeLong(update_time);
        dest.writeString(thumb_path);
        dest.writeString(jumpType);
        dest.writeString(jumpPkg);
        dest.writeString(jumpCmd);
    }
}
