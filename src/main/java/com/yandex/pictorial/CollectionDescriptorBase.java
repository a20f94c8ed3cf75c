package com.yandex.pictorial;

import java.util.List;

// What kotlinx.serialization's list-like and map-like descriptors share: elements named by their index.
abstract class CollectionDescriptorBase implements SerialDescriptor {
    private final String collection;

    CollectionDescriptorBase(String collection) {
        this.collection = collection;
    }

    @Override
    public String getElementName(int index) {
        return String.valueOf(index);
    }

    @Override
    public int getElementIndex(String name) {
        Integer index = kotlin.text.StringsKt.toIntOrNull(name);
        if (index == null) {
            throw new IllegalArgumentException(name + " is not a valid " + collection + " index");
        }
        return index;
    }

    @Override
    public boolean isElementOptional(int index) {
        requireValidIndex(index);
        return false;
    }

    @Override
    public List getElementAnnotations(int index) {
        requireValidIndex(index);
        return EmptyList.instance();
    }

    @Override
    public List getAnnotations() {
        return SerialDescriptor.Defaults.getAnnotations(this);
    }

    @Override
    public boolean isInline() {
        return false;
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    void requireValidIndex(int index) {
        if (index < 0) {
            throw new IllegalArgumentException("Illegal index " + index + ", " + getSerialName() + " expects only non-negative indices");
        }
    }
}
