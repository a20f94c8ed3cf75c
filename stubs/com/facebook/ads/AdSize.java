// Stand-in for the Facebook Audience Network SDK (not served here): banner sizes.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize("BANNER_HEIGHT_50", 50);

    private final String name;
    final int heightDp;

    private AdSize(String name, int heightDp) {
        this.name = name;
        this.heightDp = heightDp;
    }

    @Override
    public String toString() {
        return name;
    }
}
