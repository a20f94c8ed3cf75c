/*
 * Adapts an Encoder to DiskCache.Writer: write passes the stored matchOptions object, the target
 * File and the stored Options to file.encode and returns its result.
 */
package com.yandex.pictorial;

import java.io.File;

public class PredicateFileFilter implements DiskCache.Writer {
    public final Encoder file;
    public final Object matchOptions;
    public final Options matcher;

    public PredicateFileFilter(Encoder file, Object matchOptions, Options matcher) {
        this.file = file;
        this.matchOptions = matchOptions;
        this.matcher = matcher;
    }

    @Override
    public boolean write(File item) {
        return file.encode(matchOptions, item, matcher);
    }
}
