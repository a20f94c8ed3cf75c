/*
 * Downloads a URL through HTTPHelper and returns the whole body as one byte array held in memory.
 * load registers an OnBlockHandler as the block listener, runs the download, and then reads the
 * bytes that the handler collected.
 */
package com.obmevel.android.p1.common.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;

public class URLFileUtils {

    static public byte[] load(Context context, String url) throws Exception {
        HTTPHelper http = HTTPHelper.get(context);

        OnBlockHandler handler = new OnBlockHandler();
        http.setBlockListener(handler);

        // Any failed result throws, so a partial body collected up to that point is never
        // returned.
        HTTPHelper.Error error = http.download(url, 0);
        if (error.failed())
            throw new Exception("download failed: " + error);

        return handler.getByteArray();
    }

    /**
     * File download callback that collects the received blocks in memory.
     */
    public static class OnBlockHandler implements HTTPHelper.OnBlockListener {

        private ByteArrayOutputStream mOutput = new ByteArrayOutputStream();

        private OnBlockHandler() {
        }

        private byte[] getByteArray() {
            return mOutput.toByteArray();
        }

        @Override
        public boolean onStart(String url, long downloadBytes, long remainBytes, long totalBytes) {
            return true;
        }

        @Override
        public boolean onBlock(byte[] data, long down) {
            // Only the first down bytes of each block are kept; down is cast to int and must not
            // exceed data.length.
            mOutput.write(data, 0, (int) down);
            return true;
        }
    }
}
