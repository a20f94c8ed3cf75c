package com.lanlelin.pictorial;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.work.Configuration;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlelin.pictorial.http.lable.TabData;
import com.obmevel.android.p1.common.utils.PropertyUtil;
import com.yandex.pictorial.ActivityBundleStore;
import com.yandex.pictorial.AppComponents;
import com.yandex.pictorial.AppContextHolder2;
import com.yandex.pictorial.NewsPreloader;
import com.yandex.pictorial.AppInitializer;
import com.yandex.pictorial.DialogQueue;
import com.yandex.pictorial.FcmManager;
import com.yandex.pictorial.KeyguardUtil2;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.RemoteConfig;
import com.yandex.pictorial.ScreenStatusRegistrar;
import com.yandex.pictorial.Tasks;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. Holds the app-wide state that screens, the provider and the network layer
 * share (static fields), keeps the list of activities shown over the keyguard, and starts the
 * services that nothing else starts: the dialog queue, the screen receiver, registration, remote
 * config and FCM.
 */
public class PictorialApp extends Application implements Configuration.Provider {
    private static final String TAG = "PictorialApp";

    /**
     * Name of the ad slot file bundled under assets/, and the media key the servers know the app
     * by.
     */
    private static final String AD_APP_ID = "pictorial-ads";
    private static final String DEFAULT_CHANNEL = "official";
    private static final String CHANNEL_META_KEY = "CHANNEL";
    private static final String PATCH_VERSION_PROPERTY = "ro.blackview.pictorial.patch";

    /** Spacing of big items in the news list when the config gives none. */
    private static final int DEFAULT_BIG_SPACE = 3;

    private static volatile PictorialApp instance;
    private static volatile String channel;
    private static volatile String patchVersion;

    /** Time the splash ad was last shown; no new splash ad within two minutes of it. */
    public static volatile long launchTime;
    /** News tabs; restored from LAST_TAB_LABEL at start and replaced when the labels are fetched. */
    public static volatile List<TabData> tabList = new ArrayList<>();
    /** Every tabCount-th news item is shown big; never 0. Follows newInfoBigSpace. */
    public static volatile int tabCount = DEFAULT_BIG_SPACE;
    /** News session id. */
    public static volatile String initPhase = "";
    /** Wallpaper and widget session id. */
    public static volatile String initState = "";
    public static volatile String userAgent = "";
    /** WebViewOpenType: 0 opens web links in the app's detail screen, other values in a custom tab. */
    public static volatile int configVersion;
    /** False when the web-view configs changed and loadConfig must parse them again. */
    public static volatile boolean isConfigLoaded;
    public static volatile int newInfoBigSpace = DEFAULT_BIG_SPACE;
    /** 1 shows the native news list on the negative screen, other values the web page at newsUrl. */
    public static volatile int negativeValue = 1;
    public static volatile String newsUrl = "";
    /** Web page of the news tab, used when infoType is 1. */
    public static volatile String webViewUrl = "";
    /** Web page of the games tab, used when gameType is 1. */
    public static volatile String gameUrl = "";
    /** 1 shows the games tab as a web page, other values the native list. */
    public static volatile int gameType;
    /** 1 shows the news tab as a web page, other values the native list. */
    public static volatile int infoType;
    /** Web news pages: following a link whose URL lacks this text leaves the page. */
    public static volatile String checkFinish = "";

    /** Activities shown over the keyguard. */
    private final List<Activity> keyguardActivities = new ArrayList<>();

    public PictorialApp() {
        // Set here, not in onCreate: content providers are created, and may call getInstance,
        // before Application.onCreate runs.
        instance = this;
    }

    /**
     * The running application. Before the application object exists (plain unit tests) a detached
     * instance is returned, whose methods only touch the state they are given.
     */
    public static PictorialApp getInstance() {
        PictorialApp app = instance;
        if (app == null) {
            synchronized (PictorialApp.class) {
                if (instance == null) {
                    instance = new PictorialApp();
                }
                app = instance;
            }
        }
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate");
        AppContextHolder2.setAppContext(this);
        // Firebase from the google-services values; returns the app its init provider made, if any.
        FirebaseApp.initializeApp(this);
        initUserAgent(this);
        restoreTabs(this);
        DialogQueue.register(this);
        ScreenStatusRegistrar.getInstance().register(this);
        NewsPreloader.getInstance().init(this);
        startServices();
    }

    /** WorkManager starts on first use with its default configuration. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /**
     * Called once the user accepts the agreement: starts what needs it.
     */
    public void onPrivacyAgreed() {
        Logger.info(TAG, "onPrivacyAgreed");
        startServices();
    }

    /**
     * Registration, FCM and the remote config, off the main thread. Each checks the agreement
     * itself or is skipped without it, so this may run again after the user agrees.
     */
    private void startServices() {
        final Context context = AppContextHolder2.getAppContext();
        if (context == null) {
            Logger.warn(TAG, "startServices: no app context yet");
            return;
        }
        // Fetches the config (only once the user has agreed) and then refreshes the images.
        RemoteConfig.getInstance().clearCache();
        Tasks.execute(new Runnable() {
            @Override
            public void run() {
                if (!PictorialPrefs.isUserAgreed(context, PictorialPrefs.isNotFactoryVersionGlobal())) {
                    Logger.info(TAG, "startServices: user has not agreed");
                    return;
                }
                try {
                    AppComponents.getInstance().getImageLoader().start(context, new AppInitializer.InitCallback() {
                        @Override
                        public void onSuccess() {
                            Logger.info(TAG, "app init success");
                        }

                        @Override
                        public void onError(String msg) {
                            Logger.warn(TAG, "app init error: " + msg);
                        }
                    });
                } catch (Throwable t) {
                    Logger.error(TAG, "app init", t);
                }
                try {
                    FcmManager.init(context);
                } catch (Throwable t) {
                    Logger.error(TAG, "FcmManager.init", t);
                }
            }
        });
    }

    /**
     * Called after the app registered: queues the background content sync.
     */
    public void scheduleSync(Context context, long count) {
        Logger.info(TAG, "scheduleSync count:" + count);
        try {
            Context appContext = context != null ? context.getApplicationContext() : AppContextHolder2.getAppContext();
            ActivityBundleStore.getInstance(appContext).prepareAutoUpdater();
        } catch (Throwable t) {
            Logger.error(TAG, "scheduleSync", t);
        }
    }

    /**
     * Sets userAgent once, from the system WebView, or the HTTP agent when there is none. Safe
     * before onCreate (the provider calls it first).
     */
    public void initUserAgent(Context context) {
        if (!TextUtils.isEmpty(userAgent)) {
            return;
        }
        String agent = null;
        try {
            if (context != null) {
                agent = WebSettings.getDefaultUserAgent(context);
            }
        } catch (Throwable t) {
            Logger.warn(TAG, "initUserAgent: no WebView user agent, " + t);
        }
        if (TextUtils.isEmpty(agent)) {
            agent = System.getProperty("http.agent", "");
        }
        userAgent = agent == null ? "" : agent;
    }

    private static void restoreTabs(Context context) {
        if (tabList != null && !tabList.isEmpty()) {
            return;
        }
        try {
            String json = PictorialPrefs.getStringPref(context, "LAST_TAB_LABEL", "");
            if (!TextUtils.isEmpty(json)) {
                List<TabData> tabs = new Gson().fromJson(json, new TypeToken<List<TabData>>() {
                }.getType());
                if (tabs != null) {
                    tabList = tabs;
                }
            }
        } catch (Throwable t) {
            Logger.error(TAG, "restoreTabs", t);
        }
    }

    public void trackActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (keyguardActivities) {
            if (!keyguardActivities.contains(activity)) {
                keyguardActivities.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (keyguardActivities) {
            keyguardActivities.remove(activity);
        }
    }

    private List<Activity> trackedActivities() {
        synchronized (keyguardActivities) {
            return new ArrayList<>(keyguardActivities);
        }
    }

    /**
     * Finishes every activity shown over the keyguard.
     */
    public void finishActivities() {
        for (Activity activity : trackedActivities()) {
            try {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            } catch (Throwable t) {
                Logger.error(TAG, "finishActivities", t);
            }
        }
        synchronized (keyguardActivities) {
            keyguardActivities.clear();
        }
    }

    /**
     * Stops the tracked activities from showing over the keyguard.
     */
    public void clearShowWhenLocked() {
        for (Activity activity : trackedActivities()) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    activity.setShowWhenLocked(false);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                }
            } catch (Throwable t) {
                Logger.error(TAG, "clearShowWhenLocked", t);
            }
        }
    }

    /**
     * After leaving the slide screen with back: while the device is still locked, nothing else of
     * the app stays over the lock screen.
     */
    public void checkFinish() {
        boolean locked;
        try {
            Context context = AppContextHolder2.getAppContext() != null ? AppContextHolder2.getAppContext() : this;
            locked = KeyguardUtil2.isKeyguardLocked2(context);
        } catch (Throwable t) {
            Logger.error(TAG, "checkFinish", t);
            return;
        }
        if (locked) {
            clearShowWhenLocked();
            finishActivities();
        }
    }

    public static String getAdAppId(Context context) {
        return AD_APP_ID;
    }

    public static String getMediaKey(Context context) {
        return getAdAppId(context);
    }

    /**
     * The install channel: the application's meta-data CHANNEL, else "official".
     */
    public static String resolveChannel(Context context) {
        String value = channel;
        if (value != null) {
            return value;
        }
        value = DEFAULT_CHANNEL;
        try {
            if (context != null) {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    Object meta = info.metaData.get(CHANNEL_META_KEY);
                    if (meta != null && !TextUtils.isEmpty(meta.toString())) {
                        value = meta.toString();
                    }
                }
            }
        } catch (Throwable t) {
            Logger.warn(TAG, "resolveChannel: " + t);
        }
        if (context != null) {
            channel = value;
        }
        return value;
    }

    public static String getChannel(Context context) {
        return resolveChannel(context);
    }

    /**
     * Version of the lock-screen host's patch, from a system property; "" when the device has
     * none.
     */
    public static String getPatchVersion(Context context) {
        String value = patchVersion;
        if (value == null) {
            try {
                value = PropertyUtil.getProperty(PATCH_VERSION_PROPERTY, "");
            } catch (Throwable t) {
                value = "";
            }
            if (value == null) {
                value = "";
            }
            patchVersion = value;
        }
        return value;
    }

    /**
     * Reads the stored remote config into the static fields. The web-view settings are parsed
     * again only after a config change (isConfigLoaded false). Formats, all keys optional:
     * new_info_webview_new {"info_type":0|1, "info_url":"..", "negative_value":1|0,
     * "news_url":"..", "check_finish":".."}; game_info_webview {"game_type":0|1, "game_url":".."}.
     * A web type without a URL falls back to the native screen.
     */
    public static void loadConfig() {
        Context context = AppContextHolder2.getAppContext();
        if (context == null) {
            return;
        }
        try {
            RemoteConfig config = RemoteConfig.getInstance();
            configVersion = config.getWebViewOpenType(context);
            int bigSpace = config.getNewInfoBigSpace(context);
            newInfoBigSpace = bigSpace;
            tabCount = bigSpace > 0 ? bigSpace : DEFAULT_BIG_SPACE;
            if (isConfigLoaded) {
                return;
            }

            int info = 0;
            String infoUrl = "";
            int negative = 1;
            String negativeUrl = "";
            String finish = "";
            JSONObject news = parse(config.getNewInfoWebview(context));
            if (news != null) {
                info = news.optInt("info_type", 0);
                infoUrl = news.optString("info_url", "");
                negative = news.optInt("negative_value", 1);
                negativeUrl = news.optString("news_url", "");
                finish = news.optString("check_finish", "");
            }
            int game = 0;
            String gameWebUrl = "";
            JSONObject games = parse(config.getGameInfoWebview(context));
            if (games != null) {
                game = games.optInt("game_type", 0);
                gameWebUrl = games.optString("game_url", "");
            }

            webViewUrl = infoUrl;
            infoType = TextUtils.isEmpty(infoUrl) ? 0 : info;
            newsUrl = negativeUrl;
            negativeValue = TextUtils.isEmpty(negativeUrl) ? 1 : negative;
            checkFinish = finish;
            gameUrl = gameWebUrl;
            gameType = TextUtils.isEmpty(gameWebUrl) ? 0 : game;
            isConfigLoaded = true;
            Logger.info(TAG, "loadConfig infoType:" + infoType + " negativeValue:" + negativeValue + " gameType:" + gameType);
        } catch (Throwable t) {
            Logger.error(TAG, "loadConfig", t);
        }
    }

    private static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Throwable t) {
            Logger.warn(TAG, "bad web-view config: " + json);
            return null;
        }
    }
}
