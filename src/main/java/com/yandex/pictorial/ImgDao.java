/*
 * Stores and reads image records through the provider's image table URI and builds the ordered
 * list of images to show. loadImgList drives the display path: it resolves the carousel mode from
 * preferences, asks getListByWay for recommended, mixed or favorite images, rotates that list to
 * start at a given image id, and falls back to the AssertDao list when nothing remains. Query
 * helpers map each cursor row to an Img by column name and catch errors, returning empty or
 * partial results. The shared instance lazily creates its AssertDao and ImageRotator sources and
 * then reuses them across calls.
 */
package com.yandex.pictorial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.provider.PictorialProvider;
import com.yandex.laz.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *  图片表的读写，经由 PictorialProvider
 */
public class ImgDao {

    private static final String TAG = "ImgDao";

    public ImgDao() {
    }

    /**
     * Created by getCarouselList on first use and kept for later calls.
     */
    public AssertDao carouselSource;
    /**
     * Created by getMixImgList with the first context it receives, then reused for every later
     * batch.
     */
    public ImageRotator mixSource;

    /**
     * The JVM initializes this holder, and so the shared instance, on its first use, such as the
     * first getInstance call; the field is public and not final.
     */
    public abstract static class InstanceHolder {
        public static ImgDao instance = new ImgDao();
    }

    public static ImgDao getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * No filter; rows come back newest download first.
     */
    public List<Img> getAll(Context context) {
        return queryImgs(context, "", null, "downloadSuccessTime DESC");
    }

    /**
     * 轮播方式: 1 推荐, 2 混合, 3 用户收藏
     */
    public int resolveCarouselWay(Context context) {
        // nothing stored yet: existing favorites switch to mix mode
        int way = PictorialPrefs.getPkgVcSelf(context);
        // The value read here is a stored version code, not a mode. 0 means none was stored: if
        // favorites exist, mode 2 (mix) is saved with the current version code and returned at
        // once, so this switch happens only on that first pass. Example: nothing stored and two
        // favorites gives 2.
        if (way == 0) {
            List<Img> favoriteList = getFavoriteImgList(context);
            if (favoriteList != null && !favoriteList.isEmpty()) {
                Logger.i(TAG, "checkToGetCarouselWay carousel_mix");
                way = 2;
                PictorialPrefs.setCarouselWay(context, way);
                int locale = AppContextHolder.getVersionCode(context);
                PictorialPrefs.setPkgVcSelf(context, locale);
                return way;
            }
        }
        // Otherwise the current version code is stored whenever it differs, so later calls skip
        // the block above even if no favorites existed the first time.
        int locale = AppContextHolder.getVersionCode(context);
        if (way != locale) {
            way = locale;
            PictorialPrefs.setPkgVcSelf(context, way);
        }
        // way only now becomes the carousel mode; 1 (recommended) is the default when none is
        // saved.
        way = PictorialPrefs.getCarouselWay(context, 1);
        return way;
    }

    /**
     * @param context 上下文
     * @param imageId 图片ID
     * @return int 删除个数
     */
    public int deleteByImageId(Context context, String imageId) {
        // Returns the provider's count of rows deleted for this imageId.
        return context.getContentResolver().delete(PictorialProvider.imgTableUri,
                "imageId=? ", new String[]{imageId});
    }

    /**
     * Each image has its land and portrait files deleted when a path is set, then its widget rows
     * and image rows removed by imageId. Each item has its own try, so a failure is logged and the
     * loop moves on; the loop itself is outside the try, so tmpList must not be null.
     */
    public final void deleteImgList(Context context, List<Img> tmpList) {
        for (Img cur : tmpList) {
            try {
                if (!DeviceUtil2.isEmptyString(cur.getLandPath())) {
                    FileUtils.deleteFile(new File(cur.getLandPath()));
                }
                if (!DeviceUtil2.isEmptyString(cur.getPortraitPath())) {
                    FileUtils.deleteFile(new File(cur.getPortraitPath()));
                }
                WidgetDao.getInstance().deleteByImageId(context, cur.imageId);
                ImgDao.getInstance().deleteByImageId(context, cur.imageId);
            } catch (Throwable t) {
                Logger.e(TAG, "delImgList error ", t);
            }
        }
    }

    /**
     * Removes every row whose favorite column is not 1 and returns the provider's count, or -1 if
     * it threw; only table rows go, files on disk are not touched here.
     */
    public int deleteNotFavorite(Context context) {
        Logger.i(TAG, "delNotFavorite");
        int ret = -1;
        try {
            ret = context.getContentResolver().delete(PictorialProvider.imgTableUri,
                    "favorite!=? ", new String[]{"1"});
        } catch (Throwable t) {
            Logger.e(TAG, "delNotFavorite exception ", t);
        }
        return ret;
    }

    /**
     * 判断图片是否存在
     *
     * @param context 上下文
     * @param imageId 图片ID
     * @return boolean
     */
    public boolean existsImg(Context context, String imageId) {
        // An empty id returns false without querying the provider.
        if (DeviceUtil2.isEmptyString(imageId)) {
            Logger.w(TAG, "exist imageId is: " + imageId);
            return false;
        }
        // try-with-resources closes the cursor. A null cursor, an empty result or any thrown error
        // all give false, so insertOrUpdate treats a failed lookup as a new image.
        try (Cursor cursor = context.getContentResolver().query(PictorialProvider.imgTableUri, null,
                "imageId=? ", new String[]{imageId}, null)) {
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    Logger.i(TAG, "exist count:" + count);
                    return true;
                } else {
                    Logger.i(TAG, "exist count: " + count);
                }
            } else {
                Logger.d(TAG, "exist cursor is null,no data");
            }
        } catch (Throwable t) {
            Logger.e(TAG, "exist exception ", t);
        }
        return false;
    }

    /**
     * Rotates the mode's list to begin at imageId. In non-mix modes, images failing isImgFileValid
     * are set aside; valid ones before the first case-insensitive match go to equalList, the match
     * and all after it go to resultList, and equalList is appended last. Example: [A, B, C, D]
     * with id "c" gives [C, D, A, B]; with no match the order is unchanged. Mix mode skips both
     * validation and rotation.
     */
    public final void fillResultList(Context context, String imageId, List<Img> resultList) {
        int way = resolveCarouselWay(context);
        List<Img> equalList = new ArrayList<>();
        List<Img> insertList = getListByWay(context, way);
        if (way == 2) {
            // 混合模式
            resultList.addAll(insertList);
        } else if (insertList != null && !insertList.isEmpty()) {
            List<Img> delList = new ArrayList<>();
            boolean firstIdExist = false;
            for (Img cur : insertList) {
                if (!ImgDownloader.isImgFileValid(cur)) {
                    delList.add(cur);
                    continue;
                }
                if (cur.imageId != null && cur.imageId.equalsIgnoreCase(imageId)) {
                    firstIdExist = true;
                }
                if (firstIdExist) {
                    resultList.add(cur);
                } else {
                    equalList.add(cur);
                }
            }
            // Invalid images are removed after the scan, files and rows alike, through
            // deleteImgList.
            deleteImgList(context, delList);
        } else {
            Logger.i(TAG, "doResultList db data is empty");
        }
        resultList.addAll(equalList);
    }

    /**
     * Same lookup as existsImg but also requires favorite = 1; errors and empty ids give false.
     */
    public boolean existsFavorite(Context context, String imageId) {
        if (DeviceUtil2.isEmptyString(imageId)) {
            Logger.w(TAG, "existFav imageId is: " + imageId);
            return false;
        }
        try (Cursor cursor = context.getContentResolver().query(PictorialProvider.imgTableUri, null,
                "imageId=? AND favorite=? ",
                new String[]{imageId, "1"}, null)) {
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    Logger.i(TAG, "existFav count:" + count);
                    return true;
                } else {
                    Logger.i(TAG, "existFav count: " + count);
                }
            } else {
                Logger.d(TAG, "existFav cursor is null,no data");
            }
        } catch (Throwable t) {
            Logger.e(TAG, "existFav exception ", t);
        }
        return false;
    }

    public List<Img> getCarouselList(Context context) {
        if (carouselSource == null) {
            carouselSource = new AssertDao();
        }
        return carouselSource.getAssertImgList(context);
    }

    /**
     * Counts favorite rows that have a portrait or land path set.
     */
    public int countFavorites(Context context) {
        // Counts in SQL through queryCount with the same filter as getFavoriteImgList, so it gives
        // 0 on any query failure and skips that method's path check in code.
        String sel = "favorite=? AND (portraitPath IS NOT NULL OR landPath IS NOT NULL) ";
        return queryCount(context, sel, new String[]{"1"});
    }

    /**
     * Favorites with a portrait or land path, newest download first. Rows whose getImgPath is
     * empty are deleted from the table and left out; an error stops the scan and returns what was
     * collected so far, never null.
     */
    public List<Img> getFavoriteImgList(Context context) {
        List<Img> tmpList = new ArrayList<>();
        List<Img> resultList = new ArrayList<>();
        try {
            String sel = "favorite=? AND (portraitPath IS NOT NULL OR landPath IS NOT NULL) ";
            tmpList.addAll(queryImgs(context, sel, new String[]{"1"}, "downloadSuccessTime DESC"));
            if (!tmpList.isEmpty()) {
                for (Img cur : tmpList) {
                    if (cur != null) {
                        if (!DeviceUtil2.isEmptyString(cur.getImgPath())
                                && new File(cur.getImgPath()).length() >= 0) {
                            resultList.add(cur);
                        } else {
                            deleteByImageId(context, cur.imageId);
                            Logger.w(TAG, "error img path: " + cur.getImgPath());
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Logger.e(TAG, "getFavoriteImgList error ", t);
        }
        return resultList;
    }

    /**
     * Maps mode to list: 1 recommended, 2 mixed, 3 favorites; any other value, including 0, falls
     * back to recommended.
     */
    public final List<Img> getListByWay(Context context, int way) {
        if (way == 1) {
            Logger.i(TAG, "getRecommendList");
            return getRecommendList(context);
        } else if (way == 2) {
            Logger.i(TAG, "getMixImgList");
            return getMixImgList(context);
        } else if (way == 3) {
            Logger.i(TAG, "getUserSelected");
            List<Img> imgList = getFavoriteImgList(context);
            if (imgList == null || imgList.isEmpty()) {
                // fallback to default
                PictorialPrefs.setCarouselWay(context, 1);
                return getRecommendList(context);
            } else {
                return imgList;
            }
        } else {
            Logger.d(TAG, "getDefaultRecommendList");
            return getRecommendList(context);
        }
    }

    /**
     * Returns the first {@link Img} matching the given image ID that has at least one file path set,
     * or {@code null} if no such entry exists.
     */
    public Img getImgById(Context context, String imageId) {
        // Only rows with a stored path count; with several matches the newest download wins, and
        // no match gives null.
        String sel = " (portraitPath IS NOT NULL OR landPath IS NOT NULL) AND imageId=? ";
        List<Img> all = queryImgs(context, sel, new String[]{imageId},
                "downloadSuccessTime DESC");
        return (all != null && !all.isEmpty()) ? all.get(0) : null;
    }

    public final List<Img> getMixImgList(Context context) {
        if (mixSource == null) {
            mixSource = new ImageRotator(context);
        }
        // Asks the shared rotator for a batch of 5 images.
        return mixSource.nextBatch(5);
    }

    /**
     * Returns all {@link Img} rows that are not marked as favorite.
     *
     * @param context the context
     * @return a list of non-favorite Img objects, possibly empty
     */
    public List<Img> getNotFavoriteImgList(Context context) {
        // Unlike getDefaultList, rows without any path are included too; the result is empty,
        // never null, on failure.
        String selection = "favorite!=?";
        List<Img> result = queryImgs(context, selection, new String[]{"1"},
                "downloadSuccessTime DESC");

        return result;
    }

    public final List<Img> getRecommendList(Context context) {
        return getDefaultList(context);
    }

    public List<Img> getDefaultList(Context context) {
        // Non-favorite rows with a path, newest first. Fewer than 5 appends the whole AssertDao
        // list without checking for duplicates: 3 rows plus 4 assets gives 7 items, while 5 rows
        // gives just those 5.
        String sel = "favorite!=? AND  (portraitPath IS NOT NULL OR landPath IS NOT NULL) ";
        List<Img> tmp = queryImgs(context, sel, new String[]{"1"},
                "downloadSuccessTime DESC");
        if (tmp.size() < 5) {
            List<Img> carouselList = getCarouselList(context);
            if (carouselList != null && !carouselList.isEmpty()) {
                tmp.addAll(carouselList);
            }
        }
        return tmp;
    }

    /**
     * 插入img对象
     *
     * @param context 上下文
     * @return uri
     */
    public Uri insertImg(Context context, Img img) {
        // Copies every Img field into its column; lastUpdateTime and createTime come from separate
        // clock reads. Returns the provider's Uri, or null when anything throws.
        Uri uri;
        try {
            Logger.i(TAG, "insert, favorite:" + img.favorite + " id:" + img.imageId + " url:" + img.getImgUrl());
            ContentValues values = new ContentValues();
            values.put("imageId", img.imageId);
            values.put("title", img.title);
            values.put("content", img.content);
            values.put("portraitUrl", img.getPortraitUrl());
            values.put("landUrl", img.getLandUrl());
            values.put("portraitPath", img.getPortraitPath());
            values.put("landPath", img.getLandPath());
            values.put("author", img.author);
            values.put("publishTime", img.publishTime);
            values.put("expirationTime", img.expirationTime);
            values.put("lastUpdateTime", System.currentTimeMillis());
            values.put("createTime", System.currentTimeMillis());
            values.put("downloadSuccessTime", img.downloadSuccessTime);
            values.put("retryCount", (long) img.retryCount);
            values.put("type", img.fileType);
            values.put("favorite", img.favorite);
            values.put("imgMd5", img.imgMd5);
            values.put("imgSize", img.imgSize);
            values.put("landMd5", img.landMd5);
            values.put("landSize", img.landSize);

            uri = context.getContentResolver().insert(PictorialProvider.imgTableUri, values);

        } catch (Throwable t) {
            Logger.e(TAG, "insert, img: " + img.toString(), t);
            return null;
        }
        return uri;
    }

    /**
     * 使用SQL COUNT 快速统计匹配行数，避免反序列化整个列。
     */
    public int queryCount(Context context, String selection, String[] selectionArgs) {
        // Projects COUNT(*), so the result is one row whose first column is the total. A null or
        // empty cursor and any Exception leave it at 0, so 0 can also mean failure.
        int count = 0;
        try (Cursor cursor = context.getContentResolver().query(PictorialProvider.imgTableUri,
                new String[]{"COUNT(*)"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryCount", e);
        }
        return count;
    }

    public List<Img> loadImgList(Context context, String firstId) {
        Logger.i(TAG, "loadImgList start...firstImgId:" + firstId);
        // An empty firstId falls back to the id saved as the last lock-screen first image, default
        // empty.
        if (DeviceUtil2.isEmptyString(firstId)) {
            firstId = PictorialPrefs.getLastLockscreenFirstImageId(context, "");
        }
        List<Img> resultList = new ArrayList<>();
        fillResultList(context, firstId, resultList);
        // Runs after fillResultList because it acts only on a list that is still empty.
        fillDefaultIfEmpty(context, resultList, firstId);
        Logger.i(TAG, "loadImgList end resultList size: " + resultList.size() + " firstImgId:" + firstId);
        return resultList;
    }

    /**
     * 新增/更新图片
     *
     * @param context 上下文
     * @param img     Img对象
     * @return 是否成功
     */
    public boolean insertOrUpdate(Context context, Img img) {
        // Looks the id up first, then updates or inserts. Update success is any count above -1, so
        // 0 matched rows still returns true; -1 only comes from an exception in updateImg.
        if (context == null) {
            Logger.w(TAG, "insertOrUpdate context is null");
            return false;
        }
        if (img == null || DeviceUtil2.isEmptyString(img.imageId)) {
            Logger.w(TAG, "imageId is null");
            return false;
        }
        if (existsImg(context, img.imageId)) {
            int count = updateImg(context, img);
            if (count > -1) {
                return true;
            } else {
                Logger.i(TAG, "insertOrUpdate fail, update ret: " + count);
                return false;
            }
        } else {
            Uri uri = insertImg(context, img);
            if (uri != null) {
                return true;
            } else {
                Logger.i(TAG, "insertOrUpdate fail, insert uri == null");
                return false;
            }
        }
    }

    /**
     * Only an empty list is filled. AssertDao images are appended in order until one matches
     * implicitId case-insensitively; that one goes to the front and the loop stops, dropping the
     * rest. Example: [A, B, C] with id "b" gives [B, A]; no match or a null id gives [A, B, C].
     */
    public final void fillDefaultIfEmpty(Context context, List<Img> resultList, String implicitId) {
        if (resultList.isEmpty()) {
            List<Img> carouselList = getCarouselList(context);
            if (carouselList == null || carouselList.isEmpty()) {
                return;
            }
            for (Img cur : carouselList) {
                if (cur.imageId != null && cur.imageId.equalsIgnoreCase(implicitId)) {
                    resultList.add(0, cur);
                    return;
                }
                resultList.add(cur);
            }
        }
    }

    /**
     * 查询所有图片信息
     *
     * @param context 上下文
     * @return List<Img>
     */
    public List<Img> queryImgs(Context context, String selection, String[] selectionArgs, String sortOrder) {
        // Returns a new list, never null: empty for a null context or null cursor. A missing
        // column makes getColumnIndexOrThrow throw, which the catch logs, leaving only the rows
        // read before it.
        List<Img> queryList = new ArrayList<>();
        if (context == null) {
            Logger.w(TAG, "queryAll context is null");
            return queryList;
        }
        try (Cursor cursor = context.getContentResolver().query(PictorialProvider.imgTableUri, null,
                selection, selectionArgs, sortOrder)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Img img = new Img();
                        img.imageId = cursor.getString(cursor.getColumnIndexOrThrow("imageId"));
                        img.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                        img.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                        img.setPortraitUrl(cursor.getString(cursor.getColumnIndexOrThrow("portraitUrl")));
                        img.setLandUrl(cursor.getString(cursor.getColumnIndexOrThrow("landUrl")));
                        img.author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
                        img.publishTime = cursor.getString(cursor.getColumnIndexOrThrow("publishTime"));
                        img.expirationTime = cursor.getString(cursor.getColumnIndexOrThrow("expirationTime"));
                        img.setPortraitPath(cursor.getString(cursor.getColumnIndexOrThrow("portraitPath")));
                        img.setLandPath(cursor.getString(cursor.getColumnIndexOrThrow("landPath")));
                        img.downloadSuccessTime = cursor.getLong(cursor.getColumnIndexOrThrow("downloadSuccessTime"));
                        img.retryCount = cursor.getInt(cursor.getColumnIndexOrThrow("retryCount"));
                        img.fileType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                        img.favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite"));
                        img.imgMd5 = cursor.getString(cursor.getColumnIndexOrThrow("imgMd5"));
                        img.imgSize = cursor.getLong(cursor.getColumnIndexOrThrow("imgSize"));
                        img.landMd5 = cursor.getString(cursor.getColumnIndexOrThrow("landMd5"));
                        img.landSize = cursor.getLong(cursor.getColumnIndexOrThrow("landSize"));

                        queryList.add(img);
                    } while (cursor.moveToNext());
                }
            } else {
                Logger.d(TAG, "queryAll cursor is null,no data");
            }
        } catch (Throwable t) {
            Logger.e(TAG, "queryAll ", t);
        }
        return queryList;
    }

    /**
     * 更新图片内容
     *
     * @return int 影像数据记录个数
     */
    public int updateImg(Context context, Img img) {
        // Writes the same columns as insertImg except createTime, so the first insert's creation
        // time is kept. Rows are matched by imageId; returns the provider's updated count, or -1
        // if anything throws.
        try {
            Logger.i(TAG, "update, favorite:" + img.favorite + " id:" + img.imageId + " url:" + img.getImgUrl());
            ContentValues values = new ContentValues();
            values.put("imageId", img.imageId);
            values.put("title", img.title);
            values.put("content", img.content);
            values.put("portraitUrl", img.getPortraitUrl());
            values.put("landUrl", img.getLandUrl());
            values.put("portraitPath", img.getPortraitPath());
            values.put("landPath", img.getLandPath());
            values.put("author", img.author);
            values.put("publishTime", img.publishTime);
            values.put("expirationTime", img.expirationTime);
            values.put("lastUpdateTime", System.currentTimeMillis());
            values.put("downloadSuccessTime", img.downloadSuccessTime);
            values.put("retryCount", (long) img.retryCount);
            values.put("type", img.fileType);
            values.put("favorite", img.favorite);
            values.put("imgMd5", img.imgMd5);
            values.put("imgSize", img.imgSize);
            values.put("landMd5", img.landMd5);
            values.put("landSize", img.landSize);

            return context.getContentResolver().update(PictorialProvider.imgTableUri,
                    values, "imageId=? ", new String[]{img.imageId});
        } catch (Throwable t) {
            Logger.e(TAG, "update failed, img:" + img.toString(), t);
        }
        return -1;
    }
}
