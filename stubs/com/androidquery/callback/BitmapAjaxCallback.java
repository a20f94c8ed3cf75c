// Stand-in for the Android Query library (not served here): an asynchronous image load into an ImageView.
// It reaches no network: it decodes data: URLs (the GDT stand-in's images are such URLs) and answers any
// other URL with no bitmap, so the fallback image shows. The answer comes on the main looper.
package com.androidquery.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

public class BitmapAjaxCallback {
    private String url;
    private ImageView imageView;
    private int fallbackResId;

    public BitmapAjaxCallback url(String url) {
        this.url = url;
        return this;
    }

    /** The stand-in keeps no cache. */
    public BitmapAjaxCallback memCache(boolean cache) {
        return this;
    }

    /** The stand-in keeps no cache. */
    public BitmapAjaxCallback fileCache(boolean cache) {
        return this;
    }

    public BitmapAjaxCallback imageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    /** The image is decoded at its own size; the ImageView scales it. */
    public BitmapAjaxCallback targetWidth(int width) {
        return this;
    }

    public BitmapAjaxCallback fallback(int resId) {
        this.fallbackResId = resId;
        return this;
    }

    public void async(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> callback(url, imageView, decode(url), new AjaxStatus()));
    }

    public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        if (iv == null) {
            return;
        }
        if (bm != null) {
            iv.setImageBitmap(bm);
        } else if (fallbackResId != 0) {
            iv.setImageResource(fallbackResId);
        }
    }

    private static Bitmap decode(String url) {
        if (url == null || !url.startsWith("data:") || !url.contains(";base64,")) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(url.substring(url.indexOf(";base64,") + 8), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
