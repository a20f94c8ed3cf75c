package com.yandex.pictorial;

// The job DualKeyCache keeps per key (Glide's EngineJob): it says which of the two maps it belongs in.
public class CacheEntry {
    public boolean onlyRetrieveFromCache;

    public boolean usesSecondaryMap() {
        return onlyRetrieveFromCache;
    }
}
