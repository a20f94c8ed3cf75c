package com.yandex.pictorial;

import java.util.Map;

// The default request headers of HeadersProvider.DEFAULT; Glide 4.16's LazyHeaders builds them.
public final class DefaultHeaders {
    private DefaultHeaders() {
    }

    public static final class Builder {
        public HeadersProvider build() {
            final com.bumptech.glide.load.model.LazyHeaders headers =
                    new com.bumptech.glide.load.model.LazyHeaders.Builder().build();
            return new HeadersProvider() {
                @Override
                public Map getHeaders() {
                    return headers.getHeaders();
                }
            };
        }
    }
}
