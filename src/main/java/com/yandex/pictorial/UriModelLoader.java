/*
 * Resolves MediaStore content URIs to local File objects: the factory builds a loader, the loader
 * accepts only URIs that MediaStoreUris recognises and pairs each with a fetcher keyed by the URI,
 * and the fetcher asks the content resolver for the file path column and reports either the File
 * or a failure through its callback.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;

public final class UriModelLoader implements ModelLoader<Uri, File> {

    @NonNull
    public final Context context;

    public UriModelLoader(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandle(Uri model) {
        return MediaStoreUris.isMediaStoreUri(model);
    }

    @Override
    public LoadData buildLoadData(Uri model, int width, int height, Options options) {
        // The key wraps only the URI; the requested size and options do not enter it.
        return new LoadData(new ObjectKey(model), new FileFetcher(context, model));
    }

    public static final class UriModelLoaderFactory implements ModelLoaderFactory {

        @NonNull
        public final Context context;

        public UriModelLoaderFactory(@NonNull Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader build(MultiModelFactoryContext multiFactory) {
            return new UriModelLoader(context);
        }
    }

    public static class FileFetcher implements DataFetcher {

        /**
         * Only the file path column is requested from the provider.
         */
        public static final String[] PROJECTION = new String[]{MediaStore.MediaColumns.DATA};

        @NonNull
        public final Context context;
        @NonNull
        public final Uri uri;

        public FileFetcher(@NonNull Context context, @NonNull Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        @Override
        public Class getDataClass() {
            return File.class;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback callback) {
            // The query runs on the calling thread and may return null, which is treated like an
            // empty result.
            Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null /*selection*/, null /*selectionArgs*/,
                    null /*sortOrder*/);
            String path = null;
            if (cursor != null) {
                try {
                    // Only the first row is read; getColumnIndexOrThrow throws if the provider
                    // lacks the path column.
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                        path = cursor.getString(index);
                    }
                } finally {
                    // Closed in finally so the cursor is released even when reading throws.
                    cursor.close();
                }
            }

            // A null cursor, no rows, or a null or empty path all end in onLoadFailed with the URI
            // in the message.
            if (TextUtils.isEmpty(path)) {
                callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + uri));
                return;
            }

            // The path is wrapped as-is; whether the file exists is not checked.
            File file = new File(path);
            callback.onDataReady(file);
        }

        /**
         * Nothing is held once loadData returns, so there is nothing to release or cancel.
         */
        @Override
        public void cleanup() {
            // Intentionally empty.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        /**
         * Reports the data as coming from local storage.
         */
        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }

}
