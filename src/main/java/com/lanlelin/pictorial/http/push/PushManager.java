/*
 * Fetches push messages, stores them through PushDao, and later picks one to show as a
 * notification or an image banner. doPush runs syncPush and then showPushView on a background
 * task, and the syncing flag keeps runs from overlapping. resetSync waits for that flag, wipes
 * stored pushes and counters, and syncs again. PictorialPrefs holds the pacing state: request time
 * and interval gate fetching, while show time and a daily count gate showing. Every show attempt
 * ends in handleShowResult.
 */
package com.lanlelin.pictorial.http.push;

import android.content.Context;
import android.text.TextUtils;

import com.android.manager.track.utils.SystemUtils;
import com.blackview.artorial.client.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.request.RequestOptions;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.yandex.pictorial.AppComponents;
import com.yandex.pictorial.AppContextHolder2;
import com.yandex.pictorial.DateUtils;
import com.yandex.pictorial.Analytics;
import com.yandex.pictorial.Tasks;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.NetworkUtils2;
import com.yandex.pictorial.NotificationPermissionUtil;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.PushDao;
import com.yandex.pictorial.PushImageTarget;
import com.yandex.pictorial.PushNotificationUtil;
import com.yandex.pictorial.RemoteConfig;
import com.yandex.pictorial.StringUtils2;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public class PushManager {

    /**
     * Set while a sync or reset run is in flight and cleared in each task's finally block; it is
     * volatile because the clearing happens on a background thread.
     */
    private volatile boolean syncing = false;

    /**
     * In-memory time of the last show attempt, touched only inside the UI-thread runnable in
     * showPushView; it starts at 0 for each new instance, unlike the stored show time.
     */
    private long lastShowTime = 0;

    private final PushNotificationUtil pushCache = new PushNotificationUtil();

    public PushManager() {
    }

    /**
     * A clearAllType of 1 wipes every stored push and cancels all notifications, ignoring
     * removeIds; otherwise only the listed ids are removed.
     */
    private void deletePushes(Context context, int clearAllType, List<String> removeIds) {
        if (clearAllType == 1) {
            Logger.info("PushModel", "delAll");
            PushDao.getInstance().deleteAll(context);
            pushCache.cancelAll(context);
        } else if (removeIds != null) {
            // Empty ids are dropped from the caller's list itself, and nothing happens if none
            // remain.
            removeIds.removeIf(TextUtils::isEmpty);
            if (!removeIds.isEmpty()) {
                Logger.info("PushModel", "delIds removeIds: " + removeIds.size());
                for (String pushId : removeIds) {
                    // Each row is looked up first so its notification can be cancelled by its
                    // local _id, which has to happen before deleteBatch removes the row.
                    PushBean pushBean = PushDao.getInstance().queryByPushId(context, pushId);
                    if (pushBean != null) {
                        pushCache.cancelNotification(context, pushBean._id);
                    }
                }
                PushDao.getInstance().deleteBatch(context, removeIds);
            }
        }
    }

    /**
     * The method and resetSync's wait loop lock the same monitor, so testing and setting syncing
     * is one step; a call made during a run is dropped, not queued.
     */
    synchronized public void doPush(final Context context, final String from) {
        if (syncing) {
            Logger.debug("PushModel", "doPush isSyncing");
            return;
        }
        syncing = true;
        Tasks.execute(new Tasks.NamedRunnable() {
            @Override
            public void doRun() {
                try {
                    syncPush(context, from);
                    showPushView(context, from);
                } finally {
                    syncing = false;
                }
            }
        });
    }

    /**
     * Returns the number of the next show today, starting at 1. If the stored show time falls on
     * another day, the stored count is first reset to 1; markShown relies on this reset.
     */
    private int getShowCount(Context context) {
        long showTime = PictorialPrefs.getLongPref(context, "key_push_show_time", 0);
        boolean isSameDay = DateUtils.isSameDay(showTime);
        int showCount = 1;
        if (isSameDay) {
            showCount = PictorialPrefs.getIntPref(context, "key_push_show_count", 1);
        } else {
            PictorialPrefs.putIntPref(context, "key_push_show_count", 1);
        }
        return showCount;
    }

    /**
     * Sends the same fields as reportShow, plus the negative result code as a string, such as
     * "-100" for an unsupported style.
     */
    private void reportShowFailed(PushBean pushBean, int errCode) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("newsId", pushBean.newsId);
        properties.put("showTime", System.currentTimeMillis());
        properties.put("contentType", pushBean.contentType);
        properties.put("sourceType", pushBean.sourceType);
        properties.put("scene", pushBean.scene);
        properties.put("pushStyle", pushBean.pushStyle);
        if (!TextUtils.isEmpty(pushBean.dot)) {
            properties.put("dot", pushBean.dot);
        }
        properties.put("code", String.valueOf(errCode));
        Analytics.getInstance().trackEventMap("PUSH_SHOW_FAILED", properties);
    }

    private void reportShow(PushBean pushBean) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("newsId", pushBean.newsId);
        properties.put("showTime", System.currentTimeMillis());
        properties.put("contentType", pushBean.contentType);
        properties.put("sourceType", pushBean.sourceType);
        properties.put("scene", pushBean.scene);
        properties.put("pushStyle", pushBean.pushStyle);
        if (!TextUtils.isEmpty(pushBean.dot)) {
            properties.put("dot", pushBean.dot);
        }
        Analytics.getInstance().trackEventMap("PUSH_SHOW", properties);
    }

    /**
     * Works in queryAll order. It deletes pushes whose end time passed more than 864000000 ms (ten
     * days) ago, deletes everything past the first 100, then returns only unshown pushes inside
     * their start–end span.
     */
    private List getPendingPushes(Context context) {
        List _pushBeans = PushDao.getInstance().queryAll(context);
        if (_pushBeans == null || _pushBeans.isEmpty()) {
            return Collections.emptyList();
        }
        long currTime = System.currentTimeMillis();
        List pushBeans = (List) _pushBeans.stream().filter((pushBean) -> {
            return removeExpired(currTime, 864000000L, context, (PushBean)pushBean);
        }).collect(Collectors.toList());
        if (pushBeans.size() > 100) {
            // The tail is copied first because subList is a view of pushBeans; its rows are
            // deleted by newsId.
            List removeList = new ArrayList(((List)pushBeans.subList(100, pushBeans.size())));
            List pushIds = (List) removeList.stream().map((pushBead) -> {return getNewsId((PushBean)pushBead);}).collect(Collectors.toList());
            PushDao.getInstance().deleteBatch(context, pushIds);
            pushBeans.removeAll(removeList);
        }
        pushBeans = (List) pushBeans.stream().filter((pushBean) -> {
            return isInShowWindow(currTime, (PushBean)pushBean);
        }).collect(Collectors.toList());
        return pushBeans;
    }

    private static boolean removeExpired(long currTime, long expiredTime, Context context, PushBean pushBean) {
        // For example, a push ending at time T is kept until T plus ten days and is deleted by the
        // first query after that.
        boolean isExpired = currTime > pushBean.endTime + expiredTime;
        if (isExpired) {
            PushDao.getInstance().deleteByPushId(context, pushBean.newsId);
        }
        return !isExpired;
    }

    private static boolean isInShowWindow(long currTime, PushBean pushBean) {
        // Compared with System.currentTimeMillis, with both bounds inclusive; a push already shown
        // never qualifies again.
        return currTime >= pushBean.startTime && currTime <= pushBean.endTime && !pushBean.isShowed;
    }

    private static String getNewsId(PushBean pushBead) {
        return pushBead.newsId;
    }

    /**
     * Returns the first pending push whose daily HH:mm window contains the current time, or null
     * when none qualifies.
     */
    private PushBean getNextPush(Context context) {
        List pushBeans = getPendingPushes(context);
        if (!pushBeans.isEmpty()) {
            Iterator iterator = pushBeans.iterator();

            PushBean pushBean;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                Object item = iterator.next();
                pushBean = (PushBean)item;
            } while(!this.isCurrentTimeInRange(pushBean.showStartTime, pushBean.showEndTime, System.currentTimeMillis()));

            return pushBean;
        } else {
            return null;
        }
    }

    /**
     * When start is not after end, the window is start..end inclusive; otherwise it wraps past
     * midnight, so 22:00–06:00 contains 23:30 and 05:00 but not 12:00. A null or malformed value,
     * such as "9:00" without a leading zero, is logged and counts as outside.
     */
    private boolean isCurrentTimeInRange(String start, String end, long time) {
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
            LocalTime startTime = LocalTime.parse(start, formatter);
            LocalTime endTime = LocalTime.parse(end, formatter);
            LocalDateTime localDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault());
            LocalTime currentTime = localDateTime.toLocalTime();
            return startTime.isBefore(endTime) || startTime.equals(endTime) ? !currentTime.isBefore(startTime) && !currentTime.isAfter(endTime) : !currentTime.isBefore(startTime) || !currentTime.isAfter(endTime);
        } catch (Throwable throwable) {
            Logger.error("PushModel", "isCurrentTimeInRange", throwable);
            return false;
        }
    }

    // save show data
    private void markShown(Context context, PushBean pushBean) {
        // Reads the count with no day check, relying on getShowCount in showPushView having reset
        // it; the first show of a day reads 1 and stores 2.
        int showCount = PictorialPrefs.getIntPref(context, "key_push_show_count", 1);
        ++showCount;
        PictorialPrefs.putIntPref(context, "key_push_show_count", showCount);
        PictorialPrefs.putLongPref(context, "key_push_show_time", System.currentTimeMillis());
        pushBean.isShowed = true;
        pushBean.showTime = System.currentTimeMillis();
        PushDao.getInstance().insertOrUpdate(context, pushBean, false);
    }

    private void onNotifyShowResult(Context context, PushBean pushBean, Integer resultCode) {
        handleShowResult(context, resultCode, pushBean);
    }

    private void onBannerShowResult(Context context, PushBean pushBean, Integer resultCode) {
        handleShowResult(context, resultCode, pushBean);
    }

    /**
     * Waits for any in-flight run, then clears the counters, every stored push and every
     * notification, and fetches again. The zeroed request time lets syncPush pass its interval
     * check, and nothing is shown afterwards.
     */
    synchronized public void resetSync(Context context, String from) {
        Tasks.execute(new Tasks.NamedRunnable() {
            @Override
            public void doRun() {
                int limitCount = 1;
                try {
                    while (true) {
                        synchronized (PushManager.this) {
                            // Polls every two seconds; since limitCount starts at 1, after 29
                            // waits (about 58 seconds) the reset proceeds even while another run
                            // holds syncing.
                            if (!syncing || limitCount >= 30) {
                                syncing = true;
                                break;
                            }
                        }
                        limitCount++;
                        Thread.sleep(2 * 1000);
                    }
                    Logger.info("PushModel", "resetSyncPush " + from);
                    PictorialPrefs.putLongPref(context, "key_push_last_req_time", 0);
                    PictorialPrefs.putIntPref(context, "key_push_show_count", 1);
                    PictorialPrefs.putLongPref(context, "key_push_show_time", 0);
                    PictorialPrefs.putLongPref(context, "key_push_last_server_ret_time", 0);
                    PushDao.getInstance().deleteAll(context);
                    pushCache.cancelAll(context);
                    syncPush(context, from);
                } catch (Exception ex) {
                    Logger.error("PushModel", "resetSyncPush", ex);
                } finally {
                    syncing = false;
                }
            }
        });
    }

    private void showNotificationView(Context context, PushBean pushBean) {
        pushCache.showNotification(context, null, pushBean, (result) -> onNotifyShowResult(context, pushBean, result));
    }

    /**
     * A push with a bannerUrl has its image loaded with Glide into PushImageTarget, which reports
     * through onBannerShowResult; a push without one falls back to a plain notification.
     */
    private void showBannerPush(Context context, PushBean pushBean) {
        if (!StringUtils2.isEmpty(pushBean.bannerUrl)) {
            Glide.with(AppContextHolder2.getAppContext())
                    .load(pushBean.bannerUrl)
                    .placeholder(R.drawable.img_bg_gray_rec)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .apply(new RequestOptions().set(Downsampler.ALLOW_HARDWARE_CONFIG, Boolean.TRUE))
                    .into(new PushImageTarget(context, pushCache, pushBean, (result) -> onBannerShowResult(context, pushBean, result)));
        } else {
            showNotificationView(context, pushBean);
        }
    }

    /**
     * Runs on a background task. A code of 0 or more marks the push shown and reports PUSH_SHOW; a
     * negative code reports PUSH_SHOW_FAILED and deletes the push, so it is never picked again.
     */
    private void handleShowResult(Context context, int resultCode, PushBean pushBean) {
        Tasks.execute(new Tasks.NamedRunnable() {
            @Override
            public void doRun() {
                if (resultCode >= 0) {
                    markShown(context, pushBean);
                    reportShow(pushBean);
                } else {
                    reportShowFailed(pushBean, resultCode);
                    PushDao.getInstance().deleteByPushId(context, pushBean.newsId);
                }
            }
        });
    }

    private void saveNotifications(Context context, List<PushBean> pushBeans) {
        if (pushBeans != null && !pushBeans.isEmpty()) {
            Logger.info("PushModel", "saveNotification pushBeans size:" + pushBeans.size());
            PushDao.getInstance().bulkInsert(context, pushBeans);
        }
    }

    private void saveLastServerTime(Context context, long lastServerTime) {
        if (lastServerTime > 0) {
            PictorialPrefs.putLongPref(context, "key_push_last_server_ret_time", lastServerTime);
        }
    }

    /**
     * Only a positive server value replaces the stored interval; it is in the seconds that
     * syncPush compares against.
     */
    private void saveRequestInterval(Context context, long requestInternal) {
        if (requestInternal > 0) {
            PictorialPrefs.putLongPref(context, "key_push_req_interval", requestInternal);
        }
    }

    /**
     * Stops at the first failing gate: screen on for "init" calls, the remote switch, a candidate
     * push, its daily window, the gap since the last stored show, notification permission, and the
     * daily cap.
     */
    private void showPushView(Context context, String from) {
        if ("init".equals(from) && !SystemUtils.isScreenOn(context)) {
            Logger.debug("PushModel", "showPushView isScreenOn false, from:" + from);
            return;
        }
        if (!RemoteConfig.getInstance().isPushSwitch(context)) {
            Logger.debug("PushModel", "syncPush switch is close");
            return;
        }
        final PushBean pushBean = getNextPush(context);
        if (pushBean == null) {
            Logger.debug("PushModel", "showPushView pushBean is null");
            return;
        }
        if (!isCurrentTimeInRange(pushBean.showStartTime, pushBean.showEndTime, System.currentTimeMillis())) {
            Logger.debug("PushModel", "showPushView isCurrentTimeInRange false, id:" + pushBean.newsId + " showStartTime:" + pushBean.showStartTime + " showEndTime:" + pushBean.showEndTime + " title:" + pushBean.title);
            return;
        }
        long showInterval = pushBean.showInterval;
        long lastShowTime = PictorialPrefs.getLongPref(context, "key_push_show_time", 0);
        // Seconds since the last stored show, taken as an absolute value so a clock set backwards
        // still gives a positive gap. With a showInterval of 3600 and a show 20 minutes ago, the
        // gap is 1200, so the push waits.
        long distance = Math.abs(System.currentTimeMillis() - lastShowTime) / 1000;
        if (distance < showInterval) {
            Logger.debug("PushModel", "showPushView distance:" + distance + " small than showInterval:" + showInterval + " id:" + pushBean.newsId + " title:" + pushBean.title);
            return;
        }
        final boolean hasNotificationPermission = NotificationPermissionUtil.areNotificationsAllowed(context);
        if (!hasNotificationPermission) {
            Logger.debug("PushModel", "showPushView hasNotificationPermission false");
            return;
        }
        int showMaxCount = pushBean.showCount;
        // With a showCount of 3 on the push, shows 1 to 3 pass today, and the fourth attempt sees
        // 4 > 3 and is blocked.
        int showCount = getShowCount(context);
        if (showCount > showMaxCount) {
            Logger.debug("PushModel", "showPushView showCount:" + showCount + " bigger than showMaxCount:" + showMaxCount + " id:" + pushBean.newsId + " title:" + pushBean.title);
            Analytics.getInstance().trackEventOnly("PUSH_MAX_LIMITS");
            return;
        }
        UiUtils.runDelayedOnUiThread(new Tasks.NamedRunnable() {
            @Override
            public void doRun() {
                // Throttle against the last in-memory show, independent of the stored show time
                long diff = Math.abs(System.currentTimeMillis() - PushManager.this.lastShowTime);
                // Blocks any two shows less than 15000 ms apart, whatever each push's showInterval
                // allows.
                if (diff < 15000L) {
                    Logger.info("PushModel", "show interval small than " + diff);
                    return;
                }
                PushManager.this.lastShowTime = System.currentTimeMillis();
                if ("notification".equals(pushBean.scene)) {
                    showNotification(context, pushBean);
                } else {
                    // Any scene other than "notification" is reported as failure -101, which
                    // deletes the push.
                    handleShowResult(context, -101, pushBean);
                }
            }
        }, (long)pushBean.getDelayTime());
    }

    private void showNotification(Context context, PushBean pushBean) {
        Logger.info("PushModel", "showNotification:" + pushBean.toString());
        // Style "1" is a plain notification, "2" and "3" both take the banner path, and any other
        // style fails with -100.
        if ("1".equals(pushBean.pushStyle)) {
            showNotificationView(context, pushBean);
        } else if ("2".equals(pushBean.pushStyle)) {
            showBannerPush(context, pushBean);
        } else if ("3".equals(pushBean.pushStyle)) {
            showBannerPush(context, pushBean);
        } else {
            Logger.debug("PushModel", "showNotification pushStyle not support, pushStyle:" + pushBean.pushStyle + " id:" + pushBean.newsId + " title:" + pushBean.title);
            handleShowResult(context, -100, pushBean);
        }
    }

    private void syncPush(Context context, String from) {
        if (!RemoteConfig.getInstance().isPushSwitch(context)) {
            Logger.debug("PushModel", "syncPush switch is close");
            return;
        }

        // The interval is in seconds, so the default of 28800 allows one request per eight hours
        // until the server sends a value.
        long requestInternal = PictorialPrefs.getLongPref(context, "key_push_req_interval", 28800L);
        long lastSyncPushTime = PictorialPrefs.getLongPref(context, "key_push_last_req_time", 0);
        long distance = Math.abs(System.currentTimeMillis() - lastSyncPushTime) / 1000;
        if (distance < requestInternal) {
            Logger.debug("PushModel", "syncPush distance:" + distance + " small than reqInterval:" + requestInternal);
            return;
        }

        if (!NetworkUtils2.isNetworkConnected(context)) {
            Logger.debug("PushModel", "syncPush isNetworkConnected false");
            return;
        }
        try {
            PushResp pushResp = AppComponents.getInstance().getWallpaperManager().fetchNotifications();
            // Stored only after fetch returns, so a thrown fetch leaves the old time in place and
            // the next doPush tries again.
            PictorialPrefs.putLongPref(context, "key_push_last_req_time", System.currentTimeMillis());
            saveLastServerTime(context, pushResp.data.lastUpdateTime);
            saveRequestInterval(context, pushResp.data.requestInternal);
            // Deletes run before inserts, so a clear-all removes older pushes but keeps the batch
            // sent in the same response.
            deletePushes(context, pushResp.data.clearAllType, pushResp.data.removeIds);
            saveNotifications(context, pushResp.data.data);
        } catch (Throwable th) {
            Logger.error("PushModel", "syncPush exception ", th);
        }
    }
}
