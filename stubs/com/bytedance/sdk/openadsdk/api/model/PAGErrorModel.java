// Stand-in for the Pangle SDK (not served here): why an ad could not be shown.
package com.bytedance.sdk.openadsdk.api.model;

public class PAGErrorModel {
    private final String errorMessage;

    PAGErrorModel(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
