/*
 * Collects Glide ImageHeaderParser instances in insertion order; both adding and reading
 * synchronize on the registry object.
 */
package com.yandex.pictorial;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

public final class ImageHeaderParserRegistry {

    public final List<ImageHeaderParser> parsers = new ArrayList<>();

    public synchronized void addParser(ImageHeaderParser imageHeaderParser) {
        this.parsers.add(imageHeaderParser);
    }

    /**
     * Returns the live list itself, so later additions show through it.
     */
    public synchronized List<ImageHeaderParser> getParsers() {
        return this.parsers;
    }
}
