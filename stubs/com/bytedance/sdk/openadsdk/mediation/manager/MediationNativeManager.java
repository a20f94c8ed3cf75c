// Stand-in for the ByteDance GroMore SDK (not served here): how a feed ad is rendered.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationNativeManager {
    /** The stand-in renders every feed ad itself (TTFeedAd.render), so every ad is express. */
    public boolean isExpress() {
        return true;
    }
}
