package com.yandex.pictorial;

import java.util.List;

// A JSON array over a list of elements (kotlinx.serialization's JsonArray).
public final class ElementArray extends SerializableHolder {
    public final List content;

    public ElementArray(List content) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.content = content;
    }
}
