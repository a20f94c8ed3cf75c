/*
 * Reads and writes slide image rows through the content provider table at
 * PictorialProvider.slideImgTableUri and maps them to Img objects. Every list query goes through
 * queryImgs with its own selection and sort order. Writes go through insertOrUpdate, which calls
 * exists to choose between insert2 and update2. loadAll merges downloaded rows with AssertDao
 * fallback images and stores the result in cachedImgs, which deleteImg prunes, findCached searches
 * and clearCache empties. loadImgList calls loadAll, purges entries whose files fail validation
 * and rotates the list so it starts at a requested image id.
 */
package com.yandex.pictorial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.provider.PictorialProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SlideImgDao {
    /**
     * Holds the same list object that loadAll returned, or null before the first loadAll.
     * deleteImg removes entries from it and clearCache empties it in place, so callers still
     * holding loadAll's result see those changes too.
     */
    public List<Img> cachedImgs;
    /**
     * Created on first need by queryFallback, loadAll or refreshImgList. loadImgList reads it
     * directly and relies on loadAll having created it first.
     */
    public AssertDao fallbackSource;

    public SlideImgDao() {
    }

    /**
     * The holder class is initialized, and INSTANCE built, on the first call. The public
     * constructor can still make separate instances, each with its own cache and AssertDao.
     */
    public static SlideImgDao getInstance() {
        return SlideImgDao.InstanceHolder.INSTANCE;
    }

    public abstract static class InstanceHolder {
        public static SlideImgDao INSTANCE = new SlideImgDao();
    }

    /**
     * Matches rows whose favorite column is not "1", newest downloadSuccessTime first.
     */
    public List<Img> queryFavorites(Context context) {
        String selection = "favorite!=?";
        String[] selectionArgs = {"1"};
        String sortOrder = "downloadSuccessTime DESC";
        return this.queryImgs(context, selection, selectionArgs, sortOrder);
    }

    /**
     * Drops the first cached entry whose id is exactly equal (case-sensitive, unlike findCached),
     * then deletes the matching provider rows and returns the provider's count. Provider
     * exceptions are not caught here.
     */
    public int deleteImg(Context context, String imgId) {
        if (cachedImgs != null && !cachedImgs.isEmpty()) {
            int idx = -1;
            for (int i = 0; i < cachedImgs.size(); i++) {
                if (imgId != null && imgId.equals(cachedImgs.get(i).imageId)) {
                    idx = i;
                    break;
                }
            }
            int idx1 = idx;
            if (idx != -1) {
                // idx is an int, so this calls the List.remove(int) overload and removes by
                // position.
                cachedImgs.remove(idx1);
            }
        }

        Uri deleteUri = PictorialProvider.slideImgTableUri;
        String selection = "imageId=? ";
        String[] selectionArgs = new String[]{imgId};
        int deletedCount = context.getContentResolver().delete(deleteUri, selection, selectionArgs);
        return deletedCount;
    }

    /**
     * Bulk-deletes every row whose favorite column is not "1". The return value -1 separates any
     * thrown failure from a count of zero.
     */
    public int deleteNotFavorite(Context context) {
        Logger.info("SlideImgDao", "delNotFavorite");
        try {
            Uri deleteUri = PictorialProvider.slideImgTableUri;
            String selection = "favorite!=? ";
            String[] selectionArgs = new String[]{"1"};
            int deletedCount = context.getContentResolver().delete(deleteUri, selection, selectionArgs);
            return deletedCount;
        } catch (Throwable throwable) {
            Logger.error("SlideImgDao", "delNotFavorite exception ", throwable);
            return -1;
        }
    }

    /**
     * Returns true only when the provider returns a cursor with at least one row for this id. An
     * empty id, a null cursor, zero rows or any throwable all give false, which insertOrUpdate
     * then treats as a reason to insert.
     */
    public boolean exists(Context context, String imgId) {
        int count = 0;
        if (StringUtils2.isEmpty(imgId)) {
            Logger.error("SlideImgDao", "exist imageId is: " + imgId);
            return false;
        } else {
            try {
                Uri queryUri = PictorialProvider.slideImgTableUri;
                String selection = "imageId=? ";
                String sortOrder = null;
                String[] selectionArgs = new String[]{imgId};
                Cursor cursor = context.getContentResolver().query(queryUri, null, selection, selectionArgs, sortOrder);
                boolean failed = false;

                boolean found;
                try {
                    // failed stays true only if a branch throws. On that path the finally closes
                    // the cursor; on the normal path the close below does it, so the cursor is
                    // closed once either way.
                    failed = true;
                    if (cursor == null) {
                        Logger.warn("SlideImgDao", "exist cursor is null,no data");
                        found = false;
                        failed = false;
                    } else if ((count = cursor.getCount()) > 0) {
                        found = true;
                        Logger.info("SlideImgDao", "exist count:" + count);
                        failed = false;
                    } else {
                        Logger.info("SlideImgDao", "exist count: " + count);
                        found = false;
                        failed = false;
                    }
                } finally {
                    if (failed) {
                        if (cursor != null) {
                            cursor.close();
                        }

                    }
                }

                if (cursor != null) {
                    cursor.close();
                }

                return found;
            } catch (Throwable throwable) {
                Logger.error("SlideImgDao", "exist exception ", throwable);
                return false;
            }
        }
    }

    /**
     * Returns AssertDao's list as given; nothing is cached here.
     */
    public List<Img> queryFallback(Context context) {
        if (this.fallbackSource == null) {
            this.fallbackSource = new AssertDao();
        }

        return this.fallbackSource.getAssertImgList(context);
    }

    /**
     * Downloaded rows come first, and fallback images are appended only when fewer than 5
     * downloads exist. For example, 3 downloads d1..d3 and fallback [A,B,C] give [d1,d2,d3,C,B,A];
     * 5 or more downloads give just those downloads.
     */
    public List<Img> loadAll(Context context) {
        List<Img> imglist = new ArrayList<>();

        // Needed even when queryFallback is skipped (5 or more downloads), because loadImgList
        // later uses fallbackSource without a null check.
        if (fallbackSource == null) {
            fallbackSource = new AssertDao();
        }
        // queryImgs never returns null, so internet is at worst an empty list.
        List<Img> internet = this.queryDownloaded(context);
        if (internet != null && !internet.isEmpty()) {
            imglist.addAll(internet);
        }

        if (internet == null || internet.size() < 5) {
            List<Img> localFiles = this.queryFallback(context);
            if (localFiles != null && !localFiles.isEmpty()) {
                // Reverses, in place, the list object AssertDao returned, before appending it.
                Collections.reverse(localFiles);
                imglist.addAll(localFiles);
            }
        }

        this.cachedImgs = imglist;
        return imglist;
    }

    /**
     * Matches type "1" rows that have at least one local file path, newest download first.
     */
    public List<Img> queryDownloaded(Context context) {
        String selection = "type=? AND (portraitPath IS NOT NULL OR landPath IS NOT NULL) ";
        String[] selectionArgs = new String[]{"1"};
        String sortOrder = "downloadSuccessTime DESC";
        return this.queryImgs(context, selection, selectionArgs, sortOrder);
    }

    /**
     * Uses the same filter as queryDownloaded narrowed to one id, and returns the first row or
     * null when none match.
     */
    public Img queryById(Context context, String imgId) {
        String selection = "type=? AND (portraitPath IS NOT NULL OR landPath IS NOT NULL) AND imageId=? ";
        String[] selectionArgs = new String[]{"1", imgId};
        String sortOrder = "downloadSuccessTime DESC";
        List<Img> list = this.queryImgs(context, selection, selectionArgs, sortOrder);
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    /**
     * Copies each Img field into its column and stamps lastUpdateTime and createTime with the
     * current clock. Returns the new row's Uri from the provider, or null after any throwable.
     */
    public Uri insert2(Context context, Img img) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("imageId", img.imageId);
            contentValues.put("title", img.title);
            contentValues.put("content", img.content);
            contentValues.put("portraitUrl", img.getPortraitUrl());
            contentValues.put("landUrl", img.getLandUrl());
            contentValues.put("portraitPath", img.getPortraitPath());
            contentValues.put("landPath", img.getLandPath());
            contentValues.put("publishTime", img.publishTime);
            contentValues.put("expirationTime", img.expirationTime);
            contentValues.put("author", img.author);
            contentValues.put("lastUpdateTime", System.currentTimeMillis());
            contentValues.put("createTime", System.currentTimeMillis());
            contentValues.put("downloadSuccessTime", img.downloadSuccessTime);
            contentValues.put("retryCount", (long) img.retryCount);
            contentValues.put("type", img.fileType);
            contentValues.put("favorite", img.favorite);
            contentValues.put("imgMd5", img.imgMd5);
            contentValues.put("imgSize", img.imgSize);
            contentValues.put("landMd5", img.landMd5);
            contentValues.put("landSize", img.landSize);

            return context.getContentResolver().insert(PictorialProvider.slideImgTableUri, contentValues);
        } catch (Throwable throwable) {
            Logger.error("SlideImgDao", "insert, img: " + img.toString(), throwable);
            return null;
        }
    }

    /**
     * Returns false for a null context, a null img or an empty imageId. Otherwise it updates when
     * exists finds the id and inserts when it does not.
     */
    public boolean insertOrUpdate(Context context, Img img) {
        if (context == null) {
            Logger.error("SlideImgDao", "insertOrUpdate context is null");
            return false;
        } else if (img != null && !StringUtils2.isEmpty(img.imageId)) {
            int updateCount;
            if (this.exists(context, img.imageId)) {
                updateCount = this.update2(context, img);
                // -1 is update2's failure value, so an update that touches zero rows still counts
                // as success.
                if (updateCount > -1) {
                    return true;
                } else {
                    Logger.info("SlideImgDao", "insertOrUpdate fail, update ret: " + updateCount);
                    return false;
                }
            } else {
                Uri uri = this.insert2(context, img);
                if (uri != null) {
                    return true;
                } else {
                    Logger.info("SlideImgDao", "insertOrUpdate fail, insert uri == null");
                    return false;
                }
            }
        } else {
            Logger.error("SlideImgDao", "imageId is null");
            return false;
        }
    }

    /**
     * True only for a non-empty string with at least one non-digit: "123" gives false, "a12" gives
     * true, and null or "" give false. It decides whether loadImgList searches the fallback
     * images.
     */
    public final boolean isNonNumeric(String str) {
        return !TextUtils.isEmpty(str) && !TextUtils.isDigitsOnly(str);
    }

    /**
     * Has AssertDao save the widget preview before rebuilding the rotated list for screenImgId.
     */
    public List<Img> refreshImgList(Context context, String screenImgId) {
        if (this.fallbackSource == null) {
            this.fallbackSource = new AssertDao();
        }

        this.fallbackSource.saveWidgetPreview(context);
        return this.loadImgList(context, screenImgId, false);
    }

    /**
     * Searches cachedImgs linearly, ignoring case, and returns the first match. Returns null for
     * an empty id, an empty or missing cache, or no match.
     */
    public Img findCached(String imgId) {
        if (StringUtils2.isEmpty(imgId)) {
            return null;
        } else {
            if (this.cachedImgs != null && !this.cachedImgs.isEmpty()) {
                for (int i = 0; i < this.cachedImgs.size(); ++i) {
                    Img img = this.cachedImgs.get(i);
                    if (imgId.equalsIgnoreCase(img.imageId)) {
                        return img;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Builds the display order. An empty imgId is replaced by the id stored in PictorialPrefs.
     * Valid images are rotated so the first one matching imgId leads. Invalid ones are removed
     * from disk, the widget table, the slide table and the cache. For example, valid [A,B,C,D]
     * with imgId C give result [C,D] and others [A,B], so [C,D,A,B] is returned. With no match,
     * every image stays in others, in loadAll order.
     */
    public List<Img> loadImgList(Context context, String imgId, boolean isRefresh) {
        if (StringUtils2.isEmpty(imgId)) {
            imgId = PictorialPrefs.getLastSlideLockscreenFirstImageId(context, "");
        }

        Logger.info("SlideImgDao", "loadImgList start...firstImgId:" + imgId + " screenImgId:");
        // Also refreshes cachedImgs and ensures fallbackSource is set for the lookup further down.
        List<Img> imgList = loadAll(context);
        List<Img> result = new ArrayList<>();
        List<Img> others = new ArrayList();

        boolean bFind = false;

        List<Img> deleteList = new ArrayList();
        Img image;
        if (imgList != null && !imgList.isEmpty()) {
            Iterator imgIterator = imgList.iterator();

            while (imgIterator.hasNext()) {
                image = (Img) imgIterator.next();
                if (ImgDownloader.isImgFileValid(image)) {
                    if (image.imageId.equalsIgnoreCase(imgId)) {
                        bFind = true;
                    }

                    // bFind never resets, so every valid image after the match also goes to
                    // result.
                    if (bFind) {
                        result.add(image);
                    } else {
                        others.add(image);
                    }
                } else {
                    // Collected rather than deleted now: deleteImg removes from cachedImgs, which
                    // is the same ArrayList as imgList. Removing during this loop would make the
                    // iterator throw ConcurrentModificationException.
                    deleteList.add(image);
                }
            }

            Iterator deleteIterator = deleteList.iterator();

            while (deleteIterator.hasNext()) {
                Img img = (Img) deleteIterator.next();
                if (!StringUtils2.isEmpty(img.getLandPath())) {
                    // Both image files are passed to FileUtils before the rows are deleted; empty
                    // paths are skipped.
                    FileUtils.markForDeletion(context, new File(img.getLandPath()));
                }

                if (!StringUtils2.isEmpty(img.getPortraitPath())) {
                    FileUtils.markForDeletion(context, new File(img.getPortraitPath()));
                }

                WidgetDao.getInstance().deleteByImageId(context, img.imageId);
                // Goes through the singleton, so it is the singleton's cache that gets pruned.
                getInstance().deleteImg(context, img.imageId);
            }
        } else {
            Logger.info("SlideImgDao", "loadImgList db data is empty");
        }

        // no downloaded image matched a non-numeric id, so look it up among the fallback images
        if (result.isEmpty() && this.isNonNumeric(imgId)) {
            // Fetched again from AssertDao. Only the first case-insensitive id match is added, and
            // it lands ahead of the others.
            List<Img> list = fallbackSource.getAssertImgList(context);
            if (list != null && !list.isEmpty()) {
                Iterator fallbackIterator = list.iterator();

                while (fallbackIterator.hasNext()) {
                    Img item = (Img) fallbackIterator.next();
                    String imageId = item.imageId;
                    if (imageId != null && imageId.equalsIgnoreCase(imgId)) {
                        result.add(item);
                        break;
                    }
                }
            }
        }

        // Appending the images that came before the match completes the rotation.
        result.addAll(others);
        Logger.info("SlideImgDao", "loadImgList end resultList size: " + result.size());
        return result;
    }

    /**
     * Shared reader for all list queries; the returned list is never null. It is empty for a null
     * context, a null cursor or no rows. After a throwable, such as getColumnIndexOrThrow failing
     * on a missing column, it holds the rows read before the failure.
     */
    public List<Img> queryImgs(Context context, String selection, String[] selectionArgs, String sortOrder) {
        ArrayList<Img> images = new ArrayList<>();

        if (context == null) {
            Logger.error("SlideImgDao", "queryAll context is null");
            return images;
        }

        try {
            Uri queryUri = PictorialProvider.slideImgTableUri;
            Cursor cursor = context.getContentResolver().query(queryUri, null, selection, selectionArgs, sortOrder);
            boolean isHit = false;

            try {
                // Uses the same close-once pattern as exists: isHit is cleared on every normal
                // branch, so the finally closes the cursor only when reading threw.
                isHit = true;
                if (cursor == null) {
                    Logger.warn("SlideImgDao", "queryAll cursor is null,no data");
                    isHit = false;
                } else if (cursor.moveToFirst()) {
                    do {
                        Img img = new Img();

                        img.imageId = cursor.getString(cursor.getColumnIndexOrThrow("imageId"));
                        img.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                        img.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                        img.setPortraitUrl(cursor.getString(cursor.getColumnIndexOrThrow("portraitUrl")));
                        img.setLandUrl(cursor.getString(cursor.getColumnIndexOrThrow("landUrl")));
                        img.author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
                        img.setPortraitPath(cursor.getString(cursor.getColumnIndexOrThrow("portraitPath")));
                        img.setLandPath(cursor.getString(cursor.getColumnIndexOrThrow("landPath")));
                        img.publishTime = cursor.getString(cursor.getColumnIndexOrThrow("publishTime"));
                        img.expirationTime = cursor.getString(cursor.getColumnIndexOrThrow("expirationTime"));
                        img.downloadSuccessTime = cursor.getLong(cursor.getColumnIndexOrThrow("downloadSuccessTime"));
                        img.retryCount = cursor.getInt(cursor.getColumnIndexOrThrow("retryCount"));
                        img.fileType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                        img.favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite"));
                        img.imgMd5 = cursor.getString(cursor.getColumnIndexOrThrow("imgMd5"));
                        img.imgSize = cursor.getLong(cursor.getColumnIndexOrThrow("imgSize"));
                        img.landMd5 = cursor.getString(cursor.getColumnIndexOrThrow("landMd5"));
                        img.landSize = cursor.getLong(cursor.getColumnIndexOrThrow("landSize"));
                        images.add(img);

                    } while (cursor.moveToNext());
                    isHit = false;
                } else {
                    isHit = false;
                }
            } finally {
                if (isHit && cursor != null) {
                    cursor.close();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable throwable) {
            Logger.error("SlideImgDao", "queryAll ", throwable);
        }

        return images;
    }

    /**
     * Rewrites every column that insert2 writes except createTime, so the original creation stamp
     * survives. Returns the provider's updated-row count, or -1 after any throwable.
     */
    public int update2(Context context, Img img) {
        try {
            ContentValues values = new ContentValues();
            values.put("imageId", img.imageId);
            values.put("title", img.title);
            values.put("content", img.content);
            values.put("portraitUrl", img.getPortraitUrl());
            values.put("landUrl", img.getLandUrl());
            values.put("portraitPath", img.getPortraitPath());
            values.put("landPath", img.getLandPath());
            values.put("publishTime", img.publishTime);
            values.put("expirationTime", img.expirationTime);
            values.put("author", img.author);
            values.put("lastUpdateTime", System.currentTimeMillis());
            values.put("downloadSuccessTime", img.downloadSuccessTime);
            values.put("retryCount", (long) img.retryCount);
            values.put("type", img.fileType);
            values.put("favorite", img.favorite);
            values.put("imgMd5", img.imgMd5);
            values.put("imgSize", img.imgSize);
            values.put("landMd5", img.landMd5);
            values.put("landSize", img.landSize);
            return context.getContentResolver().update(PictorialProvider.slideImgTableUri, values, "imageId=? ", new String[]{img.imageId});
        } catch (Throwable throwable) {
            Logger.error("SlideImgDao", "update failed, img:" + img.toString(), throwable);
            return -1;
        }
    }

    /**
     * Empties the list in place rather than dropping it, so cachedImgs stays non-null and any list
     * a caller got from loadAll is emptied too.
     */
    public void clearCache() {
        if (this.cachedImgs != null) {
            this.cachedImgs.clear();
        }
    }
}
