/*
 * Supplies InputStream load data for Uris that MediaUriUtils reports as video. canHandle filters
 * by Uri. buildLoadData then returns a LoadData keyed by the Uri, with a fetcher from
 * ImageSizeUtils, but only when the size passes MediaUriUtils.isValidSize and the options carry a
 * TIMEOUT of exactly -1; otherwise it returns null. The nested factory builds a new loader from
 * its stored Context on each build call.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

/**
 * Model loader for video Uris; builds load data only for a valid size
 * when the timeout option is set to -1.
 */
public class UriModelLoader2 implements ModelLoader<Uri, InputStream> {

    public final Context appContext;

    public UriModelLoader2(Context context) {
        // Keeps the application-wide Context derived from the one passed in, not the caller's
        // Context itself.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public boolean canHandle(@NonNull Uri uri) {
        return MediaUriUtils.isVideoUri(uri);
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(
            @NonNull Uri model,
            int width,
            int height,
            @NonNull Options options
    ) {
        if (MediaUriUtils.isValidSize(width, height) && isUnlimited(options)) {
            return new LoadData<>(
                    new ObjectKey(model),
                    ImageSizeUtils.createFetcher(appContext, model)
            );
        } else {
            return null;
        }
    }

    public final boolean isUnlimited(@NonNull Options options) {
        Long timeout = options.get(TimeoutOption.TIMEOUT);
        // A missing option gives false, and so does any other value such as 0 or 2500; only -1
        // passes. The null check comes first because comparing with -1 unboxes the Long.
        return (timeout != null) && (timeout == -1);
    }

    public static class UriModelLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        public final Context context;

        public UriModelLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(
                @NonNull MultiModelFactoryContext multiFactoryContext) {
            // The multi-factory context is ignored; every call returns a new loader built from the
            // Context given to this factory.
            return new UriModelLoader2(context);
        }
    }
}
