package com.yandex.pictorial;

import android.content.res.AssetManager;

import java.io.IOException;

// Glide's AssetPathFetcher: opens one asset path and hands it to the callback; subclasses open and close the data.
public abstract class AssetLoader<T> implements DataFetcher<T> {
    private final AssetManager assetManager;
    private final String assetPath;
    private T data;

    public AssetLoader(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    public abstract T open(AssetManager assetManager, String path) throws IOException;

    public abstract void close(T data) throws IOException;

    // The data class; a subclass names it through getType() or getDataClass().
    public Class getType() {
        return null;
    }

    @Override
    public Class<T> getDataClass() {
        return getType();
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super T> callback) {
        try {
            data = open(assetManager, assetPath);
        } catch (IOException e) {
            callback.onLoadFailed(e);
            return;
        }
        callback.onDataReady(data);
    }

    @Override
    public void cleanup() {
        if (data == null) {
            return;
        }
        try {
            close(data);
        } catch (IOException ignored) {
            // Ignored.
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
