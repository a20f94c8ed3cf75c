/*
 * Drives a paged news list with inserted ad slots and sends tracking reports for it.
 * loadListDbData shows cached items or falls back to loadListData. loadListData resolves the tab,
 * fetches a page through NewsFetcher on an io thread, converts it in convertResult and hands the
 * list to the view on the main thread. convertResult sets each item's dataType, reports
 * availability, adds ad placeholders through insertAd, stores the update time and reports page and
 * ad events. The page field is shared: loadListData moves it before each request, fetchResult
 * reads it when the request runs, and cardMode changes both item layout and ad spacing.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.util.Pair;

import com.android.manager.track.stat.TrackService;
import com.android.manager.track.utils.OkHttpClientUtil;
import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.http.discover.Event;
import com.lanlelin.pictorial.http.discover.ItemEvent;
import com.lanlelin.pictorial.http.discover.NegativeItem;
import com.lanlelin.pictorial.http.discover.NewsResp;
import com.lanlelin.pictorial.http.lable.TabData;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.AdxApiImpl;
import com.obmevel.android.p1.ad.stub.BasicAdStub;
import com.android.manager.track.utils.StringUtils;
import com.yandex.laz.AppContextHolder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class NegativePresenter extends BasePresenter<NewsFetcher, ViewListener> {
    private static final String TAG = "NegativePresenter";

    /**
     * Number of items requested per page, passed with page to fetchNews.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Next page to request; loadListData sets it before each fetch and restores it when a
     * next-page load fails. It starts at 1, the same value a refresh sets.
     */
    public int page = 1;
    /**
     * Generated once per presenter, so every page fetched by this instance sends the same request
     * id.
     */
    public String requestId = UUID.randomUUID().toString();
    /**
     * Caller-supplied tag, put as the from parameter into pixel, owner and ad-page reports; when
     * it is null, null goes into those maps.
     */
    public String from;
    /**
     * Read by convertResult and insertAd on the io thread, so a change affects the next
     * conversion.
     */
    public boolean cardMode = false; // 卡片模式
    /**
     * Stays null when the constructor's lookup throws; insertAd then skips the show-rule check
     * because null is not a BasicAdStub.
     */
    public NativeExpressAd nativeAd;

    public NegativePresenter(String from) {
        this.from = from;
        // Any exception from the ad lookup is swallowed, so construction still succeeds.
        try {
            nativeAd = AdxApiImpl.getInstance().getNativeExpressAd(AppContextHolder.getAppContext());
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Creates the NewsFetcher only on the first call and returns the same instance afterwards; the
     * cast assumes model holds a NewsFetcher.
     */
    @Override
    public NewsFetcher createModel() {
        if (model == null) {
            model = new NewsFetcher();
        }
        return (NewsFetcher) model;
    }

    /**
     * Calls OkHttpClientUtil.get with an empty parameter map on the current thread; failures are
     * logged and not thrown.
     */
    public static void sendTrackUrl(String eventUrl) {
        Map<String, String> params = new HashMap<>();
        try {
            OkHttpClientUtil.get(eventUrl, params);
        } catch (Exception e) {
            Logger.error(TAG, "event ", e);
        }
    }

    /**
     * Returns without scheduling anything when eventUrl is null or empty; dstType appears only in
     * the log line.
     */
    public final void sendEventUrl(String dstType, String newsId, String eventUrl, String adType,
                             String sourceType) {
        if (StringUtils.isEmpty(eventUrl)) {
            return;
        }
        Logger.info(TAG, "AliEventRunnable HttpClient event:" + dstType +
                " eventUrl:" + eventUrl);
        // The request runs on Tasks so the caller is not blocked by the network call.
        Tasks.scheduleNow(() -> NegativePresenter.sendTrackUrl(eventUrl));
    }

    /**
     * Every call schedules a task, even for a null or empty list; firePixelEvents then returns
     * early.
     */
    public final void sendPixelEvents(final String dstType, final String newsId,
                                 final List<ItemEvent> beaconEvents, String adType, String sourceType) {
        // Filtering and requests happen on Tasks, off the calling thread.
        Tasks.scheduleNow(() -> firePixelEvents(beaconEvents, dstType, newsId, adType, sourceType));
    }

    /**
     * Uses the page value current when the callable runs, so loadListData must update page before
     * subscribing; thrown errors reach the Rx chain's onError.
     */
    public final NewsResp.Result fetchResult(final String label,
                                                  final String sourceType) throws ErrorCodeException, IOException {
        return ((NewsFetcher) getModel()).fetchNews(page, PAGE_SIZE, requestId, label, sourceType);
    }

    /**
     * Pairs the cached items with false; loadListDbData reads only the first element, and a null
     * or empty list there leads to a network load.
     */
    public static Pair queryLocalList(final String label) {
        // local db
        List<NegativeItem> list = NewsPreloader.getInstance().getCachedItems(label);
        return new Pair(list, false);
    }

    /**
     * The cache lookup runs on an io thread and its result is handled on the main thread. Cached
     * items go to the view as a refresh; an empty or null result, or a failed lookup, starts
     * loadListData with refresh true for the same label.
     */
    public void loadListDbData(final Context context, final String label) {
        Observable<Pair> observable = Observable.fromCallable(() -> queryLocalList(label));
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Pair>() {
            public Disposable subscription;

            @Override
            public void onSubscribe(final Disposable d) {
                subscription = d;
            }

            // Exceptions from the cast or the view are caught and logged rather than propagated.
            @SuppressWarnings("unchecked")
            public void deliver(Pair pair) {
                try {
                    List<NegativeItem> list = (List<NegativeItem>) pair.first;
                    if (list != null && !list.isEmpty()) {
                        getView().setItems(true, list);
                    } else {
                        loadListData(context, true, label);
                    }

                } catch (Throwable e) {
                    Logger.error(TAG, "loadListDbData onNext", e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(TAG, "loadListDbData onError", e);
                try {
                    // Ends this subscription before the fallback load, which subscribes on its
                    // own.
                    disposeQuietly(subscription);
                    loadListData(context, true, label);
                } catch (Throwable e1) {
                    Logger.error(TAG, "loadListDbData ", e1);
                }
            }

            @Override
            public void onComplete() {
                disposeQuietly(subscription);
            }

            @Override
            public void onNext(Pair pair) {
                deliver(pair);
            }
        });
    }

    /**
     * Sends only beacons whose onEvent equals dstType and whose type is exactly PIXEL; for dstType
     * CLICK with beacons (PIXEL, CLICK) and (PIXEL, VISIBLE), only the first is requested. It runs
     * on the caller's thread; sendPixelEvents reaches it through Tasks.
     */
    public final void firePixelEvents(final List<ItemEvent> beaconEvents, final String dstType,
                                 final String newsId, String adType, String sourceType) {
        if (beaconEvents == null || beaconEvents.isEmpty()) {
            return;
        }

        for (final ItemEvent beaconEvent : beaconEvents) {
            if (!Objects.equals(dstType, beaconEvent.getOnEvent())) {
                continue;
            }
            if (!Objects.equals(beaconEvent.getType(), "PIXEL")) {
                continue;
            }

            // A fresh map per beacon; missing ids and types become empty strings, but from is put
            // as is. Each request has its own try, so one failure does not skip later beacons.
            Map<String, String> params = new HashMap<>();
            params.put("type", StringUtils.isEmpty(beaconEvent.getType()) ? "" : beaconEvent.getType());
            params.put("onEvent", StringUtils.isEmpty(beaconEvent.getOnEvent()) ? "" : beaconEvent.getOnEvent());
            params.put("itemId", StringUtils.isEmpty(newsId) ? "" : newsId);
            params.put("adType", StringUtils.isEmpty(adType) ? "" : adType);
            params.put("from", from);
            params.put("source_type", StringUtils.isEmpty(sourceType) ? "" : sourceType);
            try {
                OkHttpClientUtil.get(beaconEvent.getValue(), params);
            } catch (Exception e) {
                Logger.error(TAG, "event ", e);
            }
        }
    }

    /**
     * Runs inside the Rx map on an io thread, so any exception here reaches loadListData's
     * onError. A null result or an empty item list returns an empty list and skips tracking, ad
     * insertion and the update-time write.
     */
    public final List<NegativeItem> convertResult(final Context context, final boolean refresh,
                                             final NewsResp.Result result) {
        List<NegativeItem> list = new ArrayList<>();
        if (result == null || result.getItems() == null || result.getItems().isEmpty()) {
            return list;
        }

        for (int i = 0; i < result.getItems().size(); i++) {
            NegativeItem item = new NegativeItem();
            // Card mode: on a landscape pad only the first item of a refresh gets 12 and the rest
            // get 13; otherwise every item gets 12.
            if (cardMode) {
                if (DisplayUtils.isPadLandscape(context)) {
                    if (i == 0 && refresh) {
                        item.dataType = 12;
                    } else {
                        item.dataType = 13;
                    }
                } else {
                    item.dataType = 12;
                }
            } else {
                // List mode marks every tabCount-th item counting from index 0; with tabCount 3,
                // indices 0, 3 and 6 get 10 and the rest get 0.
                if (i % PictorialApp.tabCount == 0) {
                    item.dataType = 10;
                } else {
                    item.dataType = 0;
                }
            }
            item.negativeInfo = result.getItems().get(i);
            // user, events and adEvents are the same result-level objects, shared by every item
            // built from this result.
            item.user = result.getUser();
            item.event = result.getEvents();
            item.adEvents = result.getAdEvents();
            if (item.negativeInfo != null && !StringUtils.isEmpty(item.negativeInfo.getPublished_time())) {
                // Overwrites the published time on the response's own info object with the
                // formatted string.
                item.negativeInfo.setPublished_time(TimeAgoFormatter.INSTANCE.formatTimestamp(item.negativeInfo.getPublished_time()));
            }

            list.add(item);
        }

        // Availability is reported before insertAd, so the list still holds only news items and no
        // ad placeholders.
        trackAvailable(list);
        // The update time below is stored whether or not insertAd added any ads.
        list = insertAd(context, list);

        // 最后更新时间
        PictorialPrefs.setLastInfoUpdateTime(context, System.currentTimeMillis());

        // 资讯页事件
        trackPageEvents(result.getEvents());
        // 广告页事件
        trackAdEvents(result.getAdEvents());
        return list;
    }

    /**
     * A refresh restarts at page 1; a next-page load advances by one and skips once more when the
     * result equals the model's skip page, so page 2 with skip page 3 becomes 4. The tab lookup
     * runs on the calling thread, and an unknown label sends an empty label and source type.
     */
    public void loadListData(final Context context, final boolean refresh, String label) {
        final int prevPage = page;
        if (refresh) {
            page = 1;
        } else {
            ++page;
            // 每次加载需判断一下是否要跳过
            int skipPage = ((NewsFetcher) getModel()).getSkipPage();
            if (skipPage == page) {
                ++page;
            }
        }

        TabData tabData = NegativeItemDao.getInstance().findTabByLabel(label);
        final String label1 = tabData != null ? tabData.getLabel() : "";
        final String sourceType = tabData != null ? tabData.getSourceType() : "";
        // fetchResult reads the page field when this callable runs on the io thread, after page
        // has been set above.
        Observable<NewsResp.Result> observable1 = Observable.fromCallable(() -> fetchResult(label1, sourceType));

        // Conversion also runs on the io thread, before results are observed on the main thread.
        final Observable<List<NegativeItem>> observable2 = observable1.map(r -> convertResult(context, refresh, r));

        observable2.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<NegativeItem>>() {
            public Disposable subscription;

            @Override
            public void onSubscribe(final Disposable d) {
                subscription = d;
            }

            public void deliver(final List<NegativeItem> list) {
                try {
                    // Forwards the refresh flag chosen for this load along with the list; errors
                    // thrown by the view are logged.
                    getView().setItems(refresh, list);
                } catch (Throwable e) {
                    Logger.error(TAG, "loadListData ", e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(TAG, "loadListData onError", e);
                try {
                    disposeQuietly(subscription);
                    // On failure the view is refreshed instead of given items; a later page goes
                    // back to its previous value.
                    if (!refresh) {
                        page = prevPage;
                    }
                    getView().refresh();
                } catch (Throwable e1) {
                    Logger.error(TAG, "loadListData ", e1);
                }
            }

            @Override
            public void onComplete() {
                disposeQuietly(subscription);
            }

            @Override
            public void onNext(List<NegativeItem> list) {
                deliver(list);
            }
        });
    }

    /**
     * 插入广告
     * @param list 原始数据
     * @return 插入广告后的新数据
     */
    public List<NegativeItem> insertAd(final Context context, List<NegativeItem> list) {
        // Returns the list unchanged when context is null, when either remote switch is off or
        // when the ad stub's show rule for AD_INFO_LIST fails; otherwise it builds a new list.
        if (context == null) {
            Logger.info(TAG, "insertAd context is null");
            return list;
        }
        if (!RemoteConfig.getInstance().isPictorialAdSwitchOn(context)) {
            Logger.info(TAG, "insertAd adSwitch close~");
            return list;
        }

        if (!RemoteConfig.getInstance().isInfoListAdSwitch(context)) {
            Logger.info(TAG, "insertAd gameListAdSwitch close~");
            return list;
        }

        // 检查广告展示规则
        if (nativeAd instanceof BasicAdStub) {
            BasicAdStub adStub = (BasicAdStub) nativeAd;
            if (!AdxApiImpl.getInstance().checkAdShow(adStub, "AD_INFO_LIST")) {
                return list;
            }
        }
        // A zero interval falls back to 3; in card mode a zero first position falls back to 1,
        // while in list mode 0 puts an ad at the very top.
        int adInterval = RemoteConfig.getInstance().getInfoListAdInterval(context);
        if (adInterval == 0) {
            adInterval = 3;
        }
        int firstAdInterval = RemoteConfig.getInstance().getInfoListFirstAdInterval(context);
        if (cardMode && firstAdInterval == 0) {
            firstAdInterval = 1;
        }
        int count = list.size();
        List<NegativeItem> mList = new ArrayList<>();
        boolean beginAdd = false;
        // Trace with 10 items, first position 2 and interval 3: an ad goes before items 2, 5 and
        // 8, giving 13 entries. A first position not below the item count adds no ad.
        for (int i = 0; i < count; i++) {
            if (i == firstAdInterval) {
                NegativeItem adItem = new NegativeItem();
                // Ad placeholders carry no negativeInfo; only dataType marks them, 14 in card mode
                // and 2 otherwise.
                adItem.dataType = cardMode ? 14 : 2;
                mList.add(adItem);
                beginAdd = true;
            }
            if (beginAdd) {
                // Skipped at firstAdInterval itself, since the first ad was added just above.
                if ((i - firstAdInterval) % adInterval == 0 && i != firstAdInterval) {
                    NegativeItem adItem = new NegativeItem();
                    adItem.dataType = cardMode ? 14 : 2;
                    mList.add(adItem);
                }
            }
            mList.add(list.get(i));
        }
        return mList;
    }

    /**
     * Each news item sends its available URL when it has an event, then its AVAILABLE pixel
     * beacons. A null item or one with dataType 2 or 14 ends the loop, so later items send no
     * report.
     */
    public void trackAvailable(final List<NegativeItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            NegativeItem item = list.get(i);
            if (item == null) {
                return;
            }
            if (item.dataType == 2 || item.dataType == 14) {
                return;
            }
            if (list.get(i).negativeInfo != null && list.get(i).negativeInfo.getEvent() != null) {
                /* 上报曝光 */
                sendEventUrl("AVAILABLE", list.get(i).negativeInfo.getNews_id(),
                        list.get(i).negativeInfo.getEvent().getAvailable(), list.get(i).negativeInfo.getAd_type(), list.get(i).negativeInfo.getSource_type());
            }
            sendPixelEvents("AVAILABLE", list.get(i).negativeInfo.getNews_id(),
                    list.get(i).negativeInfo.getBeacons(), list.get(i).negativeInfo.getAd_type(), list.get(i).negativeInfo.getSource_type());
        }
    }

    /**
     * Sends three click reports in order: the event's click URL (skipped inside sendEventUrl when
     * empty), an owner event flagged by whether that URL is non-empty, and the CLICK pixel
     * beacons. Expects item and its negativeInfo to be non-null.
     */
    public void trackClick(final NegativeItem item) {
        if (item.negativeInfo.getEvent() != null) {
            /* 信息流广告上报点击 */
            sendEventUrl("CLICK", item.negativeInfo.getNews_id(),
                    item.negativeInfo.getEvent().getClickUrl(), item.negativeInfo.getAd_type(), item.negativeInfo.getSource_type());
        }

        /* 自有广告上报点击事件 */
        trackOwnerEvent("CLICK", item.negativeInfo.getNews_id(),
                item.negativeInfo.getEvent() != null && !StringUtils.isEmpty(item.negativeInfo.getEvent().getClickUrl()), item.negativeInfo.getAd_type(), item.negativeInfo.getSource_type());

        /* 上报点击 */
        sendPixelEvents("CLICK",
                item.negativeInfo.getNews_id(), item.negativeInfo.getBeacons(), item.negativeInfo.getAd_type(), item.negativeInfo.getSource_type());
    }

    /**
     * Skips out-of-range positions, null items and items with dataType 2, 14 or 11; otherwise
     * sends the visible URL, an owner event and VISIBLE pixel beacons in the same order as
     * trackClick.
     */
    public void trackVisible(final int position, final List<NegativeItem> list) {
        if (list == null || list.isEmpty() || position >= list.size()) {
            return;
        }
        NegativeItem item = list.get(position);
        if (item == null) {
            return;
        }
        if (item.dataType == 2 || item.dataType == 14
                || item.dataType == 11) {
            return;
        }
        if (list.get(position).negativeInfo != null && list.get(position).negativeInfo.getEvent() != null) {
            /* 信息流广告页上报推送数据 */
            sendEventUrl("VISIBLE", list.get(position).negativeInfo.getNews_id(),
                    list.get(position).negativeInfo.getEvent().getVisible(), list.get(position).negativeInfo.getAd_type(), list.get(position).negativeInfo.getSource_type());
        }


        /* 自有广告列表上报曝光事件 */
        trackOwnerEvent("VISIBLE", list.get(position).negativeInfo.getNews_id(),
                item.negativeInfo.getEvent() != null && !StringUtils.isEmpty(item.negativeInfo.getEvent().getVisible()), list.get(position).negativeInfo.getAd_type(), list.get(position).negativeInfo.getSource_type());

        sendPixelEvents("VISIBLE", list.get(position).negativeInfo.getNews_id(),
                list.get(position).negativeInfo.getBeacons(), list.get(position).negativeInfo.getAd_type(), list.get(position).negativeInfo.getSource_type());
    }

    public void trackPageEvents(final Event eventData) {
        // Both page URLs are requested on Tasks; each has its own try, so one failure does
        // not stop the other.
        Tasks.scheduleNow(new Tasks.NamedRunnable() {
            @Override
            public void doRun() {
                /* 资讯页面上报推送数据 */
                if (eventData != null) {
                    if (!StringUtils.isEmpty(eventData.getAvailable())) {
                        try {
                            String availableRet = OkHttpClientUtil.get(eventData.getAvailable(), null);
                            TrackService.trackData(null, "page_available");
                            Logger.info(TAG, "eventPage availableRet:" + availableRet);
                        } catch (Exception e) {
                            Logger.error(TAG, "eventPage exception ", e);
                        }
                    }
                    if (!StringUtils.isEmpty(eventData.getVisible())) {
                        try {
                            String visibleRet = OkHttpClientUtil.get(eventData.getVisible(), null);
                            TrackService.trackData(null, "page_visible");
                            Logger.info(TAG, "eventPage visibleRet:" + visibleRet);
                        } catch (Exception e) {
                            Logger.error(TAG, "eventPage exception ", e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same pattern as trackPageEvents, except that the available request carries the from
     * parameter and that same map goes to TrackService.
     */
    public void trackAdEvents(final Event eventData) {
        Tasks.scheduleNow(new Tasks.NamedRunnable() {
            @Override
            public void doRun() {
                /* 上报广告列表事件 */
                if (eventData != null) {
                    if (!StringUtils.isEmpty(eventData.getAvailable())) {
                        try {
                            Map<String, String> map = new HashMap<>();
                            map.put("from", from);
                            String availableRet = OkHttpClientUtil.get(eventData.getAvailable(), map);
                            TrackService.trackData(map, "page_ad_available");
                            Logger.info(TAG, "eventAdPage availableRet:" + availableRet);
                        } catch (Exception e) {
                            Logger.error(TAG, "eventAdPage exception ", e);
                        }
                    }

                    if (!StringUtils.isEmpty(eventData.getVisible())) {
                        try {
                            String visibleRet = OkHttpClientUtil.get(eventData.getVisible(), null);
                            TrackService.trackData(null, "page_ad_visible");
                            Logger.info(TAG, "eventAdPage visibleRet:" + visibleRet);
                        } catch (Exception e) {
                            Logger.error(TAG, "eventAdPage exception ", e);
                        }
                    }
                }

            }
        });
    }

    /**
     * Runs synchronously on the calling thread, unlike the URL and pixel reports. newsId fills
     * both itemId and info_id, and hasUrl becomes urlEmpty as 1 for true and 0 for false.
     */
    public final void trackOwnerEvent(String dstType, String newsId, boolean hasUrl, String adType, String sourceType) {
        Map<String, String> params = new HashMap<>();
        params.put("onEvent", dstType);
        params.put("itemId", StringUtils.isEmpty(newsId) ? "" : newsId);
        params.put("info_id", StringUtils.isEmpty(newsId) ? "" : newsId);
        params.put("adType", StringUtils.isEmpty(adType) ? "" : adType);
        params.put("from", from);
        params.put("urlEmpty", hasUrl ? "1" : "0");
        params.put("source_type", StringUtils.isEmpty(sourceType) ? "" : sourceType);
        try {
            TrackService.trackData(params, dstType);
        } catch (Exception e) {
            Logger.error(TAG, "eventOwner ", e);
        }
    }

    public String getFrom() {
        return from;
    }

    /**
     * Takes effect from the next convertResult and insertAd; items already built keep their
     * dataType.
     */
    public void setCardMode(boolean cardMode) {
        this.cardMode = cardMode;
    }

    public boolean isCardMode() {
        return cardMode;
    }
}
