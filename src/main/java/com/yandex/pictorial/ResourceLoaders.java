package com.yandex.pictorial;

// The default ResourceLoader of StateObject: Glide's NoTransition factory, which gives no transition.
public final class ResourceLoaders {
    private static final ResourceLoader DEFAULT = new ResourceLoader() {
        @Override
        public LoadTransition load(DataSource resource, boolean isFirstResource) {
            return null;
        }
    };

    private ResourceLoaders() {
    }

    public static ResourceLoader getDefault() {
        return DEFAULT;
    }
}
