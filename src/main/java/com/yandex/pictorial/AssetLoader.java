package com.yandex.pictorial;

import android.content.res.AssetManager;

import java.io.IOException;

// Glide's AssetPathFetcher: opens one asset path and hands it to the callback; subclasses open and close the data.
public abstract class AssetLoader<T> extends LocalDataFetcher<T> {
    private final AssetManager assetManager;
    private final String assetPath;

    public AssetLoader(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    public abstract T open(AssetManager assetManager, String path) throws IOException;

    // The data class; a subclass names it through getType() or getDataClass().
    public Class getType() {
        return null;
    }

    @Override
    public Class<T> getDataClass() {
        return getType();
    }

    @Override
    T openData() throws IOException {
        return open(assetManager, assetPath);
    }
}
