/*
 * Exposes the serializers registry held by the implementing object.
 */
package com.yandex.pictorial;

public interface SerializersModuleOwner {
    SerializersRegistry getSerializersModule();
}
