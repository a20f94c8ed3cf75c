package com.yandex.pictorial;

import java.util.Iterator;

// Serializer base of collections written element by element (kotlinx.serialization's CollectionLikeSerializer).
public abstract class ContainerAdapter {
    public final ModelDescriptor elementSerializer;

    public ContainerAdapter(ModelDescriptor elementSerializer, DefaultConstructorMarker marker) {
        this.elementSerializer = elementSerializer;
    }

    public abstract Iterator iterator(Object collection);

    public abstract int size(Object collection);
}
