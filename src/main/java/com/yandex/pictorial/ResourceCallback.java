package com.yandex.pictorial;

/**
 * Receives the outcome of a load job, either ready with its resource or failed.
 */
public interface ResourceCallback {
    void onResourceReady(LoadJob resource, DigestKey dataSource, LoadedResource source);

    void onResourceFailed(LoadJob resource, DigestKey dataSource);
}
