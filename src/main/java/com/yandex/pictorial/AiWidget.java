package com.yandex.pictorial;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The item that the lock-screen widget shows last, so that the AI entry (AIRouterActivity) can open
 * it. RemoteViewManager sets it on each render and clears the URL when the widget is tapped.
 */
public class AiWidget {
    private static final String TAG = "AiWidget";

    /** Preference keys (PictorialPrefs) of how often and when the AI entry opened a detail. */
    public static final String OPEN_COUNT_KEY = "ai_widget_open_count";
    public static final String OPEN_TIME_KEY = "ai_widget_open_time";

    private static final AiWidget INSTANCE = new AiWidget();

    private String clickUrl;
    private String adType;
    private String requestId;
    private String openType;
    private String name;
    private String content;
    private String author;
    private String thumbUrl;
    private String sourceType;
    private String styleName;
    private String infoId;

    public static AiWidget getInstance() {
        return INSTANCE;
    }

    public synchronized void setAdInfo(String clickUrl, String adType, String requestId, String openType, String name,
                                       String content, String author, String thumbUrl, String sourceType,
                                       String styleName, String infoId) {
        this.clickUrl = clickUrl;
        this.adType = adType;
        this.requestId = requestId;
        this.openType = openType;
        this.name = name;
        this.content = content;
        this.author = author;
        this.thumbUrl = thumbUrl;
        this.sourceType = sourceType;
        this.styleName = styleName;
        this.infoId = infoId;
    }

    public synchronized void clearClickUrl() {
        clickUrl = null;
    }

    /**
     * Opens the detail page of the widget's current item, as a tap on it would, and counts the
     * open. Does nothing when there is no item (none shown yet, or the widget was tapped).
     */
    public void openPicDetail(Activity activity) {
        String url;
        Bundle bundle = new Bundle();
        String type;
        String ad;
        String reqId;
        String style;
        String info;
        synchronized (this) {
            url = clickUrl;
            type = sourceType;
            ad = adType;
            reqId = requestId;
            style = styleName;
            info = infoId;
            bundle.putString("name", name);
            bundle.putString("news_title", content);
            bundle.putString("click_url", clickUrl);
            bundle.putString("img_path", thumbUrl);
            bundle.putString("author_name", author);
            bundle.putString("openType", openType);
        }
        if (activity == null || TextUtils.isEmpty(url)) {
            Logger.warn(TAG, "openPicDetail, no item to open");
            return;
        }
        PictorialPrefs.setSavedInt(activity, PictorialPrefs.getSavedInt(activity) + 1);
        PicDetailOpener.openPicDetail(activity, "", url, type, true, "AI", ad, reqId, style, info, bundle);
    }
}
