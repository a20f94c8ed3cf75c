package com.yandex.pictorial;

import android.content.Context;

// Glide's Transformation as the Glide copies implement and pass it; its digest comes from DigestKey (Glide's Key).
public interface ImageTransformation extends DigestKey {
    Resource transform(Context context, Resource resource, int width, int height);
}
