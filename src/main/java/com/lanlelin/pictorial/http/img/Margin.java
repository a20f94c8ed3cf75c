/*
 * Holds one key-value pair, a string k and an Integer v read from JSON keys "k" and "v", and
 * parcels it as a string followed by an int.
 */
package com.lanlelin.pictorial.http.img;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class Margin implements Parcelable {

    @SerializedName("k")
    public String k;
    @SerializedName("v")
    public Integer v;

    /**
     * Reads k then v in the order writeToParcel writes them; v is read as a primitive int and
     * boxed, so it never comes back null.
     */
    public Margin(Parcel in) {
        k = in.readString();
        v = in.readInt();
    }

    public static final Creator<Margin> CREATOR = new Creator<Margin>() {
        @Override
        public Margin createFromParcel(Parcel in) {
            return new Margin(in);
        }

        @Override
        public Margin[] newArray(int size) {
            return new Margin[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(k);
        dest.writeInt(v);
    }
}
