package com.yandex.pictorial;

import java.util.List;

// A cached load path of TypeTripleCache (Glide's LoadPath); the cache only stores and compares it.
public final class ResultTriple {
    public ResultTriple(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, List<?> decodePaths,
                        Object listPool) {
    }
}
