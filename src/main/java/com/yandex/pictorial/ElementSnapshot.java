package com.yandex.pictorial;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

// A JSON object: a read-only map from keys to elements (kotlinx.serialization's JsonObject).
public final class ElementSnapshot extends AbstractMap {
    public final Map content;

    public ElementSnapshot(Map content) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.content = content;
    }

    @Override
    public Set entrySet() {
        return this.content.entrySet();
    }
}
