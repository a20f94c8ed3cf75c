/*
 * Stream helpers that close any number of Closeables while ignoring their errors, read an
 * InputStream to its end as bytes or as a String, and copy one stream into another. The reading
 * and copying methods never close the streams passed in.
 */
package com.android.manager.track.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 常用IO方法
 */
public class IoUtils {
    /**
     * 关闭流
     */
    public static void close(final Closeable... closeables) {
        // A null array and null elements are skipped. Each close has its own try, so one failure
        // does not stop the rest from closing.
        if (null != closeables) {
            for (final Closeable closeable : closeables) {
                if (null != closeable) {
                    try {
                        closeable.close();
                    } catch (final Throwable e) {
                        //ignore
                    }
                }
            }
        }
    }

    /**
     * 读数据,返回byte[]
     */
    public static byte[] getAsByteArray(final InputStream in) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024 * 4];
            int len;
            // Reads 4 KB at a time until read returns -1; zero-length reads are skipped.
            while (-1 != (len = in.read(buffer))) {
                if (len > 0) {
                    result.write(buffer, 0, len);
                }
            }
            result.close();
            return result.toByteArray();
        } finally {
            result.close();
        }
    }

    /**
     * 读数据，返回String
     */
    public static String getAsString(final InputStream in, String charset) throws IOException {
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException.
        return new String(getAsByteArray(in), charset);
    }

    /**
     * 写数据,返回数据大小
     */
    public static long write(final InputStream in, final OutputStream out) throws IOException {
        // Copies in 8 KB chunks and counts the bytes; a 10000-byte input is written as 8192 then
        // 1808, returning 10000.
        final byte[] buf = new byte[8 * 1024];
        long total = 0;
        int len;
        while (-1 != (len = in.read(buf))) {
            if (len > 0) {
                out.write(buf, 0, len);
                total += len;
            }
        }
        return total;
    }

}
