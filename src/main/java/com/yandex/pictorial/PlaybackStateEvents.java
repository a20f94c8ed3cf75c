package com.yandex.pictorial;

import android.media.metrics.PlaybackStateEvent;

/**
 * Factory class for {@link PlaybackStateEvent.Builder} objects.
 */
public abstract class PlaybackStateEvents {

    /**
     * Create new {@link PlaybackStateEvent.Builder} instance.
     */
    public static PlaybackStateEvent.Builder newPlaybackStateBuilder() {
        // Returns a new, unconfigured builder on every call. It requires API 31, where
        // android.media.metrics was added.
        return new PlaybackStateEvent.Builder();
    }
}
