package com.lanlelin.pictorial.http.discover;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Tracking URLs of a widget, news item or page: requested when it becomes available, when it is
 * shown and when it is clicked. Parcelable because Widget carries it in its parcel.
 */
@Keep
public class Event implements Parcelable {
    private String available;
    private String visible;
    private String clickUrl;

    public Event() {
    }

    protected Event(Parcel in) {
        available = in.readString();
        visible = in.readString();
        clickUrl = in.readString();
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(available);
        dest.writeString(visible);
        dest.writeString(clickUrl);
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
