package com.yandex.pictorial;

import android.content.Context;

/**
 * Reads the user's answer to the privacy/user agreement dialog from the flag that
 * PictorialPrefs.setUserAgreed writes ("user_agreement"): AgreementAcceptCallback sets it on
 * accept, the dialog's cancel button clears it, and the host can set it through the provider.
 * The flag is read directly, so a fresh install (flag absent) shows the dialog until the user
 * accepts it.
 */
public class AgreementStore {

    private static final String KEY_USER_AGREEMENT = "user_agreement";

    public static boolean isAgreed(Context context) {
        return PictorialPrefs.getBooleanPref(context, KEY_USER_AGREEMENT, false);
    }

    public static boolean isAgreementAccepted(Context context) {
        return isAgreed(context);
    }

    public static boolean needsAgreement(Context context) {
        return !isAgreed(context);
    }

    /**
     * True while the agreement dialog must be offered before content and ads load.
     */
    public static boolean shouldShowAgreement(Context context) {
        return needsAgreement(context);
    }
}
