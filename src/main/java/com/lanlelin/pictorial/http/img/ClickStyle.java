/*
 * Carries five strings for a click target (style, value, url, font_color and bg_color) and moves
 * them between Android components as a Parcelable, writing and reading the fields in one fixed
 * order.
 */
package com.lanlelin.pictorial.http.img;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ClickStyle implements Parcelable {

    public String style;
    public String value;
    public String url;
    public String font_color;
    public String bg_color;

    public ClickStyle() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a field added or moved in
     * one method must be changed at the same position in the other, or every later field is read
     * into the wrong slot.
     */
    public ClickStyle(Parcel in) {
        style = in.readString();
        value = in.readString();
        url = in.readString();
        font_color = in.readString();
        bg_color = in.readString();
    }

    public static final Creator<ClickStyle> CREATOR = new Creator<ClickStyle>() {
        @Override
        public ClickStyle createFromParcel(Parcel in) {
            return new ClickStyle(in);
        }

        @Override
        public ClickStyle[] newArray(int size) {
            return new ClickStyle[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(style);
        dest.writeString(value);
        dest.writeString(url);
        dest.writeString(font_color);
        dest.writeString(bg_color);
    }

    @Override
    public String toString() {
        return "ClickStyle{" +
                "style='" + style + '\'' +
                ", value='" + value + '\'' +
                ", url='" + url + '\'' +
                ", font_color='" + font_color + '\'' +
                ", bg_color='" + bg_color + '\'' +
                '}';
    }
}
