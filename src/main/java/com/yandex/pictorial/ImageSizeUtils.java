package com.yandex.pictorial;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

// Glide's ThumbFetcher builders as the MediaStore loaders call them; Glide 4.16's ThumbFetcher reads the thumbnail.
public final class ImageSizeUtils {
    private ImageSizeUtils() {
    }

    public static DataFetcher<InputStream> createFetcher(Context context, Uri uri) {
        return new GlideDataFetcher<>(MediaUriUtils.isVideoUri(uri)
                ? com.bumptech.glide.load.data.mediastore.ThumbFetcher.buildVideoFetcher(context, uri)
                : com.bumptech.glide.load.data.mediastore.ThumbFetcher.buildImageFetcher(context, uri));
    }
}
