/*
 * Turns a tapped push message into a launch of its target, then closes at once. onCreate reads the
 * "from" extra and acts only for "notification" or "floatWindow". It rebuilds the PushBean from
 * the intent and starts a background task that marks the bean clicked, stores it and sends a
 * PUSH_CLICK event. It then builds an intent from jumpType, jumpCmd and jumpPkg and starts it.
 * Failures are sent as PUSH_CLICK_FAILED with code -1 for a null bean, -2 for an empty jumpCmd and
 * -3 for an exception.
 */
package com.lanlelin.pictorial.http.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.blackview.artorial.client.R;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.Tasks;
import com.yandex.pictorial.Analytics;
import com.yandex.pictorial.AppContextHolder2;
import com.yandex.pictorial.PushBeanBundles;
import com.yandex.pictorial.PushDao;

import java.util.HashMap;

/**
 * Opens the target of a clicked push message and records the click.
 */
public class PushActivity extends Activity {

    private static final String TAG = "PushModel_PushActivity";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info(TAG, "onCreate");
        setContentView(R.layout.pic_activity_container);
        processIntent();
        // Closing right away is fine for the queued task: updatePushInfo and eventClick use only
        // the bean and app-wide singletons, not this activity's views.
        finish();
    }

    public final void processIntent() {
        String from = getIntent().getStringExtra("from");

        // TextUtils.equals is null-safe, so a missing "from" extra falls to the error branch and
        // nothing is launched.
        if (TextUtils.equals(from, "notification") || TextUtils.equals(from, "floatWindow")) {
            PushBean pushBean = readPushBeanFromIntent();
            // The record update runs on a Tasks thread, so it may finish after startNotifyActivity
            // has already started the target.
            clickInfoUpdate(pushBean);
            startNotifyActivity(getApplicationContext(), pushBean, from);
        } else
            Logger.error(TAG, "processIntent error from:" + from);
    }

    public final PushBean readPushBeanFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            Logger.error(TAG, "startNotifyActivity intent is null");
            return null;
        }

        // With "systemUI" set, the bean's fields come as plain extras and PushBeanBundles rebuilds
        // them; otherwise a parcelled PushBean is read, which is null when the "pushBean" extra is
        // absent.
        if(intent.getBooleanExtra("systemUI", false)){
            return PushBeanBundles.fromBundle(intent.getExtras());
        } else {
            return intent.getParcelableExtra("pushBean");
        }
    }

    public final void clickInfoUpdate(final PushBean pushBean) {
        if (pushBean == null) {
            Logger.error(TAG, "clickInfoUpdate pushBean is null");
            return;
        }

        // Both steps run in order inside one task, so the stored row is marked clicked before the
        // analytics event is sent.
        Tasks.execute(new Tasks.Task() {
            @Override
            public void doRun() {
                updatePushInfo(pushBean);
                eventClick(pushBean);
            }
        });
    }

    public final void updatePushInfo(PushBean pushBean) {
        if (pushBean == null) {
            Logger.error(TAG, "updatePushInfo pushBean is null");
            return;
        }

        // A click implies the message was on screen, so isShowed is forced true along with
        // isClicked.
        pushBean.isClicked = true;
        pushBean.isShowed = true;
        pushBean.clickTime = System.currentTimeMillis();
        PushDao.getInstance().insertOrUpdate(AppContextHolder2.getAppContext(), pushBean, false);
    }

    public final void eventClick(PushBean pushBean) {
        Logger.info(TAG, "eventClick " + pushBean.toString());
        // clickTime here is a fresh timestamp, read apart from the one stored by updatePushInfo,
        // so the two can differ slightly; "dot" is added only when non-empty, giving 6 or 7 keys.
        HashMap params = new HashMap();
        params.put("newsId", pushBean.newsId);
        params.put("clickTime", System.currentTimeMillis());
        params.put("contentType", pushBean.contentType);
        params.put("sourceType", pushBean.sourceType);
        params.put("scene", pushBean.scene);
        params.put("pushStyle", pushBean.pushStyle);
        if (!TextUtils.isEmpty(pushBean.dot)) {
            params.put("dot", pushBean.dot);
        }
        Analytics.getInstance().trackEventMap("PUSH_CLICK", params);
    }

    public final void reportClickFailed(int code, String msg) {
        Logger.info(TAG, "eventClickFailed ");
        HashMap params = new HashMap();
        // The code goes out as a string, e.g. -2 becomes "-2".
        params.put("code", String.valueOf(code));
        params.put("msg", msg);
        Analytics.getInstance().trackEventMap("PUSH_CLICK_FAILED", params);
    }

    public final void startNotifyActivity(Context context, PushBean pushBean, String from) {
        try {
            if (pushBean == null) {
                reportClickFailed(-1, "pushBean is null");
                Logger.error(TAG, "startNotifyActivity pushBean is null");
                return;
            }

            Logger.info(TAG, "startNotifyActivity jumpType:" + pushBean.jumpType + " jumpCmd:" + pushBean.jumpCmd + " jumpPkg:" + pushBean.jumpPkg + " openType:" + pushBean.openType);
            // isEmpty treats both null and "" as missing.
            if (TextUtils.isEmpty(pushBean.jumpCmd)) {
                reportClickFailed(-2, "jumpCmd is null");
                Logger.error(TAG, "startNotifyActivity jumpCmd is null");
                return;
            }

            Intent intent;
            // jumpType "1" means jumpCmd is an intent action name; any other value, null included,
            // parses jumpCmd as a URI for ACTION_VIEW.
            if ("1".equals(pushBean.jumpType))
                intent = new Intent().setAction(pushBean.jumpCmd);
            else
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushBean.jumpCmd));
            if (!TextUtils.isEmpty(pushBean.jumpPkg))
                intent.setPackage(pushBean.jumpPkg);
            intent.putExtra("from", from);
            intent.putExtra("isToSplash", pushBean.isToSplash);
            // NEW_TASK is needed because processIntent passes the application context, not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("transition_bundle", buildTransitionBundle(pushBean));
            context.startActivity(intent);
        } catch (Throwable e) {
            reportClickFailed(-3, "error msg:" + e.getMessage());
            Logger.error(TAG, "startNotifyActivity", e);
        }
    }

    /**
     * getTitle and getDescribe turn null into "", while h5Url, bannerUrl and openType are passed
     * as they are and may be null.
     */
    public final Bundle buildTransitionBundle(PushBean pushBean) {
        Bundle transBundle = new Bundle();
        transBundle.putString("name", pushBean.getTitle());
        transBundle.putString("news_title", pushBean.getDescribe());
        transBundle.putString("click_url", pushBean.h5Url);
        transBundle.putString("img_path", pushBean.bannerUrl);
        transBundle.putString("openType", pushBean.openType);
        return transBundle;
    }

    /**
     * Delegates to the instance method; activity must not be null.
     */
    public static void forwardUpdatePushInfo(PushActivity activity, PushBean pushBean) {
        activity.updatePushInfo(pushBean);
    }

    public static void forwardEventClick(PushActivity activity, PushBean pushBean) {
        activity.eventClick(pushBean);
    }
}
