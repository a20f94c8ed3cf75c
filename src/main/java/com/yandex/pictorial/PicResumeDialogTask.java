/*
 * Shows a dialog that offers to turn the magazine back on, and reports its SHOW, POSITIVE,
 * NEGATIVE and DISMISSED states to a DialogStateCallback. canShow gates the dialog on stored
 * preferences and remote limits. show records the show time, and the OK and cancel handlers update
 * the same preferences that canShow reads. The cancelled flag is shared by every callback path, so
 * onRelease silences any later reports.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.blackview.artorial.client.R;

public class PicResumeDialogTask extends DialogTask {
    // Set once the task is released; suppresses further callbacks.
    public boolean cancelled = false;

    @Override
    public String getName() {
        return "[PicDialog]ResumeDialogTask";
    }

    @Override
    public boolean canShow(Context context) {
        // The dialog is offered only after the user has agreed, while the magazine is off, fewer
        // than resume_dialog_max_count declines and resume_dialog_interval days after its last show.
        if (!AgreementStore.isAgreed(context) || PictorialPrefs.isPictorialSwitchOn(context, true)) {
            return false;
        }
        if (PictorialPrefs.getResumeMagazineDialogShowCount(context, 0) >= RemoteConfig.getInstance().getResumeDialogMaxCount(context)) {
            return false;
        }
        // Integer division truncates to whole days, so 36 hours gives 1 day; the default last time
        // of 0 yields a very large count, so a first showing passes; Math.abs counts a clock moved
        // backwards as elapsed time too.
        long days = Math.abs(System.currentTimeMillis() - PictorialPrefs.getLastResumeMagazineDialogShowTime(context, 0)) / (24 * 60 * 60 * 1000L);
        return days >= RemoteConfig.getInstance().getResumeDialogInterval(context);
    }

    @Override
    public void onRelease() {
        this.cancelled = true;
        dismissDialog();
    }

    @Override
    public void show(Activity activity, DialogStateCallback callback) {
        Logger.info("[PicDialog]ResumeDialogTask", "show key:" + getName());
        // Cleared here so that a task released earlier can report again when it is shown anew.
        this.cancelled = false;
        View view = View.inflate(activity, R.layout.pic_resume_magzine_dialog_layout, null);
        Dialog dialog = ToastUtil.showCustomDialogSafe(activity, view);
        this.dialog = dialog;
        // If the dialog can't be created, nothing is reported and no show time is stored, so
        // canShow may offer it again.
        if (null == dialog) {
            Logger.warn("[PicDialog]ResumeDialogTask", "show dialog is null");
            return;
        }
        dialog.setOnDismissListener(dialogInterface -> this.onDismissed(callback, dialogInterface));
        this.dialog.show();
        // Stored only after the dialog is actually shown, so the interval checked in canShow
        // starts from a real display.
        PictorialPrefs.setLastResumeMagazineDialogShowTime(activity, System.currentTimeMillis());
        if (callback != null && !this.cancelled) {
            callback.accept(DialogState.SHOW);
        }
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> this.onCancelClicked(callback, v));
        view.findViewById(R.id.dialog_ok).setOnClickListener(v -> this.onOkClicked(activity, callback, v));
    }

    private void onOkClicked(Activity activity, DialogStateCallback callback, View view)
    {
        try{
            PictorialPrefs.setPictorialSwitchFromUser(activity,true);
            PictorialPrefs.setPictorialCarouselEnabled(view.getContext(),true);
            // Accepting clears the decline count and restamps the time, so any later offer starts
            // from zero declines.
            PictorialPrefs.setResumeMagazineDialogShowCount(view.getContext(),0);
            PictorialPrefs.setLastResumeMagazineDialogShowTime(view.getContext(),System.currentTimeMillis());
            dismissDialog();
        }
        catch(Throwable throwable){
            Logger.error("[PicDialog]ResumeDialogTask", "dialog_ok", throwable);
        }
        finally {
            // Run in finally so POSITIVE is still reported when a preference write throws.
            if (callback != null && !this.cancelled){
                callback.accept(DialogState.POSITIVE);
            }
        }
    }


    public final void onCancelClicked(DialogStateCallback callback, View view) {
        try {
            int n = PictorialPrefs.getResumeMagazineDialogShowCount(view.getContext(), 0);
            // Each decline adds one, so with a maximum of 3 the third cancel brings the count to 3
            // and canShow refuses from then on, until an OK resets it.
            PictorialPrefs.setResumeMagazineDialogShowCount(view.getContext(), n + 1);
            dismissDialog();
        } catch (Throwable throwable) {
            Logger.error("[PicDialog]ResumeDialogTask", "dialog_cancel", throwable);
        } finally {
            if (callback != null && !this.cancelled) {
                callback.accept(DialogState.NEGATIVE);
            }
        }

    }

    /**
     * Fires on any dismissal of the dialog; the cancelled flag stops reports after release.
     */
    private void onDismissed(DialogStateCallback callback, DialogInterface dialogInterface) {
        if (callback != null && !this.cancelled) {
            callback.accept(DialogState.DISMISSED);
        }
    }

}
