package com.yandex.pictorial;

import android.net.Uri;

// Glide's MediaStoreUtil as UriModelLoader calls it.
public final class MediaStoreUris {
    private MediaStoreUris() {
    }

    public static boolean isMediaStoreUri(Uri uri) {
        return com.bumptech.glide.load.data.mediastore.MediaStoreUtil.isMediaStoreUri(uri);
    }
}
