/*
 * Gzip compression and decompression of whole byte arrays in memory. decompressOrPassthrough tries
 * gzipDecompress first, then uses passthroughIfNotGzip to return the original bytes when the
 * failure message shows the input was not gzip. This lets plain and compressed payloads share one
 * read path. Streams are closed quietly in finally blocks.
 */
package com.yandex.pictorial;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipException;

public class GzipUtils {

    public static byte[] gzipCompress(byte[] data) throws Exception {

        ByteArrayInputStream itn = null;
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;

        try {
            itn = new ByteArrayInputStream(data);
            out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.flush();
            // close writes the gzip trailer. Without it before toByteArray, the output would be
            // missing its end and would fail to decompress.
            gzip.close();
            return out.toByteArray();

        } catch (Exception ex) {
            // Any failure is wrapped in a plain Exception that keeps the original as its cause.
            throw new Exception("compress(gzip) failed: " + ex, ex);
        } finally {
            AssertUtil.closeQuietly(gzip);
            AssertUtil.closeQuietly(itn);
            AssertUtil.closeQuietly(out);
        }
    }

    /**
     * Other errors, such as a truncated or corrupted gzip stream, are rethrown unchanged.
     */
    public static byte[] decompressOrPassthrough(byte[] data) throws Exception {

        try {
            return gzipDecompress(data);
        } catch (Exception ex) {
            return passthroughIfNotGzip(ex, data);
        }
    }

    public static byte[] gzipDecompress(byte[] data) throws IOException {

        ByteArrayInputStream itn = null;
        GZIPInputStream gzip = null;
        ByteArrayOutputStream out = null;

        try {
            final int SIZE = 1024;
            byte[] tmp = new byte[SIZE];

            out = new ByteArrayOutputStream();
            itn = new ByteArrayInputStream(data);
            gzip = new GZIPInputStream(itn);
            int read = 0;
            // Reads 1024-byte chunks until read returns 0 or -1 at the end of the stream.
            while ((read = gzip.read(tmp)) > 0) {
                out.write(tmp, 0, read);
            }
            return out.toByteArray();
        } finally {
            AssertUtil.closeQuietly(gzip);
            AssertUtil.closeQuietly(itn);
            AssertUtil.closeQuietly(out);
        }
    }

    public static byte[] passthroughIfNotGzip(Exception ex, byte[] data) throws Exception {

        // returns the input unchanged when the error says it is not gzip data
        try {
            // The decision depends on the exception text. A null message makes
            // getMessage().contains throw; that is caught below, and the original exception is
            // then rethrown.
            if (ex instanceof ZipException && ex.getMessage().contains("GZIP format")) {
                return data;
            } else if (ex instanceof IOException && ex.getMessage().contains("unknown format")) {
                return data;
            }
        } catch (Exception _ex) {
            // NOP
        }
        throw ex;
    }

}
