// Stand-in for the Google Mobile Ads SDK (not served here): banner size.
package com.google.android.gms.ads;

public class AdSize {
    /** Full width of the screen, 50dp high. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    int getHeightDp() {
        return heightDp;
    }
}
