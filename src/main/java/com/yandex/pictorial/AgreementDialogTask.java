/*
 * Shows the privacy and user-terms agreement dialog and turns the user's choice into DialogState
 * reports. show inflates the layout, links the two policy phrases in its text to their screens,
 * picks a tablet or phone icon, and wires the dismiss, cancel and agree handlers. Agreeing hands
 * an AgreementAcceptCallback to Tasks.execute and closes the dialog. Cancelling clears the agreed
 * flag, closes the dialog and finishes the activity. The dismissed field is set by onRelease and
 * cleared at each show; once it is set, no state is reported to the callback.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.detail.PicDetailsActivity;
import com.lanlelin.pictorial.setting.PrivacyStatementActivity;
import com.lanlelin.pictorial.setting.UserAgreementActivity;

public class AgreementDialogTask extends DialogTask {
    /**
     * True after onRelease. Every callback report checks it, so a released task stays silent even
     * if its dialog still fires events.
     */
    public boolean dismissed = false;

    @Override
    public String getName() {
        return "[PicDialog]AgreementDialogTask";
    }

    @Override
    public boolean canShow(Context uiContext) {
        // The dialog is offered only while AgreementStore says agreement is still needed.
        return AgreementStore.needsAgreement(uiContext);
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void onRelease() {
        dismissed = true;
        dismissDialog();
    }

    @Override
    public void show(final Activity activity, final DialogStateCallback callback) {
        Logger.info("[PicDialog]AgreementDialogTask", "show key:" + getName());
        // Cleared first, so a task shown again after a release reports states again.
        dismissed = false;
        View dialogView = View.inflate(activity, R.layout.pic_agreement_dialog_layout, null);

        setClickableContent(activity, dialogView);

        if(DisplayUtils.isTablet(activity)){
            dialogView.findViewById(R.id.dialog_icon_id).setBackgroundResource(R.mipmap.ic_screen_pad);
        }else {
            dialogView.findViewById(R.id.dialog_icon_id).setBackgroundResource(R.mipmap.ic_screen_phone);
        }

        dialog = ToastUtil.showCustomDialogSafe(activity, dialogView);

        // showCustomDialogSafe may return null. In that case nothing is attached or reported, and
        // no click handlers are set.
        if(dialog == null){
            Logger.warn("[PicDialog]AgreementDialogTask","show dialog is null");
            return;
        }

        // The dismiss listener is set before show, so a dismissal right after showing is still
        // reported as DISMISSED.
        dialog.setOnDismissListener(dialog -> onDialogDismissed(callback, dialog));
        dialog.show();
        // SHOW is reported only after dialog.show() returns.
        if(callback != null && !dismissed){
            callback.accept(DialogState.SHOW);
        }
        dialogView.findViewById(R.id.dialog_cancel).setOnClickListener(v -> onCancelClicked(activity, callback, v));
        dialogView.findViewById(R.id.dialog_ok).setOnClickListener(v -> onAgreeClicked(activity, callback, v));

    }

    public final void finishActivity(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                // On Android 9 the details screen is only moved to the back when the "opt" extra allows it
                if (activity != null) {
                    if (activity instanceof PicDetailsActivity) {
                        boolean moToHome = readOptFlag(activity);
                        if (moToHome) {
                            activity.moveTaskToBack(true);
                            activity.overridePendingTransition(0,0);
                        } else {
                            activity.finish();
                        }
                    } else {
                        activity.finish();
                    }
                }
            } else {
                // On other versions, finish is skipped for an activity that is already finishing.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        } catch (Throwable e) {
            Logger.error("[PicDialog]AgreementDialogTask", "finishActSlide exception ", e);
        }
    }

    public final void setClickableContent(Context context, View dialogView) {
        try{
            String app = context.getString(R.string.subOpenLockShowMore);
            String pri_pro = context.getString(R.string.pri_pro);
            String user_ter_pro = context.getString(R.string.user_terminal_pro);
            // Both phrases are matched case-insensitively. For example, the text "Read Privacy
            // Policy and Terms" with "privacy policy" gives priPos 5 and priPosEnd 19. If a phrase
            // is absent, indexOf gives -1, setSpan throws, and the catch only logs it, so the
            // layout keeps its own text.
            int priPos = app.toLowerCase().indexOf(pri_pro.toLowerCase());
            int priPosEnd = priPos + pri_pro.length();
            int userPos = app.toLowerCase().indexOf(user_ter_pro.toLowerCase());
            int userPosEnd = userPos + user_ter_pro.length();

            SpannableString spanText = new SpannableString(app);
            ClickableSpan parText1 = createLinkSpan(PrivacyStatementActivity.class);
            ClickableSpan parText2 = createLinkSpan(UserAgreementActivity.class);
            spanText.setSpan(parText1, priPos, priPosEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(parText2, userPos, userPosEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView textView = ((TextView) dialogView.findViewById(R.id.dialog_content_id));
            textView.setText(spanText);
            // The transparent highlight hides the tap flash on a link. LinkMovementMethod is what
            // lets the ClickableSpans receive taps.
            textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            textView.setMovementMethod(LinkMovementMethod.getInstance());

        }catch (Throwable e){
            Logger.error("[PicDialog]AgreementDialogTask","setClickContent",e);
        }
    }

    public final boolean readOptFlag(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            // A missing "opt" extra counts as true, so the details screen is moved back by
            // default. A null intent gives false.
            return intent.getBooleanExtra("opt", true);
        }
        return false;
    }

    public final void onCancelClicked(Activity activity, DialogStateCallback callback, View v) {
        try {
            // Agreement is recorded as refused before the callback hears NEGATIVE. The dialog is
            // then closed and the hosting activity finished. Any throw is logged without its stack
            // trace.
            PictorialPrefs.setUserAgreed(activity, false);
            if(callback != null && !dismissed){
                callback.accept(DialogState.NEGATIVE);
            }
            dismissDialog();
            finishActivity(activity);
        } catch (Throwable e) {
            Logger.warn("[PicDialog]AgreementDialogTask","show cancel exception");
        }

    }

    public final void onDialogDismissed(DialogStateCallback callback, DialogInterface dialog) {
        if(callback != null && !dismissed){
            callback.accept(DialogState.DISMISSED);
        }
    }

    public final void onAgreeClicked(Activity activity, DialogStateCallback callback, View v) {
        // The accept work is queued as a task, then POSITIVE is reported and the dialog closed.
        // Unlike cancel, the activity stays open.
        Tasks.execute(new AgreementAcceptCallback(this,activity));
        if(callback != null && !dismissed){
            callback.accept(DialogState.POSITIVE);
        }
        dismissDialog();

    }


    public final ClickableSpan createLinkSpan(final Class targetActivity) {
        return new ClickableSpan() {
            @Override
            public void onClick(View v) {
                launchActivity(v.getContext(), targetActivity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Links are drawn blue, without underline or shadow.
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
    }

    public final void launchActivity(Context context, Class targetActivity) {
        try{
            Intent intent = new Intent(context, targetActivity);
            // NEW_TASK lets startActivity run from the view's context even when that context is
            // not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Throwable e){
            Logger.error("[PicDialog]AgreementDialogTask","launchActivity",e);
        }

    }

}
