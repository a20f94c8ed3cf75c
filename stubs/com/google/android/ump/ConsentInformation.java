// Stand-in for Google UMP (User Messaging Platform, not served here): the consent state. It answers that ads may
// be requested and that no privacy options form is required; an update succeeds on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private final Handler handler = new Handler(Looper.getMainLooper());

    ConsentInformation() {
    }

    public boolean canRequestAds() {
        return true;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public void requestConsentInfoUpdate(final Activity activity, ConsentRequestParameters params,
            final OnConsentInfoUpdateSuccessListener successListener,
            final OnConsentInfoUpdateFailureListener failureListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    if (failureListener != null) {
                        failureListener.onConsentInfoUpdateFailure(
                                new FormError(3, "Invalid operation: no activity was given."));
                    }
                } else if (successListener != null) {
                    successListener.onConsentInfoUpdateSuccess();
                }
            }
        });
    }

    public enum PrivacyOptionsRequirementStatus {
        NOT_REQUIRED,
        REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
