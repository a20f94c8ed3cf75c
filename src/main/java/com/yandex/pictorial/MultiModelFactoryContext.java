package com.yandex.pictorial;

// Glide's MultiModelLoaderFactory as the model-loader factories receive it: builds the loader for a model and data class.
public interface MultiModelFactoryContext {
    <T, Y> ModelLoader<T, Y> build(Class<T> modelClass, Class<Y> dataClass);
}
