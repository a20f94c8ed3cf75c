package com.yandex.pictorial;

// The priority ImageRequestOptions.setPriority takes; BaseRequestOptions keeps it.
public interface LoadPriority {
}
