package com.yandex.pictorial;

/**
 * Process-wide switch read by Analytics: while enabled is true, the ordinary track calls skip
 * TrackService.trackData. Nothing sets it in this app, so tracking stays on.
 */
public final class AdCounterState {

    public static boolean enabled = false;

    private AdCounterState() {
    }
}
