/*
 * Provides an overridable no-op hook that receives a Context, a Glide instance and a Registry.
 */
package com.yandex.pictorial;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class ImageLoadCallback {
    public void onLoad(Context context, Glide dataSource, Registry result) {}
}
