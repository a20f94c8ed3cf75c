package com.yandex.pictorial;

// kotlinx.serialization Json's internal per-instance cache, as SourceExtensions hands it out; it holds nothing the copies read.
public final class FormatBuffer {
}
