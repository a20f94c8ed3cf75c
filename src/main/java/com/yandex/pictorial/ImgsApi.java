/*
 * Keeps the lock-screen wallpaper store in step with a server. It fetches the next page of screen
 * images and slide images, downloads their files, saves them through ImgDao or SlideImgDao, and
 * links any attached Widget through WidgetDao. A normal run goes autoUpdate, then
 * updateImgsDelayed, then updateImgs; updateImgs always finishes by running updateSlideImgs,
 * deletePausedImgs and cleanDbDataSafe in that order. The paging cursors are saved in
 * PictorialPrefs so a new run resumes on the next page. A separate path fetches widget layouts
 * into WidgetCache, and the busy flags stop a second run of the same kind from starting while one
 * is in progress.
 */
package com.yandex.pictorial;

import android.content.Context;

import com.android.manager.track.utils.SystemUtils;
import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.http.discover.User;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.http.img.ImgsResp;
import com.lanlelin.pictorial.http.img.PauseResp;
import com.lanlelin.pictorial.http.img.Widget;
import com.lanlelin.pictorial.http.img.WidgetResp;
import com.lanlelin.pictorial.utils.ListGsonUtils;
import com.yandex.laz.AppContextHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Response;

public class ImgsApi {
    private static final String TAG = "ImgsApi";
    /**
     * In-memory copy of the "cursor" pref for the next screen-image page; updateImgs reloads it
     * from prefs before each request, so the stored value is the one that counts.
     */
    public long cursor = 1L;
    public long slideCursor = 1L;
    /**
     * Gets callbacks from updateImgs only; it may be null, and every call site checks for that.
     */
    public ImgUpdateListener updateListener;
    /**
     * Kept only in memory and starts at 0, so after a process restart the three-minute gate in
     * isRequestIntervalPassed lets the first request through.
     */
    public long lastRequestTime = 0L;
    /**
     * Guard flags checked at the start of each update path; each path clears its flag in its
     * finally block.
     */
    public boolean isUpdating = false;
    public boolean isSlideUpdating = false;
    public boolean isWidgetUpdating = false;

    /**
     * Callbacks from updateImgs in this order: onStart after the guards pass, onDataLoaded once
     * the page is fetched, onProgress for each image that is not skipped, onError if the fetch
     * throws, and onFinish from the finally block on every run that got past the guards.
     */
    public interface ImgUpdateListener {

        void onStart();

        void onProgress(Img img, int totalNum, int downloadedNum);

        void onDataLoaded();

        void onError(int code, String msg, Throwable tr);

        void onFinish(int totalNum, int downloadedNum, int existedNum);
    }

    /**
     * 满足时间间隔和请求次数限制时自动更新图片
     */
    public void autoUpdate(final Context context, final String triggerType) {
        // 判断网络是否可用
        if (!NetworkUtils2.isConnected(context)) {
            Logger.i(TAG, "updateInterval network is not connected ");
            return;
        }
        // 计算当前时间与上一次更新的时间差是否大于六小时，大于六小时则云端拉取图片
        boolean isRequestHour = Math.abs(System.currentTimeMillis() - PictorialPrefs.getLastUpdateTime(AppContextHolder.getAppContext(), -1L)) > 6 * 60 * 60 * 1000L;
        boolean isRequestMinus = isRequestIntervalPassed();
        // Both gates must pass: more than 21,600,000 ms (6 h) since the last stored update time,
        // and more than 180,000 ms (3 min) since the last request this process made. A missing
        // pref reads as -1, which puts the stored time far in the past, so the six-hour check
        // passes.
        if (isRequestHour && isRequestMinus) {
            // Daily request counter, default 0, compared with the remotely configured maximum;
            // with a maximum of 5, counts 0 to 4 let a request through.
            int reqNum = PictorialPrefs.getRequestTimesOneDay(context, 0);
            int maxReqNum = RemoteConfig.getInstance().getNetMaxCount(context);
            if (reqNum < maxReqNum) {
                // The counter and lastRequestTime are written before the work starts, so a request
                // that later fails still uses up one of the day's slots and resets the
                // three-minute gate.
                reqNum = reqNum + 1;
                lastRequestTime = System.currentTimeMillis();
                PictorialPrefs.markRequestTimesToday(context, reqNum);
                Logger.i(TAG, "auto update start... reqNum:" + reqNum + " maxReqNum:" + maxReqNum);
                // The fetch runs on the Tasks single executor, so autoUpdate returns at once and
                // does no network work on the caller's thread.
                updateImgsDelayed(context, triggerType);
            } else {
                Logger.w(TAG, "auto update reqNum > maxReqNum , reqNum:" + reqNum + " maxReqNum:" + maxReqNum);
            }
        } else {
            Logger.i(TAG, "updateInterval isRequestHour：" + isRequestHour + " isRequestMinus：" + isRequestMinus);
        }
    }

    /**
     * Absolute difference in milliseconds between now and lastRequestTime; a gap of exactly
     * 180,000 ms does not count as passed.
     */
    public final boolean isRequestIntervalPassed() {
        long distance = Math.abs(System.currentTimeMillis() - lastRequestTime);
        boolean isPassInterval = distance > 3 * 60 * 1000L;
        if (!isPassInterval) {
            Logger.i(TAG, "isRequestMinus false, as distance: " + distance);
        }
        return isPassInterval;
    }

    /**
     * Wraps updateImgs in a Tasks.Task for Tasks.executeOnSingle, so a run started here never
     * blocks the caller.
     */
    public void updateImgsDelayed(final Context context, final String triggerType) {
        Tasks.executeOnSingle(new Tasks.Task() {
            @Override
            public void doRun() {
                updateImgs(context, triggerType);
            }
        });
    }

    /**
     * Fetches one page of screen images and processes it from the last item to the first. For each
     * item it inserts a row if none exists, downloads the file, merges the saved favorite and
     * timing fields, writes the row back and stores its widget. The finally block then runs the
     * slide update and the cleanup steps.
     */
    public void updateImgs(final Context context, String triggerType) {
        Logger.i(TAG, "updateImgs call....triggerType:" + triggerType);
        // A trigger of "manual" skips the carousel-mode check, so a user-requested refresh still
        // runs when the stored carousel way is 3. The carousel way defaults to 1 when unset.
        if (!"manual".equals(triggerType)) {
            int carouselWay = PictorialPrefs.getCarouselWay(context, 1);
            // 3 表示用户选择的轮播方式
            if (carouselWay == 3) {
                Logger.w(TAG, "updateImgs cancel, as CarouselWay is user selected");
                return;
            }
        }
        // A second call while a run is in progress returns at once and does not call onStart or
        // onFinish.
        if (isUpdating) {
            Logger.i(TAG, "updateImgs now, please try again after later!");
            return;
        }
        isUpdating = true;
        if (updateListener != null) {
            updateListener.onStart();
        }

        long startTime = System.currentTimeMillis();
        int totalNum = 0, downloadNum = 0, existNum = 0;
        try {
            // The cursor starts at page 1 when the pref has never been written.
            cursor = PictorialPrefs.getLongPref(context, "cursor", 1L);
            // getImgs throws on an empty or unsuccessful response; the outer catch then calls
            // onError with code -1, and the finally block still runs.
            ImgsResp imgsResp = getImgs(triggerType, cursor);
            // 每次请求完，更新下一页的游标
            if (imgsResp.result != null && imgsResp.result.data != null && !imgsResp.result.data.isEmpty()) {
                // Example: page 3 returns images, so 4 is saved for the next run; an empty page
                // resets the cursor to 1 and paging wraps to the start.
                cursor += 1L;
            } else {
                // 没有加载到图片时从第一页重新加载
                cursor = 1L;
            }
            PictorialPrefs.putLongPref(context, "cursor", cursor);
            // getImgs only returns a body whose result is non-null, so reading result.data cannot
            // fail here; data itself may still be null and is checked below.
            List<Img> imgList = imgsResp.result.data;
            if (updateListener != null) {
                updateListener.onDataLoaded();
            }
            if (imgList != null && !imgList.isEmpty()) {
                totalNum = imgList.size();
                Img img;
                // Walks from the last index down to 0, so the first item in the response is
                // written last; its id ends up as the last lock-screen image whenever its download
                // returns 0.
                for (int i = totalNum - 1; i >= 0; i--) {
                    try {
                        img = imgList.get(i);
                        // An existing row is looked up by imageId to decide between inserting,
                        // skipping, or carrying over the local favorite and timing fields.
                        Img existsImg = ImgDao.getInstance().getImgById(context, img.imageId);
                        if (existsImg == null) {
                            Logger.i(TAG, "insertOrUpdate,updateImgs, favorite:" + img.favorite + " id:" + img.imageId + " url:" + img.getImgUrl() + " widget:" + img.getWidget());
                            ImgDao.getInstance().insertOrUpdate(context, img);
                            if (img.getWidget() != null) {
                                img.getWidget().image_id = img.imageId;
                                // 组件与图片数据关联入库
                                WidgetDao.getInstance().insertOrUpdate(context, img.getWidget());
                            }
                        } else if (existsImg.retryCount > 6L) {
                            Logger.e(TAG, "updateImgs download more than three times");
                            // Rows whose stored retryCount is above 6 are neither downloaded nor
                            // updated again; cleanDbData later deletes such rows when they have no
                            // valid file.
                            continue;
                        }
                        // The three branches below handle return codes this way: 0 counts as a new
                        // download, 1 counts toward existNum, and any other value bumps retryCount
                        // on the item.
                        int ret = ImgDownloader.downloadFileSyncSafe(img);
                        if (ret == 0) {
                            img.downloadSuccessTime = System.currentTimeMillis();
                            downloadNum += 1;
                            if (existsImg != null) {
                                // The favorite flag saved on the device overrides the one from the
                                // server, so a fresh page never clears a user's favorite.
                                img.favorite = existsImg.favorite;
                            }
                            // The favorite flow in prefs is started or reset for each downloaded
                            // image to match its final favorite flag.
                            if (img.favorite == 1) {
                                PictorialPrefs.startFavoriteFlow(context, img.imageId);
                            } else {
                                PictorialPrefs.resetFavoriteFlow(context, img.imageId);
                            }
                            PictorialPrefs.putLastLockscreenImageId(context, img.imageId);
                        } else if (ret == 1) {
                            // For code 1 an existing row keeps its earlier downloadSuccessTime; a
                            // row inserted on this run gets the current time instead.
                            existNum += 1;
                            if (existsImg != null) {
                                img.favorite = existsImg.favorite;
                                img.downloadSuccessTime = existsImg.downloadSuccessTime;
                            } else {
                                img.downloadSuccessTime = System.currentTimeMillis();
                            }
                        } else {
                            if (existsImg != null) {
                                img.favorite = existsImg.favorite;
                            }
                            // Increments the retryCount on the item from the response, and the
                            // value is written back by updateImg below.
                            img.retryCount += 1L;
                            Logger.e(TAG, "updateImgs exception ret:" + ret);
                        }
                        // Every processed item is written back, including failures, so the
                        // retryCount and timing fields end up in the database.
                        ImgDao.getInstance().updateImg(context, img);
                        if (img.getWidget() != null) {
                            img.getWidget().image_id = img.imageId;
                            // 组件与图片数据关联入库
                            WidgetDao.getInstance().insertOrUpdate(context, img.getWidget());
                        }
                        if (updateListener != null) {
                            // The progress count joins new downloads and existing files; with 10
                            // items, 3 downloaded and 2 existing, it reports 5 of 10.
                            updateListener.onProgress(img, totalNum, downloadNum + existNum);
                        }
                        Logger.i(TAG, "updateImgs progress....totalNum:" + totalNum + " downloadNum:" + downloadNum + " existNum:" + existNum);
                    } catch (Throwable tr) {
                        Logger.e(TAG, "updateImgs msg:" + tr.getMessage(), tr);
                    }
                }
                // The six-hour clock in autoUpdate only moves forward when at least one file was
                // actually downloaded, not when every file already existed.
                if (downloadNum > 0) {
                    PictorialPrefs.putLastUpdateTime(context, System.currentTimeMillis());
                }
            } else {
                // 重置游标
                PictorialPrefs.putLongPref(context, "cursor", 1L);
                // An empty page writes cursor 1 again, the same value stored a few lines above.
                Logger.w(TAG, "update end, no data to update!");
            }
        } catch (Throwable tr) {
            // A failure of the whole fetch is reported once through onError; failures of single
            // items are caught inside the loop and only logged.
            isUpdating = false;
            Logger.e(TAG, "updateImgs exception msg:" + tr.getMessage(), tr);

            if (updateListener != null) {
                updateListener.onError(-1, tr.getMessage(), tr);
            }
        } finally {
            // These follow-up steps run even after a fetch failure, and onFinish gets whatever
            // counts were reached before it.
            updateSlideImgs(context, triggerType);
            deletePausedImgs(context);
            cleanDbDataSafe(context);
            isUpdating = false;
            if (updateListener != null) {
                updateListener.onFinish(totalNum, downloadNum, existNum);
            }
        }
        // 计算此次请求所耗时间
        long distanceTime = Math.abs(System.currentTimeMillis() - startTime);
        Logger.i(TAG, "updateImgs end....totalNum:" + totalNum + " downloadNum:" + downloadNum + " existNum:" + existNum + " distance:" + distanceTime);
    }

    /**
     * Same fetch, download and store flow as updateImgs, but it uses the "slide_cursor" pref, the
     * slide endpoint and SlideImgDao. It does not check the carousel mode, calls no listener and
     * handles no favorites.
     */
    public void updateSlideImgs(Context context, String triggerType) {
        Logger.i(TAG, "updateSlideImgs call....triggerType:" + triggerType);
        if (isSlideUpdating) {
            Logger.i(TAG, "updateSlideImgs uploading now, please try again after later!");
            return;
        }
        isSlideUpdating = true;
        long startTime = System.currentTimeMillis();
        int totalNum = 0, downloadNum = 0, existNum = 0;
        try {
            // The slide cursor is kept apart from the screen cursor, so the two feeds page on
            // their own.
            slideCursor = PictorialPrefs.getLongPref(context, "slide_cursor", 1L);
            ImgsResp imgsResp = getSlideImgs(triggerType, slideCursor);
            if (imgsResp.result != null && imgsResp.result.data != null && !imgsResp.result.data.isEmpty()) {
                slideCursor += 1L;
            } else {
                slideCursor = 1L;
            }
            PictorialPrefs.putLongPref(context, "slide_cursor", slideCursor);
            List<Img> imgList = imgsResp.result.data;

            if (imgList != null && !imgList.isEmpty()) {
                totalNum = imgList.size();
                Img img;
                for (int i = totalNum - 1; i >= 0; i--) {
                    try {
                        img = imgList.get(i);
                        // An existing slide row is looked up by imageId so that the retry limit
                        // and the earlier download time can be applied.
                        Img existsImg = SlideImgDao.getInstance().queryById(context, img.imageId);
                        if (existsImg == null) {
                            SlideImgDao.getInstance().insertOrUpdate(context, img);
                            if (img.getWidget() != null) {
                                img.getWidget().image_id = img.imageId;
                                // 组件与图片数据关联入库
                                WidgetDao.getInstance().insertOrUpdate(context, img.getWidget());
                            }
                        } else if (existsImg.retryCount > 6L) {
                            Logger.e(TAG, "download more than three times");
                            continue;
                        }
                        // The same return codes as in updateImgs: 0 counts as a download, 1 counts
                        // as existing, and any other value bumps retryCount.
                        int ret = ImgDownloader.downloadFileSyncSafe(img);
                        if (ret == 0) {
                            img.downloadSuccessTime = System.currentTimeMillis();
                            downloadNum += 1;
                            // As the loop runs backwards, the lowest-index item that downloads
                            // successfully becomes the last slide lock-screen image.
                            PictorialPrefs.putLastSlideLockscreenImageId(context, img.imageId);
                        } else if (ret == 1) {
                            existNum += 1;
                            if (existsImg != null) {
                                img.downloadSuccessTime = existsImg.downloadSuccessTime;
                            } else {
                                img.downloadSuccessTime = System.currentTimeMillis();
                            }
                        } else {
                            img.retryCount += 1L;
                            Logger.e(TAG, "updateSlideImgs exception ret:" + ret);
                        }
                        // Writes back each processed slide item, including failed ones.
                        SlideImgDao.getInstance().update2(context, img);
                        if (img.getWidget() != null) {
                            img.getWidget().image_id = img.imageId;
                            // 组件与图片数据关联入库
                            WidgetDao.getInstance().insertOrUpdate(context, img.getWidget());
                        }
                        Logger.i(TAG, "updateSlideImgs progress....totalNum:" + totalNum + " downloadNum:" + downloadNum + " existNum:" + existNum);
                    } catch (Throwable tr) {
                        Logger.e(TAG, "updateSlideImgs msg:" + tr.getMessage(), tr);
                    }
                }
                // Any new slide download also moves the shared last-update time used by
                // autoUpdate, and clears the SlideImgDao cache so readers see the new rows.
                if (downloadNum > 0) {
                    PictorialPrefs.putLastUpdateTime(context, System.currentTimeMillis());
                    SlideImgDao.getInstance().clearCache();
                }
            } else {
                Logger.w(TAG, "updateSlideImgs end, no data to update!");
            }
        } catch (Throwable tr) {
            isSlideUpdating = false;
            Logger.e(TAG, "updateSlideImgs exception msg:" + tr.getMessage(), tr);
        } finally {
            // Slide cleanup runs after every slide update attempt, whether the fetch succeeded or
            // not.
            cleanSlideDataSafe(context);
            isSlideUpdating = false;
        }
        // 计算此次请求所耗时间
        long distanceTime = Math.abs(System.currentTimeMillis() - startTime);
        Logger.i(TAG, "updateSlideImgs end....totalNum:" + totalNum + " downloadNum:" + downloadNum + " existNum:" + existNum + " distance:" + distanceTime);
    }

    /**
     * Stores one image given by the caller and returns whether ImgDao.insertOrUpdate succeeded. If
     * the item has no imageId it returns false at once, and any exception is logged and also gives
     * false.
     */
    public boolean saveImg(final Context context, Img img) {
        boolean isSaveSucc = false;
        try {
            if (img != null && !DeviceUtil2.isEmpty(img.imageId)) {
                try {
                    // 存在URL则下载，否则检查本地文件，然后保存
                    if (!DeviceUtil2.isEmpty(img.getImgUrl())) {
                        // With a URL, codes 0 and 1 both stamp the current time as
                        // downloadSuccessTime; any other code bumps retryCount, and the row is
                        // still saved.
                        int ret = ImgDownloader.downloadFileSyncSafe(img);
                        if (ret == 0) {
                            img.downloadSuccessTime = System.currentTimeMillis();
                        } else if (ret == 1) {
                            img.downloadSuccessTime = System.currentTimeMillis();
                        } else {
                            img.retryCount += 1L;
                            Logger.e(TAG, "exception ret:" + ret);
                        }
                    } else {
                        // Without a URL, only an existing valid local file counts as success;
                        // otherwise retryCount goes up and the row is still written.
                        if (ImgDownloader.isImgFileValid(img)) {
                            img.downloadSuccessTime = System.currentTimeMillis();
                        } else {
                            img.retryCount += 1L;
                            Logger.e(TAG, "no failed data to save again");
                        }
                    }
                    Logger.i(TAG, "insertOrUpdate,save, favorite:" + img.favorite + " id:" + img.imageId + " url:" + img.getImgUrl() + " widget:" + img.getWidget());
                    isSaveSucc = ImgDao.getInstance().insertOrUpdate(context, img);
                    // The favorite flow and the last lock-screen id are updated even when the
                    // database write returned false.
                    if (img.favorite == 1) {
                        PictorialPrefs.startFavoriteFlow(context, img.imageId);
                    } else {
                        PictorialPrefs.resetFavoriteFlow(context, img.imageId);
                    }
                    PictorialPrefs.putLastLockscreenImageId(context, img.imageId);
                    // The widget row is stored only after the image row was saved, so it is never
                    // linked to an image row that failed to save.
                    if (!isSaveSucc) {
                        Logger.e(TAG, "save false");
                    } else if (img.getWidget() != null) {
                        img.getWidget().image_id = img.imageId;
                        // 组件与图片数据关联入库
                        WidgetDao.getInstance().insertOrUpdate(context, img.getWidget());
                    }
                } catch (Throwable tr) {
                    Logger.e(TAG, "save exception", tr);
                }
            } else {
                Logger.i(TAG, "no failed data to download again");
            }
        } catch (Throwable tr) {
            Logger.e(TAG, "save exception ", tr);
        }
        return isSaveSucc;
    }

    /**
     * 删除图片及其关联的组件数据
     */
    public boolean deleteImg(final Context context, Img img) {
        boolean isRemoveSucc = false;
        if (img != null && !DeviceUtil2.isEmpty(img.imageId)) {
            // If a stored row exists it replaces the argument, and its favorite flag is cleared on
            // that copy before deletion.
            Img existsImg = ImgDao.getInstance().getImgById(context, img.imageId);
            if (existsImg != null) {
                existsImg.favorite = 0;
                img = existsImg;
            }
            // The widget rows go first, then the image row; the result is true only if ImgDao
            // reports at least one image row deleted.
            WidgetDao.getInstance().deleteByImageId(context, img.imageId);
            isRemoveSucc = ImgDao.getInstance().deleteByImageId(context, img.imageId) > 0;
        }
        return isRemoveSucc;
    }

    /**
     * Asks the server for paused ids and deletes the matching screen rows and slide rows along
     * with their widgets. Image files are not removed here; errors are logged and swallowed.
     */
    public final void deletePausedImgs(Context context) {
        Logger.i(TAG, "del call");
        try {
            // The request sends the stored "lastDelReqTime", so the server can limit the reply to
            // pauses made since the previous delete request.
            PauseResp resp = getPauseImgs(context);
            if (resp.result != null && resp.result.screenImgIds != null && !resp.result.screenImgIds.isEmpty()) {
                Logger.i(TAG, "del screenImgIds size:" + resp.result.screenImgIds);
                // The server timestamp is stored only when a list is non-empty; if both lists are
                // empty, the next request sends the same last_request value again.
                PictorialPrefs.putLongPref(context, "lastDelReqTime", resp.result.timestamp);
                for (String imgId : resp.result.screenImgIds) {
                    WidgetDao.getInstance().deleteByImageId(context, imgId);
                    ImgDao.getInstance().deleteByImageId(context, imgId);
                }
            } else {
                Logger.i(TAG, "del screenImgIds size empty");
            }
            // Slide ids are handled on their own, and write the same timestamp key again when
            // present.
            if (resp.result != null && resp.result.slideImgIds != null && !resp.result.slideImgIds.isEmpty()) {
                Logger.i(TAG, "del slideImgIds size:" + resp.result.slideImgIds);
                PictorialPrefs.putLongPref(context, "lastDelReqTime", resp.result.timestamp);
                for (String imgId : resp.result.slideImgIds) {
                    WidgetDao.getInstance().deleteByImageId(context, imgId);
                    SlideImgDao.getInstance().deleteImg(context, imgId);
                }
            } else {
                Logger.i(TAG, "del slideImgIds size empty");
            }
        } catch (Throwable tr) {
            Logger.e(TAG, "del exception", tr);
        }
        Logger.i(TAG, "del end");
    }

    /**
     * Wraps cleanDbData so that a cleanup failure never escapes the finally block of updateImgs.
     */
    public final void cleanDbDataSafe(Context context) {
        try {
            cleanDbData(context);
        } catch (Throwable tr) {
            Logger.e(TAG, "cleanDataSafe", tr);
        }
    }

    /**
     * Sorts the rows returned by getNotFavoriteImgList into three groups: a valid file, a missing
     * file within the retry limit, and a missing file past it. It deletes the last group,
     * downloads the second again and trims the total to the remote limit.
     */
    public final void cleanDbData(Context context) {
        List<Img> imgList = ImgDao.getInstance().getNotFavoriteImgList(context);
        if (imgList != null && !imgList.isEmpty()) {
            Logger.i(TAG, "cleanDbData...imgList size:" + imgList.size());
            List<Img> unDownloadImgList = new ArrayList<>();
            List<Img> delImgList = new ArrayList<>();
            List<Img> imgFileList = new ArrayList<>();
            for (Img img : imgList) {
                // isImgFileValid checks the file on the device, so a row whose file was removed by
                // other means is handled as not downloaded.
                boolean isFileValid = ImgDownloader.isImgFileValid(img);
                if (isFileValid) {
                    imgFileList.add(img);
                } else {
                    // A row without a valid file and with retryCount above 6 (7 or more failures)
                    // is deleted instead of downloaded again.
                    if (img.retryCount > 6L) {
                        delImgList.add(img);
                    } else {
                        unDownloadImgList.add(img);
                    }
                }
            }
            // 删除同时还要删除文件
            delImgs(context, delImgList);
            // 重新下载
            downloadFailedImgs(context, unDownloadImgList);
            // Rows downloaded again count toward the limit whether or not the retry worked.
            imgFileList.addAll(unDownloadImgList);
            // 删除超出云上最大储存数量的图片和文件
            int localImageCount = RemoteConfig.getInstance().getLocalImageCount(context);
            // Example: with a limit of 20 and 25 rows, subList(20, 25) deletes the last 5 in the
            // order the DAO returned. Favorite rows in that range are kept by delImgs.
            if (imgFileList.size() > localImageCount) {
                Logger.w(TAG, String.format("db data num '%s' larger than server limit '%s', so del some ", imgFileList.size(), localImageCount));
                imgFileList = imgFileList.subList(localImageCount, imgFileList.size());
                delImgs(context, imgFileList);
            } else {
                Logger.i(TAG, String.format("db data num '%s' smaller than server limit '%s', so not del", imgFileList.size(), localImageCount));
            }
        }
    }

    public void setUpdateListener(ImgUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Same sorting, retry and trim steps as cleanDbData, but on the list from
     * SlideImgDao.queryFavorites and through the slide delete and download helpers.
     */
    public final void cleanSlideData(Context context) {
        List<Img> imgList = SlideImgDao.getInstance().queryFavorites(context);
        if (imgList != null && !imgList.isEmpty()) {
            Logger.i(TAG, "cleanSlideData...imgList size:" + imgList.size());
            List<Img> unDownloadImgList = new ArrayList<>();
            List<Img> delImgList = new ArrayList<>();
            List<Img> imgFileList = new ArrayList<>();
            for (Img img : imgList) {
                boolean isFileValid = ImgDownloader.isImgFileValid(img);
                if (isFileValid) {
                    imgFileList.add(img);
                } else {
                    if (img.retryCount > 6L) {
                        delImgList.add(img);
                    } else {
                        unDownloadImgList.add(img);
                    }
                }
            }
            // 删除同时还要删除文件
            delSlideImgs(context, delImgList);
            // 重新下载
            downloadSlideImgs(context, unDownloadImgList);
            imgFileList.addAll(unDownloadImgList);
            // 删除超出云上最大储存数量的图片和文件
            int localImageCount = RemoteConfig.getInstance().getLocalImageCount(context);
            // The slide store uses the same getLocalImageCount limit as screen images; the rows
            // past that index are passed to delSlideImgs.
            if (imgFileList.size() > localImageCount) {
                Logger.w(TAG, String.format("db data num '%s' larger than server limit '%s', so del some ", imgFileList.size(), localImageCount));
                imgFileList = imgFileList.subList(localImageCount, imgFileList.size());
                delSlideImgs(context, imgFileList);
            } else {
                Logger.i(TAG, String.format("db data num '%s' smaller than server limit '%s', so not del", imgFileList.size(), localImageCount));
            }
        }
    }

    public final void cleanSlideDataSafe(Context context) {
        try {
            cleanSlideData(context);
        } catch (Throwable tr) {
            Logger.e(TAG, "cleanSlideDataSafe", tr);
        }
    }

    /**
     * Deletes the widget rows, the image row and both stored files for each image whose favorite
     * is not 1. A failure stops the rest of the list and is only logged.
     */
    public final void delImgs(Context context, List<Img> imgList) {
        try {
            if (imgList != null && !imgList.isEmpty()) {
                Logger.i(TAG, "del size：" + imgList.size());
                for (Img img : imgList) {
                    // Favorite rows are always skipped, so trimming can leave more rows than the
                    // configured limit.
                    if (img.favorite != 1) {
                        WidgetDao.getInstance().deleteByImageId(context, img.imageId);
                        ImgDao.getInstance().deleteByImageId(context, img.imageId);
                        // 删除文件
                        if (!DeviceUtil2.isEmpty(img.getLandPath())) {
                            FileUtils.deleteFile(new File(img.getLandPath()));
                        }
                        if (!DeviceUtil2.isEmpty(img.getPortraitPath())) {
                            FileUtils.deleteFile(new File(img.getPortraitPath()));
                        }
                    }
                }
            } else {
                Logger.i(TAG, "no data to del");
            }
        } catch (Throwable tr) {
            Logger.e(TAG, "del exception ", tr);
        }
    }

    /**
     * Slide version of delImgs: it deletes through SlideImgDao.deleteImg and removes both the
     * landscape and the portrait file.
     */
    public final void delSlideImgs(Context context, List<Img> imgList) {
        try {
            if (imgList != null && !imgList.isEmpty()) {
                Logger.i(TAG, "delSlideImg del size：" + imgList.size());
                for (Img img : imgList) {
                    if (img.favorite != 1) {
                        WidgetDao.getInstance().deleteByImageId(context, img.imageId);
                        SlideImgDao.getInstance().deleteImg(context, img.imageId);
                        // 删除文件
                        if (!DeviceUtil2.isEmpty(img.getLandPath())) {
                            FileUtils.deleteFile(new File(img.getLandPath()));
                        }
                        if (!DeviceUtil2.isEmpty(img.getPortraitPath())) {
                            FileUtils.deleteFile(new File(img.getPortraitPath()));
                        }
                    }
                }
            } else {
                Logger.i(TAG, "delSlideImg no data to del");
            }
        } catch (Throwable tr) {
            Logger.e(TAG, "delSlideImg del exception ", tr);
        }
    }

    /**
     * Tries to download each listed screen image again and saves it with insertOrUpdate whatever
     * the outcome. Each item has its own try, so one failure does not stop the others.
     */
    public final void downloadFailedImgs(Context context, List<Img> imgList) {
        try {
            if (imgList != null && !imgList.isEmpty()) {
                Logger.i(TAG, "download size：" + imgList.size());
                for (Img img : imgList) {
                    try {
                        int ret = ImgDownloader.downloadFileSyncSafe(img);
                        if (ret == 0) {
                            img.downloadSuccessTime = System.currentTimeMillis();
                        } else if (ret == 1) {
                            // For code 1 an earlier non-zero downloadSuccessTime and the stored
                            // favorite flag are kept; a time of 0 counts as never set and is
                            // replaced with now.
                            Img existsImg = ImgDao.getInstance().getImgById(context, img.imageId);
                            if (existsImg != null && existsImg.downloadSuccessTime != 0) {
                                img.downloadSuccessTime = existsImg.downloadSuccessTime;
                            } else {
                                img.downloadSuccessTime = System.currentTimeMillis();
                            }
                            if (existsImg != null) {
                                img.favorite = existsImg.favorite;
                            }
                        } else {
                            img.retryCount += 1L;
                            Logger.e(TAG, "exception ret:" + ret);
                        }
                        Logger.i(TAG, "insertOrUpdate,download, favorite:" + img.favorite + " id:" + img.imageId + " url:" + img.getImgUrl());
                        boolean isInsertSucc = ImgDao.getInstance().insertOrUpdate(context, img);
                        if (!isInsertSucc) {
                            Logger.e(TAG, "insertRet false");
                        } else if (img.getWidget() != null) {
                            img.getWidget().image_id = img.imageId;
                            // 组件与图片数据关联入库
                            WidgetDao.getInstance().insertOrUpdate(context, img.getWidget());
                        }
                    } catch (Throwable tr) {
                        Logger.e(TAG, "download exception", tr);
                    }
                }
            } else {
                Logger.i(TAG, "no failed data to download again");
            }
        } catch (Throwable tr) {
            Logger.e(TAG, "del exception ", tr);
        }
    }

    /**
     * Slide version of downloadFailedImgs; it uses SlideImgDao and does not carry over favorite
     * flags.
     */
    public final void downloadSlideImgs(Context context, List<Img> imgList) {
        try {
            if (imgList != null && imgList.size() > 0) {
                Logger.i(TAG, "downloadSlideImg size：" + imgList.size());
                for (Img img : imgList) {
                    try {
                        int ret = ImgDownloader.downloadFileSyncSafe(img);
                        if (ret == 0) {
                            img.downloadSuccessTime = System.currentTimeMillis();
                        } else if (ret == 1) {
                            // Keeps the slide row's earlier downloadSuccessTime unless it is
                            // missing or 0, in which case the current time is used.
                            Img existsImg = SlideImgDao.getInstance().queryById(context, img.imageId);
                            if (existsImg != null) {
                                if (existsImg.downloadSuccessTime != 0) {
                                    img.downloadSuccessTime = existsImg.downloadSuccessTime;
                                } else {
                                    img.downloadSuccessTime = System.currentTimeMillis();
                                }
                            } else {
                                img.downloadSuccessTime = System.currentTimeMillis();
                            }
                        } else {
                            img.retryCount += 1L;
                            Logger.e(TAG, "downloadSlideImg exception ret:" + ret);
                        }
                        boolean isInsertSucc = SlideImgDao.getInstance().insertOrUpdate(context, img);
                        if (!isInsertSucc) {
                            Logger.e(TAG, "downloadSlideImg insertRet false");
                        } else if (img.getWidget() != null) {
                            img.getWidget().image_id = img.imageId;
                            // 组件与图片数据关联入库
                            WidgetDao.getInstance().insertOrUpdate(context, img.getWidget());
                        }
                    } catch (Throwable tr) {
                        Logger.e(TAG, "downloadSlideImg exception", tr);
                    }
                }
            } else {
                Logger.i(TAG, "downloadSlideImg no failed data to download again");
            }
        } catch (Throwable tr) {
            Logger.e(TAG, "downloadSlideImg exception ", tr);
        }
    }

    /**
     * Leaves out isWidgetUpdating; only image and slide updates count.
     */
    public boolean isAnyUpdating() {
        return isUpdating || isSlideUpdating;
    }

    /**
     * Synchronous Retrofit call for one page of 10 screen images. It runs on the calling thread,
     * so callers must already be off the main thread, as updateImgs is when started through Tasks.
     */
    public ImgsResp getImgs(String triggerType, long cursor) throws ErrorCodeException, IOException {
        Logger.i(TAG, "getImgs call triggerType:" + triggerType + " cursor:" + cursor);
        ParamBuilder builder = new ParamBuilder();
        TreeMap<String, String> paramList = builder.getPageParams(cursor, 10L, "");
        // The signature is computed over the sorted TreeMap of parameters, so any parameter added
        // after this line would not be covered by it.
        String sign = SignUtils.signRequest("/wallpaper/wallpaper/index", paramList);
        Response<ImgsResp> bodyResponse = RetrofitClient.getInstance().getRetrofit().create(ContentApi.class).getWallpaperIndex(paramList, sign).execute();
        // A body, an HTTP success and a non-null result are all required; anything else turns into
        // ErrorCodeException(-1), and callers rely on this to skip null checks on result.
        if (bodyResponse.body() != null && bodyResponse.isSuccessful() && bodyResponse.body().result != null) {
            Logger.i(TAG, "wallpaper_index response:");
            DataLogger.logImages("wallpaper_index: ", bodyResponse.body().result.data);
            return bodyResponse.body();
        }
        throw new ErrorCodeException(-1, "getImgs response is empty");
    }

    /**
     * Same request and validation as getImgs, but against the slide endpoint.
     */
    public ImgsResp getSlideImgs(String triggerType, long cursor) throws ErrorCodeException, IOException {
        Logger.i(TAG, "getSlideImgs call triggerType:" + triggerType);
        ParamBuilder builder = new ParamBuilder();
        TreeMap<String, String> paramList = builder.getPageParams(cursor, 10L, "");
        String sign = SignUtils.signRequest("/wallpaper/wallpaper/slide", paramList);
        Response<ImgsResp> bodyResponse = RetrofitClient.getInstance().getRetrofit().create(ContentApi.class).getWallpaperSlide(paramList, sign).execute();
        if (bodyResponse.body() != null && bodyResponse.isSuccessful() && bodyResponse.body().result != null) {
            Logger.i(TAG, "wallpaper_slide response:");
            DataLogger.logImages("wallpaper_slide: ", bodyResponse.body().result.data);
            return bodyResponse.body();
        }
        throw new ErrorCodeException(-1, "getSlideImgs response is empty");
    }

    /**
     * Builds the parameters with page -1 and size 10, then adds last_request from prefs (0 on the
     * first call).
     */
    public final PauseResp getPauseImgs(Context context) throws ErrorCodeException, IOException {
        Logger.i(TAG, "getPauseImgs call");
        TreeMap<String, String> paramList = ParamBuilderHelper.buildParams(-1L, 10L, "");
        // The last_request value is added before signing so that it is covered by the signature.
        paramList.put("last_request", String.valueOf(PictorialPrefs.getLongPref(context, "lastDelReqTime", 0L)));
        String sign = SignUtils.signRequest("/wallpaper/wallpaper/pause", paramList);
        Response<PauseResp> bodyResponse = RetrofitClient.getInstance().getRetrofit().create(ContentApi.class).getWallpaperPause(paramList, sign).execute();
        if (bodyResponse.body() != null && bodyResponse.isSuccessful() && bodyResponse.body().result != null) {
            Logger.i(TAG, "getPauseImgs response:");
            return bodyResponse.body();
        }
        throw new ErrorCodeException(-1, "getPauseImgs response is empty");
    }

    /**
     * Fetches widgets for one image. When the response names a session, it is stored in
     * PictorialApp.initState, and the first widget's layout is saved as the non-img3 config.
     */
    public WidgetResp getWidgets(String imgId, String action, String artRequestId) throws ErrorCodeException, IOException {
        Logger.i(TAG, "getWidgets call wallpaperId:" + imgId + " opt: " + action + " art_requestId:" + artRequestId);
        ParamBuilder builder = new ParamBuilder();
        TreeMap<String, String> paramList = builder.getViewPageParams(1L, 3L, PictorialPrefs.getSessionId(), PictorialApp.initState, imgId);
        paramList.put("screenWidth", "165");
        paramList.put("screenHeight", "105");
        paramList.put("art_requestId", artRequestId);
        // An action of "normal" is sent as "display" and also asks for the "text-3" style; any
        // other value, including null, is sent as "slide".
        paramList.put("action", "normal".equals(action) ? "display" : "slide");
        paramList.put("pic_switch", PictorialPrefs.isPictorialSwitchOn(AppContextHolder.getAppContext(), true) ? "1" : "0");
        if ("normal".equals(action)) {
            paramList.put("style_names", "text-3");
        }
        String sign = SignUtils.signRequest("discover/api/widgets/v1", paramList);
        Response<WidgetResp> bodyResponse = RetrofitClient.getInstance().getRetrofit().create(ContentApi.class).getWidgets(paramList, sign).execute();
        if (bodyResponse.body() != null && bodyResponse.isSuccessful() && bodyResponse.body().data != null) {
            DataLogger.logWidgets(bodyResponse.body().data.data);
            // A non-empty session from the server replaces PictorialApp.initState, which the next
            // widget requests send again.
            if (bodyResponse.body().data.user != null) {
                User user = bodyResponse.body().data.user;
                if (user != null && !DeviceUtil2.isEmpty(user.getSession())) {
                    PictorialApp.initState = user.getSession();
                }
            }
            // Only the first widget's margin, height, line count and split are saved, always under
            // the non-img3 keys.
            if (bodyResponse.body().data.data != null && !bodyResponse.body().data.data.isEmpty()) {
                saveWidgetConfig(bodyResponse.body().data.data.get(0).margin, bodyResponse.body().data.data.get(0).view_height, bodyResponse.body().data.data.get(0).maxLines, bodyResponse.body().data.data.get(0).split, false);
            }
            return bodyResponse.body();
        }
        throw new ErrorCodeException(-1, "getWidgets response is empty");
    }

    /**
     * Saves widget layout values into one of two key sets chosen by isImg3. Nothing is written
     * when the margin list is null or empty.
     */
    public final void saveWidgetConfig(ArrayList margin, int viewHeight, int maxLines, int split, boolean isImg3) {
        if (margin != null && !margin.isEmpty()) {
            try {
                String marginJson = ListGsonUtils.toMarginJson(margin);
                Logger.i(TAG, "saveWidget margin:" + marginJson + " viewHeight:" + viewHeight + " maxLines:" + maxLines);

                // The margin is stored only when it serializes to a non-empty JSON string.
                if (!DeviceUtil2.isEmpty(marginJson)) {
                    if (isImg3) {
                        PrefUtils.putString(AppContextHolder.getAppContext(), "widget_margin_data_img3", marginJson);
                    } else {
                        PrefUtils.putString(AppContextHolder.getAppContext(), "widget_margin_data", marginJson);
                    }
                }
                // Negative height or line counts are skipped, so the previously stored values
                // stay; 0 is still written.
                if (viewHeight >= 0) {
                    if (isImg3) {
                        PrefUtils.putInt(AppContextHolder.getAppContext(), "widget_view_height_img3", viewHeight);
                    } else {
                        PrefUtils.putInt(AppContextHolder.getAppContext(), "widget_view_height", viewHeight);
                    }
                }

                if (maxLines >= 0) {
                    if (isImg3) {
                        PrefUtils.putInt(AppContextHolder.getAppContext(), "widget_max_lines_img3", maxLines);
                    } else {
                        PrefUtils.putInt(AppContextHolder.getAppContext(), "widget_max_lines", maxLines);
                    }
                }

                // The split value has one shared key and is written for both key sets.
                PrefUtils.putInt(AppContextHolder.getAppContext(), "widget_split", split);
            } catch (Throwable tr) {
                Logger.e(TAG, "saveWidget failed: " + tr);
            }
        } else {
            Logger.i(TAG, "saveWidget margin is empty or viewHeight:" + viewHeight);
        }
    }

    /**
     * Returns false when the remote limit is 0, which turns the feature off, or while less than
     * the server-given interval has passed since the last cache fetch.
     */
    public final boolean isNeedUpdateCacheWidgets() {
        if (RemoteConfig.getInstance().getUseCacheWidgetShowLimit(AppContextHolder.getAppContext()) == 0L) {
            Logger.i(TAG, "updateCacheWidgets close, cacheWidgetLimit 0");
            return false;
        }

        long lastReqTime = PictorialPrefs.getLongPref(AppContextHolder.getAppContext(), "key_cache_widget_req_last_time", 0L);
        // The interval is in seconds and defaults to 14,400 s (4 h) until the server sends one.
        long reqInterval = PictorialPrefs.getLongPref(AppContextHolder.getAppContext(), "key_cache_widget_req_interval", 14400L);

        // Example: last fetch 3 h ago gives 10,800 s, which is under 14,400, so no update.
        long abs = Math.abs(System.currentTimeMillis() - lastReqTime) / 1000; // 云控是单位是秒
        if (abs < reqInterval) {
            Logger.i(TAG, "updateCacheWidgets abs < reqInterval, abs:" + abs + " reqInterval:" + reqInterval);
            return false;
        }

        return true;
    }

    /**
     * Runs on the Tasks single executor and skips the interval check. It still returns early if a
     * widget update is marked as running, if there is no network, or if the remote limit is 0.
     */
    public void updateCacheWidgetsSafeNoLimit() {
        Tasks.executeOnSingle(new Tasks.Task() {
            @Override
            public void doRun() {
                try {
                    if (isWidgetUpdating) {
                        Logger.i(TAG, "updateCacheWidgetsSafeNoLimit isWidgetUpdating true");
                        return;
                    }
                    // 判断网络是否可用
                    if (!NetworkUtils2.isConnected(AppContextHolder.getAppContext())) {
                        Logger.i(TAG, "updateCacheWidgetsSafeNoLimit return network is not connected");
                        return;
                    }
                    // A limit of 0 stops even this forced path.
                    if (RemoteConfig.getInstance().getUseCacheWidgetShowLimit(AppContextHolder.getAppContext()) == 0L) {
                        Logger.i(TAG, "updateCacheWidgetsSafeNoLimit close, cacheWidgetLimit 0");
                        return;
                    }
                    isWidgetUpdating = true;
                    updateCacheWidgets();
                } catch (Throwable tr) {
                    Logger.e(TAG, "updateCacheWidgetsSafeNoLimit exception", tr);
                } finally {
                    isWidgetUpdating = false;
                }
            }
        });
    }

    /**
     * Runs on the calling thread and applies the full isNeedUpdateCacheWidgets check, including
     * the interval, before fetching.
     */
    public void updateCacheWidgetsSafe() {
        try {
            if (isWidgetUpdating) {
                Logger.i(TAG, "updateCacheWidgetsSafe isWidgetUpdating true");
                return;
            }
            // 判断网络是否可用
            if (!NetworkUtils2.isConnected(AppContextHolder.getAppContext())) {
                Logger.i(TAG, "updateCacheWidgetsSafe return network is not connected");
                return;
            }
            // This is where the interval stored by updateCacheWidgets is checked against the
            // current time.
            if (!isNeedUpdateCacheWidgets()) {
                Logger.i(TAG, "isNeedUpdateCacheWidgets false");
                return;
            }
            isWidgetUpdating = true;
            updateCacheWidgets();
        } catch (Throwable tr) {
            Logger.e(TAG, "updateCacheWidgetsSafe exception", tr);
        } finally {
            isWidgetUpdating = false;
        }
    }

    /**
     * Fetches a fresh set of cached widget layouts and replaces WidgetCache with it, then records
     * the fetch time and the server's interval. These two values drive the next
     * isNeedUpdateCacheWidgets check.
     */
    public final void updateCacheWidgets() throws ErrorCodeException, IOException {
        String artRequestId = SystemUtils.generateShortRequestId();
        Logger.i(TAG, "updateCacheWidgets call " + " opt: " + "normal" + " art_requestId:" + artRequestId);
        ParamBuilder builder = new ParamBuilder();
        TreeMap<String, String> paramList = builder.getViewPageParams(1L, 3L, PictorialPrefs.getSessionId(), PictorialApp.initState, "");
        paramList.put("screenWidth", "165");
        paramList.put("screenHeight", "105");
        paramList.put("art_requestId", artRequestId);
        paramList.put("action", "display");
        paramList.put("pic_switch", PictorialPrefs.isPictorialSwitchOn(AppContextHolder.getAppContext(), true) ? "1" : "0");
        // Unlike getWidgets, the image id is empty, the action is always "display" and the style
        // comes from remote config.
        paramList.put("widget_style", String.valueOf(RemoteConfig.getInstance().getUseCacheWidgetStyle(AppContextHolder.getAppContext())));
        String sign = SignUtils.signRequest("discover/api/cacheWidgets/v1", paramList);
        Response<WidgetResp> bodyResponse = RetrofitClient.getInstance().getRetrofit().create(ContentApi.class).getCacheWidgets(paramList, sign).execute();
        if (bodyResponse.body() != null && bodyResponse.isSuccessful() && bodyResponse.body().data != null) {
            DataLogger.logWidgets(bodyResponse.body().data.data);
            if (bodyResponse.body().data.user != null) {
                User user = bodyResponse.body().data.user;
                if (user != null && !DeviceUtil2.isEmpty(user.getSession())) {
                    PictorialApp.initState = user.getSession();
                }
            }
            // The cache is cleared only when the response holds a list; an empty list leaves the
            // cache empty, and a null list keeps the old entries and the old timing.
            if (bodyResponse.body().data.data != null) {
                // 清空缓存布局
                WidgetCache.getInstance().deleteAll(AppContextHolder.getAppContext());
                if (!bodyResponse.body().data.data.isEmpty()) {
                    for (Widget widget : bodyResponse.body().data.data) {
                        if (widget != null && !DeviceUtil2.isEmpty(widget.style_name)) {
                            // 只有 image-3 样式才下载图片
                            if ("image-3".equals(widget.style_name)) {
                                // Only "image-3" widgets have their files downloaded before being
                                // cached; other styles are stored as received.
                                WidgetStyleHelper.downloadFileSyncSafe(widget);
                            }
                        }
                        WidgetCache.getInstance().insertOrUpdate(AppContextHolder.getAppContext(), widget);
                    }
                }
                // The fetch time and the server interval are saved only when a list came back; the
                // interval is stored as given, in seconds.
                PictorialPrefs.putLongPref(AppContextHolder.getAppContext(), "key_cache_widget_req_last_time", System.currentTimeMillis());
                PictorialPrefs.putLongPref(AppContextHolder.getAppContext(), "key_cache_widget_req_interval", bodyResponse.body().data.interval);
            }
        } else {
            throw new ErrorCodeException(-1, "updateCacheWidgets response is empty");
        }
    }
}
