/*
 * Holds a media key and a channel string given at construction and returns them unchanged, while
 * close() does nothing and releases nothing.
 */
package com.obmevel.android.p1.ad.media;

import java.io.Closeable;

public class MediaManager implements Closeable {

    private final String mMediaKey;
    private final String mChannel;

    public MediaManager(String mediaKey, String channel) {
        mMediaKey = mediaKey;
        mChannel = channel;
    }

    @Override
    public void close() {
    }

    public String getChannel() {
        return mChannel;
    }

    public String getMediaKey() {
        return mMediaKey;
    }
}
