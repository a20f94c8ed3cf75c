// Stand-in for Google UMP (User Messaging Platform, not served here): a consent form. The stand-in never needs
// one; only the dismissal listener is used.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        /** formError is null when the form step ended without error. */
        void onConsentFormDismissed(FormError formError);
    }
}
