// Stand-in for the Tencent GDT SDK (not served here): the size asked for a template ad.
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
