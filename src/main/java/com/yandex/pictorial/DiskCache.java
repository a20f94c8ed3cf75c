/*
 * Cache contract keyed by DigestKey: getFile maps a key to a File, write takes a key with a
 * FileFilter callback, and Factory creates instances.
 */
package com.yandex.pictorial;

import java.io.File;

public interface DiskCache {

    interface Factory {
        DiskCache build();
    }

    abstract File getFile(DigestKey digestKey);

    abstract void write(DigestKey digestKey, FileFilter fileFilter);
    interface FileFilter {
        boolean accept(File file);
    }

    interface Writer {
        boolean write(File file);
    }
}
