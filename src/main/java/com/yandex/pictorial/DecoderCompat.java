/*
 * Unchecked cast of an arbitrary object to ImageDecoder's header listener; an object of any other
 * type throws ClassCastException.
 */
package com.yandex.pictorial;

import android.graphics.ImageDecoder.OnHeaderDecodedListener;

public abstract class DecoderCompat {

    public static OnHeaderDecodedListener toHeaderListener(Object listener) {
        return (OnHeaderDecodedListener)listener;
    }
}
