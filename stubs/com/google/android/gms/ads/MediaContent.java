// Stand-in for the Google Mobile Ads SDK (not served here): the media part of a native ad.
package com.google.android.gms.ads;

public interface MediaContent {
    boolean hasVideoContent();

    VideoController getVideoController();
}
