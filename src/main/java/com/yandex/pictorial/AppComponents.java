/*
 * Bundles six app-wide components into one object and hands out a single shared instance. The
 * constructor builds every component eagerly, so the first call to getInstance creates all six at
 * once. After that, the getters return the same objects for the life of the process.
 */
package com.yandex.pictorial;

/**
 * Holds the app's shared components.
 */
public class AppComponents {

    public final ImgsApi storage;
    public final NetworkCache networkCache;
    public final AppInitializer imageLoader;
    public final InfoApi settings;
    public final InfoApi2 bus;
    public final PushApi wallpaperManager;

    /**
     * All six fields are final and set only here, so a component cannot be swapped after
     * construction.
     */
    public AppComponents() {
        storage=new ImgsApi();
        networkCache=new NetworkCache();
        imageLoader=new AppInitializer();
        settings=new InfoApi();
        bus=new InfoApi2();
        wallpaperManager=new PushApi();
    }

    /**
     * Get Singleton instance
     */
    public static AppComponents getInstance() {
        return ComponentsHolder.INSTANCE;
    }

    /**
     * Get bus component
     */
    public InfoApi2 getBus() {
        return bus;
    }

    /**
     * Get image storage component
     */
    public ImgsApi getStorage() {
        return storage;
    }

    /**
     * Get Settings component
     */
    public InfoApi getSettings() {
        return settings;
    }

    /**
     * Get wallpaper manager component
     */
    public PushApi getWallpaperManager() {
        return wallpaperManager;
    }

    /**
     * Get image load component
     */
    public AppInitializer getImageLoader() {
        return imageLoader;
    }

    /**
     * The static field is initialized the first time getInstance touches this holder, and class
     * initialization runs once, so every caller gets the same instance.
     */
    public abstract static class ComponentsHolder {
        public static final AppComponents INSTANCE = new AppComponents();
    }
}
