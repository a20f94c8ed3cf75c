// Stand-in for the Pangle SDK (not served here): an app-open ad request.
package com.bytedance.sdk.openadsdk.api.open;

public class PAGAppOpenRequest {
    /** The stand-in answers at once, so no load runs into the timeout. */
    public void setTimeout(int timeoutMs) {
    }
}
