/*
 * Handles image-deletion, cleanup and refresh commands. Each *Async method hands its synchronous
 * counterpart to Tasks.execute. The synchronous methods remove stored image files and database
 * rows through ImgDao and SlideImgDao, then tell ListenerRegistry listeners. Files are deleted
 * before their rows, because the rows hold the portrait and landscape paths. An image that ImgDao
 * reports as favorited keeps its files, and slide images are checked against ImgDao's favorite
 * state as well. handleDelAll also clears the game, negative-item and widget stores and resets
 * WidgetCache.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.text.TextUtils;

import com.lanlelin.pictorial.http.img.Img;

import java.io.File;
import java.util.List;
import java.util.Map;

public abstract class FcmPicCommands {

    public static void handleDelAsync(final Context context, final Map data) {
        Tasks.execute(() -> FcmPicCommands.handleDel(data, context));
    }

    /**
     * Removes one gallery image. When no row is found or its image path is empty, there are no
     * files to unlink, so only the row deletion is requested before returning. Otherwise the
     * portrait and landscape files are deleted only when the image is not favorited, and the row
     * is deleted in both cases. Each path is checked on its own, so an image with only a landscape
     * file still loses that file.
     */
    public static void handleDelImg(Context context, String imgId) {
        // 卸载图库文件
        Img img = ImgDao.getInstance().getImgById(context, imgId);
        if (img == null || TextUtils.isEmpty(img.getImgPath())) {
            Logger.warn("[FCM_PIC]FcmCommands", "handleDel img is not exist imgId:" + imgId);
            ImgDao.getInstance().deleteByImageId(context, imgId);
            return;
        }
        if (!ImgDao.getInstance().existsFavorite(context, imgId)) {
            if (!TextUtils.isEmpty(img.getPortraitPath())) {
                FileUtils.deleteFile(new File(img.getPortraitPath()));
            }
            if (!TextUtils.isEmpty(img.getLandPath())) {
                FileUtils.deleteFile(new File(img.getLandPath()));
            }
        }
        ImgDao.getInstance().deleteByImageId(context, imgId);
    }

    /**
     * Runs two passes, each deleting files before rows. The first covers the non-favorite gallery
     * list and the second the list SlideImgDao.queryFavorites returns. Null entries are skipped,
     * and each image is checked again with ImgDao.existsFavorite before its files are removed.
     */
    public static void deleteNotFavoriteFiles(Context context) {
        List<Img> favoriteImgList = ImgDao.getInstance().getNotFavoriteImgList(context);
        if (favoriteImgList != null && !favoriteImgList.isEmpty()) {
            for (Img img : favoriteImgList) {
                if (img != null) {
                    boolean isFavorite = ImgDao.getInstance().existsFavorite(context, img.imageId);
                    // 卸载图库文件
                    if (!isFavorite && !TextUtils.isEmpty(img.getPortraitPath())) {
                        FileUtils.deleteFile(new File(img.getPortraitPath()));
                    }
                    if (!isFavorite && !TextUtils.isEmpty(img.getLandPath())) {
                        FileUtils.deleteFile(new File(img.getLandPath()));
                    }
                }
            }
        }
        // Rows go only after the loop, since the loop reads their stored paths.
        ImgDao.getInstance().deleteNotFavorite(context);

        // A slide entry keeps its files only when ImgDao marks the same imageId as favorite; the
        // slide rows are then pruned by SlideImgDao.deleteNotFavorite.
        List<Img> slideFavoriteList = SlideImgDao.getInstance().queryFavorites(context);
        if (slideFavoriteList != null && !slideFavoriteList.isEmpty()) {
            for (Img img : slideFavoriteList) {
                if (img != null) {
                    boolean isFavorite = ImgDao.getInstance().existsFavorite(context, img.imageId);
                    // 卸载图库文件
                    if (!isFavorite && !TextUtils.isEmpty(img.getPortraitPath())) {
                        FileUtils.deleteFile(new File(img.getPortraitPath()));
                    }
                    if (!isFavorite && !TextUtils.isEmpty(img.getLandPath())) {
                        FileUtils.deleteFile(new File(img.getLandPath()));
                    }
                }
            }
        }
        SlideImgDao.getInstance().deleteNotFavorite(context);
    }

    /**
     * Follows the same steps as handleDelImg but against SlideImgDao. The favorite check still
     * goes to ImgDao, so a slide whose id is favorited there keeps its files, while its slide row
     * is removed either way.
     */
    public static void handleDelSlideImg(Context context, String imgId) {
        Img img = SlideImgDao.getInstance().queryById(context, imgId);
        // 删除已下载的slide图片
        if (img == null || TextUtils.isEmpty(img.getImgPath())) {
            Logger.warn("[FCM_PIC]FcmCommands", "handleDel slide img is not exist imgId:" + imgId);
            SlideImgDao.getInstance().deleteImg(context, imgId);
            return;
        }
        if (!ImgDao.getInstance().existsFavorite(context, imgId)) {
            if (!TextUtils.isEmpty(img.getPortraitPath())) {
                FileUtils.deleteFile(new File(img.getPortraitPath()));
            }
            if (!TextUtils.isEmpty(img.getLandPath())) {
                FileUtils.deleteFile(new File(img.getLandPath()));
            }
        }
        SlideImgDao.getInstance().deleteImg(context, imgId);
    }

    /**
     * Handles a single-image deletion message. The id comes from the "imageId" key and must be a
     * String, or the cast fails. An empty or missing id stops before any deletion. Example:
     * {"imageId":"42"} cleans the gallery and slide records for 42, then passes "42" to
     * ListenerRegistry.notifyListeners.
     */
    public static void handleDel(Map data, Context context) {
        Logger.debug("[FCM_PIC]FcmCommands", "handleDel start");
        if (data == null || context == null) {
            Logger.error("[FCM_PIC]FcmCommands", "handleDel error, data is:" + data + " context:" + context);
            return;
        }

        String imgId = (String) data.get("imageId");
        if (TextUtils.isEmpty(imgId)) {
            Logger.error("[FCM_PIC]FcmCommands", "handleDel error, imgId:" + imgId);
            return;
        }

        handleDelImg(context, imgId);
        handleDelSlideImg(context, imgId);

        // 通知监听者
        ListenerRegistry.getInstance().notifyListeners(imgId);
        Logger.debug("[FCM_PIC]FcmCommands", "handleDel success, imgId:" + imgId);
    }

    public static void handleUpdateConfigAsync(final Context context) {
        Tasks.execute(() -> FcmPicCommands.handleUpdateConfig(context));
    }

    /**
     * Clears each store in turn and notifies all listeners only at the end, so UI updates run
     * after the data is gone. A null context returns before anything is deleted.
     */
    public static void handleDelAll(Context context) {
        Logger.debug("[FCM_PIC]FcmCommands", "handleDelAll start");

        if (context == null) {
            Logger.error("[FCM_PIC]FcmCommands", "handleDelAll error, context is null");
            return;
        }

        // 清除dao的文件
        GameDao.getInstance().deleteAll(context);
        // 删除列表
        NegativeItemDao.getInstance().deleteAll(context);
        // 删除db缓存
        deleteNotFavoriteFiles(context);
        // 重置widget
        WidgetDao.getInstance().deleteAll(context);
        WidgetCache.getInstance().resetAll(context);
        // 通知UI更新
        ListenerRegistry.getInstance().notifyAllListeners();

        Logger.debug("[FCM_PIC]FcmCommands", "handleDelAll success");
    }

    public static void handleDelAllAsync(final Context context) {
        Tasks.execute(() -> FcmPicCommands.handleDelAll(context));
    }

    /**
     * Runs only the non-favorite cleanup, then notifies all listeners. Unlike handleDelAll, it
     * leaves game, negative-item and widget data in place.
     */
    public static void handleNotFavDel(Context context) {
        Logger.debug("[FCM_PIC]FcmCommands", "handleNotFavDel start");
        if (context == null) {
            Logger.error("[FCM_PIC]FcmCommands", "handleNotFavDel error, context is null");
            return;
        }

        // 删除db缓存
        deleteNotFavoriteFiles(context);

        // 通知UI更新
        ListenerRegistry.getInstance().notifyAllListeners();

        Logger.debug("[FCM_PIC]FcmCommands", "handleNotFavDel success");
    }

    public static void handleNotFavDelAsync(final Context context) {
        Tasks.execute(() -> FcmPicCommands.handleNotFavDel(context));
    }

    /**
     * Drops cached remote settings through RemoteConfig.clearSettings. The context is checked for
     * null but not otherwise used.
     */
    public static void handleUpdateConfig(Context context) {
        Logger.debug("[FCM_PIC]FcmCommands", "handleUpdateConfig start");
        if (context == null) {
            Logger.error("[FCM_PIC]FcmCommands", "handleUpdateConfig error, context is null");
            return;
        }
        RemoteConfig.getInstance().clearSettings();
        Logger.debug("[FCM_PIC]FcmCommands", "handleUpdateConfig success");
    }

    public static void handleUpdateAsync(final Context context) {
        Tasks.execute(() -> FcmPicCommands.handleUpdate(context));
    }

    /**
     * Schedules a delayed image update through the storage component, tagged "auto_normal".
     */
    public static void handleUpdate(Context context) {
        Logger.debug("[FCM_PIC]FcmCommands", "handleUpdate start");
        if (context == null) {
            Logger.error("[FCM_PIC]FcmCommands", "handleUpdate error, context is null");
        }
        AppComponents.getInstance().getStorage().updateImgsDelayed(context, "auto_normal");
        Logger.debug("[FCM_PIC]FcmCommands", "handleUpdate success");
    }
}
