/*
 * Opens an image-detail screen from a set of request parameters and logs each launch. Every public
 * entry point ends in startActDetail, which picks the target activity. It chooses a local-image
 * screen when the url is empty and the image id names a built-in image, a transition screen for
 * the "normal", "slide", "AI" and "AI_CARD" sources, and the details screen otherwise.
 * openPicDetail first asks the user to unlock when the keyguard is locked and lock-screen use is
 * enabled. It starts the screen only after unlock succeeds and reports each unlock outcome to
 * analytics.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityOptionsCompat;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.detail.ImgDetailLocalActivity;
import com.lanlelin.pictorial.detail.PicDetailsActivity;
import com.lanlelin.pictorial.home.TransitionActivity;

public class PicDetailOpener {

    /**
     * Delegates straight to startActDetail with no keyguard check and returns its result
     * unchanged.
     */
    public static boolean startActDetailSilently(Context context, String imageId, String url, String contentType, boolean isBackToScene, String from, String adType, String reqId, String style, String recomExInfo, Bundle bundle) {
        return startActDetail(context, imageId, url, contentType, isBackToScene, from, adType, reqId, style, recomExInfo, bundle);
    }

    /**
     * Always returns true, even when the launch waits for unlock or startActDetail fails. A null
     * activity skips the unlock check and reaches startActDetail, which logs and rejects it.
     */
    public static boolean openPicDetail(final Activity activity, final String imageId, final String url, final String contentType, final boolean isBackToScene, final String from, final String adType, final String reqId, final String style, final String recommandeExInfo, final Bundle bundle) {
        // Unlock is requested only when all four conditions hold. In PC mode, or with lock-screen
        // use disabled, the screen opens at once even on a locked device.
        if (activity != null && KeyguardUtil2.isKeyguardLocked2(activity) && !DisplayUtils.isPcMode(activity) && RemoteConfig.getInstance().isLockScreenEnabled(activity)) {
            KeyguardUtil2.unlockScreen(activity, new KeyguardUtil2.UnlockCallback() {
                @Override
                public void onCancel() {
                    Logger.info("OpenUtil", "openPicDetail unlockScreen onCancel");
                    // Unlock outcomes are tracked as codes: "-2" for cancel, "-1" for error and
                    // "1" for success. On cancel or error nothing is opened.
                    Analytics.getInstance().trackOpenDetailUnlockResult("enter_detail_unlock", contentType, from, adType, reqId, style, "-2", recommandeExInfo);
                }

                @Override
                public void onError() {
                    Logger.info("OpenUtil", "openPicDetail unlockScreen onError");
                    Analytics.getInstance().trackOpenDetailUnlockResult("enter_detail_unlock", contentType, from, adType, reqId, style, "-1", recommandeExInfo);
                }

                @Override
                public void onSucceed() {
                    Logger.info("OpenUtil", "openPicDetail unlockScreen onSucceed, call");
                    Analytics.getInstance().trackOpenDetailUnlockResult("enter_detail_unlock", contentType, from, adType, reqId, style, "1", recommandeExInfo);
                    // Runs from the unlock callback, after openPicDetail has already returned true
                    // to its caller.
                    PicDetailOpener.startActDetailSilently(activity, imageId, url, contentType, isBackToScene, from, adType, reqId, style, recommandeExInfo, bundle);
                }
            });
            return true;
        }
        Logger.info("OpenUtil", "openPicDetail direct call");
        startActDetail(activity, imageId, url, contentType, isBackToScene, from, adType, reqId, style, recommandeExInfo, bundle);
        return true;
    }

    /**
     * Passes an empty image id, so the url is left to select the screen.
     */
    public static boolean openPicDetailByUrl(Activity activity, String url, String contentType, boolean isBackToScene, String from, String adType, String reqId, String style, String recommandeExInfo, Bundle bundle) {
        return openPicDetail(activity, "", url, contentType, isBackToScene, from, adType, reqId, style, recommandeExInfo, bundle);
    }

    /**
     * Same as the direct path of openPicDetail: there is no keyguard check, and true is returned
     * whatever startActDetail returns.
     */
    public static boolean startActDetailDirect(final Context context, final String imageId, final String url, final String contentType, boolean isBackToScene, final String from, final String adType, String reqId, String style, String recommandeExInfo, Bundle bundle) {
        Logger.info("OpenUtil", "openPicDetail direct call");
        startActDetail(context, imageId, url, contentType, isBackToScene, from, adType, reqId, style, recommandeExInfo, bundle);
        return true;
    }

    /**
     * Returns true only when a non-empty url leads to a launch. A null context, an empty url and
     * the built-in local-image launch all return false.
     */
    public static boolean startActDetail(Context context, String imageId, String url, String contentType, boolean isBackToScene, String from, String adType, String reqId, String style, String recommandeExInfo, Bundle bundle) {
        Logger.info("OpenUtil", "startActDetail  contentType:" + contentType + " isBacktoSence:" + isBackToScene + " from:" + from + " adType:" + adType + " reqId:" + reqId + " imageId:" + imageId + " style:" + style + " infoId:" + recommandeExInfo + " url:" + url);
        if (context == null) {
            Logger.error("OpenUtil", "startActDetail error, context is null");
            return false;
        }
        // With no url, only a built-in image id can be shown. Its intent carries the image id but
        // no url, style or ad type.
        if (TextUtils.isEmpty(url)) {
            if (FileUtils.isBuiltinImageName(imageId)) {
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.fade_in, R.anim.fade_out);
                Intent intent = new Intent();
                intent.putExtra("contentType", contentType);
                intent.putExtra("opt", isBackToScene);
                intent.putExtra("from", from);
                intent.putExtra("imageId", imageId);
                intent.putExtra("request_id", reqId);
                intent.putExtra("info_id", recommandeExInfo);
                intent.addFlags(268435456);
                // Limits resolution to this app's own package, alongside the explicit class set
                // next.
                intent.setPackage(context.getPackageName());
                intent.setClass(context, ImgDetailLocalActivity.class);
                // The options bundle applies the fade-in and fade-out animations to the launch.
                context.startActivity(intent, compat.toBundle());
                return false;
            }
            Logger.error("OpenUtil", "startActDetail error, url is empty");
            return false;
        }
        ActivityOptionsCompat compat2 = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.fade_in, R.anim.fade_out);
        Intent intent2 = new Intent();
        intent2.setPackage(context.getPackageName());
        // Calling equals on the literal means a null from matches none of the sources and falls
        // through to the details screen.
        if ("normal".equals(from)) {
            // News data is preloaded only when the remote setting equals exactly 1.
            if (RemoteConfig.getInstance().getBackToNegativeUseCache(context) == 1) {
                NewsPreloader.getInstance().preloadData();
            }
            PictorialPrefs.setSavedLong(context);
            if (bundle != null) {
                // Here the caller's bundle is nested under a single key, whereas the last branch
                // merges its entries into the intent's own extras.
                intent2.putExtra("transition_bundle", bundle);
            }
            intent2.setClass(context, TransitionActivity.class);
            // New task that also clears the existing task.
            intent2.addFlags(268468224);
        } else if ("slide".equals(from) || "AI".equals(from) || "AI_CARD".equals(from)) {
            PictorialPrefs.setSavedLong(context);
            if (bundle != null) {
                intent2.putExtra("transition_bundle", bundle);
            }
            intent2.setClass(context, TransitionActivity.class);
            intent2.addFlags(268435456);
        } else {
            if (bundle != null) {
                // Merged bundle keys share the intent's extras, so the common extras written next
                // replace any bundle entries with the same names, such as url or from.
                intent2.putExtras(bundle);
            }
            intent2.setClass(context, PicDetailsActivity.class);
            intent2.addFlags(268435456);
        }
        intent2.putExtra("style", style);
        intent2.putExtra("url", url);
        intent2.putExtra("contentType", contentType);
        intent2.putExtra("opt", isBackToScene);
        intent2.putExtra("from", from);
        intent2.putExtra("request_id", reqId);
        intent2.putExtra("info_id", recommandeExInfo);
        // An empty or null ad type is left out entirely, so the receiving screen finds the key
        // absent rather than blank.
        if (!TextUtils.isEmpty(adType)) {
            intent2.putExtra("ad_type", adType);
        }
        context.startActivity(intent2, compat2.toBundle());
        return true;
    }
}
