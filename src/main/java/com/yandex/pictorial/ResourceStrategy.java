package com.yandex.pictorial;

// The strategy ImageRequestOptions.withOption takes; BaseRequestOptions keeps it.
public interface ResourceStrategy {
}
