package com.obmevel.android.p1.ad.gmd;

/**
 * How a native ad is laid out, passed from the app's providers through
 * AdxApiImpl.setAdAttribute. The layout types are listed in p1.ad.google.LayoutType.
 */
public class AdAttribute {
    private final int layoutType;

    /**
     * The first value is not read by the ad layer; every caller passes 0.
     */
    public AdAttribute(int unused, int layoutType) {
        this.layoutType = layoutType;
    }

    public int getLayoutType() {
        return layoutType;
    }
}
