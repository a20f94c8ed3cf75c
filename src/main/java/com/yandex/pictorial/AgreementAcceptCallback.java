package com.yandex.pictorial;

import android.app.Activity;
import android.os.Bundle;

import com.lanlelin.pictorial.PictorialApp;

/**
 * Runs after the user agrees. It starts the handler's init and sets the agreed, shown and confirmed
 * flags. Only then is the app notified, so it sees them set.
 */
public class AgreementAcceptCallback extends Tasks.Task {

    public final AgreementDialogTask outer;
    public final Activity activity;
    public AgreementAcceptCallback(
           AgreementDialogTask outer,
           Activity activity
    ) {
        super();
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void doRun() {
        ActivityBundleStore.getInstance(activity).ping(new Bundle());
        PictorialPrefs.setUserAgreed(activity, true);
        PictorialPrefs.setAgreementShown(activity, true);
        PictorialPrefs.setAgreementConfirmed(activity, true);
        PictorialApp.getInstance().onPrivacyAgreed();
    }
}
