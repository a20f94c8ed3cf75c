/*
 * A DualFileException carrying two files and a reason. The file argument is passed to f40 after
 * the parent constructor has run.
 */
package com.yandex.pictorial;

import java.io.File;

public final class or extends DualFileException {
    public or(File file, File other, String reason) {
        super(file, other, reason);
        f40.OooOO0(file, "file");
    }
}
