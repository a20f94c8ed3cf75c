package com.yandex.pictorial;

import android.content.Context;

import com.bumptech.glide.OooO00o;

public abstract class ImageLoadCallback {
    /**
     * Empty by default, so subclasses override it only when they need it.
     */
    public void onLoad(Context context, OooO00o dataSource, LoadResult result) {}
}
