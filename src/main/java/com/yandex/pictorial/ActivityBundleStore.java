/*
 * Serves lockscreen picture and widget requests that arrive as Bundles and answers each one with a
 * Bundle. Nearly every public method runs checkInit first, then checks its parameters, reads or
 * writes PictorialPrefs and RemoteConfig, and replies through buildResult with an int "code" and a
 * "msg". The codes are 0 for success, -1 for failure, -2 for a params error, -4 for not init, -5
 * for switch close and -6 for disable. One shared instance comes from getInstance.
 * getScreenImageList sets lastImg, which getLastImgPath reads. The widget helper and auto updater
 * are created on first use. responseCache keeps the last widget response, and getWidgetsData falls
 * back to it when a network fetch throws.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.android.manager.track.stat.EventPermission;
import com.android.manager.track.utils.SystemUtils;
import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.http.img.Widget;
import com.lanlelin.pictorial.http.img.WidgetResp;
import com.lanlelin.pictorial.http.push.PushManager;
import com.lanlelin.pictorial.utils.ListGsonUtils;
import com.google.common.collect.Lists;
import com.yandex.laz.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityBundleStore {

    /**
     * Assigned only inside the class lock in getInstance; volatile makes any thread that sees a
     * non-null value also see the fully constructed object.
     */
    public static volatile ActivityBundleStore instance;
    /**
     * The context passed to the first getInstance call; contexts passed on later calls are
     * ignored.
     */
    public final Context context;
    public final PushManager pushManager;
    /**
     * Null until the first getWidgetHelper call creates it.
     */
    public RemoteViewManager widgetHelper;
    /**
     * Null until the first prepareAutoUpdater call creates it.
     */
    public WorkManagerWrapper autoUpdater;
    /**
     * getWidgetsData writes each successful "normal" widget response here and reads it back as the
     * "pre" source when a later fetch throws.
     */
    public ResponseCache responseCache;
    /**
     * The last image put into a page by getScreenImageList; it stays null until then, and
     * getLastImgPath returns "" in that case.
     */
    public Img lastImg;

    /**
     * PushManager and ResponseCache are built at once, while the widget helper and updater wait
     * until first used.
     */
    public ActivityBundleStore(Context context) {
        this.context = context;
        pushManager = new PushManager();
        responseCache = new ResponseCache(context);
    }

    /**
     * Called from the background task in registerUpdateCallback; it only forwards to
     * recordFirstUseTime.
     */
    public static void saveFirstUseTime(ActivityBundleStore store) {
        store.recordFirstUseTime();
    }

    public static Context getContext(ActivityBundleStore store) {
        return store.context;
    }

    /**
     * Double-checked locking, so the lock is taken only while no instance exists yet.
     */
    public static ActivityBundleStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ActivityBundleStore.class) {
                if (instance == null) {
                    instance = new ActivityBundleStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * 1. 检查是否初始化
     * 2. 导出所有唯美图片数据
     */
    public Bundle dumpData(Bundle values) {
        // Only logs the contents of the full image table and the carousel list, and reports
        // success whether they hold rows or not; a null list logs "is empty", while an empty
        // non-null list logs nothing.
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        Logger.info("PictorialWrapper", "--------------dumpData start--------------");

        List<Img> exportImgs = ImgDao.getInstance().getAll(context);
        if (exportImgs != null) {
            for (Img img : exportImgs) {
                Logger.info("PictorialWrapper", "dumpData img:" + img.toString());
            }
        } else {
            Logger.info("PictorialWrapper", "dumpData is empty");
        }

        // This second query covers the carousel list, kept apart from the full table read above.
        List<Img> assertImgs = ImgDao.getInstance().getCarouselList(context);
        if (assertImgs != null) {
            for (Img img : assertImgs) {
                Logger.info("PictorialWrapper", "dumpData assertImgs img:" + img.toString());
            }
        } else {
            Logger.info("PictorialWrapper", "dumpData assertImgs is empty");
        }

        Logger.info("PictorialWrapper", "--------------dumpData end--------------");
        return buildResult(0, "success");
    }

    /**
     * 添加图片到用户选中的列表
     */
    public Bundle addPicToUserSelectedList(Context context, Bundle values) {
        // checkInit ignores its argument, so it runs before the null check below without harm.
        if (!checkInit(values)) {
            Logger.error("PictorialWrapper", "addPicToUserSelectedList not init");
            return buildResult(-4, "not init");
        }

        try {
            if (values == null) {
                Logger.error("PictorialWrapper", "addPicToUserSelectedList params is null");
                return buildResult(-2, "params error");
            }
            // The picture to add is expected as a Uri under "key_uri".
            Uri uri = values.getParcelable("key_uri");
            if (uri == null) {
                Logger.error("PictorialWrapper", "addPicToUserSelectedList uri is null");
                return buildResult(-2, "params error");
            }

            // Copies the picture at the Uri into a local file. A null, missing or zero-length file
            // returns -1 "fail", not the -2 used for bad parameters.
            File targetFile = ImgDownloader.saveImgFile(context, uri);
            if (targetFile == null || !targetFile.exists() || targetFile.length() == 0) {
                Logger.error("PictorialWrapper", "addPicToUserSelectedList file not exist");
                return buildResult(-1, "fail");
            }

            Logger.info("PictorialWrapper", "addPicToUserSelectedList uri:" + uri + " path:" + targetFile.getAbsolutePath());
            // Builds the Img record from the saved file and stores it; if insertOrUpdate reports
            // false, the call fails with -1 and no preference below is touched.
            Img img = ImgDownloader.buildImgFromFile(targetFile);
            boolean add = ImgDao.getInstance().insertOrUpdate(context, img);
            if (!add) {
                Logger.error("PictorialWrapper", "addPicToUserSelectedList insertOrUpdate failed");
                return buildResult(-1, "fail");
            }

            // A favorite image starts the favorite flow and is also stored as the last lockscreen
            // image id; any other image resets the favorite flow for its id.
            if (img.favorite == 1) {
                PictorialPrefs.startFavoriteFlow(context, img.imageId);
                PictorialPrefs.putLastLockscreenImageId(context, img.imageId);
            } else {
                PictorialPrefs.resetFavoriteFlow(context, img.imageId);
            }

            // Carousel way 1 is changed to 3, and 1 is also the default when nothing is stored;
            // any other stored value is left as it is.
            if (PictorialPrefs.getCarouselWay(context, 1) == 1) {
                PictorialPrefs.setCarouselWay(context, 3);
            }
            return buildResult(0, "success");
        } catch (Exception e) {
            Log.e("PictorialWrapper", "addPicToUserSelectedList", e);
            return buildResult(-1, e.getMessage());
        }
    }

    /**
     * 初始化结束
     */
    public final boolean checkInit(Bundle values) {
        // When the image loader is not initialized, this schedules the background start in
        // registerUpdateCallback and returns at once, so the current request goes on before
        // loading begins. Each call made before the loader reports initialized schedules another
        // task. The method returns true on every path.
        if (!AppComponents.getInstance().getImageLoader().isInitialized()) {
            registerUpdateCallback();
        }
        return true;
    }

    /**
     * 删除小组件
     */
    public Bundle destroyWidget(Bundle values) {
        // Does no teardown work itself; after checkInit it reports success.
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        try {
            return buildResult(0, "success");
        } catch (Exception e) {
            Log.e("PictorialWrapper", "destroyWidget", e);
            return buildResult(-1, e.getMessage());
        }
    }

    /**
     * 创建小组件
     *
     * @param values 输入参数
     * @return 数据
     */
    public Bundle createWidget(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        try {
            // The request Bundle goes to the widget helper unchanged; any exception it throws
            // becomes -1 with its message.
            getWidgetHelper().updateRemoteWidget(context, values);

            return buildResult(0, "success");
        } catch (Exception e) {
            Log.e("PictorialWrapper", "createWidget", e);
            return buildResult(-1, e.getMessage());
        }

    }

    /**
     * Passes the raw message string to PushManager.doPush together with the stored context.
     */
    public void sendPushMessage(String mes) {
        pushManager.doPush(context, mes);
    }

    /**
     * 上报图片事件
     *
     * @param values 参数列表
     * @return 数据
     */
    public Bundle reportEvent(Bundle values) {
        // eventName, imageId and clickUrl each default to "". An empty imageId or eventName gives
        // -2.
        Logger.info("PictorialWrapper", "dot...");
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        if (values == null) {
            Logger.error("PictorialWrapper", "dot values is empty");
            return buildResult(-2, "params error");
        }
        String event = values.getString("eventName", "");
        String imageId = values.getString("imageId", "");
        String clickUrl = values.getString("clickUrl", "");
        if (DeviceUtil2.isEmpty(imageId) || DeviceUtil2.isEmpty(event)) {
            Logger.error("PictorialWrapper", "dot params error: imageId:" + imageId + " eventName:" + event);
            return buildResult(-2, "params error");
        }

        // "show" tracks a normal image show and also tells the widget helper about a slide show.
        // "click" picks the click kind from clickUrl. For example, eventName "click", imageId "42"
        // and clickUrl "" lead to trackImageClick("normal", "click_deeplink", "42"). Unknown names
        // are only logged, and the call still returns 0.
        if ("show".equals(event)) {
            Analytics.getInstance().trackImageShow("normal", imageId);
            getWidgetHelper().reportSlideShow();
        } else if ("click".equals(event)) {
            if (!DeviceUtil2.isEmpty(clickUrl)) {
                Analytics.getInstance().trackImageClick("normal", "click_url", imageId);
            } else {
                Analytics.getInstance().trackImageClick("normal", "click_deeplink", imageId);
            }
        } else {
            Logger.warn("PictorialWrapper", "dot not support eventName " + " eventName:" + event + " imageId:" + imageId);
        }

        return buildResult(0, "success");
    }

    /**
     * Creates the WorkManager wrapper on first use and enqueues an update with false on every
     * call; getScreenImageList calls this after each page it serves.
     */
    public final void prepareAutoUpdater() {
        if (autoUpdater == null) {
            autoUpdater = new WorkManagerWrapper(context);
        }
        autoUpdater.enqueueUpdate(false);
    }

    /**
     * 获取小组件出现的条件
     */
    public Bundle getAiCondition(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        try {

            // The reply carries the package name, the AiConfig availability under "switch" and its
            // "from" value next to code and msg.
            Bundle data = buildResult(0, "success");
            data.putString("pkgName", context.getPackageName());
            data.putBoolean("switch", AiConfig.getInstance().isAvailable(context));
            data.putString("from", AiConfig.getInstance().getFrom());
            return data;
        } catch (Exception e) {
            Log.e("PictorialWrapper", "getAiCondition", e);
            return buildResult(-1, e.getMessage());
        }
    }

    /**
     * 获取 Mobile 网络下自动图片更新开关状态
     *
     * @param values 请求参数
     * @return 数据
     */
    public Bundle getSwitchState(Bundle values) {
        // Builds its Bundle directly, so the reply has "code" and "switch" but no "msg"; the
        // switch reads as false when nothing is stored.
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        Bundle data = new Bundle();
        boolean enable = PictorialPrefs.isMobileAutoUpdateEnabled(context, false);

        data.putBoolean("switch", enable);
        data.putInt("code", 0);
        return data;
    }

    /**
     * 获取小组件动画条件
     */
    public Bundle getAnimationCondition(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        try {
            // Starts from the default margin Bundle and adds code, msg, pkgName and switch to it,
            // so the margin keys and the status keys share one Bundle.
            Bundle data = WidgetMarginHelper.getDefaultMargins();
            data.putInt("code", 0);
            data.putString("msg", "success");
            data.putString("pkgName", context.getPackageName());
            data.putBoolean("switch", SystemUiAnimator.getInstance().canShowArrow(context));
            return data;
        } catch (Exception e) {
            Log.e("PictorialWrapper", "getAnimationCondition", e);
            return buildResult(-1, e.getMessage());
        }
    }

    /**
     * Serves a limited number of cached widgets per day. When the last show time is not today, the
     * stored count is reset to 0 and counting starts at 0. For example, with limit 3 and a stored
     * count of 3 today, an empty list comes back. A limit of 9999 or more lifts the cap.
     */
    public final List getCacheWidgets(Context ctx, String opt, int useCacheWidgetStyle) {
        long limit = RemoteConfig.getInstance().getUseCacheWidgetShowLimit(AppContextHolder.getAppContext());

        //check day interval
        boolean isTheSameDay = DateUtils.isSameDay(PictorialPrefs.getLongPref(AppContextHolder.getAppContext(), "key_cache_widget_show_last_time", 0L));
        long showCount = 0;
        if (!isTheSameDay) {
            PictorialPrefs.putLongPref(AppContextHolder.getAppContext(), "key_cache_widget_show_count", 0L);
        } else {
            showCount = PictorialPrefs.getLongPref(AppContextHolder.getAppContext(), "key_cache_widget_show_count", 0L);
        }

        if (showCount >= limit && limit < 9999) {
            Logger.info("PictorialWrapper", "updateCacheWidgets close, showCount:" + showCount + " cacheWidgetLimit:" + limit);
            return Lists.newArrayList();
        }

        // Only styles 1 and 3 map to a widget type; any other style gives 0, which means no cached
        // widgets.
        int widgetType = toWidgetType(useCacheWidgetStyle);
        if (widgetType == 0) {
            return Lists.newArrayList();
        }

        String styleName = getStyleName(useCacheWidgetStyle);

        List<Widget> widgets = WidgetCache.getInstance().queryRandomWidgets(ctx, opt, widgetType, styleName);
        if (widgets == null || widgets.isEmpty()) {
            return Lists.newArrayList();
        }

        // Style 3 needs at least three widgets. Two found widgets give an empty list, so
        // getWidgetsData moves on to its other sources.
        if (useCacheWidgetStyle == 3 && widgets.size() < 3) {
            Logger.error("PictorialWrapper", "getCacheWidgets widgets size small than 3");
            widgets = Lists.newArrayList();
        }
        return widgets;
    }

    /**
     * Returns the widgets stored in WidgetDao under the given lock wallpaper id.
     */
    public final List getLocalWidgets(Context ctx, String wid) {
        List exportWidgets = WidgetDao.getInstance().listByImageId(ctx, wid);
        return exportWidgets;
    }

    /**
     * Gives the path of the last image served by getScreenImageList, or "" when no page has been
     * served yet.
     */
    public String getLastImgPath() {
        if (lastImg != null) {
            Logger.info("PictorialWrapper", "PicPath, getLastImgPath:" + lastImg.getImgPath());
            return lastImg.getImgPath();
        }
        Logger.info("PictorialWrapper", "PicPath is null");
        return "";
    }

    /**
     * Reads the built-in widget list for the id from AssertDao, then overwrites its layout fields
     * from preferences through applyWidgetConfig.
     */
    public final List loadWidgets(Context ctx, String wid) {
        List widgets = new AssertDao().getWidgetList(ctx, wid);
        applyWidgetConfig(ctx, widgets);
        return widgets;
    }

    /**
     * Returns 3 for 3, 1 for 1 and 0 for anything else; for example, style 2 gives 0.
     */
    public final int toWidgetType(int useAssertWidgetFileName) {
        int widgetType = 0;
        if (useAssertWidgetFileName == 3) {
            widgetType = 3;
        } else if (useAssertWidgetFileName == 1) {
            widgetType = 1;
        }
        return widgetType;
    }

    public Bundle getMainSwitch(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        Bundle data = new Bundle();

        // The widget preference decides the switch, except when the main pictorial switch is off
        // and the widget-relate cloud switch is 0; in that case the switch is false.
        if (!PictorialPrefs.isPictorialSwitchOn(context, true)) {
            if (RemoteConfig.getInstance().getWidgetRelateCloudSwitch(context) == 0) {
                data.putBoolean("switch", false);
            } else {
                data.putBoolean("switch", PictorialPrefs.isPictorialWidgetEnabled(context, true));
            }
        } else {
            data.putBoolean("switch", PictorialPrefs.isPictorialWidgetEnabled(context, true));
        }

        data.putInt("code", 0);

        // The switch is computed before the remote config cache is cleared, so this reply uses the
        // values held before the clear; EventPermission is also re-initialized on every query.
        RemoteConfig.getInstance().clearCache();
        EventPermission.get().init();
        return data;
    }


    /**
     * 获取锁屏切换开关
     *
     * @param values 请求参数
     * @return 数据
     */
    public Bundle getLockScreenSwitch(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }

        // Reports the carousel preference, which defaults to true, under "switch".
        Bundle data = new Bundle();
        data.putBoolean("switch", PictorialPrefs.isPictorialCarouselEnabled(context, true));
        data.putInt("code", 0);
        return data;
    }

    public Bundle getPackageInfo(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        try {
            // Under "data" goes the package name, and the process id, version name and version
            // code are added beside it.
            Bundle data = buildResult(0, "success");

            data.putString("data", context.getPackageName());
            data.putInt("pid", android.os.Process.myPid());
            data.putString("vn", SystemUtils.getSelfVersionName(context));
            // The version code is turned into a string by concatenation, so "vc" is always a
            // string.
            data.putString("vc", SystemUtils.getSelfVersionCode(context) + "");

            return data;
        } catch (Exception e) {
            Log.e("PictorialWrapper", "getPackageName", e);
            return buildResult(-1, e.getMessage());
        }
    }


    /**
     * 检查图片正在是否正常
     */
    public Bundle getPicEnable(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        Bundle data = new Bundle();
        // Unlike the switch getters, this reply uses the key "enable".
        data.putBoolean("enable", PictorialPrefs.isPictorialEnabled(context, true));
        data.putInt("code", 0);
        return data;
    }

    /**
     * 检查图片正在开关是否打开
     */
    public Bundle getPicSwitchState(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        Bundle data = new Bundle();
        // Reports the main pictorial switch, which defaults to true.
        data.putBoolean("switch", PictorialPrefs.isPictorialSwitchOn(context, true));
        data.putInt("code", 0);
        return data;
    }

    /**
     * 返回锁屏轮播图片
     */
    public Bundle getScreenImageList(Bundle values) {
        // After checkInit the gates run in this order: a null Bundle gives -2, a cloud switch of 0
        // gives -5, the main switch off gives -5, and a disabled pictorial gives -6.
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        if (values == null) {
            Logger.error("PictorialWrapper", "getScreenImageList error bundle is null");
            return buildResult(-2, "params error");
        }
        //check switch
        if (RemoteConfig.getInstance().getPictorialRecCloudSwitch(context) == 0) {
            return buildResult(-5, "switch close");
        }
        if (!PictorialPrefs.isPictorialSwitchOn(context, true)) {
            return buildResult(-5, "switch close");
        }
        if (!PictorialPrefs.isPictorialEnabled(context, true)) {
            return buildResult(-6, "disable");
        }

        String targetPkgName = values.getString("pkgName", "");
        // Paging starts from the stored first image id, which defaults to "".
        String lastStartImageId = PictorialPrefs.getLastLockscreenFirstImageId(context, "");
        // Bundle.getInt returns 0 when "pageSize" is missing. The loop then runs only for i = 0,
        // which equals pageSize, so no images come back and only the next start id is stored.
        int pageSize = values.getInt("pageSize");

        List<Img> imgs = ImgDao.getInstance().loadImgList(context, lastStartImageId);
        ArrayList<Bundle> screenImgs = new ArrayList<>();
        if (imgs != null && !imgs.isEmpty()) {
            // The loop visits pageSize + 1 indices. The first pageSize images are returned, and
            // the image at index pageSize becomes the next start id. For example, pageSize 3 with
            // 5 images returns indices 0 to 2 and stores the id at index 3. With only 2 images
            // both are returned, the start id stays the same, and the next call starts from the
            // same place.
            for (int i = 0; i <= pageSize; i++) {
                if (i < imgs.size()) {
                    if (i == pageSize) {
                        String nextStartId = imgs.get(i).imageId;
                        if (!DeviceUtil2.isEmpty(nextStartId)) {
                            PictorialPrefs.putLastLockscreenImageId(context, nextStartId);
                        }
                    } else {
                        // Set for each image returned, so after the loop it holds the last image
                        // in this page.
                        lastImg = imgs.get(i);

                        Logger.info("PictorialWrapper", "getScreenImageList PicPat, setPath: " + lastImg.getImgPath());
                        Bundle b = DataLogger.imageToBundle(imgs.get(i), targetPkgName);
                        screenImgs.add(b);
                    }
                }
            }
        }
        DataLogger.logBundles(screenImgs);

        Bundle bundle = buildResult(0, "success");
        bundle.putParcelableArrayList("data", screenImgs);

        // Reached only on success, so each served page enqueues an auto update.
        prepareAutoUpdater();
        return bundle;
    }

    /**
     * Creates the helper once, under the instance lock.
     */
    public final RemoteViewManager getWidgetHelper() {
        if (widgetHelper == null) {
            synchronized (this) {
                if (widgetHelper == null) {
                    widgetHelper = new RemoteViewManager();
                }
            }
        }
        return widgetHelper;
    }

    /**
     * 从用户选择的壁纸中，获取壁纸列表返回
     */
    public Bundle getPicImageList(Bundle values) {
        // Pages like getScreenImageList but uses the slide DAO, the slide start id and the
        // carousel switches; it neither sets lastImg nor enqueues an update. The gates are a null
        // Bundle (-2), a carousel cloud switch of 0 (-5), the carousel preference off (-5) and a
        // disabled pictorial (-6).
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        if (values == null) {
            Logger.error("PictorialWrapper", "getPicImageList error bundle is null");
            return buildResult(-2, "params error");
        }
        //check switch
        if (RemoteConfig.getInstance().getPictorialCarouselCloudSwitch(context) == 0) {
            return buildResult(-5, "switch close");
        }

        if (!PictorialPrefs.isPictorialCarouselEnabled(context, true)) {
            return buildResult(-5, "switch close");
        }
        if (!PictorialPrefs.isPictorialEnabled(context, true)) {
            return buildResult(-6, "disable");
        }

        String targetPkgName = values.getString("pkgName", "");
        String lastStartImageId = PictorialPrefs.getLastSlideLockscreenFirstImageId(context, "");
        int pageSize = values.getInt("pageSize");

        List<Img> imgList = SlideImgDao.getInstance().loadImgList(context, lastStartImageId, true);
        ArrayList<Bundle> data = new ArrayList<>();
        if (imgList != null && !imgList.isEmpty()) {
            // Same paging rule as above: with pageSize 2 and 4 images, indices 0 and 1 are
            // returned and the id at index 2 becomes the next slide start id.
            for (int i = 0; i <= pageSize; i++) {
                if (i < imgList.size()) {
                    if (i == pageSize) {
                        String nextStartId = imgList.get(i).imageId;
                        if (!DeviceUtil2.isEmpty(nextStartId)) {
                            PictorialPrefs.putLastSlideLockscreenImageId(context, nextStartId);
                        }
                    } else {
                        Bundle b = DataLogger.imageToBundle(imgList.get(i), targetPkgName);
                        data.add(b);
                    }
                }
            }
        }
        DataLogger.logBundles(data);

        Bundle bundle = buildResult(0, "success");
        bundle.putParcelableArrayList("data", data);
        return bundle;
    }

    /**
     * 获取了解详情原文文案
     */
    public Bundle getUserAgreementInfo(Context context, Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        try {
            // Text and URLs are read from string resources through the context parameter, not the
            // stored context.
            Bundle data = buildResult(0, "success");

            String agreementMessage = context.getString(R.string.subOpenLockShowMore);
            String privacyPolicyName = context.getString(R.string.pri_pro);
            String termsName = context.getString(R.string.user_terminal_pro);
            String title = context.getString(R.string.pictorial_app_name);
            String pro = context.getString(R.string.privacy_url);
            String user_terminal = context.getString(R.string.pro_url);

            data.putString("title", title);
            data.putString("key_content", agreementMessage);
            data.putString("key_pri_agreement", privacyPolicyName);
            data.putString("key_user_agreement", termsName);
            data.putString("key_pri_agreement_url", pro);
            data.putString("key_user_agreement_url", user_terminal);
            // The agreement flag defaults to the result of isNotFactoryVersionGlobal when nothing
            // is stored.
            data.putBoolean("agreement", PictorialPrefs.isUserAgreed(context, PictorialPrefs.isNotFactoryVersionGlobal()));

            return data;
        } catch (Exception e) {
            Log.e("PictorialWrapper", "getUserAgreementInfo", e);
            return buildResult(-1, e.getMessage());
        }
    }

    public final String getStyleName(int useAssertWidgetFileName) {
        String name = "";
        if (useAssertWidgetFileName == 3) {
            name = "image-3";
        }
        return name;
    }

    /**
     * 获取小组件实例,供远程调用。不能返回不能远程传输的对象！！！
     */
    public Bundle getWidget(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }

        try {
            // RemoteViews is Parcelable, so it can be put into the reply Bundle. The margins are
            // derived from the helper's current Bundle.
            RemoteViews view = getWidgetHelper().getRemoteViews();

            Bundle data = buildResult(0, "success");
            data.putParcelable("widget", view);
            data.putBundle("widgetMargin", WidgetMarginHelper.loadMargins(getWidgetHelper().getCurrentBundle()));

            return data;
        } catch (Exception e) {
            Log.e("PictorialWrapper", "getWidget", e);
            return buildResult(-1, e.getMessage());
        }
    }

    /**
     * 获取小组件数据
     */
    public Bundle getWidgetsData(Bundle values) {
        // The lock wallpaper id and opt each default to "" when the Bundle or the key is missing.
        String wid = "";
        if (values != null) {
            wid = values.getString("lockWallpaperId", "");
        }
        String opt = "";
        if (values != null) {
            opt = values.getString("opt", "");
        }

        // switch checks, only when opt is normal
        if ("normal".equalsIgnoreCase(opt)) {
            // In order: the widget preference off gives -5, a disabled pictorial gives -6, a
            // widget cloud switch of 0 gives -5, and the main switch off with a relate cloud
            // switch of 0 gives -5.
            if (!PictorialPrefs.isPictorialWidgetEnabled(context, true)) {
                Logger.warn("PictorialWrapper", "isPictorialWidget false");
                return buildResult(-5, "switch close");
            }

            if (!PictorialPrefs.isPictorialEnabled(context, true)) {
                Logger.warn("PictorialWrapper", "isPicEnable false");
                return buildResult(-6, "disable");
            }

            if (RemoteConfig.getInstance().getPictorialWidgetCloudSwitch(context) == 0) {
                Logger.warn("PictorialWrapper", "getWidgetSwitch false");
                return buildResult(-5, "switch close");
            }

            if (!PictorialPrefs.isPictorialSwitchOn(context, true)) {
                if (RemoteConfig.getInstance().getWidgetRelateCloudSwitch(context) == 0) {
                    Logger.warn("PictorialWrapper", "getWidgetRelateSwitch false");
                    return buildResult(-5, "switch close");
                }
            }
        }

        // One short id per call; it is sent with the fetch, put into every widget Bundle and used
        // in tracking.
        String requestId = SystemUtils.generateShortRequestId();
        // Names where the widgets came from for tracking. It stays "net" unless a branch below
        // changes it.
        String source = "net";
        // 缓存及本地数据加载失败、或走内置数据时不上报
        boolean isValidRequest = false;
        try {
            // Cached widgets are tried first on both paths below; a non-empty result is served as
            // "cache_" plus the style, for example "cache_3".
            int useAssertWidgetFileName = RemoteConfig.getInstance().getUseCacheWidgetStyle(context);
            List<Widget> cacheWidgets = getCacheWidgets(context, opt, useAssertWidgetFileName);
            List<Widget> widgets = cacheWidgets;

            // A built-in id with opt "normal" with no cache hit uses the database or the network
            // only while the network is available. Without a network it uses the bundled assets as
            // "assert".
            boolean isBuiltinImageId = FileUtils.isBuiltinImageName(wid);
            //有缓存直接返回缓存；无缓存走网络请求
            if (isBuiltinImageId && "normal".equalsIgnoreCase(opt)) {
                //走内置图片替换策略
                if (!cacheWidgets.isEmpty()) {
                    source = "cache_" + useAssertWidgetFileName;
                    isValidRequest = true;
                } else if (NetworkUtils2.isNetworkAvailable(context)) {
                    widgets = getLocalWidgets(context, wid);
                    isValidRequest = true;
                    // Database widgets count only when remote config allows using the database and
                    // the list is not empty; otherwise a network fetch replaces them.
                    if (RemoteConfig.getInstance().isWidgetUseDb(context) && widgets != null && !widgets.isEmpty()) {
                        source = "db";
                    } else {
                        try {
                            WidgetResp resp = AppComponents.getInstance().getStorage().getWidgets(wid, opt, requestId);
                            widgets = resp.data.data;
                            responseCache.writeWidget(resp);
                        } catch (Throwable t) {
                            // On any fetch failure the last written response is used and the
                            // source becomes "pre". If that read also fails, the outer catch ends
                            // the call with -1.
                            widgets = responseCache.readWidget().data.data;
                            source = "pre";
                        }
                    }
                } else {
                    source = "assert";
                    // The stored first image id is read only to be logged next to the wallpaper
                    // id.
                    String lastImgId = PictorialPrefs.getLastLockscreenFirstImageId(context, "");
                    widgets = loadWidgets(context, wid);
                    Logger.info("PictorialWrapper", "wid:" + wid + " firstImgId:" + lastImgId);
                }
            } else {
                if (!cacheWidgets.isEmpty()) {
                    source = "cache_" + useAssertWidgetFileName;
                    isValidRequest = true;
                } else {
                    // On this path the database or the network is tried without checking whether a
                    // network is available.
                    widgets = getLocalWidgets(context, wid);
                    isValidRequest = true;
                    if (RemoteConfig.getInstance().isWidgetUseDb(context) && widgets != null && !widgets.isEmpty()) {
                        source = "db";
                    } else {
                        if ("normal".equalsIgnoreCase(opt)) {
                            try {
                                WidgetResp resp = AppComponents.getInstance().getStorage().getWidgets(wid, opt, requestId);
                                widgets = resp.data.data;
                                responseCache.writeWidget(resp);
                            } catch (Throwable t) {
                                widgets = responseCache.readWidget().data.data;
                                source = "pre";
                            }
                        } else {
                            // Non-normal fetches have no fallback and are not written to
                            // responseCache, so a failure here goes to the outer catch and "pre"
                            // data always comes from a "normal" response.
                            WidgetResp resp = AppComponents.getInstance().getStorage().getWidgets(wid, opt, requestId);
                            widgets = resp.data.data;
                        }
                    }
                }
            }

            ArrayList<Bundle> data = new ArrayList<>();
            // A flag, not an id: "1" when any widget is returned and "0" otherwise; the catch
            // below reports "-1".
            String firstImgId = "0";
            if (widgets != null && !widgets.isEmpty()) {
                firstImgId = "1";
                for (Widget w : widgets) {
                    // An AVAILABLE event URL is sent for each widget that has an event. Every
                    // widget, null or not, is still turned into a Bundle.
                    if (w != null && w.event != null) {
                        Analytics.getInstance().sendEventUrl("AVAILABLE", w.event.getAvailable());
                    }
                    Bundle b = DataLogger.widgetToBundle(w, requestId);
                    data.add(b);
                }
            }

            Bundle bundle = buildResult(0, "success");
            // "style" is set only when cached widgets were served: "image-3" for style 3 and ""
            // for style 1.
            if (!cacheWidgets.isEmpty()) {
                bundle.putString("style", getStyleName(useAssertWidgetFileName));
            }
            bundle.putParcelableArrayList("data", data);

            if (isValidRequest) {
                Analytics.getInstance().trackWidgetRequest("widget_request", opt, wid, firstImgId, requestId, source);
            }
            return bundle;
        } catch (Throwable e) {
            if (isValidRequest) {
                Analytics.getInstance().trackWidgetRequest("widget_request", opt, wid, "-1", requestId, source);
            }
        }
        return buildResult(-1, "fail");
    }

    /**
     * 设置图片开关状态
     */
    public Bundle setPicEnable(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        if (values == null) {
            Logger.error("PictorialWrapper", "setPicEnable error bundle is null");
            return buildResult(-2, "params error");
        }
        // getBoolean gives false when "enable" is missing, so a Bundle without the key turns the
        // pictorial off.
        boolean open = values.getBoolean("enable");

        //set enable flag
        PictorialPrefs.setPictorialEnabled(context, open);

        return buildResult(0, "success");
    }

    /**
     * 获取协议是否同意状态
     */
    public Bundle getAgreementState(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        Bundle data = new Bundle();

        // Uses the same default for the agreement flag as getUserAgreementInfo.
        data.putBoolean("agreement", PictorialPrefs.isUserAgreed(context,  PictorialPrefs.isNotFactoryVersionGlobal()));
        data.putInt("code", 0);
        return data;
    }

    /**
     * 主进程是否己启动
     */
    public Bundle ping(Bundle values) {
        // Checks for a null Bundle before checkInit and ignores its result, so a ping mainly
        // serves to trigger initialization.
        if (values == null) {
            return buildResult(-2, "params error");
        }
        checkInit(values);
        return buildResult(0, "success");
    }

    /**
     * Copies the stored widget layout settings onto each widget in place. The defaults are 0 for
     * height and lines and -1 for split. margins stays null when no margin data is stored.
     */
    public final void applyWidgetConfig(Context context, List<Widget> widgets) {
        if (widgets == null || widgets.isEmpty() || context == null) {
            return;
        }

        int viewHeight = PrefUtils.getInt(context, "widget_view_height", 0);
        int maxLines = PrefUtils.getInt(context, "widget_max_lines", 0);
        int split = PrefUtils.getInt(context, "widget_split", -1);
        String marginData = PrefUtils.getString2(context, "widget_margin_data", "");

        ArrayList margins = null;
        if (!DeviceUtil2.isEmpty(marginData)) {
            margins = ListGsonUtils.parseMarginList(marginData);
        }

        // Every widget gets the same values, and all of them share one margins list object.
        for (Widget widget : widgets) {
            widget.view_height = viewHeight;
            widget.margin = margins;
            widget.maxLines = maxLines;
            widget.split = split;
        }
    }

    public Bundle checkInitStatus(Bundle values) {
        // Reports success whenever checkInit returns true.
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        return buildResult(0, "success");
    }

    public final void registerUpdateCallback() {
        // Runs on a Tasks worker: the first-use time is recorded first, then the image loader
        // starts with the stored context.
        Tasks.execute(new Tasks.Task() {
            @Override
            public void doRun() {
                saveFirstUseTime(ActivityBundleStore.this);
                AppComponents.getInstance().getImageLoader().start(getContext(ActivityBundleStore.this), null);
            }
        });
    }

    public final void recordFirstUseTime() {
        // Writes the time only when the stored value is 0 or less, so the first value ever written
        // is kept.
        if (PictorialPrefs.getLongPref(AppContextHolder.getAppContext(), "first_use_time", 0) <= 0) {
            PictorialPrefs.putLongPref(context, "first_use_time", System.currentTimeMillis());
        }
    }

    public void sendPushNotice(String data) {
        // Passes the data string to PushManager.resetSync together with the stored context.
        pushManager.resetSync(context, data);
    }

    /**
     * 设置移动网络下更新壁纸开关
     */
    public Bundle setAutoUpdateSwitch(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }

        if (values == null) {
            Logger.error("PictorialWrapper", "setAutoUpdateMobileSwitch error bundle is null");
            return buildResult(-2, "params error");
        }
        // A missing "switch" key reads as false and turns auto update off; the new value is stored
        // through migrateMobileAutoUpdateSwitch and the new state is tracked as open or close.
        boolean open = values.getBoolean("switch");

        PictorialPrefs.migrateMobileAutoUpdateSwitch(context, open);
        if (open) {
            Analytics.getInstance().trackState("auto_update", "open");
        } else {
            Analytics.getInstance().trackState("auto_update", "close");
        }
        return buildResult(0, "success");
    }

    public Bundle buildResult(int code, String message) {
        // Every reply built here carries "code" and "msg"; msg can be null when it comes from an
        // exception message.
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("msg", message);
        return bundle;
    }

    public Bundle setCarouselSwitch(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        if (values == null) {
            Logger.error("PictorialWrapper", "setPicCarouselSwitch error bundle is null");
            return buildResult(-2, "params error");
        }
        // A missing key reads as false; the carousel preference is stored and its new state
        // tracked.
        boolean enabled = values.getBoolean("switch");
        PictorialPrefs.setPictorialCarouselEnabled(context, enabled);
        if (enabled) {
            Analytics.getInstance().trackState("lockscreen_setting_carousel_state", "open");
        } else {
            Analytics.getInstance().trackState("lockscreen_setting_carousel_state", "close");
        }
        return buildResult(0, "success");
    }


    /**
     * 执行小组件动画条件
     */
    public Bundle updateAnimationCondition(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        try {
            // The success Bundle is built before the update runs, and it is replaced by -1 if the
            // update throws.
            Bundle data = buildResult(0, "success");
            SystemUiAnimator.getInstance().updateShowCondition(context);
            return data;
        } catch (Exception e) {
            Log.e("PictorialWrapper", "updateAnimationCondition", e);
            return buildResult(-1, e.getMessage());
        }
    }

    public Bundle setWidgetSwitch(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        if (values == null) {
            Logger.error("PictorialWrapper", "setPicWidgetSwitch error bundle is null");
            return buildResult(-2, "params error");
        }
        // A missing key reads as false; the widget preference is stored and its new state tracked.
        boolean enabled = values.getBoolean("switch");
        PictorialPrefs.setPictorialWidgetEnabled(context, enabled);

        if (enabled) {
            Analytics.getInstance().trackState("lockscreen_widget_switch_state", "open");
        } else {
            Analytics.getInstance().trackState("lockscreen_widget_switch_state", "close");
        }
        return buildResult(0, "success");
    }

    public Bundle setPicSwitch(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        if (values == null) {
            Logger.error("PictorialWrapper", "setPicSwitch error bundle is null");
            return buildResult(-2, "params error");
        }
        // Stored as a user choice through setPictorialSwitchFromUser; a missing key reads as
        // false.
        boolean open = values.getBoolean("switch");
        PictorialPrefs.setPictorialSwitchFromUser(context, open);
        //上报
        if (open) {
            Analytics.getInstance().trackState("lockscreen_setting_state", "open");
        } else {
            Analytics.getInstance().trackState("lockscreen_setting_state", "close");
        }
        return buildResult(0, "success");
    }

    /**
     * 设置用户协议状态
     */
    public Bundle setUserAgreement(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        if (values == null) {
            Logger.error("PictorialWrapper", "setUserAgreement error bundle is null");
            return buildResult(-2, "params error");
        }
        // Agreeing also turns on the main switch and the widget preference. Withdrawing agreement
        // leaves both as they are.
        boolean open = values.getBoolean("agreement");
        PictorialPrefs.setUserAgreed(context, open);
        if (open) {
            PictorialPrefs.setPictorialSwitchFromUser(context, true);
            PictorialPrefs.setPictorialWidgetEnabled(context, true);
        }
        return buildResult(0, "success");
    }

    public Bundle updateImgs(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }
        Logger.info("PictorialWrapper", "updateImgs");
        // Schedules a delayed update tagged "manual" and returns success without waiting for it.
        AppComponents.getInstance().getStorage().updateImgsDelayed(context, "manual");
        return buildResult(0, "success");
    }

    public Bundle updateWidget(Bundle values) {
        if (!checkInit(values)) {
            return buildResult(-4, "not init");
        }

        //update normal
        try {
            // Asks the widget helper to refresh; an exception becomes -1 with its message.
            getWidgetHelper().requestRefresh();
            return buildResult(0, "success");
        } catch (Exception e) {
            Log.e("PictorialWrapper", "updateWidget", e);
            return buildResult(-1, e.getMessage());
        }
    }
}
