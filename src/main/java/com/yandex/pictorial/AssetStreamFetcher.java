/*
 * Supplies raw InputStreams from the app's asset storage to the generic AssetLoader. open reads
 * the named asset through the AssetManager, close hands the stream to closeStream, and
 * getDataClass reports InputStream as the type produced.
 */
package com.yandex.pictorial;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamFetcher extends AssetLoader<InputStream> {

    public AssetStreamFetcher(AssetManager assetManager, String str) {
        super(assetManager, str);
    }

    @Override
    public InputStream open(AssetManager assetManager, String str) throws IOException {
        return assetManager.open(str);
    }

    public void closeStream(InputStream inputStream) throws IOException {
        inputStream.close();
    }

    @Override
    public void close(InputStream inputStream) throws IOException {
        closeStream(inputStream);
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
