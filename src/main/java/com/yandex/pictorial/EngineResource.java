package com.yandex.pictorial;

// A resource held by the engine (Glide's EngineResource) as ActiveResources keeps it: the wrapped resource,
// whether it may go to the memory cache, and who hears that it was released.
public class EngineResource {
    private final Resource resource;
    private final boolean isCacheable;
    private final boolean isRecyclable;
    private final DigestKey key;
    private final ResourceListener listener;

    public EngineResource(Resource resource, boolean isCacheable, boolean isRecyclable, DigestKey key,
            ResourceListener listener) {
        this.resource = resource;
        this.isCacheable = isCacheable;
        this.isRecyclable = isRecyclable;
        this.key = key;
        this.listener = listener;
    }

    public Resource getResource() {
        return resource;
    }

    public boolean isCacheable() {
        return isCacheable;
    }

    public interface ResourceListener {
        void onResourceReleased(DigestKey key, EngineResource resource);
    }
}
