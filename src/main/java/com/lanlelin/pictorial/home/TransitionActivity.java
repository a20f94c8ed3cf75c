/*
 * Routes an incoming launch to the splash ad screen or straight to the picture detail page, then
 * finishes. routeIntent branches on the from extra: notification, widget sources (slide, normal,
 * AI, AI_CARD), and any other launch with a data URI. Each branch checks remote splash switches.
 * When splash is off, a SPLASH_START_AD_ERROR event records the switch value, and
 * applyTransitionBundle retargets the same intent to the detail page. The received intent itself
 * is modified and relaunched, so its extras and data carry over.
 */
package com.lanlelin.pictorial.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.ad.SplashActivity;
import com.lanlelin.pictorial.detail.PicDetailsActivity;
import com.android.manager.track.utils.SystemUtils;
import com.yandex.pictorial.Analytics;
import com.yandex.pictorial.KeyguardUtil2;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.RemoteConfig;
import com.yandex.pictorial.StringUtils2;

import java.util.HashMap;
import java.util.List;

/**
 * 中转，检测参数并做路由
 * 统计启动开关来源
 */
public class TransitionActivity extends Activity {

    /**
     * Reads the first smart_type query parameter. Only "game" is kept; anything else, including a
     * null URI or a missing parameter, yields "news". For example, ?smart_type=game gives "game"
     * and ?smart_type=video gives "news".
     */
    public final String getSmartType(Uri uri){
        if (uri == null) return "news";
        String country = null;
        List<String> params = uri.getQueryParameters("smart_type");
        if (params != null && !params.isEmpty()) {
            country = params.get(0);
        }
        if ("game".equals(country)) {
            return "game";
        } else {
            return "news";
        }
    }

    public final void applyTransitionBundle(Intent intent) {
        getIntent().getStringExtra("openType");
        // Extras from the nested transition_bundle are merged into the outgoing intent,
        // overwriting keys with the same name, before it is pointed at PicDetailsActivity.
        Bundle bundle = getIntent().getBundleExtra("transition_bundle");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, PicDetailsActivity.class);
    }

    public final void routeIntent() {
        Intent intent = getIntent();
        String inFrom = intent.getStringExtra("from");
        Uri uri = intent.getData();
        String url = "";
        if (uri != null) {
            url = uri.toString().replace("\"", "");
            if (url.startsWith("SmartWall")) {
                url = url.replace("SmartWall", "https");
                intent.setData(Uri.parse(url));
            }
        }
        boolean open_splash_ad_switch = RemoteConfig.getInstance().isSplashAdSwitch(this);
        Logger.info("PushModel_TransitionActivity", "getSplashAdSwitch:" + open_splash_ad_switch);
        if ("notification".equals(inFrom)) {
            //  Native Notification 通知触发
            int isToSplash = intent.getIntExtra("isToSplash", 0);
            // contentType and ad_type are filled from smart_type only when absent, so values set
            // by the sender win.
            if (StringUtils2.isEmpty(intent.getStringExtra("contentType")))
                intent.putExtra("contentType", getSmartType(uri));
            if (StringUtils2.isEmpty(intent.getStringExtra("ad_type")))
                intent.putExtra("ad_type", getSmartType(uri));
            // 跳开屏广告页面
            // 开关控制
            Logger.info("PushModel_TransitionActivity", "isToSplash:" +isToSplash);
            // Splash opens only if the notification asked for it (isToSplash 1) and the remote
            // switch is on. Otherwise the detail page gets the from and cleaned url extras.
            if (1 == isToSplash && open_splash_ad_switch) {
                intent.setClass(this, SplashActivity.class);
            }
            else {
                HashMap<String, String> params = new HashMap<>();
                params.put("isToSplash", String.valueOf(isToSplash));
                Analytics.getInstance().trackEventMap("SPLASH_START_AD_ERROR", params);
                intent.putExtra("from",inFrom);
                intent.putExtra("url", url);
                applyTransitionBundle(intent);
            }
            startActivity(intent);
        }
        else if ("slide".equals(inFrom) || "normal".equals(inFrom)
                || "AI".equals(inFrom) || "AI_CARD".equals(inFrom)) {
            int widget_splash = RemoteConfig.getInstance().getWidgetSplashOpenNew(this);
            // With both switches on, ad_type "ad" goes straight to the detail page without the
            // transition bundle, and other types go to splash.
            if (widget_splash == 1 && open_splash_ad_switch) {
                String adtype = intent.getStringExtra("ad_type");
                if ("ad".equals(adtype)) {
                    intent.setClass(this,PicDetailsActivity.class);
                } else {
                    intent.setClass(this, SplashActivity.class);
                }
            }
            else {
                HashMap<String, String> params = new HashMap<>();
                params.put("widgetSplashOpen", "" + widget_splash);
                Analytics.getInstance().trackEventMap("SPLASH_START_AD_ERROR", params);
                applyTransitionBundle(intent);
            }
            // AI launches start only when the screen is on and the keyguard is not locked.
            // Otherwise the route is silently dropped.
            if ("AI".equals(inFrom)) {
                if (SystemUtils.isScreenOn(this) && !KeyguardUtil2.isKeyguardLocked2(this)) {
                    startActivity(intent);
                }
            }
            else {
                startActivity(intent);
            }
        }
        else if (uri != null) {
            if (StringUtils2.isEmpty(intent.getStringExtra("contentType")))
                intent.putExtra("contentType", getSmartType(uri));
            if (StringUtils2.isEmpty(intent.getStringExtra("ad_type")))
                intent.putExtra("ad_type", getSmartType(uri));

            // 开关控制
            int open_splash_open = RemoteConfig.getInstance().getPushSplashOpenNew(this);
            intent.putExtra("from", "push");
            if (open_splash_open == 1 && open_splash_ad_switch) {
                intent.setClass(this, SplashActivity.class);
            }
            else {
                HashMap<String, String> params = new HashMap<>();
                params.put("pushSplashOpen", "" + open_splash_open);
                Analytics.getInstance().trackEventMap("SPLASH_START_AD_ERROR", params);
                // 开关关闭，交互上跳详情页
                intent.putExtra("url", url);
                intent.putExtra("PUSH_SPLASH", true);
                applyTransitionBundle(intent);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("PushModel_TransitionActivity", "onCreate");
        setContentView(R.layout.pic_activity_container);
        // Without a matching from or a data URI no branch starts anything. The activity finishes
        // either way.
        routeIntent();
        finish();
    }

}
