/*
 * Process-wide registry of Closeable resources keyed by their runtime class, holding at most one
 * per class; destroy closes them all and empties the map.
 */
package com.obmevel.android.p1;

import com.obmevel.android.p1.common.log.LOG;
import com.android.manager.track.utils.IoUtils;

import java.io.Closeable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ResourceManager {
    private static final String TAG = "ResourceManager";
    private volatile Map<Class, Closeable> mResources = Collections.synchronizedMap(new HashMap<Class, Closeable>());

    private ResourceManager() {
    }

    private void destroyAllResources() {
        try {
            for (Closeable resource : mResources.values()) {
                if (resource != null) {
                    LOG.i(TAG, "close resource: " + resource);
                    IoUtils.close(resource);
                }
            }
            mResources.clear();
        } catch (Throwable throwable) {
            // ignore;
        }
    }

    public static ResourceManager getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        /**
         * Holder idiom: the instance is created when Holder is initialized, which the first
         * getInstance call triggers.
         */
        private static final ResourceManager INSTANCE = new ResourceManager();

        private Holder() {
        }
    }

    public void add(Closeable resource) {
        // Keyed by getClass(), so a second add of the same class replaces the first without
        // closing it, and get must be passed that exact class.
        mResources.put(resource.getClass(), resource);
    }

    public synchronized void destroy() {
        destroyAllResources();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class type) {
        // Returns null when nothing was added for the class.
        if (mResources.containsKey(type)) {
            return (T) mResources.get(type);
        }
        return null;
    }
}
