/*
 * Serves as a ModelLoader for Uri models. It accepts URIs that MediaUriUtils treats as images and
 * builds LoadData keyed by ObjectKey(uri) with a fetcher from ImageSizeUtils. Its Factory returns
 * a new loader on every build call.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.net.Uri;

public class UriLoader implements ModelLoader {

    public final Context context;

    public static class Factory implements ModelLoaderFactory {

        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader build(MultiModelFactoryContext multiFactory) {
            return new UriLoader(context);
        }
    }

    public UriLoader(Context context) {
        // Keeping the application context stops a long-lived loader from retaining an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean canHandle(Object model) {
        return handlesUri((Uri) model);
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height,
            Options options) {
        return buildLoadDataForUri((Uri) model, width, height, options);
    }

    public LoadData buildLoadDataForUri(Uri uri, int width, int height,
            Options options) {
        if (MediaUriUtils.isValidSize(width, height)) {
            return new ModelLoader.LoadData(
                    new ObjectKey(uri),
                    ImageSizeUtils.createFetcher(context, uri));
        }
        // For sizes that MediaUriUtils rejects there is no LoadData, so callers receive null.
        return null;
    }

    public boolean handlesUri(Uri uri) {
        return MediaUriUtils.isImageUri(uri);
    }
}
