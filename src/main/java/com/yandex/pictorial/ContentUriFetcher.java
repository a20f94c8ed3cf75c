package com.yandex.pictorial;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

// Glide's LocalUriFetcher: opens one content Uri and hands it to the callback; subclasses open and close the data.
public abstract class ContentUriFetcher<T> extends LocalDataFetcher<T> {
    private final ContentResolver contentResolver;
    private final Uri uri;

    public ContentUriFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    public abstract T open(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    @Override
    T openData() throws IOException {
        return open(uri, contentResolver);
    }
}
