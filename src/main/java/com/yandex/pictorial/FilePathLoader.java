/*
 * Turns string paths into Uri models and hands the loading to a wrapped loader keyed by Uri. Each
 * nested factory asks the multi-model context for a Uri loader with one output type: asset
 * descriptor, parcel descriptor or input stream. A request goes through canHandle and then
 * buildLoadData, which parses the string and returns null when parsing yields nothing or the
 * wrapped loader declines the Uri.
 */
package com.yandex.pictorial;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

public class FilePathLoader implements ModelLoader {
    public final ModelLoader modelLoader;

    public static final class AssetFileFactory implements ModelLoaderFactory {
        @Override
        public ModelLoader build(MultiModelFactoryContext multiModelFactoryContext) {
            return new FilePathLoader(multiModelFactoryContext.build(Uri.class, AssetFileDescriptor.class));
        }
    }

    public static class ParcelFileFactory implements ModelLoaderFactory {
        @Override
        public ModelLoader build(MultiModelFactoryContext multiModelFactoryContext) {
            return new FilePathLoader(multiModelFactoryContext.build(Uri.class, ParcelFileDescriptor.class));
        }
    }

    public static class StreamFileFactory implements ModelLoaderFactory {
        @Override
        public ModelLoader build(MultiModelFactoryContext multiModelFactoryContext) {
            return new FilePathLoader(multiModelFactoryContext.build(Uri.class, InputStream.class));
        }
    }

    public FilePathLoader(ModelLoader modelLoader) {
        this.modelLoader = modelLoader;
    }

    public static Uri toFileUri(String str) {
        return Uri.fromFile(new File(str));
    }

    // Absolute paths and strings without a scheme are treated as local files.
    public static Uri parseUri(String str) {
        // Null or empty input gives a null Uri, which makes buildLoadDataForPath return null.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return str.charAt(0) == '/' ? toFileUri(str) : Uri.parse(str).getScheme() == null ? toFileUri(str) : Uri.parse(str);
    }

    @Override
    public boolean canHandle(Object str) {
        // The model must be a String or this cast throws. Because supportsPath always answers
        // true, the real check happens later in buildLoadDataForPath.
        return supportsPath((String) str);
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object str, int i, int i2, Options options) {
        return buildLoadDataForPath((String) str, i, i2, options);
    }

    public ModelLoader.LoadData buildLoadDataForPath(String str, int i, int i2, Options options) {
        Uri parseUri = parseUri(str);
        // The wrapped loader decides whether it can serve the parsed Uri, so an unsupported scheme
        // ends with null instead of a load.
        if (parseUri == null || !this.modelLoader.canHandle(parseUri)) {
            return null;
        }
        return this.modelLoader.buildLoadData(parseUri, i, i2, options);
    }

    public boolean supportsPath(String str) {
        return true;
    }
}
