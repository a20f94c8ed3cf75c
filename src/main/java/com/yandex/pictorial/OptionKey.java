package com.yandex.pictorial;

// The key ImageRequestOptions.setOption takes; BaseRequestOptions keeps it with its value.
public interface OptionKey {
}
