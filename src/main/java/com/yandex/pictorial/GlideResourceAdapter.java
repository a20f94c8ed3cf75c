package com.yandex.pictorial;

// A Glide 4.16 engine resource seen as the copies' Resource (ImageSourceDecoder and BitmapDecoder hand theirs back in it).
final class GlideResourceAdapter implements Resource {
    private final com.bumptech.glide.load.engine.Resource<?> resource;

    private GlideResourceAdapter(com.bumptech.glide.load.engine.Resource<?> resource) {
        this.resource = resource;
    }

    static Resource wrap(com.bumptech.glide.load.engine.Resource<?> resource) {
        return resource == null ? null : new GlideResourceAdapter(resource);
    }

    @Override
    public Class getResourceClass() {
        return resource.getResourceClass();
    }

    @Override
    public Object get() {
        return resource.get();
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    @Override
    public void recycle() {
        resource.recycle();
    }
}
