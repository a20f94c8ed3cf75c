package com.yandex.pictorial;

// A JSON element as ElementBuilder names it (kotlinx.serialization's JsonElement).
public interface ModelElement {
}
