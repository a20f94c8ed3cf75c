/*
 * Static helper that builds a MediaCodecInfo PerformancePoint from a frame width, a frame height
 * and a frame rate.
 */
package com.yandex.pictorial;

import android.media.MediaCodecInfo;

public abstract class VideoPerformancePoints {
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }
}
