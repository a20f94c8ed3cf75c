package com.yandex.pictorial;

import android.media.metrics.PlaybackErrorEvent;

/**
 * Holds only a static factory and is never instantiated; the builder type exists from Android API
 * level 31.
 */
public abstract class PlaybackErrorEvents {

    /**
     * Creates a PlaybackErrorEvent.Builder
     *
     * @return The builder instance.
     */
    public static PlaybackErrorEvent.Builder createBuilder() {
        return new PlaybackErrorEvent.Builder();
    }
}
