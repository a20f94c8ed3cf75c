package com.yandex.pictorial;

import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

// Two roles under one name: the Java class of a class handle (kotlin's getJavaClass), and the decode-path entry of TypeTripleCache's empty result (Glide's DecodePath, parts unread).
public final class ClassMapping {

    public ClassMapping(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, List<?> decoders,
                        Transformer transcoder, Object listPool) {
    }

    public static Class toJavaClass(Suggestion key) {
        return JvmClassMappingKt.getJavaClass((KClass) key);
    }

    public static Class getJavaClass(Suggestion key) {
        return JvmClassMappingKt.getJavaClass((KClass) key);
    }
}
