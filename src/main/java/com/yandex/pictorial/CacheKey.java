package com.yandex.pictorial;

// The key ImageRequestOptions.ofKey takes; BaseRequestOptions keeps it.
public interface CacheKey {
}
