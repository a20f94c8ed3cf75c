// Stand-in for the Kaijia ad SDK (not served here): the size asked for a template ad.
package com.kaijia.adsdk.global;

public class KJADSize {
    final int width;
    final int height;

    public KJADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
