package com.yandex.pictorial;

import androidx.annotation.NonNull;

/**
 * Creates model loaders.
 *
 * @param <T>  The model type.
 * @param <Y>  The data type.
 */
public interface ModelLoaderFactory<T, Y> {
    /**
     * Receives the multi-model factory context and must return a non-null loader.
     */
    @NonNull
    ModelLoader<T, Y> build(@NonNull MultiModelFactoryContext multiModelFactoryContext);
}
