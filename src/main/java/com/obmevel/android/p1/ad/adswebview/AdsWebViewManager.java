/*
 * Process-wide holder for WebViews whose ads finished loading, so they can all be destroyed at
 * once later. getInstance creates the singleton lazily under a lock on AdxApiImpl.class. Adding
 * and removing synchronize on the instance.
 */
package com.obmevel.android.p1.ad.adswebview;

import android.webkit.WebView;

import com.obmevel.android.p1.AdxApiImpl;

import java.util.HashSet;

public class AdsWebViewManager {
    private static AdsWebViewManager INSTANCE;
    /**
     * A set, so adding the same WebView twice keeps only one entry.
     */
    HashSet<WebView> webViewHashSet = new HashSet<>();
    public static AdsWebViewManager getInstance() {
        synchronized (AdxApiImpl.class) {
            if (INSTANCE == null) {
                INSTANCE = new AdsWebViewManager();
            }
        }
        return INSTANCE;
    }

    public synchronized void addAdsWeb(WebView webView){
        webViewHashSet.add(webView);
    }
    /**
     * Destroys every held WebView and empties the set.
     */
    public synchronized void removeWebView(){
        for (WebView webView : webViewHashSet) {
            if (webView!=null){
                webView.destroy();
            }
        }
        webViewHashSet.clear();
    }

}
