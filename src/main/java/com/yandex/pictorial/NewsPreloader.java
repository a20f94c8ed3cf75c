/*
 * Prefetches the first page of news items on a background thread and keeps them in memory briefly
 * so a later screen can reuse them. init must run first to set the context, fetcher and presenter.
 * preloadData then fetches, wraps, inserts ads and marks ad slots, stamping lastLoadTime.
 * getCachedItems hands out a copy only while that stamp is fresh and the label matches, and the
 * instance monitor guards the shared list and label.
 */
package com.yandex.pictorial;

import android.content.Context;

import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.http.discover.NegativeItem;
import com.lanlelin.pictorial.http.discover.NewsInfo;
import com.lanlelin.pictorial.http.discover.NewsResp;
import com.lanlelin.pictorial.http.lable.TabData;
import com.obmevel.android.p1.AdxApiImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class NewsPreloader {

    public Context context;
    public String sessionId;
    public NewsFetcher dataSource;
    public NegativePresenter tabStore;
    public static final HashMap sharedMap = new HashMap<>();

    public static NewsPreloader instance;
    /**
     * Lazily creates the single instance while holding the AdxApiImpl class monitor.
     */
    public static NewsPreloader getInstance() {
        synchronized (AdxApiImpl.class) {
            if (instance == null) {
                instance = new NewsPreloader();
            }
        }
        return instance;
    }
    public long lastPreloadTime;

    /**
     * Returns immediately; all work, including the network fetch, runs on a new thread.
     */
    public void preloadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (NewsPreloader.this) {
                    // A second call within 5000 ms of the last accepted one exits here. The check
                    // and the stamp share one lock, so two threads cannot both pass.
                    if (System.currentTimeMillis() - lastPreloadTime < 5000){
                        return;
                    }
                    lastPreloadTime = System.currentTimeMillis();
                }

                Logger.debug("AppLovinNativeProLoad", "preLoadData begin");
                NativeAdCache.getInstance().init(context);
                String sourceType = "";
                // The label comes from the first tab. With no tabs, currentLabel keeps its
                // previous value and the source type is empty.
                if (PictorialApp.tabList != null && !PictorialApp.tabList.isEmpty()) {
                    TabData tabData = (TabData) PictorialApp.tabList.get(0);
                    currentLabel = (tabData != null) ? tabData.getLabel() : "";
                    sourceType = (tabData != null) ? tabData.getSourceType() : "";
                }else {
                    sourceType = "";
                }
                eventParams.put("label", currentLabel);
                Analytics.getInstance().trackEventMap("cache_load",eventParams);
                try {
                    synchronized (NewsPreloader.this) {
                        itemList.clear();
                    }
                    // Requests page 1 with 10 items for this session and label.
                    NewsResp.Result result = dataSource.fetchNews(1, 10, sessionId, currentLabel, sourceType);
                    if (result != null && result.getItems() != null && !result.getItems().isEmpty()) {
                        synchronized (NewsPreloader.this) {
                            for (int i = 0; i < result.getItems().size(); i++) {
                                NegativeItem item = new NegativeItem();
                                // Every item whose index is a multiple of tabCount gets type 10;
                                // with tabCount 3, indices 0, 3, 6 and 9 do. A tabCount of 0
                                // throws ArithmeticException, which the catch below logs.
                                if (i % PictorialApp.tabCount == 0) {
                                    item.dataType = 10;
                                } else {
                                    item.dataType = 0;
                                }
                                item.negativeInfo = (NewsInfo) result.getItems().get(i);
                                item.user = result.getUser();
                                item.event = result.getEvents();
                                item.adEvents = result.getAdEvents();
                                if (item.negativeInfo != null && !StringUtils2.isEmpty(item.negativeInfo.getPublished_time())) {
                                    item.negativeInfo.setPublished_time(TimeAgoFormatter.INSTANCE.formatTimestamp(item.negativeInfo.getPublished_time()));
                                }
                                itemList.add(item);
                            }
                            tabStore.trackAvailable(itemList);

                            // insertAd returns a list that replaces itemList, so the slots marked
                            // next use the positions after ad insertion.
                            itemList = tabStore.insertAd(context, itemList);
                            tabStore.trackPageEvents(result.getEvents());
                            tabStore.trackAdEvents(result.getAdEvents());

                            eventParams.put("label", currentLabel);
                            eventParams.put("itemList", itemList.size() + "");
                            Analytics.getInstance().trackEventMap("cache_loaded_success",eventParams);
                            //标记广告位
                            markAdSlots(itemList);
                            // getCachedItems measures freshness against this stamp. A failed or
                            // empty fetch leaves the stamp unchanged while itemList stays cleared.
                            lastLoadTime = System.currentTimeMillis();
                        }
                    }
                } catch (Exception e) {
                    Logger.error("AppLovinNativeProLoad", e.getLocalizedMessage(), e);
                }
            }
        }).start();
    }

    /**
     * Requests an ad for the first two items of type 2 or 14 and stops at the third. For types [0,
     * 2, 14, 2], only indices 1 and 2 load.
     */
    public final void markAdSlots(List<NegativeItem> data) {
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            int type = data.get(i).dataType;
            if (type == 2 || type == 14) {
                if (++count > 2) {
                    break;
                }
                adHelper.loadAd(i);
            }
        }
    }

    public NativeAdCache adHelper = NativeAdCache.getInstance();
    /**
     * Must run before preloadData, which uses every field set here; each call starts a new session
     * id.
     */
    public void init(Context context) {
        dataSource = new NewsFetcher();
        this.context = context;
        sessionId = UUID.randomUUID().toString();
        tabStore = new NegativePresenter("tab");
    }

    public List itemList = new ArrayList();
    public String currentLabel = "";
    public HashMap eventParams = new HashMap();
    public long lastLoadTime;

    /**
     * Clears the cache and returns null once 300000 ms have passed since the last successful load,
     * which includes the never-loaded case where lastLoadTime is 0.
     */
    public synchronized List getCachedItems(String label) {
        //超过 5分钟以上 不使用cache的数据
        if (System.currentTimeMillis() - lastLoadTime > 300 * 1000) {
            itemList.clear();
            return null;
        }
        //如果当前标签被修改过了，不使用cached
        if (currentLabel.equals(label) && RemoteConfig.getInstance().getBackToNegativeUseCache(context) == 1) {
            Logger.debug("AppLovinNativeProLoad", "getItemList==" + label + "," + itemList.size());
            // The caller gets a copy, so later preloads that clear or replace itemList do not
            // alter the returned list.
            List returnList = new ArrayList(itemList);
            Analytics.getInstance().trackEventMap("cache_get", eventParams);
            return returnList;
        }
        return null;
    }

}
