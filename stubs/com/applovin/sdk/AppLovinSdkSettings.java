// Stand-in for the AppLovin MAX SDK (not served here): SDK settings; the stand-in has no logging or debugger to switch.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    public void setVerboseLogging(boolean enabled) {
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
    }
}
