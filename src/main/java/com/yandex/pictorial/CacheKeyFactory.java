/*
 * Declares a contract that builds a string cache key from an object and its serialization
 * strategy.
 */
package com.yandex.pictorial;

public interface CacheKeyFactory extends SerializersModuleOwner {

    String buildKey(SerializationStrategy serializationStrategy, Object object);
}
