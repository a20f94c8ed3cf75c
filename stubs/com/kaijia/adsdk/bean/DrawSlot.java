// Stand-in for the Kaijia ad SDK (not served here): what a template-ad load asks for.
package com.kaijia.adsdk.bean;

import com.kaijia.adsdk.global.KJADSize;

public class DrawSlot {
    private final int adNum;

    private DrawSlot(int adNum) {
        this.adNum = adNum;
    }

    public int getAdNum() {
        return adNum;
    }

    /** The zone and size are accepted; the stand-in's plain ad fits any. */
    public static class Builder {
        private int adNum = 1;

        public Builder setAdZoneId(String adZoneId) {
            return this;
        }

        public Builder setAdNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder setKjadSize(KJADSize size) {
            return this;
        }

        public DrawSlot build() {
            return new DrawSlot(adNum);
        }
    }
}
