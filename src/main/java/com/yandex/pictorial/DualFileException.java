package com.yandex.pictorial;

import java.io.File;
import java.io.IOException;

/**
 * Error related to two files, typically the source (read) and the target (written).
 */
public class DualFileException extends IOException {
    public final File sourceFile;
    public final File targetFile;
    public final String reason;

    public DualFileException(
            File sourceFile,
            File targetFile,
            String reason
    ) {
        // A null sourceFile is rejected here, before the message is built. targetFile and reason
        // are passed on unchecked.
        super(FileLabelKt.describe(checkSourceFile(sourceFile), targetFile, reason));
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
        this.reason = reason;
    }

    // Runs the parameter check before the superclass constructor is called.
    private static File checkSourceFile(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        return file;
    }
}
