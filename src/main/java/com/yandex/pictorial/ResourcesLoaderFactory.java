/*
 * Builds a fresh Android ResourcesLoader per call, with no providers; needs API 30.
 */
package com.yandex.pictorial;

import android.content.res.loader.ResourcesLoader;

public abstract class ResourcesLoaderFactory {
    public static ResourcesLoader createResourcesLoader() {
        return new ResourcesLoader();
    }
}
