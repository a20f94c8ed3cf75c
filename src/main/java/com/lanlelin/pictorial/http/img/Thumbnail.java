/*
 * Holds three strings, medium, small and mini, and parcels them in that fixed order; it is built
 * only from a Parcel.
 */
package com.lanlelin.pictorial.http.img;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class Thumbnail implements Parcelable {

    /**
     * Reads medium, small and mini in the same order writeToParcel writes them; changing either
     * order swaps the values.
     */
    public Thumbnail(Parcel in) {

        medium = in.readString();
        small = in.readString();
        mini = in.readString();
    }

    public static final Creator<Thumbnail> CREATOR = new Creator<Thumbnail>() {
        @Override
        public Thumbnail createFromParcel(Parcel in) {
            return new Thumbnail(in);
        }

        @Override
        public Thumbnail[] newArray(int size) {
            return new Thumbnail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(medium);
        dest.writeString(small);
        dest.writeString(mini);
    }

    public String medium;
    public String small;
    public String mini;
}
