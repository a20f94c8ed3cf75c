/*
 * Lists the entries of a directory whose names match a glob, collecting them eagerly into a List.
 * The DirectoryStream is closed on both the success path and the failure path.
 */
package com.yandex.pictorial;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class PathGlobKt extends AsyncFileReader {
    public static final List listDirectoryEntries(Path path, String glob) throws IOException {
        NullChecks.checkParameterNotNull(path, "<this>");
        NullChecks.checkParameterNotNull(glob, "glob");
        DirectoryStream<Path> stream = Files.newDirectoryStream(path, glob);
        List list;
        try {
            NullChecks.checkNotNull(stream);
            list = IterableUtils.toList(stream);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableUtils.closeFinally(stream, e);
            }
        }
        // On the success path the stream is closed with a null cause before the collected list is
        // returned.
        CloseableUtils.closeFinally(stream, null);
        return list;
    }

    // Bit 1 of mask selects the default glob "*".
    public static List listDirectoryEntriesDefault(Path path, String glob, int mask, Object marker) throws IOException {
        return listDirectoryEntries(path, (mask & 1) != 0 ? "*" : glob);
    }
}
