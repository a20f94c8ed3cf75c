/*
 * Decodes a JSON object as a map by walking a flat sequence of positions, two per key. Even
 * positions yield the key as a primitive, and odd positions yield the value stored under that key.
 * Keys are copied into a list once at construction, which fixes their order for the whole decode.
 */
package com.yandex.pictorial;

import java.util.List;

public final class JsonTreeMapDecoder extends AbstractTreeDecoder {
    public int currentIndex;
    public final int elementCount;
    public final ElementSnapshot jsonObject;
    public final List keys;

    public JsonTreeMapDecoder(Format json, ElementSnapshot value) {
        super(json, value, null, null, 12, null);
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(value, "value");
        this.jsonObject = value;
        this.keys = ArrayJoiner.toList(getJsonObject().keySet());
        // For example, 3 keys give 6 positions, 0 to 5, and getKeyAt maps position 5 to key index
        // 2.
        this.elementCount = this.keys.size() * 2;
        // Starting at -1 makes the first decodeElementIndex call return 0.
        this.currentIndex = -1;
    }

    @Override
    public String getKeyAt(SerialDescriptor descriptor, int index) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        return (String) this.keys.get(index / 2);
    }

    // Even positions decode the key itself, odd positions the value stored under it.
    @Override
    public SerializableHolder getValueForTag(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        // Parity comes from currentIndex rather than from the tag, so decodeElementIndex must
        // already have advanced to the position being read.
        return this.currentIndex % 2 == 0 ? PrimitiveFactory.fromString(tag) : (SerializableHolder) MapLookup.getValue(getJsonObject(), tag);
    }

    @Override
    public ElementSnapshot getJsonObject() {
        return this.jsonObject;
    }

    @Override
    public int decodeElementIndex(SerialDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        int i = this.currentIndex;
        // An empty object has elementCount 0, so the first call sees -1 >= -1 and returns -1 at
        // once, meaning there are no elements.
        if (i >= this.elementCount - 1) {
            return -1;
        }
        int next = i + 1;
        this.currentIndex = next;
        return next;
    }

    @Override
    public void endStructure(SerialDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
    }
}
