/*
 * Wraps a File as a ValueResource by passing it to the superclass constructor.
 */
package com.yandex.pictorial;

import java.io.File;

public class CacheFile extends ValueResource {
    public CacheFile(File file) {
        super(file);
    }
}
