/*
 * Builds a widget from RemoteViews, shows it inside a host FrameLayout, handles its clicks and
 * reports when it was shown. createRemoteWidget throttles calls and hands off to initData. On a
 * worker executor, initData checks switches and keyguard state for "normal" requests, fetches
 * items through a ContentResolver call and passes them to initView. initView creates or rebinds a
 * WidgetHandler on the main looper, which renders one item (three for image-3), loads images with
 * Glide and pushes the result to the container. ClickReceiver turns click broadcasts into detail
 * pages or refresh messages. The first item of each normal response is saved as JSON and reported
 * later.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.obmevel.android.p1.common.utils.PropertyUtil;
import com.android.manager.track.utils.SystemUtils;
import com.blackview.artorial.client.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * One instance owns a single widget: one RemoteViews, one WidgetHandler and at most one registered
 * receiver of each kind at a time. The public fields are written from the widget executor
 * (initData), the main thread (handler callbacks) and broadcast receivers. Only createRemoteWidget
 * and isCallAllowed are synchronized.
 */
public class RemoteViewManager {
    public static final String TAG = "aistudio-Widget-RemoteViewManager";
    /**
     * Last successful "normal" response from the ContentResolver call. initData falls back to it
     * when a later normal request returns nothing, but only while the wallpaper id still matches
     * mNormalWallpaperId.
     */
    public Bundle mRequestData;
    /**
     * Renders items into mRemoteViews on the main looper. destroyRemoteWidget does not clear this
     * field, so it keeps pointing at the old handler until the first-build branch of initView
     * replaces it.
     */
    public WidgetHandler mInnerHandler;
    /**
     * Null means no widget is built. initView uses this as its first-build test, and
     * destroyRemoteWidget resets it so that the next initView builds everything from scratch.
     */
    public RemoteViews mRemoteViews;
    /**
     * Non-null only while registered. The register and unregister methods test it, so a second
     * register is a no-op and each unregister matches one register.
     */
    public ClickReceiver mClickReceiver;
    public RefreshCallback mRefreshCallback;
    public ScreenStatusReceiver mScreenReceiver;
    /**
     * Container that the inflated RemoteViews go into. initView sets it only on a first build, and
     * attachContainer replaces it; notifyRefreshWidget always reads the current value.
     */
    public FrameLayout mContentView;
    /**
     * Wallpaper id of the latest call that did not supply both a callback and a container. Normal
     * responses are shown only when the request's id equals it. Refresh notices are sent when the
     * ids are equal or either one is empty.
     */
    public String mNormalWallpaperId;
    public Activity mActivity;
    /**
     * elapsedRealtime of the last call that isCallAllowed accepted. It starts at 0, so the first
     * call passes unless the device has been up for less than 100 ms.
     */
    public long mCreateTime = 0L;

    /**
     * Receives the shared RemoteViews every time the handler pushes a rendered item, together with
     * the handler's wallpaper id. It is called from notifyRefreshWidget on the main thread.
     */
    public static abstract class RefreshCallback {
        public abstract void onRemoteViewsReady(RemoteViews views, String wallpaperId);
    }

    /**
     * Background update path. With no activity, container or callback, the call always goes
     * through the isCallAllowed throttle and always records the bundle's wallpaper id as
     * mNormalWallpaperId.
     */
    public void updateRemoteWidget(Context context, Bundle bundle) {
        createRemoteWidget(null, context, bundle, null, null);
    }

    /**
     * Entry point for both paths. A call that supplies both a callback and a container skips the
     * 100 ms throttle. Any other call must pass isCallAllowed, and short-circuit evaluation means
     * the full path never moves mCreateTime. The real work runs asynchronously in initData, so
     * this returns before any view exists.
     */
    public final synchronized void createRemoteWidget(Activity act, Context context, Bundle dataBundle,
                                   FrameLayout contentView, RefreshCallback callback) {
        // The id is read here only for the log line. initData reads it again after a default has
        // been filled in.
        String wallpaperId = dataBundle != null ? dataBundle.getString("lockWallpaperId") : "";
        Logger.i(TAG, "createRemoteWidget----------------- wallpaperId:"
                + hashCode() + wallpaperId);
        if ((null != callback && null != contentView) || isCallAllowed()) {
            mActivity = act;
            // Only the throttled path records the normal wallpaper id. A call with a callback and
            // container keeps the id from the last background update, and initData compares
            // against that id.
            if (callback == null || contentView == null) {
                mNormalWallpaperId = dataBundle != null ? dataBundle.getString("lockWallpaperId") : "";
            }
            initData(context, dataBundle, contentView, callback);
        } else {
            Logger.e(TAG, "createRemoteWidget return, call frequency~");
        }
    }

    /**
     * Convenience overload for an activity host. act must be non-null, because its application
     * context is taken before anything else.
     */
    public void createRemoteWidget(Activity act, Bundle dataBundle,
                                   FrameLayout contentView, RefreshCallback callback) {
        Context context = act.getApplicationContext();
        createRemoteWidget(act, context, dataBundle, contentView, callback);
    }

    // 100ms内的重复调用直接忽略
    public final synchronized boolean isCallAllowed() {
        // A call within 100 ms of the last accepted one is refused and does not move the base
        // time. Example: after a call accepted at 5000 ms, a call at 5060 ms gives 60 < 100 and is
        // refused. A call at 5100 ms is accepted and becomes the new base.
        long now = SystemClock.elapsedRealtime();
        if (Math.abs(now - mCreateTime) < 100L) {
            return false;
        } else {
            mCreateTime = now;
            return true;
        }
    }

    /**
     * Tears down what is shown but keeps the handler reference. Dropping the RemoteViews makes the
     * next initView take its first-build branch. Both receivers are unregistered through the
     * application context of the given context. A null context skips only the unregister steps,
     * since each unregister method checks for it.
     */
    public void destroyRemoteWidget(Context context) {
        String wallpaperId = mInnerHandler != null ? mInnerHandler.getWallpaperId() : "";
        Logger.i(TAG, "destroyRemoteWidget-----------------wallpaperId:" + wallpaperId);
        if (mRemoteViews != null) {
            mRemoteViews = null;
        }

        if (mInnerHandler != null) {
            // There is a handler to clean up only after a first build; before that no thumbnails
            // have been preloaded.
            mInnerHandler.clearBitmapCache();
        }
        unregisterClickReceiver(context);
        unregisterScreenStatusReceiver(context);
    }

    /**
     * 亮屏后在后台上报上一次请求的扣子
     *
     * @param context
     */
    public void onScreenOn(final Context context) {
        // The report runs as a background task, not on the receiver's thread, because
        // reportLastRequest reads preferences, checks the network and sends a tracking event.
        Tasks.execute(new Tasks.NamedRunnable() {
            @Override
            public void doRun() {
                reportLastRequest(context);
            }
        });
    }


    /**
     * 执行上一次未执行的dot
     *
     * @param context
     */
    public final void reportLastRequest(Context context) {
        try {
            // 取出上次请求时缓存的扣子数据
            Bundle bundle = getSavedRequestData(context);
            // Null covers both cases: no record was saved, or the stored JSON could not be parsed,
            // since getSavedRequestData returns null for both.
            if (bundle == null || bundle.isEmpty()) {
                return;
            }
            String opt = bundle.getString("opt");
            // saveRequestDataImpl writes only normal requests, so any other opt here means the
            // stored record is not one to report.
            if (!"normal".equalsIgnoreCase(opt)) {
                return;
            }
            // 判断网络状态
            boolean isNetworkAvailable = NetworkUtils2.isNetworkConnected(context);
            // Returning before removeRequestData keeps the record. The next screen-on broadcast or
            // normal response then tries the report again.
            if (!isNetworkAvailable) {
                Logger.w(TAG, "dotLastRequestWidgetShowSync network is not connected");
                return;
            }
            // 删除缓存的请求扣子数据
            removeRequestData(AppContextHolder2.getAppContext());

            // 拿到缓存的扣子数据后发送扣子
            String wallpaperId = bundle.getString("lockWallpaperId");
            // The record was cleared just above, before the event is sent. Each saved request is
            // therefore reported at most once, even if tracking throws and the catch below
            // swallows it.
            String styleName = bundle.getString("style_name");
            String sourceType = bundle.getString("source_type");
            String adType = bundle.getString("ad_type");
            String visible = bundle.getString("visible");
            String requestId = bundle.getString("request_id");
            String infoId = bundle.getString("info_id");
            Logger.i(TAG, "widget_show dotLastRequest "
                    + opt + " styleName:"
                    + styleName + " sourceType:" + sourceType
                    + " wallpaperId:" + wallpaperId + " adType:" + adType
                    + " visible:" + visible
                    + " reqId:" + requestId + " infoId:" + infoId);
            // Same widget_show event as reportSlideShow, but for the saved first item of a normal
            // response. The wallpaper id is the one saved with the request.
            Analytics.getInstance().trackWidgetShow("widget_show", opt, styleName,
                    wallpaperId, sourceType, adType, visible, requestId, infoId);

            // image-3 展示次数及时间统计
            if ("image-3".equals(styleName)) {
                // image-3 shows also raise a running show count and store the wall-clock time of
                // the latest show. reportSlideShow updates the same two preferences. Example: a
                // stored count of 4 becomes 5.
                long showCount = PictorialPrefs.getLongPref(AppContextHolder2.getAppContext(), "key_cache_widget_show_count", 0L);
                showCount++;
                PictorialPrefs.putLongPref(AppContextHolder2.getAppContext(), "key_cache_widget_show_count", showCount);
                PictorialPrefs.putLongPref(AppContextHolder2.getAppContext(), "key_cache_widget_show_last_time", System.currentTimeMillis());
            }
        } catch (Throwable e) {
            Logger.logThrowable(TAG, "dotLastRequestWidgetShowSync", e);
        }
    }

    /**
     * 获取上次存储的扣子数据
     *
     * @param context
     * @return 成功从缓存解析扣子数据返回，否则返回null
     */
    public final Bundle getSavedRequestData(Context context) {
        // Rebuilds the Bundle from the JSON that saveRequestDataImpl stores under
        // "widget_last_dot". Each key is copied only if present, because org.json leaves out keys
        // whose saved value was null. Any parse error is caught and logged, and the method then
        // returns null.
        try {
            // 拿到上次请求存储到本地的扣子数据
            String jsonStr = PrefUtils.getString2(context, "widget_last_dot", null);
            if (!StringUtils2.isEmpty(jsonStr)) {
                Bundle bundle = new Bundle();
                // A malformed stored string throws JSONException here, and the caller receives
                // null instead of a partial bundle.
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject.has("opt")) {
                    String opt = jsonObject.getString("opt");
                    bundle.putString("opt", opt);
                }
                if (jsonObject.has("style_name")) {
                    String styleName = jsonObject.getString("style_name");
                    bundle.putString("style_name", styleName);
                }
                if (jsonObject.has("source_type")) {
                    String sourceType = jsonObject.getString("source_type");
                    bundle.putString("source_type", sourceType);
                }
                if (jsonObject.has("lockWallpaperId")) {
                    String wallpaperId = jsonObject.getString("lockWallpaperId");

                    bundle.putString("lockWallpaperId", wallpaperId);
                }
                if (jsonObject.has("ad_type")) {
                    String adType = jsonObject.getString("ad_type");

                    bundle.putString("ad_type", adType);
                }
                if (jsonObject.has("visible")) {
                    String visible = jsonObject.getString("visible");

                    bundle.putString("visible", visible);
                }
                if (jsonObject.has("request_id")) {
                    String requestId = jsonObject.getString("request_id");

                    bundle.putString("request_id", requestId);
                }
                if (jsonObject.has("info_id")) {
                    String infoId = jsonObject.getString("info_id");

                    bundle.putString("info_id", infoId);
                }
                return bundle;
            }
        } catch (Throwable e) {
            Logger.logThrowable(TAG, "getSavedRequestDataAsBundle", e);
        }
        return null;
    }

    /**
     * 本次请求数据的展示
     */
    public void reportSlideShow() {
        // Reports the item currently shown for a non-normal request. The work runs as a background
        // task and reads handler fields that the main thread writes in refreshData.
        if (mInnerHandler != null) {
            Tasks.execute(new Tasks.NamedRunnable() {
                @Override
                public void doRun() {
                    Bundle bundle = mInnerHandler.getCurrentBundle();
                    Bundle requestBundle = mInnerHandler.getRequestBundle();
                    if (bundle == null || requestBundle == null || bundle.isEmpty()) {
                        return;
                    }
                    // Clearing currentBundle before reporting makes each rendered item count once.
                    // A second call before the next refreshData finds it null and returns early.
                    // currentItem is not touched.
                    mInnerHandler.clearCurrentItem();
                    // opt and the wallpaper id below come from the request bundle, while the
                    // style, source, ad type, visibility and ids come from the rendered item.
                    String opt = requestBundle.getString("opt");
                    if ("normal".equals(opt)) {
                        // 正常刷新不在此上报扣子
                        return;
                    }
                    String styleName = bundle.getString("style_name");
                    String sourceType = bundle.getString("source_type");
                    String wallpaperId = requestBundle.getString("lockWallpaperId");
                    String adType = bundle.getString("ad_type");
                    String visible = bundle.getString("visible");
                    String requestId = bundle.getString("request_id");
                    String infoId = bundle.getString("info_id");
                    Logger.i(TAG, "dotSlide widget_show wallpaperId:" + wallpaperId
                            + " reqId:" + requestId + " infoId:" + infoId);
                    Analytics.getInstance().trackWidgetShow("widget_show", opt, styleName, wallpaperId, sourceType, adType, visible,
                            requestId, infoId);
                    // image-3 展示次数及时间统计
                    if ("image-3".equals(styleName)) {
                        long showCount = PictorialPrefs.getLongPref(AppContextHolder2.getAppContext(), "key_cache_widget_show_count", 0L);
                        showCount++;
                        PictorialPrefs.putLongPref(AppContextHolder2.getAppContext(), "key_cache_widget_show_count", showCount);
                        PictorialPrefs.putLongPref(AppContextHolder2.getAppContext(), "key_cache_widget_show_last_time", System.currentTimeMillis());
                    }

                }
            });
        } else {
            Logger.w(TAG, "dotSlide mInnerHandler is null");
        }
    }

    /**
     * Returns the handler's currentItem, which clearCurrentItem does not reset, so it stays
     * non-null after reportSlideShow. The result is null before any handler exists or before the
     * first refreshData.
     */
    public Bundle getCurrentBundle() {
        if (mInnerHandler != null) {
            return mInnerHandler.getCurrentItem();
        }
        return null;
    }

    public RemoteViews getRemoteViews() {
        return mRemoteViews;
    }

    /**
     * Runs on the widget executor so that the switch checks, the keyguard polling (up to about 7
     * s) and the blocking ContentResolver call stay off the caller's thread. For opt "normal",
     * each early exit both sends a refresh notice, subject to the id rule, and destroys the
     * current widget. Other opts skip all switch and keyguard checks.
     */
    public final void initData(final Context context, final Bundle dataBundle,
                          final FrameLayout contentView, final RefreshCallback callback) {

        Tasks.executeOnWidget(new Tasks.NamedRunnable() {
            @Override
            public void doRun() {
                // A null bundle or context tears down what is shown. destroyRemoteWidget copes
                // with a null context because both unregister methods check for it.
                if (dataBundle == null || context == null) {
                    destroyRemoteWidget(context);
                    Logger.e(TAG, "initData params or context is empty");
                    return;
                }
                // 填充默认壁纸id
                fillDefaultWallpaperId(dataBundle);
                // Read after fillDefaultWallpaperId, so a request without an id now carries a
                // generated one. mNormalWallpaperId was recorded earlier from the bundle as it
                // arrived.
                String wallpaperId = dataBundle.getString("lockWallpaperId");
                String opt = dataBundle.getString("opt");
                Logger.i(TAG, "initData: wallpaperId:" + wallpaperId
                        + " opt:" + opt
                        + " isLocked:" + KeyguardUtil2.isKeyguardLocked2(context));
                // The three switch checks and the keyguard wait below apply only to normal
                // requests.
                if ("normal".equalsIgnoreCase(opt)) {
                    // 云控小组件总开关
                    if (RemoteConfig.getInstance().getPictorialWidgetCloudSwitch(context) == 0) {
                        // 唤醒刷新 && 移除小组件(视图)
                        notifyRefreshIfMatch(context, wallpaperId);
                        destroyRemoteWidget(context);
                        Logger.w(TAG, "initData cloud widgetSwitch is false");
                        return;
                    }
                    // 判断本地插页开关
                    if (!PictorialPrefs.isPictorialWidgetEnabled(context, true)) {
                        // 唤醒刷新 && 移除小组件(视图)
                        notifyRefreshIfMatch(context, wallpaperId);
                        destroyRemoteWidget(context);
                        Logger.w(TAG, "initData local isPictorialWidget is false");
                        return;
                    }
                    // 判断本地小组件开关
                    if (!PictorialPrefs.isPictorialSwitchOn(context, true) &&
                            RemoteConfig.getInstance().getWidgetRelateCloudSwitch(context) == 0) {
                        // 唤醒刷新 && 移除小组件(视图)
                        notifyRefreshIfMatch(context, wallpaperId);
                        // This is reached only when the local switch is off and the related cloud
                        // switch returns 0. While that cloud switch is non-zero, the local switch
                        // has no effect.
                        destroyRemoteWidget(context);
                        Logger.w(TAG, "initData local getWidgetRelateSwitch is false");
                        return;
                    }

                    // waitScreenUnlocked returns true as soon as the keyguard reports locked, so
                    // this path continues only while the lock screen is up. After about 7.2 s
                    // without a lock, the widget is removed and a refresh notice is sent.
                    if (!waitScreenUnlocked(context)) {
                        destroyRemoteWidget(context);
                        // 唤醒刷新
                        notifyRefreshIfMatch(context, wallpaperId);
                        Logger.w(TAG, "initData isKeyguardLocked is false");
                        return;
                    }
                }
                // 请求数据
                Bundle result = context.getContentResolver().call(PictorialUris.METHOD_URI,
                        "METHOD_GET_WIDGET_LIST", null, dataBundle);

                // A null or empty result, or a code of -1, counts as no data. A missing code reads
                // as 0 and is treated as valid.
                if (result == null || result.isEmpty() || result.getInt("code") == -1) {
                    // 如果上次正常请求返回了数据，本次没有返回数据，直接使用上次的数据刷新
                    if (mRequestData != null && "normal".equalsIgnoreCase(opt)) {
                        // Normal request with an earlier good response: rebuild from mRequestData
                        // instead, but only when the request's wallpaper id equals
                        // mNormalWallpaperId. Otherwise the current widget stays as it is and no
                        // notice is sent.
                        Logger.e(TAG, "request data is empty, use cache data to refresh");
                        // 同一套壁纸
                        if (!StringUtils2.isEmpty(wallpaperId) && !StringUtils2.isEmpty(mNormalWallpaperId)
                                && wallpaperId.equals(mNormalWallpaperId)) {
                            // destroyRemoteWidget runs first so that initView takes its
                            // first-build branch and creates a fresh RemoteViews and handler for
                            // the cached data.
                            destroyRemoteWidget(context);
                            initView(context, callback, contentView, dataBundle, mRequestData);
                        } else {
                            Logger.w(TAG, "initData exception wallpaperId:" + wallpaperId + " mNormalWallpaperId:" + mNormalWallpaperId);
                        }
                        return;
                    }
                    // 请求完成,通知重刷
                    Logger.e(TAG, "server return data is empty, still refresh");
                    notifyRefreshIfMatch(context, wallpaperId);
                    return;
                } else {
                    // 数据有效
                    if ("normal".equalsIgnoreCase(opt)) {
                        // 拿到小组件请求返回的扣子数据
                        mRequestData = result;
                        // 首先上报上次的扣子并移除当前展示的widget
                        reportLastRequest(context);
                        // The reportLastRequest call above sends any record left from an earlier
                        // normal response before it is replaced. destroyRemoteWidget then clears
                        // the old view so that initView rebuilds below.
                        destroyRemoteWidget(context);

                        // 保存本次请求的扣子数据
                        List<Bundle> list = result.getParcelableArrayList("data");
                        // Only the first item is saved as the record to report later.
                        // saveRequestDataImpl itself calls reportLastRequest once more before
                        // writing.
                        if (list != null && !list.isEmpty()) {
                            Bundle bundle = list.get(0);
                            saveRequestDataImpl(context, wallpaperId, opt, bundle);
                        }

                        // The new response is displayed only when the request's id equals
                        // mNormalWallpaperId. With a mismatch, the widget destroyed above is not
                        // replaced, although mRequestData and the saved record are already
                        // updated.
                        if (!StringUtils2.isEmpty(wallpaperId) && !StringUtils2.isEmpty(mNormalWallpaperId)
                                && wallpaperId.equals(mNormalWallpaperId)) {
                            initView(context, callback, contentView, dataBundle, result);
                        } else {
                            Logger.w(TAG, "initData exception wallpaperId:" + wallpaperId + " mNormalWallpaperId:" + mNormalWallpaperId);
                        }

                        // 请求成功、屏幕点亮、锁屏上报扣子
                        if (SystemUtils.isScreenOn(context)
                                && KeyguardUtil2.isKeyguardLocked2(context)) {
                            // With the screen on and the lock screen up, the record saved just
                            // above is reported and removed at once, instead of waiting for the
                            // next screen-on broadcast.
                            reportLastRequest(context);
                        }
                    } else {
                        // Non-normal requests always render, with no id comparison and nothing
                        // saved. Their shows are reported through reportSlideShow.
                        initView(context, callback, contentView, dataBundle, result);
                    }
                }
            }
        });
    }


    /**
     * True once a widget has been built and a container attached. destroyRemoteWidget makes it
     * false again by clearing mRemoteViews, even though mContentView stays set.
     */
    public boolean isViewReady() {
        return (mRemoteViews != null && mContentView != null);
    }

    /**
     * 壁纸id匹配时通知刷新小组件显示
     *
     * @param context
     * @param wallpaperId
     */
    public final void notifyRefreshIfMatch(Context context, String wallpaperId) {
        // The notice goes out when either id is empty or both are equal. It is skipped only for
        // two non-empty, different ids. Example: "a" against an empty mNormalWallpaperId notifies,
        // "a" against "a" notifies, and "a" against "b" does not.
        if (StringUtils2.isEmpty(wallpaperId)
                || StringUtils2.isEmpty(mNormalWallpaperId)
                || (!StringUtils2.isEmpty(wallpaperId)
                && !StringUtils2.isEmpty(mNormalWallpaperId)
                && wallpaperId.equals(mNormalWallpaperId))) {

            // 唤醒静默刷新
            Logger.i(TAG, "notifyNormalRefreshWidget, wallpaperId:" + wallpaperId);
            context.getContentResolver().notifyChange(PictorialUris.ON_REFRESH_WIDGET_URI, null);

        }
    }

    // 轮询等待锁屏状态，最多重试8次，间隔逐次增加200ms
    public final boolean waitScreenUnlocked(Context context) {
        // Returns true as soon as the keyguard reports locked, otherwise false after the last
        // check. The state is read up to nine times: once at once, then after sleeps of 200, 400,
        // ... 1600 ms, about 7.2 s in total, all blocking the calling thread. An interrupt only
        // cuts that one sleep short.
        int retry = 0;
        boolean locked;
        do {
            if (retry > 0) {
                int sleepMillis = retry * 200;
                try {
                    Thread.sleep(sleepMillis);
                    Logger.i(TAG, "sleep :" + sleepMillis);
                } catch (InterruptedException e) {
                    Logger.w(TAG, "isKeyguardLocked" + e.getMessage());
                }
            }
            locked = KeyguardUtil2.isKeyguardLocked2(context);
        } while (!locked && ++retry <= 8);
        return locked;
    }


    /**
     * Called on the widget executor. dataBundle supplies the opt, wallpaper id and text colour,
     * and result supplies the style and item list. Both reach the handler either through its
     * constructor or through bindData.
     */
    public final void initView(Context context, RefreshCallback callback,
                          FrameLayout contentView, Bundle dataBundle, Bundle result) {
        // 第一次初始化
        if (mRemoteViews == null) {
            // The first build registers the screen receiver, creates the RemoteViews and handler,
            // then registers the click receiver.
            // mRefreshCallback and mContentView are assigned only in this branch, so later rebinds
            // keep the first ones.
            registerScreenStatusReceiver(context);
            mRefreshCallback = callback;
            mContentView = contentView;
            mRemoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.pic_remote_view);
            String wallpaperId = dataBundle != null ? dataBundle.getString("lockWallpaperId") : "";
            Logger.i(TAG, "initView remoteViews:" + mRemoteViews + " wallpaperId:" + wallpaperId);
            // The constructor binds the data and starts preloading one thumbnail. Creating the
            // handler before registerClickReceiver matters: the new ClickReceiver captures
            // mInnerHandler, and registering earlier would leave it with the previous handler or
            // null.
            mInnerHandler = new WidgetHandler(context, mActivity,
                    RemoteViewManager.this, mRemoteViews, dataBundle, result,
                    mNormalWallpaperId);
            registerClickReceiver(context, dataBundle, result);
            // Message 1 makes handleMessage call refreshData on the main looper, which renders the
            // first item and pushes it.
            sendRefreshMessage();
        } else {
            // The click receiver is recreated because its IntentFilter holds actions built from
            // the old wallpaper id, opt or image-3 widget ids. The screen receiver is
            // re-registered along with it.
            unregisterClickReceiver(context);
            unregisterScreenStatusReceiver(context);
            registerClickReceiver(context, dataBundle, result);
            registerScreenStatusReceiver(context);
            if (mInnerHandler != null) {
                Logger.i(TAG, "initView remoteViews:" + mRemoteViews);
                final WidgetHandler handler = mInnerHandler;
                final String normalWallpaperId = mNormalWallpaperId;
                // bindData is posted to the handler's own looper instead of being called from this
                // thread, so it cannot run in the middle of a refreshData. The refresh message
                // sent next is queued behind it and therefore renders the new data.
                handler.post(() -> handler.bindData(dataBundle, result, normalWallpaperId));
            }
            sendRefreshMessage();
        }
    }

    /**
     * Renders the next item in the list. It does nothing before the first build, because there is
     * no handler yet.
     */
    public void requestRefresh() {
        sendRefreshMessage();
    }

    /**
     * Switches rendering to a new container. The current RemoteViews are shown in it at once, and
     * later pushes from the handler use it as well.
     */
    public void attachContainer(FrameLayout contentView, String wallpaperId) {
        mContentView = contentView;
        showRemoteViews(mContentView, wallpaperId);
    }

    /**
     * apply inflates a new View from the RemoteViews on every call, so the container's children
     * are replaced rather than updated. The container is faded in only if it was not visible.
     * Nothing happens unless both a container and built RemoteViews exist.
     */
    public final void showRemoteViews(FrameLayout contentView, String wallpaperId) {
        if (null != contentView && null != mRemoteViews) {
            // 更新布局到视图
            View view = mRemoteViews.apply(AppContextHolder2
                    .getAppContext(), null);
            view.setVisibility(View.VISIBLE);
            contentView.removeAllViews();
            contentView.addView(view);
            Logger.i(TAG, "notifyRefreshWidget update wallpaperId:" + wallpaperId + " view:"
                    + view + " mContentView: " + contentView);
            // 渐渐显示
            if (contentView.getVisibility() != View.VISIBLE) {
                AnimationHelper.fadeInAndShow(
                        contentView.getContext(), contentView);
            }
        } else {
            Logger.e(TAG, " contentView:" + contentView);
        }
    }

    /**
     * Registers at most once per build; an existing receiver makes this a no-op, which is why
     * initView unregisters before registering again. The filter includes configuration changes,
     * which onReceive ignores, plus the click actions for the current data.
     */
    public final void registerClickReceiver(Context context,
                                       Bundle dataBundle, Bundle result) {
        try {
            if (mClickReceiver == null && context != null) {
                mClickReceiver = new ClickReceiver(mInnerHandler);
                Logger.i(TAG, "registerClickReceiver mClickReceiver: " + mClickReceiver);
                IntentFilter intentFilter = new IntentFilter();

                intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
                // 按壁纸或widget动态注册点击广播
                addWidgetActions(intentFilter, dataBundle, result);
                // From API 33 a runtime receiver must declare whether it is exported. The clicks
                // arrive as this app's own PendingIntent broadcasts, which buildClickIntent limits
                // to the package, so this receiver is registered as not exported.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.getApplicationContext().registerReceiver(mClickReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.getApplicationContext().registerReceiver(mClickReceiver, intentFilter);
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "registerClickReceiver error:" + e.getMessage());
        }
    }

    /**
     * The actions added here must match buildActionName exactly, or clicks never reach the
     * receiver. Example: opt "normal" and wallpaper id "w1" give the prefix followed by
     * "w1_normal". An image-3 response with widget ids 7, 8 and 9 adds three actions ending
     * "_7_normal", "_8_normal" and "_9_normal". result must be non-null, and an empty image-3 list
     * adds no click action.
     */
    public final void addWidgetActions(IntentFilter intentFilter, Bundle dataBundle, Bundle result) {
        String style = result.getString("style");
        if ("image-3".equals(style)) {
            // image-3写法：前缀_widget_id_opt
            List<Bundle> list = result.getParcelableArrayList("data");
            if (list == null || list.isEmpty()) return;
            for (Bundle bundle : list) {
                intentFilter.addAction("com.mobi.picart.remote.view_" + bundle.getString("widget_id") + "_"
                        + dataBundle.getString("opt"));
            }
        } else {
            // 普通写法：前缀_lockWallpaperId_opt
            intentFilter.addAction("com.mobi.picart.remote.view_" + dataBundle.getString("lockWallpaperId") + "_"
                    + dataBundle.getString("opt"));
        }
    }

    public final void unregisterClickReceiver(Context context) {
        try {
            if (mClickReceiver != null && context != null) {
                Logger.i(TAG, "unregisterClickReceiver mClickReceiver: " + mClickReceiver);
                context.getApplicationContext().unregisterReceiver(mClickReceiver);
                mClickReceiver = null;
            }
        } catch (Throwable e) {
            Logger.logThrowable(TAG, "unregisterClickReceiver", e);
        }
    }

    /**
     * Listens for both screen on and screen off, but only screen-on triggers work. It is
     * registered as exported on API 33+ because these broadcasts come from the system.
     */
    public final void registerScreenStatusReceiver(Context context) {
        try {
            if (mScreenReceiver == null && context != null) {
                mScreenReceiver = new ScreenStatusReceiver();
                Logger.i(TAG, "registerScreenStatusReceiver " + mScreenReceiver);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.getApplicationContext().registerReceiver(mScreenReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    context.getApplicationContext().registerReceiver(mScreenReceiver, intentFilter);
                }
            }
        } catch (Throwable e) {
            Logger.logThrowable(TAG, "registerScreenStatusReceiver Throwable", e);
        }
    }

    /**
     * An inner class rather than a static one, so that it can call onScreenOn on the manager that
     * registered it.
     */
    public final class ScreenStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                onScreenOn(context);
            }
        }
    }

    public final void unregisterScreenStatusReceiver(
            Context context) {
        try {
            if (mScreenReceiver != null && context != null) {
                Logger.i(TAG, "unregisterScreenStatusReceiver " + mScreenReceiver);
                context.getApplicationContext().unregisterReceiver(mScreenReceiver);
                mScreenReceiver = null;
            }
        } catch (Throwable e) {
            Logger.logThrowable(TAG, "unregisterScreenStatusReceiver Throwable", e);
        }
    }

    /**
     * Message what 1 with no obj, which handleMessage reads as "not a click", so rendering
     * continues with the next item in the list.
     */
    public final void sendRefreshMessage() {
        if (mInnerHandler != null) {
            mInnerHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Holds the rendering state of one response and does all rendering on the main looper. Each
     * refresh message renders dataList[currentIndex] into the shared RemoteViews and advances the
     * index. Images arrive later through Glide callbacks, which call notifyRefreshWidget to push
     * the result to the owner's container and callback.
     */
    public static class WidgetHandler extends Handler {
        public final Context context;
        public final Activity activity;
        public final RemoteViews remoteViews;
        public String wallpaperId;
        /**
         * Index of the next item to render. refreshData wraps it to 0 once it reaches the list
         * size.
         */
        public int currentIndex;
        public List<Bundle> dataList;
        /**
         * Item most recently rendered. clearCurrentItem does not reset it.
         */
        public Bundle currentItem;
        public int textColor;
        /**
         * The same item as currentItem, but cleared by clearCurrentItem once reportSlideShow has
         * reported it.
         */
        public Bundle currentBundle;
        /**
         * countAndRefresh raises it once per finished image-3 thumbnail and resets it after the
         * third.
         */
        public final AtomicInteger refreshCount = new AtomicInteger(0); // 原子计数器
        /**
         * Keys are image URLs. loadThumb fills the map and loadCachedImage reads from it.
         */
        public final Map<String, Bitmap> bitmapCache = new HashMap<>(); // 已加载的图片缓存
        public boolean isImage3;
        /**
         * The manager's mNormalWallpaperId as it was at bind time, used by
         * notifyNormalRefreshWidget.
         */
        public String normalWallpaperId;
        /**
         * The request's opt. It is part of every click action name and is sent back with each
         * click intent.
         */
        public String option;
        public Bundle requestBundle;
        public final RemoteViewManager owner;

        public WidgetHandler(Context context, Activity activity,
                      RemoteViewManager owner, RemoteViews rv,
                      Bundle dataBundle, Bundle result,
                      String normalWallpaperId) {
            // The main looper makes handleMessage and the posted bindData run on the UI thread,
            // whichever thread builds the handler. notifyRefreshWidget depends on this, because it
            // changes the host container's views.
            super(Looper.getMainLooper());
            this.context = context;
            this.activity = activity;
            this.remoteViews = rv;
            this.owner = owner;
            // bindData runs after the fields above are set, because its image preload reads the
            // context field.
            bindData(dataBundle, result, normalWallpaperId);
        }

        /**
         * Replaces all per-response state; dataBundle and result must both be non-null. Only the
         * first thumbnail is preloaded again. bitmapCache keeps its entries and refreshCount keeps
         * its value.
         */
        public void bindData(Bundle dataBundle, Bundle result, String normalWallpaperId) {
            // getInt returns 0 for a missing key. refreshMultiItems applies only non-zero colours,
            // while the single-item styles apply the value as given.
            textColor = dataBundle.getInt("textColor");
            option = dataBundle.getString("opt");
            wallpaperId = dataBundle.getString("lockWallpaperId");
            // Normal requests start at the first item. Other opts start at the value
            // DataLogger.nextDifferentRandom(4) returns, and refreshData wraps that value to 0
            // when it is past the end. Example: with two items and a start of 3, item 0 is
            // rendered.
            currentIndex = "normal".equals(option) ? 0 : DataLogger.nextDifferentRandom(4);
            dataList = result.getParcelableArrayList("data");
            // The three-column path is chosen by the response's style field, not by each item's
            // style_name.
            isImage3 = "image-3".equals(result.getString("style"));
            requestBundle = dataBundle;
            this.normalWallpaperId = normalWallpaperId;
            loadBitmapBatch(context);
        }

        public Bundle getCurrentBundle() {
            return currentBundle;
        }

        public Bundle getCurrentItem() {
            return currentItem;
        }

        public Bundle getRequestBundle() {
            return requestBundle;
        }

        public String getWallpaperId() {
            return wallpaperId;
        }

        // 回收缓存中的图片
        public void clearBitmapCache() {
            // Recycles every cached bitmap but keeps the map entries. loadCachedImage checks
            // isRecycled and starts a new load instead of reusing one.
            bitmapCache.forEach((url, bitmap) -> recycleBitmap(url, bitmap));
        }

        public static void recycleBitmap(String url, Bitmap bitmap) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        /**
         * Any parse failure, including a null string, becomes 0, which every caller treats as "not
         * set". Example: "abc" gives 0 and "180" gives 180.
         */
        public static int parseIntSafe(String property) {
            try {
                return Integer.parseInt(property);
            } catch (Throwable throwable) {
                return 0;
            }
        }


        /**
         * @param imageUrl
         * @param styleName
         */
        public final void loadImg(final Context context, final String imageUrl,
                             final String styleName) {
            // An empty URL still finishes the cycle. setBitmap with null changes only text-1 and
            // text-2, which get the grey placeholder. The refresh indicator is then reset and the
            // widget pushed, just as after a load.
            if (StringUtils2.isEmpty(imageUrl)) {
                setBitmap(null, styleName);
                setRefreshStatus(styleName, false);
                notifyRefreshWidget(context);
                return;
            }

            // 1. 按样式配置Options2参数
            RequestOptions options;
            // big-card keeps the source size with 8 dp corners. Every other style is scaled to 110
            // x 70 dp and centre-cropped before 10 dp corners are cut. MultiTransformation applies
            // its transformations in the order given.
            if ("big-card".equals(styleName)) {
                options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dipToPx(context, 8.0F)));
            } else {
                RoundedCorners corners = new RoundedCorners(DisplayUtils.dipToPx(context, 10.0F));
                options = new RequestOptions()
                        .override(DisplayUtils.dipToPx(context, 110.0F), DisplayUtils.dipToPx(context, 70.0F))
                        .transform(new MultiTransformation(new CenterCrop(), corners));
            }


            // 2. 链式调用Glide
            Glide.with(context)
                    .asBitmap()
                    .placeholder(com.soldarel.android.p1.R.drawable.widget_bg_gray)
                    .load(imageUrl) // 图片加载参数
                    .apply(options) // 请求配置参数
                    .error(com.soldarel.android.p1.R.drawable.widget_bg_gray) // 加载失败
                    .into(new CustomTarget<Bitmap>() {
                        // Every outcome ends with setRefreshStatus(false) and notifyRefreshWidget:
                        // failure, clearing and success. The loading indicator that refreshData
                        // turned on is therefore switched off whatever happens.
                        @Override
                        public void onLoadFailed(Drawable drawable) {
                            Logger.i(TAG, "onLoadFailed errorDrawable:" + drawable);
                            setRefreshStatus(styleName, false);
                            notifyRefreshWidget(context);
                        }

                        @Override
                        public void onLoadCleared(Drawable drawable) {
                            Logger.i(TAG, "onLoadCleared styleName:" + styleName);
                            setRefreshStatus(styleName, false);
                            notifyRefreshWidget(context);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            onBitmapReady((Bitmap) resource, transition);
                        }

                        public void onBitmapReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // A recycled bitmap cannot be handed to RemoteViews, so it is skipped;
                            // the indicator reset and the push below still happen.
                            if (remoteViews != null && !resource.isRecycled()) {
                                setBitmap(resource, styleName);
                            } else {
                                Logger.e(TAG, "loadImg bitmap failed, remoteViews:" +
                                        remoteViews + " imageUrl:" + imageUrl);
                            }
                            setRefreshStatus(styleName, false);
                            notifyRefreshWidget(context);
                        }
                    });
        }


        /**
         * Maps each style to its image view. The bitmap styles ignore a null or recycled bitmap
         * and keep what the view already shows. text-1 and text-2 always get the grey placeholder
         * resource, and text-3, 4 and 5 have no image. RemoteViews exceptions are logged, not
         * thrown.
         */
        public final void setBitmap(Bitmap bitmap,
                               final String styleName) {
            if (remoteViews != null) {
                try {
                    if ("image-1".equals(styleName)) {
                        // 设置localImg底图
                        if (bitmap != null && !bitmap.isRecycled()) {
                            remoteViews.setImageViewBitmap(R.id.remote_image_local_img, bitmap);
                        }
                    } else if ("text-1".equals(styleName)) {
                        remoteViews.setImageViewResource(R.id.remote_image_local_text1, com.soldarel.android.p1.R.drawable.widget_bg_gray);
                    } else if ("text-2".equals(styleName)) {
                        remoteViews.setImageViewResource(R.id.remote_image_local_text2, com.soldarel.android.p1.R.drawable.widget_bg_gray);
                    } else if ("mix-1".equals(styleName)) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            remoteViews.setImageViewBitmap(R.id.remote_icon_image_mix1, bitmap);
                        }
                    } else if ("mix-2".equals(styleName)) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            remoteViews.setImageViewBitmap(R.id.remote_icon_image_mix2, bitmap);
                        }
                    } else if ("big-card".equals(styleName)) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            remoteViews.setImageViewBitmap(R.id.big_card_bg, bitmap);
                        }
                    } else if ("text-3".equals(styleName)
                            || "text-4".equals(styleName)
                            || "text-5".equals(styleName)) {
                        // 这些样式没有底图
                    } else if ("text-image".equals(styleName)) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            remoteViews.setImageViewBitmap(R.id.remote_text_img_image, bitmap);
                        }
                    } else if ("text-image2".equals(styleName)) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            remoteViews.setImageViewBitmap(R.id.remote_text_img_image2, bitmap);
                        }
                    } else {
                        Logger.e(TAG, "setBitmap, no such style, styleName:" + styleName);
                    }
                } catch (Throwable e) {
                    Logger.logThrowable(TAG, "setBitmap, no such style, styleName:" + styleName, e);
                }
            }
        }

        /**
         * Writes the text fields for one style. Empty title and author views are hidden rather
         * than left blank. text-3 and text-5 apply textColor as bound, including when it is 0.
         */
        public final void setText(String title, String content,
                             String author, String styleName, String name) {
            if (remoteViews != null) {
                // image-1没有文案
                if ("image-1".equals(styleName)) {

                } else if ("text-1".equals(styleName)) {
                    remoteViews.setTextViewText(R.id.remote_text_text1, content);
                } else if ("text-2".equals(styleName)) {
                    remoteViews.setTextViewText(R.id.remote_text_text2, content);
                } else if ("text-4".equals(styleName)) {
                    String showContent = StringUtils2.fitTextSize(content, context, 14F);
                    remoteViews.setTextViewText(R.id.remote_text_text4, showContent);
                    // 自适应大字体，字号重设为正常值
                    remoteViews.setTextViewTextSize(R.id.remote_text_text4, TypedValue.COMPLEX_UNIT_DIP, 14F);
                } else if ("text-3".equals(styleName)) {
                    boolean isTablet = DisplayUtils.isTablet(context);
                    // RemoteViews can set layout margins only from API 31. On tablets the start
                    // and end margins come from a dimension resource; older versions and phones
                    // keep the layout's margins.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && isTablet) {
                        float margin = context.getResources().getDimension(R.dimen.dp_remote_widget_margin);
                        remoteViews.setViewLayoutMargin(R.id.remote_view_text3_id, RemoteViews.MARGIN_START, margin, TypedValue.COMPLEX_UNIT_PX);
                        remoteViews.setViewLayoutMargin(R.id.remote_view_text3_id, RemoteViews.MARGIN_END, margin, TypedValue.COMPLEX_UNIT_PX);
                    }

                    // 标题
                    if (StringUtils2.isEmpty(title)) {
                        remoteViews.setViewVisibility(R.id.remote_title_text3, View.GONE);
                    } else {
                        String showTitle = StringUtils2.formatDisplayText(title, context);
                        remoteViews.setViewVisibility(R.id.remote_title_text3, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.remote_title_text3, showTitle);
                        remoteViews.setTextColor(R.id.remote_title_text3, textColor);
                    }

                    // 作者
                    if (StringUtils2.isEmpty(author)) {
                        remoteViews.setViewVisibility(R.id.remote_author_text3, View.GONE);
                    } else {
                        remoteViews.setViewVisibility(R.id.remote_author_text3, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.remote_author_text3, " # " + getAuthorShow(author));
                        remoteViews.setTextColor(R.id.remote_author_text3, textColor);
                    }

                    // 内容
                    int contentFontResId = getContentFontId();
                    // getContentFontId returns the same content view whose line count
                    // setLayoutByStyle limits and which initClickIntent makes clickable.
                    if (StringUtils2.isEmpty(content)) {
                        remoteViews.setViewVisibility(contentFontResId, View.GONE);
                    } else {
                        String showContent = StringUtils2.fitTextSize(content, context, 12F);
                        remoteViews.setViewVisibility(contentFontResId, View.VISIBLE);
                        remoteViews.setTextViewText(contentFontResId, showContent);
                        remoteViews.setTextColor(contentFontResId, textColor);
                    }
                } else if ("text-5".equals(styleName)) {
                    boolean isTablet = DisplayUtils.isTablet(context);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && isTablet) {
                        float margin = context.getResources().getDimension(R.dimen.dp_remote_widget_margin);
                        remoteViews.setViewLayoutMargin(R.id.remote_view_text5_id, RemoteViews.MARGIN_START, margin, TypedValue.COMPLEX_UNIT_PX);
                        remoteViews.setViewLayoutMargin(R.id.remote_view_text5_id, RemoteViews.MARGIN_END, margin, TypedValue.COMPLEX_UNIT_PX);
                    }

                    // 标题
                    if (StringUtils2.isEmpty(title)) {
                        remoteViews.setViewVisibility(R.id.remote_title_text5, View.GONE);
                    } else {
                        String showTitle = StringUtils2.formatDisplayText(title, context);
                        remoteViews.setViewVisibility(R.id.remote_title_text5, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.remote_title_text5, showTitle);
                        remoteViews.setTextColor(R.id.remote_title_text5, textColor);
                    }

                    // 作者
                    if (StringUtils2.isEmpty(author)) {
                        remoteViews.setViewVisibility(R.id.remote_author_text5, View.GONE);
                    } else {
                        remoteViews.setViewVisibility(R.id.remote_author_text5, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.remote_author_text5, " # " + getAuthorShow(author));
                        remoteViews.setTextColor(R.id.remote_author_text5, textColor);
                    }
                    // 内容
                    String showContent = StringUtils2.fitTextSize(content, context, 12F);
                    // Unlike text-3, the text-5 content view is shown even for empty content. The
                    // name view keeps its previous text when the item has no name.
                    remoteViews.setViewVisibility(R.id.remote_content_text5_big_font, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.remote_content_text5_big_font, showContent);
                    if (!StringUtils2.isEmpty(name)) {
                        remoteViews.setTextViewText(R.id.remote_name_text5, name);
                    }
                    remoteViews.setTextColor(R.id.remote_content_text5_big_font, textColor);
                } else if ("mix-1".equals(styleName)) {
                    remoteViews.setTextViewText(R.id.remote_text_mix1, content);
                } else if ("mix-2".equals(styleName)) {
                    remoteViews.setTextViewText(R.id.remote_text_mix2, content);
                } else if ("big-card".equals(styleName)) {
                    if (StringUtils2.isEmpty(title)) {
                        remoteViews.setViewVisibility(R.id.big_card_title, View.GONE);
                    } else {
                        // big-card ignores textColor and uses white for both the title and the
                        // content.
                        remoteViews.setTextColor(R.id.big_card_title, Color.WHITE);
                        remoteViews.setViewVisibility(R.id.big_card_title, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.big_card_title, title);
                    }
                    if (StringUtils2.isEmpty(content)) {
                        remoteViews.setViewVisibility(R.id.big_card_content, View.GONE);
                    } else {
                        remoteViews.setTextColor(R.id.big_card_content, Color.WHITE);
                        remoteViews.setViewVisibility(R.id.big_card_content, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.big_card_content, content);
                    }
                } else if ("text-image".equals(styleName)) {
                    // text-image shows " # " followed by the shortened author, and uses the title
                    // when the item has no name. text-image2 below follows the same rules with its
                    // own view ids.
                    remoteViews.setViewVisibility(R.id.remote_text_img_main, View.VISIBLE);
                    String showAuthor = getAuthorShow(author);
                    if (!StringUtils2.isEmpty(showAuthor)) {
                        remoteViews.setViewVisibility(R.id.remote_text_img_author, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.remote_text_img_author, " # " + showAuthor);
                    } else {
                        remoteViews.setViewVisibility(R.id.remote_text_img_author, View.GONE);
                    }

                    String showName = StringUtils2.isEmpty(name) ? title : name;
                    if (StringUtils2.isEmpty(showName)) {
                        remoteViews.setViewVisibility(R.id.remote_text_img_name, View.GONE);
                    } else {
                        remoteViews.setViewVisibility(R.id.remote_text_img_name, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.remote_text_img_name, showName);
                    }
                } else if ("text-image2".equals(styleName)) {
                    remoteViews.setViewVisibility(R.id.remote_text_img_main2, View.VISIBLE);
                    String showAuthor = getAuthorShow(author);
                    if (!StringUtils2.isEmpty(showAuthor)) {
                        remoteViews.setViewVisibility(R.id.remote_text_img_author2, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.remote_text_img_author2, " # " + showAuthor);
                    } else {
                        remoteViews.setViewVisibility(R.id.remote_text_img_author2, View.GONE);
                    }

                    String showName = StringUtils2.isEmpty(name) ? title : name;
                    if (StringUtils2.isEmpty(showName)) {
                        remoteViews.setViewVisibility(R.id.remote_text_img_name2, View.GONE);
                    } else {
                        remoteViews.setViewVisibility(R.id.remote_text_img_name2, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.remote_text_img_name2, showName);
                    }
                } else {
                    Logger.e(TAG, "setText, no such style, styleName:" + styleName
                            + " title:" + title + " content:" + content);
                }
            }
        }

        /**
         * text-4 is the only style whose button visibility depends on the item: the button shows
         * only when there is a click URL. Unlike the other setters, this one does not test
         * remoteViews, so it must be non-null.
         */
        public final void setBtnVisibility(String styleName, String clickUrl) {
            // 只有text-4需要操作button的显示与隐藏
            if ("text-4".equals(styleName)) {
                if (StringUtils2.isEmpty(clickUrl)) {
                    remoteViews.setViewVisibility(R.id.remote_btn_text4, View.GONE);
                } else {
                    remoteViews.setViewVisibility(R.id.remote_btn_text4, View.VISIBLE);
                }
            }
        }


        // 按样式切换布局，并设置展示高度及最大行数
        public final void setLayoutByStyle(String styleName, int viewHeight, int maxLines, boolean isDebug) {
            // The text-4 container is hidden first, and every known style then hides every other
            // container, so exactly one single-item container ends up visible. An unknown style
            // leaves everything except text-4 as it was. The image-3 container is hidden too,
            // because only refreshMultiItems shows it.
            remoteViews.setViewVisibility(R.id.remote_view_text4_id, View.GONE);
            if ("image-1".equals(styleName)) {
                remoteViews.setViewVisibility(R.id.remote_view_img_id, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.remote_view_mix1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix2_id, View.GONE);

                remoteViews.setViewVisibility(R.id.remote_view_text1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text2_id, View.GONE);

                remoteViews.setViewVisibility(R.id.remote_view_text3_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text5_id, View.GONE);
                remoteViews.setViewVisibility(R.id.pic_remote_view_big_card_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main2, View.GONE);
                remoteViews.setViewVisibility(getImage3Id(), View.GONE);
            } else if ("text-1".equals(styleName)) {
                remoteViews.setViewVisibility(R.id.remote_view_img_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix2_id, View.GONE);

                remoteViews.setViewVisibility(R.id.remote_view_text1_id, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.remote_view_text2_id, View.GONE);

                remoteViews.setViewVisibility(R.id.remote_view_text3_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text5_id, View.GONE);
                remoteViews.setViewVisibility(R.id.pic_remote_view_big_card_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main2, View.GONE);
                remoteViews.setViewVisibility(getImage3Id(), View.GONE);
            } else if ("text-2".equals(styleName)) {
                remoteViews.setViewVisibility(R.id.remote_view_img_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix2_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text1_id, View.GONE);

                remoteViews.setViewVisibility(R.id.remote_view_text2_id, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.remote_view_text3_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text5_id, View.GONE);
                remoteViews.setViewVisibility(R.id.pic_remote_view_big_card_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main2, View.GONE);
                remoteViews.setViewVisibility(getImage3Id(), View.GONE);
            } else if ("text-3".equals(styleName)) {
                remoteViews.setViewVisibility(R.id.remote_view_img_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix2_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text2_id, View.GONE);

                // text-3 receives the item's height and a line limit whose fallback is
                // getLayoutLines, which is 3.
                remoteViews.setViewVisibility(R.id.remote_view_text3_id, View.VISIBLE);

                // 设置文案高度
                setViewHeight(R.id.remote_view_text3_id, viewHeight, isDebug);

                // 设置文案最大行数
                setMaxLines(getContentFontId(), maxLines, getLayoutLines());

                remoteViews.setViewVisibility(R.id.remote_view_text5_id, View.GONE);
                remoteViews.setViewVisibility(R.id.pic_remote_view_big_card_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main2, View.GONE);
                remoteViews.setViewVisibility(getImage3Id(), View.GONE);
            } else if ("text-5".equals(styleName)) {
                remoteViews.setViewVisibility(R.id.remote_view_img_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix2_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text2_id, View.GONE);

                remoteViews.setViewVisibility(R.id.remote_view_text3_id, View.GONE);
                // text-5's line-limit fallback is getTextLines, which is 2.
                remoteViews.setViewVisibility(R.id.remote_view_text5_id, View.VISIBLE);
                // 设置文案高度
                setViewHeight(R.id.remote_view_text5_id, viewHeight, isDebug);
                // 设置文案最大行数
                setMaxLines(R.id.remote_content_text5_big_font, maxLines, getTextLines());

                remoteViews.setViewVisibility(R.id.pic_remote_view_big_card_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main2, View.GONE);
                remoteViews.setViewVisibility(getImage3Id(), View.GONE);
            } else if ("text-4".equals(styleName)) {
                remoteViews.setViewVisibility(R.id.remote_view_img_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix2_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text2_id, View.GONE);

                remoteViews.setViewVisibility(R.id.remote_view_text3_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text5_id, View.GONE);

                // text-4 uses a fixed fallback of 2 lines.
                remoteViews.setViewVisibility(R.id.remote_view_text4_id, View.VISIBLE);
                // 设置文案高度
                setViewHeight(R.id.remote_view_text4_id, viewHeight, isDebug);
                // 设置文案最大行数
                setMaxLines(R.id.remote_text_text4, maxLines, 2);

                remoteViews.setViewVisibility(R.id.pic_remote_view_big_card_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main2, View.GONE);
                remoteViews.setViewVisibility(getImage3Id(), View.GONE);
            } else if ("mix-1".equals(styleName)) {
                remoteViews.setViewVisibility(R.id.remote_view_img_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix1_id, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.remote_view_mix2_id, View.GONE);

                remoteViews.setViewVisibility(R.id.remote_view_text1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text2_id, View.GONE);

                remoteViews.setViewVisibility(R.id.remote_view_text3_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text5_id, View.GONE);
                remoteViews.setViewVisibility(R.id.pic_remote_view_big_card_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main2, View.GONE);
                remoteViews.setViewVisibility(getImage3Id(), View.GONE);
            } else if ("mix-2".equals(styleName)) {
                remoteViews.setViewVisibility(R.id.remote_view_img_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix2_id, View.VISIBLE);

                remoteViews.setViewVisibility(R.id.remote_view_text1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text2_id, View.GONE);

                remoteViews.setViewVisibility(R.id.remote_view_text3_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text5_id, View.GONE);
                remoteViews.setViewVisibility(R.id.pic_remote_view_big_card_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main2, View.GONE);
                remoteViews.setViewVisibility(getImage3Id(), View.GONE);
            } else if ("big-card".equals(styleName)) {
                remoteViews.setViewVisibility(R.id.remote_view_img_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix2_id, View.GONE);

                remoteViews.setViewVisibility(R.id.remote_view_text1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text2_id, View.GONE);

                remoteViews.setViewVisibility(R.id.remote_view_text3_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text5_id, View.GONE);
                remoteViews.setViewVisibility(R.id.pic_remote_view_big_card_id, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main2, View.GONE);
                remoteViews.setViewVisibility(getImage3Id(), View.GONE);
            } else if ("text-image".equals(styleName)) {
                remoteViews.setViewVisibility(R.id.remote_view_img_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix2_id, View.GONE);

                remoteViews.setViewVisibility(R.id.remote_view_text1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text2_id, View.GONE);

                remoteViews.setViewVisibility(R.id.remote_view_text3_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text5_id, View.GONE);
                remoteViews.setViewVisibility(R.id.pic_remote_view_big_card_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main2, View.GONE);
                remoteViews.setViewVisibility(getImage3Id(), View.GONE);
            } else if ("text-image2".equals(styleName)) {
                remoteViews.setViewVisibility(R.id.remote_view_img_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_mix2_id, View.GONE);

                remoteViews.setViewVisibility(R.id.remote_view_text1_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text2_id, View.GONE);

                remoteViews.setViewVisibility(R.id.remote_view_text3_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_view_text5_id, View.GONE);
                remoteViews.setViewVisibility(R.id.pic_remote_view_big_card_id, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main, View.GONE);
                remoteViews.setViewVisibility(R.id.remote_text_img_main2, View.VISIBLE);
                remoteViews.setViewVisibility(getImage3Id(), View.GONE);
            } else {
                Logger.e(TAG, "setWidgetView, no such style, styleName:" + styleName);
            }
        }

        /**
         * A requested limit is accepted only within 2..5. Anything else, including 0 from a
         * missing max_lines key, uses the style's fallback. Example: maxLines 7 with a fallback of
         * 3 sets 3, and maxLines 4 sets 4. setInt invokes TextView.setMaxLines by name when the
         * RemoteViews are applied.
         */
        public final void setMaxLines(int viewId, int maxLines, int maxLength) {
            try {
                if (maxLines < 2 || maxLines > 5) {
                    remoteViews.setInt(viewId, "setMaxLines", maxLength);
                } else {
                    remoteViews.setInt(viewId, "setMaxLines", maxLines);
                }
            } catch (Throwable e) {
                Logger.logThrowable(TAG, "setMaxLines", e);
            }
        }

        /**
         * Only the styles with an icon slot get an icon, picked from click_value through
         * getIconRes. For big-card the icon goes to the background image view, which
         * loadCachedImage writes later within the same refreshData.
         */
        public final void setIconBitmap(String styleName, String clickValue) {
            if (remoteViews != null) {
                if ("image-1".equals(styleName)) {
                    remoteViews.setImageViewResource(R.id.remote_more_image_img, getIconRes(clickValue));
                } else if ("text-2".equals(styleName)) {
                    remoteViews.setImageViewResource(R.id.remote_more_image_text2, getIconRes(clickValue));
                } else if ("mix-2".equals(styleName)) {
                    remoteViews.setImageViewResource(R.id.remote_more_image_mix2, getIconRes(clickValue));
                } else if ("big-card".equals(styleName)) {
                    remoteViews.setImageViewResource(R.id.big_card_bg, getIconRes(clickValue));
                } else {
                    Logger.e(TAG, "setIconBitmap, no such style, styleName:" + styleName);
                }
            }
        }

        /**
         * 设置点击样式（图标或按钮）
         *
         * @param styleName
         * @param clickStyle
         * @param clickValue
         * @param colorBg
         * @param fontColor
         */
        public final void setClickStyle(String styleName, String clickStyle,
                                   String clickValue, String colorBg, String fontColor) {
            // 判空操作
            if (remoteViews == null) {
                Logger.e(TAG, "setClickStyle remoteViews is empty");
                return;
            }
            // icon或者button
            if ("icon".equals(clickStyle)) {

                setIconBitmap(styleName, clickValue);
            } else if ("button".equals(clickStyle)) {
                // A button takes click_value as its label. Its text colour is fontColor, or white
                // when empty. Its background is a rounded shape drawn in colorBg, or the layout
                // drawable when empty; text-4 sets no background here. Colour strings must be in a
                // form Color.parseColor accepts, such as "#FF8800".
                if ("text-1".equals(styleName)) {
                    remoteViews.setTextViewText(R.id.remote_btn_text1, clickValue);
                    // 设置文字颜色
                    if (!StringUtils2.isEmpty(fontColor)) {
                        remoteViews.setTextColor(R.id.remote_btn_text1, Color.parseColor(fontColor));
                    } else {
                        remoteViews.setTextColor(R.id.remote_btn_text1, Color.WHITE);
                    }
                    if (!StringUtils2.isEmpty(colorBg)) {
                        setButtonBackground(R.id.remote_btn_text1_bg, Color.parseColor(colorBg));
                    } else {
                        remoteViews.setImageViewResource(R.id.remote_btn_text1_bg, R.drawable.button_bg_more);
                    }
                } else if ("mix-1".equals(styleName)) {
                    remoteViews.setTextViewText(R.id.remote_btn_mix1, clickValue);
                    // 设置文字颜色
                    if (!StringUtils2.isEmpty(fontColor)) {
                        remoteViews.setTextColor(R.id.remote_btn_mix1, Color.parseColor(fontColor));
                    } else {
                        remoteViews.setTextColor(R.id.remote_btn_mix1, Color.WHITE);
                    }
                    if (!StringUtils2.isEmpty(colorBg)) {
                        setButtonBackground(R.id.remote_btn_mix1_bg, Color.parseColor(colorBg));
                    } else {
                        remoteViews.setImageViewResource(R.id.remote_btn_mix1_bg, R.drawable.button_bg_more);
                    }
                } else if ("text-4".equals(styleName)) {
                    remoteViews.setTextViewText(R.id.remote_btn_text4, clickValue);
                    // 设置文字颜色
                    if (!StringUtils2.isEmpty(fontColor)) {
                        remoteViews.setTextColor(R.id.remote_btn_text4, Color.parseColor(fontColor));
                    } else {
                        remoteViews.setTextColor(R.id.remote_btn_text4, Color.WHITE);
                    }
                }
            } else if (!"text-3".equals(styleName)
                    && !"text-4".equals(styleName)
                    && !"text-5".equals(styleName)) {
                // Only an unknown click style on a style other than text-3, 4 or 5 is logged;
                // those three take no icon or button here.
                Logger.e(TAG, "setClickStyle styleName:" + styleName
                        + " clickStyle:" + clickStyle + " clickValue:" + clickValue);
            }
        }

        /**
         * 刷新视图
         *
         * @param styleName
         * @param flag
         */
        public final void setRefreshStatus(String styleName, boolean flag) {
            // flag true swaps the refresh image for the in-progress icon, and false swaps them
            // back. refreshData sets true before loading, and each load outcome sets false.
            // image-1 and text-3, 4 and 5 have no indicator. For the text-image styles only false
            // has an effect, making the image visible.
            if (remoteViews != null) {
                if (!"image-1".equals(styleName)
                        && !"text-3".equals(styleName)
                        && !"text-4".equals(styleName)
                        && !"text-5".equals(styleName)) {
                    if ("text-1".equals(styleName)) {
                        if (flag) {
                            remoteViews.setViewVisibility(R.id.refresh_img_text1, View.GONE);
                            remoteViews.setViewVisibility(R.id.refresh_icon_text1, View.VISIBLE);
                        } else {
                            remoteViews.setViewVisibility(R.id.refresh_img_text1, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.refresh_icon_text1, View.GONE);
                        }
                    } else if ("text-2".equals(styleName)) {
                        if (flag) {
                            remoteViews.setViewVisibility(R.id.refresh_img_text2, View.GONE);
                            remoteViews.setViewVisibility(R.id.refresh_icon_text2, View.VISIBLE);
                        } else {
                            remoteViews.setViewVisibility(R.id.refresh_img_text2, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.refresh_icon_text2, View.GONE);
                        }
                    } else if ("mix-1".equals(styleName)) {
                        if (flag) {
                            remoteViews.setViewVisibility(R.id.refresh_img_mix1, View.GONE);
                            remoteViews.setViewVisibility(R.id.refresh_icon_mix1, View.VISIBLE);
                        } else {
                            remoteViews.setViewVisibility(R.id.refresh_img_mix1, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.refresh_icon_mix1, View.GONE);
                        }
                    } else if ("mix-2".equals(styleName)) {
                        if (flag) {
                            remoteViews.setViewVisibility(R.id.refresh_img_mix2, View.GONE);
                            remoteViews.setViewVisibility(R.id.refresh_icon_mix2, View.VISIBLE);
                        } else {
                            remoteViews.setViewVisibility(R.id.refresh_img_mix2, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.refresh_icon_mix2, View.GONE);
                        }
                    } else if ("big-card".equals(styleName)) {
                        if (flag) {
                            remoteViews.setViewVisibility(R.id.refresh_big_card, View.GONE);
                            remoteViews.setViewVisibility(R.id.refreshing_big_card, View.VISIBLE);
                        } else {
                            remoteViews.setViewVisibility(R.id.refresh_big_card, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.refreshing_big_card, View.GONE);
                        }
                    } else if ("text-image".equals(styleName)) {
                        // 刷新时不处理text-image的样式
                        if (!flag) {
                            remoteViews.setViewVisibility(R.id.remote_text_img_image, View.VISIBLE);
                        }
                    } else if ("text-image2".equals(styleName)) {
                        // 刷新时不处理text-image2的样式
                        if (!flag) {
                            remoteViews.setViewVisibility(R.id.remote_text_img_image2, View.VISIBLE);
                        }
                    } else {
                        Logger.e(TAG, "setRefreshStatus, no such style, styleName:" + styleName);
                    }
                }
            }
        }


        /**
         * Resets only currentBundle, which acts as the report marker; currentItem stays for the
         * manager's getCurrentBundle.
         */
        public void clearCurrentItem() {
            currentBundle = null;
        }


        /**
         * 通知渲染RemoteViews并刷新到容器
         *
         * @param context
         */
        public final void notifyRefreshWidget(Context context) {
            // Pushes the current RemoteViews three ways: the change notice (subject to the id
            // rule), the owner's callback, and a freshly inflated view in the owner's container.
            // The owner's fields are read on each call, so a container set by attachContainer is
            // used from the next push. Must run on the main thread.
            notifyNormalRefreshWidget(context, wallpaperId);
            if (owner.mRefreshCallback != null) {
                owner.mRefreshCallback.onRemoteViewsReady(remoteViews, wallpaperId);
            }
            if (remoteViews != null) {
                // 更新布局到视图
                View view = remoteViews.apply(AppContextHolder2.getAppContext(), null);
                Logger.i(TAG, "notifyRefreshWidget remoteViews:" + remoteViews
                        + " wallpaperId:" + wallpaperId
                        + " view:" + view + " mContentView: " + owner.mContentView);
                // The old child is removed and the new view added straight after it, so the
                // container holds one widget view at a time.
                if (owner.mContentView != null && owner.mContentView.getChildCount() > 0) {
                    owner.mContentView.removeAllViews();
                }

                if (owner.mContentView != null) {
                    owner.mContentView.addView(view);
                    // 渐渐显示
                    if (owner.mContentView.getVisibility() != View.VISIBLE) {
                        AnimationHelper.fadeInAndShow(
                                owner.mContentView.getContext(), owner.mContentView);
                    }
                }
            }
        }

        /**
         * Same id rule as notifyRefreshIfMatch, but checked against the normalWallpaperId captured
         * at bind time. Example: handler id "a" with captured "a" notifies, "a" with "b" does not,
         * and an empty captured id always notifies.
         */
        public final void notifyNormalRefreshWidget(Context context, String wallpaperId) {
            if (StringUtils2.isEmpty(wallpaperId)
                    || StringUtils2.isEmpty(normalWallpaperId)
                    || (!StringUtils2.isEmpty(wallpaperId)
                    && !StringUtils2.isEmpty(normalWallpaperId)
                    && wallpaperId.equals(normalWallpaperId))) {
                // 唤醒静默刷新
                Logger.i(TAG, "notifyNormalRefreshWidget, wallpaperId:" + wallpaperId);
                context.getContentResolver().notifyChange(PictorialUris.ON_REFRESH_WIDGET_URI, null);
            }
        }


        /**
         * @param context
         * @param isClick
         */
        public final void refreshData(Context context, boolean isClick) {
            // An empty or missing list renders nothing. A non-click refresh still pushes, so the
            // host callback runs and the refresh notice is sent.
            if (dataList == null || dataList.isEmpty()) {
                Logger.e(TAG, "refresh data is empty");
                // 刷新,通知重刷
                if (!isClick) {
                    notifyRefreshWidget(context);
                }
                return;
            }
            // A click restarts at the first item; otherwise the index wraps at the end. Example:
            // with 3 items, successive renders show 0, 1, 2, 0, and currentIndex holds 3 after the
            // third until it wraps.
            if (currentIndex >= dataList.size() || isClick) {
                currentIndex = 0;
            }
            currentBundle = dataList.get(currentIndex);
            currentItem = dataList.get(currentIndex);
            String content = currentItem.getString("copy_writing");
            String styleName = currentItem.getString("style_name");
            String clickStyle = currentItem.getString("click_style");
            String clickValue = currentItem.getString("click_value");
            String fontColor = currentItem.getString("click_btn_font_color");
            String colorBg = currentItem.getString("click_btn_bg_color");
            String title = currentItem.getString("title");
            String imgUrl = currentItem.getString("image_url");
            String author = currentItem.getString("author");
            String name = currentItem.getString("name");
            String sourceType = currentItem.getString("source_type");
            String adType = currentItem.getString("ad_type");
            String thumbUrl = currentItem.getString("thumbUrl");
            String openType = currentItem.getString("openType");
            String requestId = currentItem.getString("request_id");
            String clickUrl = currentItem.getString("click_url");
            String infoId = currentItem.getString("info_id");
            // A missing view_height reads as 0. setViewHeight ignores 0, and applyViewHeight
            // replaces it with 161 when a factory density exists. The debug property overrides the
            // item value.
            int viewHeight = getWidgetHeight(currentItem.getInt("view_height"));

            // image-3 多条数据渲染
            if (isImage3) {
                Logger.i(TAG, "refresh height:" + viewHeight);
                // image-3 renders all three items in one pass and pushes after its three thumbnail
                // loads, so the single-item steps are skipped. The index still advances below.
                refreshMultiItems(context, viewHeight);
            } else {
                // Order matters here. The loading indicator goes on before the image request,
                // whose outcome turns it off and pushes. Layout, clicks and text must already be
                // set when that push happens, and for a cached image it happens at once inside
                // loadCachedImage.
                int maxLines = getMaxLines(currentItem.getInt("max_lines"));
                // 刷新状态
                setRefreshStatus(styleName, true);
                // 操作button的显示与隐藏
                setBtnVisibility(styleName, clickUrl);
                // 设置view的高度及最大行数
                setLayoutByStyle(styleName, viewHeight, maxLines, isDebugHeightSet());
                // 设置点击样式
                setClickStyle(styleName, clickStyle, clickValue, colorBg, fontColor);
                // 设置点击
                initClickIntent(context, styleName, requestId, currentItem);
                // 设置文字
                setText(title, content, author, styleName, name);
                // 加载图片
                loadCachedImage(context, imgUrl, styleName);
            }

            // Passes the fields of the rendered item to AiWidget. For image-3 these are the fields
            // of dataList[currentIndex] only, not of all three columns.
            AiWidget.getInstance().setAdInfo(clickUrl, adType, requestId,
                    openType, name, content, author,
                    thumbUrl, sourceType, styleName, infoId);

            // 增加索引，获取下一个
            currentIndex++;
        }

        /**
         * Reuses a preloaded thumbnail when one exists for this URL and is not recycled, and then
         * completes the cycle synchronously. Otherwise it falls back to a Glide load. Cached
         * bitmaps come from loadThumb at 80 x 80 dp with 16 dp corners, not at the sizes loadImg
         * uses.
         */
        public final void loadCachedImage(Context context, String imgUrl, String styleName) {
            Bitmap bitmap = bitmapCache.get(imgUrl);
            if (bitmap != null && !bitmap.isRecycled() && remoteViews != null) {
                Logger.i(TAG, "load from cache, imageUrl:" + imgUrl);
                setBitmap(bitmap, styleName);
                setRefreshStatus(styleName, false);
                notifyRefreshWidget(context);
            } else {
                loadImg(context, imgUrl, styleName);
            }
        }

        /**
         * RemoteViews cannot take an arbitrary Drawable for this view, so the rounded rectangle is
         * drawn into an 86 x 30 dp bitmap with 10 dp corners, and that bitmap is set instead.
         */
        public final void setButtonBackground(int viewId, int colorBg) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // 设置图形形状：矩形
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            // 设置背景颜色
            gradientDrawable.setColor(colorBg);
            // 设置圆角半径
            gradientDrawable.setCornerRadius(DisplayUtils.dipToPx(context, 10.0F));
            Bitmap bitmap = drawableToBitmap(gradientDrawable, DisplayUtils.dipToPx(context, 86.0F), DisplayUtils.dipToPx(context, 30.0F));
            // 转化为bitmap后设置
            remoteViews.setImageViewBitmap(viewId, bitmap);
        }

        /**
         * The bounds cover the whole canvas so the drawable fills the bitmap. width and height
         * must be positive, or createBitmap throws.
         */
        public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }


        /**
         * 加载图片到指定view
         *
         * @param context
         * @param url
         * @param viewId
         */
        public final void loadBitmapToView(Context context, String url, int viewId) {
            // Every path ends in countAndRefresh, this early exit included, so that the three
            // image-3 loads add up to one push. An id of -1 is what the column id helpers return
            // past index 2.
            if (viewId == -1 || context == null) {
                Logger.e(TAG, "loadBitmap viewId or context error");
                countAndRefresh(context);
                return;
            }

            // 1. 配置Options2
            RequestOptions options = new RequestOptions()
                    .override(DisplayUtils.dipToPx(context, 116.0F),
                            DisplayUtils.dipToPx(context, 161.0F));
            // 2. 随机占位图
            int iconResId = randomWidgetIcon();
            // thumb_path is treated as a local file path. A missing or empty path loads the chosen
            // icon resource itself, which is also the placeholder and error image.
            Object resource = loadFileOrDefault(url, iconResId);
            // 3. 统一链式调用
            Glide.with(context)
                    .asBitmap()
                    .placeholder(iconResId)
                    .load(resource) // 图片加载参数
                    .apply(options) // 请求配置参数
                    .error(iconResId)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable drawable) {
                            Logger.i(TAG, "loadBitmap onLoadFailed errorDrawable:" + drawable
                                    + " viewId:" + viewId);
                            countAndRefresh(context);
                        }

                        @Override
                        public void onLoadCleared(Drawable drawable) {
                            Logger.i(TAG, "loadBitmap onLoadCleared placeholder:" + drawable
                                    + " viewId:" + viewId);
                            countAndRefresh(context);
                        }

                        @Override
                        public void onResourceReady(Bitmap model, Transition<? super Bitmap> transition) {
                            onBitmapReady((Bitmap) model, transition);
                        }

                        public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            if (remoteViews != null && !bitmap.isRecycled()) {
                                remoteViews.setImageViewBitmap(viewId, bitmap);
                            } else {
                                Logger.e(TAG, "loadImg bitmap failed, remoteViews:" +
                                        remoteViews + " viewId:" + viewId);
                            }
                            countAndRefresh(context);
                        }
                    });
        }

        public final int randomWidgetIcon() {
            Integer[] iconArray = new Integer[]{
                    R.mipmap.widget_ic_one,
                    R.mipmap.widget_ic_two,
                    R.mipmap.widget_ic_three,
                    R.mipmap.widget_ic_four,
                    R.mipmap.widget_ic_five,
                    R.mipmap.widget_ic_six,
                    R.mipmap.widget_ic_seven,
                    R.mipmap.widget_ic_eight,
                    R.mipmap.widget_ic_nine
            };
            // nextInt(9) yields 0..8, one index for each of the nine icons, so any of them can be
            // picked.
            int index = ThreadLocalRandom.current().nextInt(9);
            return iconArray[index];
        }

        /**
         * Returns either an Integer resource id or a File, both of which Glide's load(Object)
         * accepts. Example: an existing "/x/a.jpg" gives the File, while an empty string or a path
         * that does not exist gives iconResId.
         */
        public final Object loadFileOrDefault(String url, int iconResId) {
            if (StringUtils2.isEmpty(url)) {
                return iconResId;
            }
            File file = new File(url);
            if (!file.exists()) {
                return iconResId;
            }
            return file;
        }

        // 三张图片都加载结束后再刷新
        public final void countAndRefresh(Context context) {
            // Pushes when the third completion arrives, then resets to 0. With three loads the
            // counts 1, 2, 3 produce one push. The counter belongs to the handler and is not reset
            // when bindData loads new data, so an extra callback shifts the next cycle.
            if (refreshCount.incrementAndGet() >= 3) {
                notifyRefreshWidget(context);
                refreshCount.set(0); // 重置计数器
            }
        }

        // 刷新数据
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled. obj is a Boolean from ClickReceiver.sendRefresh, or absent
            // when it comes from sendRefreshMessage; absent means "not a click".
            super.handleMessage(msg);
            if (msg.what == 1) {
                boolean isClick = msg.obj != null && (boolean) msg.obj;
                refreshData(context, isClick);
            }
        }

        /**
         * Although it walks the list, this preloads only the first item that has an image URL and
         * then returns. Later items are loaded on demand by loadImg, and null items are skipped.
         */
        public final void loadBitmapBatch(Context context) {
            if (dataList == null || dataList.isEmpty()) {
                return;
            }
            // 预加载第一张有效图片
            for (Bundle item : dataList) {
                if (item == null) {
                    continue;
                }
                String imageUrl = item.getString("image_url");
                String styleName = item.getString("style_name");
                if (!StringUtils2.isEmpty(imageUrl)) {
                    Logger.i(TAG, "loadBitmapBatch imageUrl:" + imageUrl + " styleName:" + styleName);
                    loadThumb(context, imageUrl, styleName);
                    return;
                }
            }
        }

        /**
         * Fills bitmapCache only: it never touches the RemoteViews or pushes, and failures are
         * just logged. big-card keeps its source size with 8 dp corners; other styles become 80 x
         * 80 dp with 16 dp corners.
         */
        public final void loadThumb(final Context context, final String imageUrl,
                               final String styleName) {
            if (StringUtils2.isEmpty(imageUrl)) {
                return;
            }

            // 按样式配置Options2参数
            RequestOptions options;
            if ("big-card".equals(styleName)) {
                options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dipToPx(context, 8.0F)));
            } else {
                RoundedCorners corners = new RoundedCorners(DisplayUtils.dipToPx(context, 16.0F));
                options = new RequestOptions()
                        .override(DisplayUtils.dipToPx(context, 80.0F),
                                DisplayUtils.dipToPx(context, 80.0F))
                        .transform(new MultiTransformation(new CenterCrop(), corners));
            }

            Glide.with(context)
                    .asBitmap()
                    .load(imageUrl) // 图片加载参数
                    .apply(options) // 请求配置参数
                    .error(com.soldarel.android.p1.R.drawable.widget_bg_gray) // 加载失败
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            onBitmapReady((Bitmap) resource, transition);
                        }

                        @Override
                        public void onLoadFailed(Drawable drawable) {
                            Logger.i(TAG, "onLoadFailed errorDrawable:" + drawable +
                                    "url:" + imageUrl);
                        }

                        @Override
                        public void onLoadCleared(Drawable drawable) {
                            Logger.i(TAG, "onLoadCleared styleName:" + styleName + " imageUrl:" + imageUrl);
                        }

                        public void onBitmapReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                bitmapCache.put(imageUrl, resource);
                            } else {
                                Logger.e(TAG, "loadImg bitmap failed, remoteViews:" +
                                        remoteViews + " imageUrl:" + imageUrl);
                            }
                        }
                    });
        }

        /**
         * 解析clickValue取出图标
         *
         * @param clickValue
         * @return
         */
        public final int getIconRes(String clickValue) {
            // click_value "1" to "4" map to four icons. Any other value, including null, is logged
            // and falls back to the first icon.
            if ("1".equals(clickValue)) {
                return R.mipmap.ic_widget_more1;
            } else if ("2".equals(clickValue)) {
                return R.mipmap.ic_widget_more2;
            } else if ("3".equals(clickValue)) {
                return R.mipmap.ic_widget_video;
            } else if ("4".equals(clickValue)) {
                return R.mipmap.ic_widget_more3;
            } else {
                Logger.e(TAG, "getResIcon, no such clickValue:" + clickValue);
                return R.mipmap.ic_widget_more1;
            }
        }

        // 绑定点击事件
        public final void initClickIntent(Context context, String styleName,
                                     String requestId, Bundle bundle) {
            // Binds one PendingIntent to each clickable view. All intents of a style share one
            // action and differ only in extras, which PendingIntent matching ignores. The request
            // codes therefore differ between views, since with FLAG_UPDATE_CURRENT a shared code
            // would make them deliver the same doWhat.
            if (remoteViews == null) {
                Logger.e(TAG, "initClickIntent error,remoteViews is empty ");
                return;
            }
            if ("image-1".equals(styleName)) {
                // 详情
                remoteViews.setOnClickPendingIntent(R.id.remote_more_image_img,
                        buildClickIntent(context, 0, styleName, "detail", requestId, bundle));
            } else if ("text-1".equals(styleName)) {
                // 详情
                remoteViews.setOnClickPendingIntent(R.id.remote_text_text1,
                        buildClickIntent(context, 10, styleName, "text_detail", requestId, bundle));

                // 按钮
                remoteViews.setOnClickPendingIntent(R.id.remote_btn_text1,
                        buildClickIntent(context, 11, styleName, "detail", requestId, bundle));

                // 刷新
                remoteViews.setOnClickPendingIntent(R.id.refresh_view_text1,
                        buildClickIntent(context, 12, styleName, "refresh", requestId, bundle));
            } else if ("text-2".equals(styleName)) {
                remoteViews.setOnClickPendingIntent(R.id.remote_text_text2,
                        buildClickIntent(context, 20, styleName, "text_detail", requestId, bundle));

                // 更多
                remoteViews.setOnClickPendingIntent(R.id.remote_more_image_text2,
                        buildClickIntent(context, 21, styleName, "detail", requestId, bundle));

                // 刷新
                remoteViews.setOnClickPendingIntent(R.id.refresh_view_text2,
                        buildClickIntent(context, 22, styleName, "refresh", requestId, bundle));
            } else if ("text-3".equals(styleName)) {
                // 详情
                remoteViews.setOnClickPendingIntent(R.id.remote_title_text3,
                        buildClickIntent(context, 50, styleName, "text_detail", requestId, bundle));
                remoteViews.setOnClickPendingIntent(R.id.remote_author_text3,
                        buildClickIntent(context, 51, styleName, "text_detail", requestId, bundle));
                remoteViews.setOnClickPendingIntent(getContentFontId(),
                        buildClickIntent(context, 52, styleName, "text_detail", requestId, bundle));
                remoteViews.setOnClickPendingIntent(R.id.remote_view_text3_id,
                        buildClickIntent(context, 54, styleName, "text_detail", requestId, bundle));

                remoteViews.setOnClickPendingIntent(R.id.remote_view_id,
                        buildClickIntent(context, 55, styleName, "text_detail", requestId, bundle));
            } else if ("text-5".equals(styleName)) {
                // 详情
                remoteViews.setOnClickPendingIntent(R.id.remote_title_text5,
                        buildClickIntent(context, 50, styleName, "text_detail", requestId, bundle));

                // text-5 uses the same codes as text-3 for its matching views, plus 53 for the
                // name. Whichever of the two styles rendered last decides the extras those codes
                // carry.
                remoteViews.setOnClickPendingIntent(R.id.remote_author_text5,
                        buildClickIntent(context, 51, styleName, "text_detail", requestId, bundle));

                remoteViews.setOnClickPendingIntent(R.id.remote_content_text5_big_font,
                        buildClickIntent(context, 52, styleName, "text_detail", requestId, bundle));
                remoteViews.setOnClickPendingIntent(R.id.remote_name_text5,
                        buildClickIntent(context, 53, styleName, "text_detail", requestId, bundle));

                remoteViews.setOnClickPendingIntent(R.id.remote_view_text5_id,
                        buildClickIntent(context, 54, styleName, "text_detail", requestId, bundle));
                remoteViews.setOnClickPendingIntent(R.id.remote_view_id,
                        buildClickIntent(context, 55, styleName, "text_detail", requestId, bundle));
            } else if ("text-4".equals(styleName)) {
                // 详情
                remoteViews.setOnClickPendingIntent(R.id.remote_text_text4,
                        buildClickIntent(context, 60, styleName, "text_detail", requestId, bundle));
                // The text-4 button sends "detail", which opens the click URL. The text and the
                // outer view send "text_detail", which opens the copy-writing URL; see
                // ClickReceiver.onReceive.
                remoteViews.setOnClickPendingIntent(R.id.remote_btn_text4,
                        buildClickIntent(context, 61, styleName, "detail", requestId, bundle));
                remoteViews.setOnClickPendingIntent(R.id.remote_view_id,
                        buildClickIntent(context, 62, styleName, "text_detail", requestId, bundle));
            } else if ("mix-1".equals(styleName)) {
                // 详情
                remoteViews.setOnClickPendingIntent(R.id.remote_text_mix1,
                        buildClickIntent(context, 30, styleName, "text_detail", requestId, bundle));
                // 按钮
                remoteViews.setOnClickPendingIntent(R.id.remote_btn_mix1,
                        buildClickIntent(context, 31, styleName, "detail", requestId, bundle));
                // 刷新
                remoteViews.setOnClickPendingIntent(R.id.refresh_view_mix1,
                        buildClickIntent(context, 32, styleName, "refresh", requestId, bundle));
            } else if ("mix-2".equals(styleName)) {
                remoteViews.setOnClickPendingIntent(R.id.remote_text_mix2,
                        buildClickIntent(context, 40, styleName, "text_detail", requestId, bundle));

                // 更多
                remoteViews.setOnClickPendingIntent(R.id.remote_more_image_mix2,
                        buildClickIntent(context, 41, styleName, "detail", requestId, bundle));

                // 刷新
                remoteViews.setOnClickPendingIntent(R.id.refresh_view_mix2,
                        buildClickIntent(context, 42, styleName, "refresh", requestId, bundle));
            } else if ("big-card".equals(styleName)) {
                // 详情
                remoteViews.setOnClickPendingIntent(R.id.bg_card_layout,
                        buildClickIntent(context, 43, styleName, "text_detail", requestId, bundle));
                // 背景图
                remoteViews.setOnClickPendingIntent(R.id.big_card_bg,
                        buildClickIntent(context, 44, styleName, "text_detail", requestId, bundle));

                // 刷新
                remoteViews.setOnClickPendingIntent(R.id.refresh_vew,
                        buildClickIntent(context, 45, styleName, "refresh", requestId, bundle));
            } else if ("text-image".equals(styleName)) {
                // 图片
                remoteViews.setOnClickPendingIntent(R.id.remote_text_img_image,
                        buildClickIntent(context, 62, styleName, "detail", requestId, bundle));

                // 标题
                remoteViews.setOnClickPendingIntent(R.id.remote_text_img_name,
                        buildClickIntent(context, 63, styleName, "text_detail", requestId, bundle));

                // 作者
                remoteViews.setOnClickPendingIntent(R.id.remote_text_img_author,
                        buildClickIntent(context, 64, styleName, "author", requestId, bundle));
            } else if ("text-image2".equals(styleName)) {
                // 图片
                remoteViews.setOnClickPendingIntent(R.id.remote_text_img_image2,
                        buildClickIntent(context, 65, styleName, "detail", requestId, bundle));

                // 标题
                remoteViews.setOnClickPendingIntent(R.id.remote_text_img_name2,
                        buildClickIntent(context, 66, styleName, "text_detail", requestId, bundle));

                // 作者
                remoteViews.setOnClickPendingIntent(R.id.remote_text_img_author2,
                        buildClickIntent(context, 67, styleName, "author", requestId, bundle));
            } else {
                Logger.e(TAG, "initClickIntent, no such style, styleName:" + styleName);
            }
        }

        /**
         * Formats the author and, when it has "|"-separated parts, keeps the first part unless a
         * part contains "search"; then the last such part wins. The result is cut to 20 characters
         * plus "...". Example: "a|b search|c search" gives "c search". If anything throws, the
         * value reached so far is returned, which can be null.
         */
        public final String getAuthorShow(String author) {
            String showText = null;
            try {
                showText = StringUtils2.formatDisplayText(author, context);
                if (showText.contains("|")) {
                    String[] s = showText.split("\\|");
                    showText = s[0];
                    // 有search要优先search
                    for (String s1 : s) {
                        if (s1.contains("search")) {
                            showText = s1;
                        }
                    }
                }
                if (showText.length() > 20) {
                    showText = showText.substring(0, 20) + "...";
                }
            } catch (Throwable e) {
                Logger.logThrowable(TAG, "getAuthorShow ", e);
            }
            return showText;
        }

        /**
         * Packs the fields the receiver needs into a broadcast limited to this package. The
         * wallpaper id and opt come from the handler, not from the item. FLAG_IMMUTABLE satisfies
         * the API 31 rule that every PendingIntent declare mutability. FLAG_UPDATE_CURRENT
         * replaces the extras of an existing intent with the same code and action.
         */
        public final PendingIntent buildClickIntent(Context context, int code, String styleName,
                                               String doWhat, String request_id, Bundle resultBundle) {
            String copyUrl = resultBundle.getString("copy_writing_url");
            String clickUrl = resultBundle.getString("click_url");
            String copyWriting = resultBundle.getString("copy_writing");
            String imageUrl = resultBundle.getString("image_url");
            String author = resultBundle.getString("author");
            String name = resultBundle.getString("name");
            String sourceType = resultBundle.getString("source_type");
            String adType = resultBundle.getString("ad_type");
            String available = resultBundle.getString("available");
            String click = resultBundle.getString("clickUrl");
            String visible = resultBundle.getString("visible");
            String thumbUrl = resultBundle.getString("thumbUrl");
            String openType = resultBundle.getString("openType");
            String infoId = resultBundle.getString("info_id");
            Intent intent = new Intent(buildActionName(styleName, resultBundle));
            intent.setPackage(context.getPackageName());
            intent.putExtra("style_name", styleName);
            intent.putExtra("doWhat", doWhat);
            intent.putExtra("copy_writing", copyWriting);
            intent.putExtra("wallpaperId", wallpaperId);
            intent.putExtra("copy_writing_url", copyUrl);
            intent.putExtra("click_url", clickUrl);
            intent.putExtra("opt", option);
            intent.putExtra("source_type", sourceType);
            intent.putExtra("ad_type", adType);
            intent.putExtra("clickUrl", click);
            intent.putExtra("visible", visible);
            intent.putExtra("available", available);
            intent.putExtra("request_id", request_id);
            intent.putExtra("info_id", infoId);
            intent.putExtra("openType", openType);
            intent.putExtra("thumbUrl", thumbUrl);
            intent.putExtra("name", name);
            intent.putExtra("image_url", imageUrl);
            intent.putExtra("author", author);
            int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            return PendingIntent.getBroadcast(context, code, intent,
                    pendingFlags);
        }

        /**
         * Must yield the strings addWidgetActions registered. image-3 uses the item's widget_id
         * and other styles the handler's wallpaper id, each followed by "_" and opt.
         */
        public final String buildActionName(String styleName, Bundle bundle) {
            if ("image-3".equals(styleName)) {
                return "com.mobi.picart.remote.view_" + bundle.getString("widget_id") + "_" + option;
            }
            return "com.mobi.picart.remote.view_" + wallpaperId + "_" + option;
        }

        // image-3 三条数据渲染
        public final void refreshMultiItems(Context context, int viewHeight) {
            // 默认不显示
            remoteViews.setViewVisibility(R.id.remote_view_img_id, View.GONE);
            remoteViews.setViewVisibility(R.id.remote_view_mix1_id, View.GONE);
            remoteViews.setViewVisibility(R.id.remote_view_mix2_id, View.GONE);
            remoteViews.setViewVisibility(R.id.remote_view_text1_id, View.GONE);
            remoteViews.setViewVisibility(R.id.remote_view_text2_id, View.GONE);
            remoteViews.setViewVisibility(R.id.remote_view_text3_id, View.GONE);
            remoteViews.setViewVisibility(R.id.remote_view_text5_id, View.GONE);
            remoteViews.setViewVisibility(R.id.pic_remote_view_big_card_id, View.GONE);
            remoteViews.setViewVisibility(R.id.remote_text_img_main, View.GONE);
            remoteViews.setViewVisibility(R.id.remote_text_img_main2, View.GONE);
            remoteViews.setViewVisibility(R.id.remote_view_text4_id, View.GONE);

            // image-3 needs exactly three items, one per column. Any other count hides the image-3
            // container as well and pushes a widget with every container hidden.
            if (dataList == null || dataList.size() != 3) {
                Logger.e(TAG, "data size is not 3");
                remoteViews.setViewVisibility(getImage3Id(), View.GONE);
                notifyRefreshWidget(context);
                return;
            }

            remoteViews.setViewVisibility(getImage3Id(), View.VISIBLE);
            boolean isDebug = isDebugHeightSet();
            for (int i = 0; i < dataList.size(); i++) {
                if (i >= 3) break;

                int itemId = getViewId(i);
                int innerId = getFrameId(i);
                int textId = getTitleViewId(i);
                int labelId = getLabelTextId(i);
                int imageId = getImgViewId(i);
                if (itemId == -1 || textId == -1 || labelId == -1 || imageId == -1) {
                    Logger.e(TAG, "id error, viewId:" + itemId
                            + " contentId:" + textId + " labelId:" + labelId + " imageId:" + imageId);
                    remoteViews.setViewVisibility(getImage3Id(), View.GONE);
                    notifyRefreshWidget(context);
                    return;
                }
                // 若设置了adb调试高度，则把指定view的背景设为红色
                if (isDebug) {
                    // In debug-height mode, a positive height paints the whole image-3 container
                    // red so that the applied height can be seen.
                    if (viewHeight > 0) {
                        remoteViews.setInt(getImage3Id(), "setBackgroundColor", Color.RED);
                    }
                }
                String requestId = dataList.get(i).getString("request_id");
                String styleName = dataList.get(i).getString("style_name");
                // The codes 68 + i give the columns 68, 69 and 70, clear of the codes the
                // single-item styles use.
                remoteViews.setOnClickPendingIntent(innerId, buildClickIntent(context, 68 + i, styleName, "text_detail", requestId, dataList.get(i)));
                String copyWriting = dataList.get(i).getString("copy_writing");
                if (StringUtils2.isEmpty(copyWriting)) {
                    remoteViews.setViewVisibility(textId, View.GONE);
                } else {
                    remoteViews.setViewVisibility(textId, View.VISIBLE);
                    remoteViews.setTextViewText(textId, copyWriting);
                    // A colour of 0 means none was supplied, so the layout colour stays.
                    if (textColor != 0)
                        remoteViews.setTextColor(textId, textColor);
                }

                String author = dataList.get(i).getString("author");
                if (StringUtils2.isEmpty(author)) {
                    remoteViews.setViewVisibility(labelId, View.GONE);
                } else {

                    remoteViews.setViewVisibility(labelId, View.VISIBLE);
                    StringBuilder sb = new StringBuilder();
                    sb.append(" # ").append(getAuthorShow(author));
                    remoteViews.setTextViewText(labelId, sb.toString());
                    if (textColor != 0) {
                        remoteViews.setTextColor(labelId, textColor);
                    }
                }

                // The inner frame and the outer column view get the same height.
                applyViewHeight(context, innerId, viewHeight);
                applyViewHeight(context, itemId, viewHeight);
                // Each column's thumbnail load reports to countAndRefresh, and the third
                // completion pushes the widget.
                loadBitmapToView(context, dataList.get(i).getString("thumb_path"), imageId);
            }
        }


        /**
         * Column index 0, 1 and 2 map to left, middle and right, and any other index gives -1. The
         * helpers below use the same mapping.
         */
        public final int getViewId(int i) {
            return i == 0 ? R.id.remote_view_left_view
                    : (i == 1 ? R.id.remote_view_middle_view
                    : (i == 2 ? R.id.remote_view_right_view : -1));
        }

        public final int getFrameId(int i) {
            return i == 0 ? R.id.remote_view_left_frame
                    : (i == 1 ? R.id.remote_view_middle_frame
                    : (i == 2 ? R.id.remote_view_right_frame : -1));
        }

        public final int getTitleViewId(int i) {
            return i == 0 ? R.id.remote_view_left_title_text
                    : (i == 1 ? R.id.remote_view_middle_title_text
                    : (i == 2 ? R.id.remote_view_right_title_text : -1));
        }

        public final int getLabelTextId(int i) {
            return i == 0 ? R.id.remote_view_left_label_text
                    : (i == 1 ? R.id.remote_view_middle_label_text
                    : (i == 2 ? R.id.remote_view_right_label_text : -1));
        }

        public final int getImgViewId(int i) {
            return i == 0 ? R.id.remote_view_left_img_view
                    : (i == 1 ? R.id.remote_view_middle_img_view
                    : (i == 2 ? R.id.remote_view_right_img_view : -1));
        }

        public final int getImage3Id() {
            return R.id.remote_view_image3_id;
        }

        /**
         * Zero or negative heights leave the layout unchanged. From API 31 the height is set
         * exactly in dp. Before that only a minimum height in pixels can be set, so content can
         * still make the view taller.
         */
        public final void setViewHeight(int viewId, int viewHeight, boolean isDebug) {
            if (viewHeight <= 0) {
                return;
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // 对于Android 12及以上版本，使用setViewLayoutHeight
                    remoteViews.setViewLayoutHeight(viewId, viewHeight, TypedValue.COMPLEX_UNIT_DIP);
                } else {
                    // 对于低于Android 12的版本，使用setInt设置最小高度
                    remoteViews.setInt(viewId, "setMinimumHeight", DisplayUtils.dipToPx(context, viewHeight));
                }
                if (isDebug) {
                    // 设置背景颜色为红色
                    remoteViews.setInt(viewId, "setBackgroundColor", Color.RED);
                }
            } catch (Throwable e) {
                Logger.logThrowable(TAG, "setViewHeight", e);
            }
        }


        public final int getContentFontId() {
            return R.id.remote_content_text3_big_font;
        }

        /**
         * Fallback line count for text-3. isTabletMode returns false, so this is 3.
         */
        public final int getLayoutLines() {
            return isTabletMode() && !DisplayUtils.isLargeFont(context)
                    && !DisplayUtils.isDensityScaled(context) ? 4 : 3;
        }

        /**
         * Fallback line count for text-5, which is 2 outside tablet mode.
         */
        public final int getTextLines() {
            if (isTabletMode()) {
                return !DisplayUtils.isLargeFont(context) && !DisplayUtils.isDensityScaled(context) ? 4 : 3;
            } else {
                return 2;
            }
        }

        public final boolean isAboveS() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
        }

        /**
         * Fixed at false, which holds the two fallbacks above at 3 and 2 lines.
         */
        public final boolean isTabletMode() {
            return false;
        }

        /**
         * True only when debug.widget.height, read through PropertyUtil, parses to a positive
         * integer. Empty, "unknown" or non-numeric values mean the property is not set.
         */
        public final boolean isDebugHeightSet() {
            String property = PropertyUtil.getProperty("debug.widget.height", "");
            if (TextUtils.isEmpty(property) || "unknown".equalsIgnoreCase(property)) {
                return false;
            }
            int height = parseIntSafe(property);
            return height > 0;
        }

        /**
         * A positive debug.widget.max_lines overrides the item's max_lines, but setMaxLines still
         * accepts only 2 to 5. Example: a property of "9" returns 9, which setMaxLines then
         * replaces with the style's fallback.
         */
        public final int getMaxLines(int currentItemMaxLength) {
            String property = PropertyUtil.getProperty("debug.widget.max_lines", "");
            if (TextUtils.isEmpty(property) || "unknown".equalsIgnoreCase(property)) {
                return currentItemMaxLength;
            }
            int maxLines = parseIntSafe(property);
            return maxLines <= 0 ? currentItemMaxLength : maxLines;
        }

        /**
         * Same rule for debug.widget.height, so one property overrides every item's height and
         * also switches on the red debug backgrounds.
         */
        public final int getWidgetHeight(int currentItemHeight) {
            String property = PropertyUtil.getProperty("debug.widget.height", "");
            if (TextUtils.isEmpty(property) || "unknown".equalsIgnoreCase(property)) {
                // 默认高度
                return currentItemHeight;
            }
            int height = parseIntSafe(property);
            return height <= 0 ? currentItemHeight : height;
        }

        // 按出厂密度换算高度，没有出厂密度时按dp设置
        public final void applyViewHeight(Context context, int viewId, int viewHeight) {
            // With a factory density, a missing height defaults to 161 and is scaled by that
            // density, not the current one. Example: density 2.0 and height 0 give 161 x 2.0 = 322
            // px. Below API 31 only a minimum height is set, converted with the current density.
            // With neither a factory density nor a positive height, nothing changes.
            try {
                if (remoteViews != null) {
                    float density = PropertyUtil.getFactoryDensity();
                    if (density > 0.0F) {
                        float height = viewHeight <= 0 ? 161 : viewHeight;
                        int targetHeight = (int) (density * height);
                        if (isAboveS()) {
                            remoteViews.setViewLayoutHeight(viewId, targetHeight, TypedValue.COMPLEX_UNIT_PX);
                        } else {
                            remoteViews.setInt(viewId, "setMinimumHeight", DisplayUtils.dipToPx(this.context, height));
                        }
                    } else if (viewHeight > 0) {
                        if (isAboveS()) {
                            remoteViews.setViewLayoutHeight(viewId, viewHeight, TypedValue.COMPLEX_UNIT_DIP);
                        } else {
                            remoteViews.setInt(viewId, "setMinimumHeight", DisplayUtils.dipToPx(this.context, viewHeight));
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.logThrowable(TAG, "setRemoteViewHeight", e);
            }
        }
    }

    /**
     * 处理小组件点击广播
     */
    public static class ClickReceiver extends BroadcastReceiver {
        /**
         * Captured when the receiver is created and never replaced. initView registers a new
         * receiver whenever it creates or rebinds a handler.
         */
        public final WidgetHandler widgetHandler;

        public ClickReceiver(WidgetHandler handler) {
            this.widgetHandler = handler;
        }

        /**
         * Sends what 1 with isClick boxed as obj, so handleMessage runs refreshData on the
         * handler's main looper. Does nothing without a handler.
         */
        public final void sendRefresh(boolean isClick) {
            if (widgetHandler != null) {
                Message message = new Message();
                message.what = 1;
                message.obj = isClick;
                widgetHandler.sendMessage(message);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Configuration changes are part of the filter but need no handling here.
            if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
                return;
            }
            String styleName = intent.getStringExtra("style_name");
            String doWhat = intent.getStringExtra("doWhat");
            String clickUrl = intent.getStringExtra("click_url");
            String copyUrl = intent.getStringExtra("copy_writing_url");
            String wallpaperId = intent.getStringExtra("wallpaperId");
            String opt = intent.getStringExtra("opt");
            String copyWriting = intent.getStringExtra("copy_writing");
            String sourceType = intent.getStringExtra("source_type");
            String adType = intent.getStringExtra("ad_type");
            String realClickUrl = intent.getStringExtra("clickUrl");
            String visible = intent.getStringExtra("visible");
            String available = intent.getStringExtra("available");
            String requestId = intent.getStringExtra("request_id");
            String openType = intent.getStringExtra("openType");
            String thumbUrl = intent.getStringExtra("thumbUrl");
            String name = intent.getStringExtra("name");
            String author = intent.getStringExtra("author");
            String infoId = intent.getStringExtra("info_id");
            Logger.i(TAG, "onReceive styleName:" + styleName
                    + " reqId: " + requestId
                    + " content: " + copyWriting
                    + " doWhat: " + doWhat + " action:" + action + " wallpaperId:" + wallpaperId
                    + " opt:" + opt + " adType:" + adType
                    + " click:" + realClickUrl + " visible:" + visible + " available:" + available
                    + " openType:" + openType + " infoId:" + infoId);
            // Only known style names are handled. Any other value, including a missing extra, is
            // only logged.
            if ("image-1".equals(styleName)
                    || "text-1".equals(styleName)
                    || "text-2".equals(styleName)
                    || "mix-1".equals(styleName)
                    || "mix-2".equals(styleName)
                    || "text-3".equals(styleName)
                    || "big-card".equals(styleName)
                    || "text-4".equals(styleName)
                    || "text-5".equals(styleName)
                    || "text-image".equals(styleName)
                    || "text-image2".equals(styleName)
                    || "image-3".equals(styleName)) {
                // Fields are repackaged under the keys passed on to PicDetailOpener, such as
                // news_title, img_path and author_name.
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("news_title", copyWriting);
                bundle.putString("click_url", clickUrl);
                bundle.putString("img_path", thumbUrl);
                bundle.putString("author_name", author);
                bundle.putString("openType", openType);
                // The click URL that refreshData gave AiWidget is cleared for every handled click,
                // refresh included.
                AiWidget.getInstance().clearClickUrl();
                if ("detail".equals(doWhat)) {
                    Analytics.getInstance().trackWidgetClickDetail("widget_click_detail", opt, styleName, wallpaperId,
                            sourceType, adType, realClickUrl, !StringUtils2.isEmpty(clickUrl), requestId, infoId);
                    // The host activity opens the detail page when it exists and is not finishing;
                    // otherwise the receiver's context starts it directly. "detail" and "author"
                    // pass the click URL, while "text_detail" below passes the copy-writing URL.
                    if (widgetHandler != null && widgetHandler.activity != null && !widgetHandler.activity.isFinishing()) {
                        PicDetailOpener.openPicDetail(widgetHandler.activity, wallpaperId, clickUrl, sourceType,
                                true, opt, adType, requestId, styleName, infoId, bundle);
                    } else {
                        PicDetailOpener.startActDetailDirect(context, wallpaperId, clickUrl, sourceType,
                                true, opt, adType, requestId, styleName, infoId, bundle);
                    }

                } else if ("author".equals(doWhat)) {
                    Analytics.getInstance().trackWidgetClickDetail("widget_click_author", opt, styleName, wallpaperId,
                            sourceType, adType, realClickUrl, !StringUtils2.isEmpty(clickUrl), requestId, infoId);
                    if (widgetHandler != null && widgetHandler.activity != null && !widgetHandler.activity.isFinishing()) {
                        PicDetailOpener.openPicDetail(widgetHandler.activity, wallpaperId, clickUrl, sourceType,
                                true, opt, adType, requestId, styleName, infoId, bundle);
                    } else {
                        PicDetailOpener.startActDetailDirect(context, wallpaperId, clickUrl, sourceType,
                                true, opt, adType, requestId, styleName, infoId, bundle);
                    }

                } else if ("text_detail".equals(doWhat)) {
                    Analytics.getInstance().trackWidgetClickDetail("widget_text_click_detail", opt, styleName, wallpaperId,
                            sourceType, adType, realClickUrl, !StringUtils2.isEmpty(clickUrl), requestId, infoId);
                    if (widgetHandler != null && widgetHandler.activity != null && !widgetHandler.activity.isFinishing()) {
                        PicDetailOpener.openPicDetail(widgetHandler.activity, wallpaperId, copyUrl, sourceType,
                                true, opt, adType, requestId, styleName, infoId, bundle);
                    } else {
                        PicDetailOpener.startActDetailDirect(context, wallpaperId, copyUrl, sourceType,
                                true, opt, adType, requestId, styleName, infoId, bundle);
                    }


                } else if ("refresh".equals(doWhat)) {
                    // A refresh click sends isClick false, so the list moves on to the next item
                    // instead of restarting at the first.
                    Analytics.getInstance().trackWidgetClickDetail("widget_click_refresh", opt, styleName, wallpaperId,
                            sourceType, adType, realClickUrl, !StringUtils2.isEmpty(clickUrl), requestId, infoId);
                    // 刷新点击
                    sendRefresh(false);
                } else {
                    Logger.e(TAG, "onReceive doWhat:" + doWhat);
                }
            } else {
                Logger.e(TAG, "onReceive, no such style, styleName:" + styleName);
            }

        }
    }

    /**
     * Stores one item of a normal response as JSON for reportLastRequest to send later. Any record
     * already saved is reported first, so overwriting it does not drop an unreported show.
     * org.json omits keys whose value is null, which is why getSavedRequestData tests each key
     * with has().
     */
    public final void saveRequestDataImpl(Context context, String wallpaperId, String opt, Bundle bundle) {
        try {
            // 只保存正常请求的数据
            if (!"normal".equalsIgnoreCase(opt)) {
                Logger.e(TAG, "saveRequestData error, opt:" + opt);
                return;
            }
            if (bundle == null || bundle.isEmpty()) {
                Logger.e(TAG, "saveRequestData error, bundle is empty");
                return;
            }
            reportLastRequest(context);
            // 以JSONObject存储扣子参数到本地
            String styleName = bundle.getString("style_name");
            String sourceType = bundle.getString("source_type");
            String adType = bundle.getString("ad_type");
            String visible = bundle.getString("visible");
            String requestId = bundle.getString("request_id");
            String infoId = bundle.getString("info_id");
            JSONObject object = new JSONObject();
            object.put("opt", opt);
            object.put("style_name", styleName);
            object.put("source_type", sourceType);
            object.put("lockWallpaperId", wallpaperId);
            object.put("ad_type", adType);
            object.put("visible", visible);
            object.put("request_id", requestId);
            object.put("info_id", infoId);
            PrefUtils.putString(context, "widget_last_dot", object.toString());
        } catch (Throwable e) {
            Logger.logThrowable(TAG, "saveRequestData", e);
        }
    }

    /**
     * 删除上次请求数据
     *
     * @param context
     */
    public final void removeRequestData(Context context) {
        // Overwrites the record with an empty string instead of removing the key.
        try {
            PrefUtils.putString(context, "widget_last_dot", "");
        } catch (Throwable e) {
            Logger.logThrowable(TAG, "removeRequestData", e);
        }
    }

    /**
     * 壁纸id为空时填充默认壁纸id
     */
    public final void fillDefaultWallpaperId(Bundle bundle) {
        // Changes the caller's bundle, so the generated id also reaches the provider call and the
        // handler. Example: an empty id becomes "default_" followed by the current epoch
        // milliseconds, so calls made in different milliseconds get different ids.
        if (bundle == null) {
            return;
        }
        if (StringUtils2.isEmpty(bundle.getString("lockWallpaperId"))) {
            bundle.putString("lockWallpaperId", "default_" + System.currentTimeMillis());
        }
    }
}
