package com.yandex.pictorial;

import dalvik.system.DelegateLastClassLoader;

/**
 * A helper class for working with {@link ClassLoader}.
 */
public abstract class ClassLoaders {

    /**
     * The returned loader searches dexPath before the parent for most classes.
     */
    public static DelegateLastClassLoader createClassLoader(
            String dexPath,
            ClassLoader parentClassLoader) {
        return new DelegateLastClassLoader(dexPath, parentClassLoader);
    }
}
