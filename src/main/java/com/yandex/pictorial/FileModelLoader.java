/*
 * Adapts File inputs to ResourceDecoder2: decode and handles cast the Object argument to File and
 * delegate to typed methods, which accept every file and wrap it in a CacheFile, ignoring width,
 * height and options.
 */
package com.yandex.pictorial;

import java.io.File;

public class FileModelLoader implements ResourceDecoder2 {

    @Override
    public Resource decode(Object obj, int width, int height, Options options) {
        File file = (File) obj;
        return buildFileLoadData(file, width, height, options);
    }

    public Resource buildFileLoadData(File model, int width, int height, Options options) {
        return new CacheFile(model);
    }

    @Override
    public boolean handles(Object obj, Options options) {
        File file = (File) obj;
        return handlesFile(file, options);
    }

    public boolean handlesFile(File model, Options options) {
        return true;
    }
}
