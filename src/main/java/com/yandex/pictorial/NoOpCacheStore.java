/*
 * Implements DiskCache as a no-op: write ignores its arguments and getFile returns null.
 */
package com.yandex.pictorial;

import java.io.File;

/**
 * 什么都不返回
 * 
 */
public class NoOpCacheStore implements DiskCache {
    @Override
    public void write(DigestKey key, DiskCache.FileFilter decorator) {

    }

    @Override
    public File getFile(DigestKey key) {
        return null;
    }
}
