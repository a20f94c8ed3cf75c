package com.yandex.laz;

import com.yandex.pictorial.DigestKey;
import com.yandex.pictorial.Options;

import java.util.Map;
import java.util.Objects;

// Glide's EngineKey: the in-memory key of one load, equal when all eight of its parts are equal.
public final class EngineKey {
    private final Object model;
    private final DigestKey signature;
    private final int width;
    private final int height;
    private final Map transformations;
    private final Class<?> resourceClass;
    private final Class<?> transcodeClass;
    private final Options options;

    public EngineKey(Object model, DigestKey signature, int width, int height, Map transformations,
                     Class<?> resourceClass, Class<?> transcodeClass, Options options) {
        this.model = model;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.transformations = transformations;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof EngineKey) {
            EngineKey other = (EngineKey) o;
            return model.equals(other.model)
                    && signature.equals(other.signature)
                    && width == other.width
                    && height == other.height
                    && Objects.equals(transformations, other.transformations)
                    && Objects.equals(resourceClass, other.resourceClass)
                    && Objects.equals(transcodeClass, other.transcodeClass)
                    && Objects.equals(options, other.options);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(model, signature, width, height, transformations, resourceClass, transcodeClass, options);
    }
}
