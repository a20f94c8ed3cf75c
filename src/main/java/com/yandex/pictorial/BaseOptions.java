package com.yandex.pictorial;

// The options type ImageRequestOptions.apply takes; BaseRequestOptions is its one implementation.
public abstract class BaseOptions {
}
