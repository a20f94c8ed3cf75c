/*
 * Two callbacks: one for a ready resource, carrying its engine resource, and one for failure.
 */
package com.yandex.pictorial;

public interface ResourceCallback {
    void onResourceReady(CacheEntry resource, DigestKey dataSource, EngineResource source);

    void onResourceFailed(CacheEntry resource, DigestKey dataSource);
}
