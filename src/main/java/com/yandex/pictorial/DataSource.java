package com.yandex.pictorial;

/** Indicates where a data would be loaded from. */
public enum DataSource {
    /** A data from local storage. */
    LOCAL,
    /** A data from remote storage. */
    REMOTE,
    /** A data from the disk cache. */
    DATA_DISK_CACHE,
    /** A data from the resource disk cache. */
    RESOURCE_DISK_CACHE,
    /** A data from the memory cache. */
    MEMORY_CACHE;

    /**
     * Builds a new array on each call, in declaration order. A caller may modify the result
     * without affecting any other caller.
     */
    public static DataSource[] getAllSources() {
        return new DataSource[] {
                LOCAL, REMOTE,
                DATA_DISK_CACHE, RESOURCE_DISK_CACHE,
                MEMORY_CACHE
        };
    }
}
