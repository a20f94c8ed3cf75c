/*
 * Hosts a detail page and reports how long it was viewed. onCreate sets base-class flags
 * (keyguard, orientation, game mode) and the theme before super.onCreate, reads tracking fields
 * from the intent, then handleIntent picks NegativeDetailFragment for openType "native" or
 * PicDetailsFragment otherwise, keeps it as backPressListener and puts it in the container;
 * onNewIntent runs handleIntent again. startTime is set at creation and resumeTime at each resume;
 * onPause reports the foreground time and onDestroy the full time, both with closeType, which the
 * home and recent-apps key callbacks update. Back presses go through the fragment's isCanBack.
 */
package com.lanlelin.pictorial.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.base.BaseActivity;
import com.lanlelin.pictorial.home.DeviceKeyMonitor;
import com.yandex.pictorial.Analytics;
import com.yandex.pictorial.DialogQueue;
import com.yandex.pictorial.DisplayUtils;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.NegativeDetailFragment;
import com.yandex.pictorial.PicDetailsFragment;
import com.yandex.pictorial.PresenterFragment;
import com.yandex.pictorial.RemoteConfig;
import com.yandex.pictorial.Runnable2;
import com.yandex.pictorial.StringUtils2;

import java.util.List;

public class PicDetailsActivity extends BaseActivity implements DeviceKeyMonitor.KeyActionListener {

    public String contentType;
    public String from;
    public long startTime;
    public long resumeTime;
    public String style;
    public DeviceKeyMonitor homeKeyWatcher;
    /**
     * Sent with both close events: 3 after onCreate and on the home key, 4 on the recent-apps key,
     * or any value given to setCloseType.
     */
    public int closeType;
    public String adType;
    public String requestId;
    public String infoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keyguard is shown in PC mode or when the remote lock-screen setting is off.
        isShowKeyguard = DisplayUtils.isPcMode(getApplicationContext()) || !RemoteConfig.getInstance().isLockScreenEnabled(getApplicationContext());
        Logger.debug("PicDetailsActivity", "isShowKeyguard==" + isShowKeyguard);
        isFixedOrientation = isSupportedDevice();
        isDetail = isGameType();
        closeType = 3;
        // Reports home and recent-apps keys back to this activity; unregistered in onDestroy.
        homeKeyWatcher = new DeviceKeyMonitor(this, this);
        setTheme(R.style.Theme_Pictorial_NoTrans);
        // setTranslucent exists from API 30; it runs before super.onCreate, as does the theme.
        if (Build.VERSION.SDK_INT >= 30) {
            setTranslucent(false);
        }
        super.onCreate(savedInstanceState);
        Logger.info("PicDetailsActivity", "onCreate isDetail:" + isDetail);

        setContentView(R.layout.pic_activity_container);
        // Read before handleIntent because its enter_detail event sends these fields.
        from = getIntent().getStringExtra("from");
        style = getIntent().getStringExtra("style");
        contentType = getIntent().getStringExtra("contentType");
        startTime = System.currentTimeMillis();
        adType = getIntent().getStringExtra("ad_type");
        requestId = getIntent().getStringExtra("request_id");
        infoId = getIntent().getStringExtra("info_id");

        handleIntent(getIntent());
        // The Runnable2 handed to DialogQueue runs delayPermissionCheck when it is invoked.
        DialogQueue.registerListener(new Runnable2() {
            @Override
            public void run() {
                delayPermissionCheck();
            }
        });

    }

    public final void handleIntent(Intent intent) {
        PresenterFragment listener;
        // Optional "params" bundle used only as a fallback source for the url.
        Bundle bundle = intent.getBundleExtra("params");
        String detailUrl = intent.getStringExtra("url");
        String adType = intent.getStringExtra("ad_type");

        // Falls back to the bundle's "url" only when the direct extra is empty and a bundle
        // exists.
        if (StringUtils2.isEmpty(detailUrl) && null != bundle) {
            detailUrl = bundle.getString("url");
        }
        boolean PUSH_SPLASH = intent.getBooleanExtra("PUSH_SPLASH", false);
        String openType = intent.getStringExtra("openType");

        // Sharing defaults to allowed; PUSH_SPLASH forces it on whatever "opt" says.
        boolean canShare = intent.getBooleanExtra("opt", true);
        if (PUSH_SPLASH) {
            canShare = true;
        }
        // Uses the fields read in onCreate (this.adType, not the local adType), so on onNewIntent
        // the event carries the first intent's values unless the widget path has overwritten them.
        Analytics.getInstance().trackOpenDetail("enter_detail",
                contentType, from,
                this.adType, requestId, openType, style, infoId);
        // The native branch builds its fragment from the separate text, image and link extras.
        if ("native".equals(openType)) {
            String authorName = intent.getStringExtra("author_name");
            String imgPath = intent.getStringExtra("img_path");
            String time = intent.getStringExtra("time");
            String newTitle = intent.getStringExtra("news_title");
            String desc = intent.getStringExtra("name");
            String clickUrl = intent.getStringExtra("click_url");
            listener = NegativeDetailFragment.newInstance(desc, newTitle, imgPath, authorName, clickUrl, time, contentType, detailUrl, canShare, from, adType, requestId, style, infoId);
            backPressListener = listener;
            getSupportFragmentManager().beginTransaction().replace(R.id.pic_fragment_container, backPressListener).commit();
        } else {
            if (PUSH_SPLASH) {
                listener = PicDetailsFragment.newInstance(contentType, detailUrl, canShare, from, adType, requestId, style, infoId);
                backPressListener = listener;
            } else {
                listener = PicDetailsFragment.newInstance(contentType, detailUrl, canShare, from, adType, requestId, style, infoId);
                backPressListener = listener;
            }
        }
        // Uses this intent's ad_type, case-insensitively; "game" lifts the orientation lock.
        if ("game".equalsIgnoreCase(adType)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.pic_fragment_container, backPressListener).commit();

        // Runs after the fragment swap, so a widget launch overwrites the tracking fields only
        // after enter_detail is sent.
        trackAppWidgetClick(intent);

    }

    public final void trackAppWidgetClick(Intent intent) {
        try {
            // Only for launches whose "from" is "app_widget"; startTime is reset too, so later
            // duration events count from this intent.
            if (intent!=null &&"app_widget".equals(intent.getStringExtra("from"))) {
                String widgetType = intent.getStringExtra("widget_type");
                from = intent.getStringExtra("from");
                style = intent.getStringExtra("style");
                contentType = intent.getStringExtra("contentType");
                startTime = System.currentTimeMillis();
                adType = intent.getStringExtra("ad_type");
                requestId = intent.getStringExtra("request_id");
                infoId = intent.getStringExtra("info_id");
                Analytics.getInstance().trackWidgetClick("app_widget_click",
                        widgetType, style, contentType, adType, "",requestId, infoId);
            }
        } catch (Throwable th) {
            // Any Throwable from tracking is logged and dropped so intent handling finishes.
            Logger.error("PicDetailsActivity", "dotAppWidgetClick", th);
        }
    }


    /**
     * Acts only for "AI" launches that are not already finishing, and removes the task along with
     * the activity.
     */
    public void finishAiTask() {
        if ("AI".equals(from) && !isFinishing()) {
            finishAndRemoveTask();
        }
    }


    @Override
    public boolean isSupportedDevice() {
        // Always true here, so isFixedOrientation is always true for this activity.
        return true;
    }

    /**
     * Trace: with no data URI, returns whether the ad_type extra is "game" in any case. With a
     * data URI the extra is overridden: a first smart_type of "news" gives false, and any other
     * value, such as "ad", or no smart_type at all gives true.
     */
    public final boolean isGameType() {
        String adType = getIntent().getStringExtra("ad_type");
        Uri uri = getIntent().getData();
        if (null != uri) {
            List<String> smartTypes = uri.getQueryParameters("smart_type");
            if (null != smartTypes && !smartTypes.isEmpty()) {
                String smartType = smartTypes.get(0);
                if ("news".equals(smartType)) {
                    adType = "news";
                } else if ("game".equals(smartType)) {
                    adType = "game";
                } else if ("ad".equals(smartType)) {
                    adType = "game";
                } else {
                    adType = "game";
                }
            } else {
                adType = "game";
            }
        }
        if ("game".equalsIgnoreCase(adType)) {
            return true;
        }
        return false;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    @Override
    public void onBackPressed() {
        // Detail fragments decide first: if isCanBack is false the press is ignored; if true, API
        // 28 calls the fragment's handleBack and other releases use the normal back. With any
        // other listener, or none, the normal back runs.
        if (null != backPressListener) {
            if (backPressListener instanceof PicDetailsFragment) {
                if (((PicDetailsFragment) backPressListener).isCanBack()) {
                    if (Build.VERSION.SDK_INT == 28) {
                        backPressListener.handleBack();
                    } else {
                        super.onBackPressed();
                    }
                }
            } else if (backPressListener instanceof NegativeDetailFragment) {
                if (((NegativeDetailFragment) backPressListener).isCanBack()) {
                    if (Build.VERSION.SDK_INT == 28) {
                        backPressListener.handleBack();
                    } else {
                        super.onBackPressed();
                    }
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info("PicDetailsActivity", "onConfigurationChanged");
        // Recomputed after a configuration change; with isSupportedDevice it stays true.
        isFixedOrientation = isSupportedDevice();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        Logger.debug("PicDetailsActivity", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        long endTime = System.currentTimeMillis();
        // Foreground time of this resume, e.g. resumed at 1000 and paused at 4500 gives 3500 ms.
        long currentDuration = Math.abs(endTime - resumeTime);
        Logger.debug("PicDetailsActivity", "onPause closeType:" + closeType);
        Analytics.getInstance().trackCloseDetail("detail_front_duration", contentType,
                from, currentDuration, startTime, endTime, adType, requestId, closeType, style, infoId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        long endTime = System.currentTimeMillis();
        // Measured from startTime, which a widget launch may have reset.
        long fullDuration = Math.abs(endTime - startTime);
        Logger.debug("PicDetailsActivity", "onDestroy closeType:" + closeType);
        Analytics.getInstance().trackCloseDetail("close_detail", contentType, from,
                fullDuration, startTime, endTime, adType, requestId, closeType, style, infoId);
        // Stops the key monitor registered in onCreate.
        if (null != homeKeyWatcher) {
            homeKeyWatcher.unregisterReceiver();
        }
    }

    @Override
    public void onHomeKey() {
        // Resets to 3 so a home key press after a recent-apps press is reported as 3.
        closeType = 3;
        Logger.debug("PicDetailsActivity", "onHomeClick closeType:" + closeType);
    }

    @Override
    public void onRecentApps() {
        closeType = 4;
        Logger.debug("PicDetailsActivity", "onRecentClick closeType:" + closeType);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("PicDetailsActivity", "onNewIntent");
        // Replaces the shown fragment for the new intent; getIntent() still returns the first
        // intent, so isGameType is not rerun.
        handleIntent(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
