/*
 * Turns a model plus requested width, height and options into LoadData. LoadData bundles a source
 * DigestKey, a list of alternate keys and the DataFetcher that produces Y. canHandle reports
 * whether a model is supported.
 */
package com.yandex.pictorial;

import java.util.Collections;
import java.util.List;

public interface ModelLoader<T, Y> {
    LoadData<Y> buildLoadData(T model, int width, int height, Options options);

    boolean canHandle(T model);

    public static class LoadData<Y> {
        public final List alternateKeys;
        public final DigestKey sourceKey;
        public final DataFetcher<Y> fetcher;

        public LoadData(DigestKey sourceKey, DataFetcher<Y> fetcher) {
            // Alternate keys default to an immutable empty list.
            this(sourceKey, Collections.emptyList(), fetcher);
        }

        public LoadData(DigestKey sourceKey, List alternateKeys, DataFetcher<Y> fetcher) {
            this.sourceKey = (DigestKey)Preconditions.checkNotNull(sourceKey);
            this.alternateKeys = (List)Preconditions.checkNotNull(alternateKeys);
            this.fetcher = (DataFetcher)Preconditions.checkNotNull(fetcher);
        }
    }
}
