/*
 * Wraps the User Messaging Platform consent state for ads. A lazily created singleton reads
 * ConsentInformation once, and canShowAds combines it with a remote GDPR switch. requestConsent
 * refreshes the consent info and then shows the consent form when the SDK says one is required.
 * Results reach callers only through ConsentFormCallback.onError, which also fires on the success
 * path.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.yandex.laz.AppContextHolder;

public class ConsentManager {
    private static ConsentManager instance;
    private final ConsentInformation consentInformation;


    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Not synchronized; only the first context ever passed is used, and later ones are ignored
     * once instance exists.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    /**
     * A GDPR switch of 0 allows ads without consulting consent; any other value, such as 1, defers
     * to the SDK's canRequestAds.
     */
    public boolean canShowAds() {
        int requestGdprSwitch = RemoteConfig.getInstance().getRequestGdprSwitch(AppContextHolder.getAppContext());
        if (requestGdprSwitch == 0) {
            return true;
        }
        return consentInformation.canRequestAds();
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Builds default request parameters and moves on to the form once the info update succeeds; an
     * update failure goes straight to callback.onError with a non-null error.
     */
    public void requestConsent(Activity activity, ConsentFormCallback callback) {
        // 设置请求参数
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .build();

        // 请求用户同意信息更新
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                    // 更新成功后，尝试加载并显示同意表单
                    showConsentFormIfNeeded(activity, callback);
                },
                formError -> {
                    // 处理错误
                    callback.onError(formError);
                }
        );
    }

    private void showConsentFormIfNeeded(Activity activity, ConsentFormCallback callback) {
        // 检查并加载/显示同意表单
        loadAndShowConsentForm(activity, callback);
    }

    private void loadAndShowConsentForm(Activity activity, ConsentFormCallback callback) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                formError -> {
                    // 处理同意表单加载结果（成功时 formError 为 null）
                    callback.onError(formError);
                }
        );
    }

    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener dismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, dismissedListener);

    }


    /**
     * onError doubles as the completion signal: it is called with null when the form step finishes
     * without error, so implementations must accept null.
     */
    public interface ConsentFormCallback {
        void onError(FormError formError);
    }

}
