/*
 * Three fixed playback speeds, each with a float multiplier where 1.0 is normal; all() returns a
 * new array, slowest first.
 */
package com.yandex.pictorial;

/**
 * 类名: PlaybackSpeed </br>
 * 包名：com.yandex.pictorial</br>
 * 描述：播放速度乘数 </br>
 */
public enum PlaybackSpeed {
    LOW(0.5f),
    NORMAL(1.0f),
    HIGH(1.5f);

    public final float multiplier;

    PlaybackSpeed(final float multiplier1) {
        this.multiplier = multiplier1;
    }

    public static PlaybackSpeed[] all() {
        return new PlaybackSpeed[]{LOW, NORMAL, HIGH};
    }

}
