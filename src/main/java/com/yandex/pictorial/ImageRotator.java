/*
 * Picks the next displayable image by alternating between favorite and non-favorite images read
 * through ImgDao, taking one favorite after every four non-favorites. Each next call reloads both
 * lists and the rotation position from PictorialPrefs through loadState, steps forward, and writes
 * the new step and the chosen image id back through saveProgress, so the rotation survives
 * restarts and follows list changes. next deletes images whose notify file is not valid as it
 * skips them. nextBatch extends one next call by looking ahead over the same lists without
 * reloading.
 */
package com.yandex.pictorial;

import android.content.Context;

import com.lanlelin.pictorial.http.img.Img;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 收藏图片与非收藏图片按规则轮播，支持启动恢复和持久化.
 * <br/> 非收藏与收藏按照 4:1 的比例轮播
 * <p>
 * Usage:
 * <pre>
 *     ImageRotator rotator = new ImageRotator(context);
 *     Img next = rotator.next();
 *     while (next != null) {
 *       // do something for next image
 *       next = rotator.next();
 *     }
 * </pre>
 */
public class ImageRotator implements Iterator {

    /**
     * Reassigned by every loadState call; either list may be null, and every reader checks for
     * that.
     */
    public List favList; // 收藏图片列表
    public List notFavList; // 非收藏图片列表
    /**
     * Position in the five-step cycle, 0 to 4; step 4 picks a favorite when any exist.
     */
    public int step; // 轮播步骤

    /**
     * Index of the next image to take from each list, derived in loadState as one past the last
     * saved id and wrapped by the list size.
     */
    public int favIndex; // 收藏图片游标
    public int notFavIndex; // 非收藏图片游标

    public final Context context;

    /**
     * Loads lists and position at once, so the fields are usable before the first next call.
     */
    public ImageRotator(Context context) {
        this.context = context;
        loadState();
    }

    /**
     * Persists the already advanced step and the chosen image id under a key chosen by the list it
     * came from; loadState turns that id back into an index.
     */
    public final void saveProgress(boolean fav, Img img) {
        PictorialPrefs.putIntPref(context, "step", step);
        if (fav) {
            PictorialPrefs.putString(context, "lastFavId", img.getImageId());
        } else {
            PictorialPrefs.putString(context, "lastNotFavId", img.getImageId());
        }
    }

    /**
     * Deletes the landscape and portrait files when their paths are non-empty, then the image's
     * rows in WidgetDao and ImgDao, so a skipped image is not loaded again on the next reload. A
     * null image is ignored.
     */
    public final void removeImage(Context context, Img img) {
        if (img == null) return;
        if (!StringUtils2.isEmpty(img.getLandPath())) FileUtils.deleteFile(new File(img.getLandPath()));
        if (!StringUtils2.isEmpty(img.getPortraitPath()))
            FileUtils.deleteFile(new File(img.getPortraitPath()));

        WidgetDao.getInstance().deleteByImageId(context, img.imageId);
        ImgDao.getInstance().deleteByImageId(context, img.imageId);
    }

    /**
     * Linear search returning the first position whose image id equals imageId, or -1 for a null
     * id, a null or empty list, or no match.
     */
    public final int indexOfImage(List lst, String imageId) {
        if (imageId == null || lst == null || lst.isEmpty()) return -1;
        int i = 0;
        while (i < lst.size()) {
            Img im = (Img) lst.get(i);
            if (imageId.equals(im.getImageId())) return i;
            i++;
        }
        return -1;
    }

    public final List loadFavorites(Context context) {
        return ImgDao.getInstance().getFavoriteImgList(context);
    }

    public final List loadNotFavorites(Context context) {
        return ImgDao.getInstance().getDefaultList(context);
    }

    /**
     * Returns the next ready image, or null when no attempt finds one; it tries at most as many
     * times as both lists hold images, so with 2 favorites and 8 others it gives up after 10
     * attempts.
     */
    @Override
    public Img next() {
        // Reloading re-derives the indices from the saved ids, so cursors left from the previous
        // call are not relied on.
        loadState();
        int totalSize = (favList == null ? 0 : favList.size()) + (notFavList == null ? 0 : notFavList.size());
        Img next = null;
        for (int i = 0; i < totalSize; i++) {
            // Example: with favorites present and step moving 0,1,2,3,4, steps 0 to 3 take
            // non-favorites and step 4 takes a favorite, giving the 4:1 ratio; with no favorites
            // every step takes the non-favorite branch.
            boolean fav = favList != null && !favList.isEmpty() && step == 4;
            if (fav) { // favorites
                next = (Img) favList.get(favIndex);
                favIndex = (favIndex + 1) % favList.size(); // move to next, loop
            } else { // not favorites
                if (notFavList != null && !notFavList.isEmpty()) {
                    next = (Img) notFavList.get(notFavIndex);
                    notFavIndex = (notFavIndex + 1) % notFavList.size(); // move to next, loop
                }
            }

            // The step advances even on attempts that find no ready image, so skipped images still
            // count toward the ratio.
            step = (step + 1) % 5;

            if (isImageReady(next)) {
                saveProgress(fav, next);
                return next;
            }
            // Reached for null or not-ready images; removeImage returns at once for null.
            removeImage(context, next);
        }
        return null;
    }

    /**
     * Always true; callers detect exhaustion by next returning null, as the class usage loop does.
     */
    @Override
    public boolean hasNext() {
        return true;  // infinite
    }

    /**
     * Ready means non-null and accepted by FileUtils as a valid notify image at its image path.
     */
    public final boolean isImageReady(Img img) {
        return img != null && FileUtils.isValidNotifyImage(context, img.getImgPath());
    }

    /**
     * 获取下一批图片，需要注意的是根据各种情况，返回的集合中实际图片个数可能小于等于 {@param count}。
     *
     * @param count 期望的数量
     * @return Img 列表
     */
    public List nextBatch(int count) {
        // Only the first image goes through next; the rest are previewed with local copies s, fi
        // and nfi of the cycle, and step and saved progress move only when a previewed image is
        // ready. Not-ready previews are skipped without deletion, so the result can hold fewer
        // than count images, and it is empty when next returns null. Indices wrap, so a count
        // larger than the lists repeats images.
        List lst = new ArrayList();
        Img first = next();

        if (first != null) {
            lst.add(first);

            int s = step, fi = favIndex, nfi = notFavIndex;
            for (int i = 1; i < count; i++) {
                boolean fav = favList != null && !favList.isEmpty() && s == 4;
                Img img = null;
                if (fav) { // favorites
                    img = (Img) favList.get(fi);
                    fi = (fi + 1) % favList.size(); // move to next, loop
                } else if (notFavList != null && notFavList.size() > nfi) { // not favorites
                    img = (Img) notFavList.get(nfi);
                    nfi = (nfi + 1) % notFavList.size(); // move to next, loop
                }
                s = (s + 1) % 5;

                if (isImageReady(img)) {
                    step = s;
                    saveProgress(fav, img);
                    lst.add(img);
                }
            }
        }

        return lst;
    }

    /**
     * 初始化 rotator，加载收藏列表、非收藏列表以及轮播信息
     */
    public final void loadState() {
        // Rebuilds all rotation state from ImgDao and PictorialPrefs, with step defaulting to 0.
        // Each index resumes one past its saved id, wrapping: a last favorite at position 2 of 3
        // gives favIndex 0. An absent or null id, or a set force_start flag, restarts that list at
        // 0.
        favList = loadFavorites(context); // fetch favorites

        notFavList = loadNotFavorites(context); // fetch not-favorites
        step = PictorialPrefs.getIntPref(context, "step", 0);  // current step
        boolean renewWidget = PictorialPrefs.getBooleanPref(context, "force_start", false); // force start

        String lastFavImageId = PictorialPrefs.getStringPref(context, "lastFavId", null );
        favIndex = indexOfImage(favList, lastFavImageId);
        // 没找到lastFavImageId，当作0，否则增1
        if (favIndex == -1) favIndex = 0;
        else if (renewWidget) favIndex = 0;
        else if (favList != null && !favList.isEmpty()) favIndex = (favIndex + 1) % favList.size();
        else favIndex = 0;

        String lastNotFavImageId = PictorialPrefs.getStringPref(context, "lastNotFavId", null );
        notFavIndex = indexOfImage(notFavList, lastNotFavImageId);
        // 没找到lastNotFavImageId，当作0，否则增1
        if (notFavIndex == -1) notFavIndex = 0;
        else if (renewWidget) notFavIndex = 0;
        else if (notFavList != null && !notFavList.isEmpty()) notFavIndex = (notFavIndex + 1) % notFavList.size();
        else notFavIndex = 0;

        // Clearing the flag after both indices are reset makes the forced restart apply to a
        // single load only.
        if (renewWidget) {
            PictorialPrefs.putBooleanPref(context, "force_start", false); // 还原
        }
    }

}
