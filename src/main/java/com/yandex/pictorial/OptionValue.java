package com.yandex.pictorial;

// The value ImageRequestOptions.ofValue takes; BaseRequestOptions keeps it.
public interface OptionValue {
}
