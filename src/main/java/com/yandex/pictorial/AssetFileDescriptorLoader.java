/*
 * Opens an asset path as an AssetFileDescriptor through AssetManager.openFd and closes it through
 * closeDescriptor, filling in the AssetLoader hooks. getType reports AssetFileDescriptor.class,
 * the type that open returns.
 */
package com.yandex.pictorial;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;

public class AssetFileDescriptorLoader extends AssetLoader {
    public AssetFileDescriptorLoader(AssetManager assetManager, String path) {
        super(assetManager, path);
    }

    @Override
    public Class getType() {
        return AssetFileDescriptor.class;
    }

    @Override
    public AssetFileDescriptor open(AssetManager assetManager, String path) throws IOException {
        return assetManager.openFd(path);
    }

    @Override
    public void close(Object item) throws IOException {
        closeDescriptor((AssetFileDescriptor) item);
    }

    public void closeDescriptor(AssetFileDescriptor descriptor) throws IOException {
        descriptor.close();
    }
}
