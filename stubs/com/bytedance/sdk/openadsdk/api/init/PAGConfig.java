// Stand-in for the Pangle SDK (not served here): the SDK start-up settings.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    final String appId;

    private PAGConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /** The stand-in writes no log. */
        public Builder debugLog(boolean debug) {
            return this;
        }

        /** The stand-in runs in whatever process it is loaded in. */
        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(appId);
        }
    }
}
