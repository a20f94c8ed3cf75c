package com.yandex.pictorial;

import java.nio.charset.Charset;

// kotlin's Charsets.UTF_8, as StreamCharReader names it.
public final class Encodings {
    public static final Charset defaultCharset = kotlin.text.Charsets.UTF_8;

    private Encodings() {
    }
}
