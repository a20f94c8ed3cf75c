package com.yandex.pictorial;

import java.io.File;

public final class LocalFileSource extends DualFileException {
    // Bits in mask mark arguments to be replaced by their defaults (null).
    public LocalFileSource(File file, File other, String reason, int mask, DefaultArgsMarker marker) {
        // Example: mask 6 nulls both other and reason; file is always passed through.
        this(file, (mask & 2) != 0 ? null : other, (mask & 4) != 0 ? null : reason);
    }

    public LocalFileSource(File file, File other, String reason) {
        NullChecks.checkParameterNotNull(file, "file");
        super(file, other, reason);
    }
}
