package com.yandex.pictorial;

// One entry of ComputeCache: holds the computed descriptor, which may be null (kotlinx.serialization's CacheEntry).
public final class DescriptorEntry {
    public final ModelDescriptor descriptor;

    public DescriptorEntry(ModelDescriptor descriptor) {
        this.descriptor = descriptor;
    }
}
