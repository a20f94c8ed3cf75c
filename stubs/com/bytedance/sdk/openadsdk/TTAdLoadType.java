// Stand-in for the ByteDance CSJ SDK (not served here): how a load is meant to be used.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
