/*
 * Presents paged wallpaper lists. loadListData fetches a page from the WallpaperLoader model on an
 * io thread and marks favorites against ImgDao. It then merges the page into the shared wallpapers
 * list, flags ad slots with insertAd, and delivers the whole list on the main thread to every
 * registered LoadableView. pageIndex and pageSize persist between calls and drive the next
 * request, and a failed fetch restores the previous pageIndex. insertAdsAfter instead filters a
 * given list down to plain items and records where a given id sits in it.
 */
package com.yandex.pictorial;

import android.content.Context;

import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.http.img.Wallpaper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ImgListPresenter extends BasePresenter {


    /**
     * Holds the LoadableView instances that receive loaded lists and errors; addListener keeps the
     * entries unique.
     */
    public final List listeners = new ArrayList();
    /**
     * pageIndex holds the page last requested, and pageSize is recomputed before each request.
     */
    public int pageIndex, pageSize = 12;
    public int adPosition = 0;

    /**
     * Sets each wallpaper's favorite flag from the stored Img with the same id. The flag becomes
     * 1, and the stored portrait and landscape paths are copied, only when the row has favorite 1
     * and its image file still exists on disk; otherwise it becomes 0. Every element must be a
     * Wallpaper, and the list is changed in place and returned.
     */
    private List markFavorites(Context context, List beans) {
        if (beans != null && !beans.isEmpty()) {
            for (Object element : beans) {
                Wallpaper wallpaper = (Wallpaper) element;
                Img img = ImgDao.getInstance().getImgById(context, wallpaper.wallpaper_id);
                if (img != null && img.favorite == 1 && !StringUtils2.isEmpty(img.getImgPath()) && new File(img.getImgPath()).exists()) {
                    wallpaper.setLand_path(img.getLandPath());
                    wallpaper.setPortrait_path(img.getPortraitPath());
                    wallpaper.favorite = 1;
                } else {
                    wallpaper.favorite = 0;
                }
            }
        }
        return beans;
    }

    public List wallpapers = new ArrayList();

    /**
     * Keeps only items with dataType 0 and sets adPosition to the index, within that filtered
     * list, of the first item whose id equals imgId. Example: filtered ids a, b, c with imgId b
     * give 1. An absent imgId leaves the last index (2), and an empty result leaves -1. The
     * filtered list then gets ad flags and replaces wallpapers.
     */
    public List insertAdsAfter(Context context, String imgId, List wallpapers) {
        adPosition = -1;
        List newBeans = new ArrayList();
        boolean found = false;
        for (int i = 0; i < wallpapers.size(); i++) {
            Wallpaper wallpaper = (Wallpaper) wallpapers.get(i);
            if (wallpaper.dataType == 0) {
                if (!found) {
                    adPosition++;
                }
                if (Objects.equals(wallpaper.wallpaper_id, imgId)) {
                    if (!found) {
                        found = true;
                    }
                }
                newBeans.add(wallpaper);
            }
        }
        insertAd(context, newBeans);
        this.wallpapers = newBeans;
        return newBeans;
    }

    /**
     * Sets or clears hasAd on every item, so flags from an earlier pass do not linger after the
     * list grows or is rebuilt. Both remote switches must be on; otherwise the existing flags stay
     * untouched.
     */
    public void insertAd(Context context, List data) {
        if (!RemoteConfig.getInstance().isPictorialAdSwitchOn(context)) {
            return;
        }
        if (!RemoteConfig.getInstance().isImageViewAdSwitch(context)) {
            return;
        }
        // 获取广告间隔
        int imageViewAdInterval = RemoteConfig.getInstance().getImageViewAdInterval(context);
        // 转换为实际间隔：imageViewAdInterval=2表示每2个图片后插入广告，即每3个一个广告
        int adInterval = imageViewAdInterval == 0 ? 3 : imageViewAdInterval + 1;

        int size = data.size();
        for (int i = 0; i < size; i++) {
            // 当 (i+1) % adInterval == 0 时插入广告（这样imageViewAdInterval=2时，在第3、6、9...个位置插入）
            if ((i + 1) % adInterval == 0) {
                ((Wallpaper) data.get(i)).hasAd = true;
            } else {
                ((Wallpaper) data.get(i)).hasAd = false;
            }
            Logger.debug("PicImgPresenter", "insertAd hasAd:" + ((Wallpaper) data.get(i)).hasAd + " i:" + i);
        }
    }

    public int getAdPosition() {
        return adPosition;
    }


    /**
     * A refresh restarts at page 1; otherwise the page advances and steps over the model's skip
     * page once. Example: pageIndex 2 with skipPage 3 requests page 4. Tablets ask for 24 items on
     * page 1 and 16 afterwards, and phones ask for 12.
     */
    public void loadListData(Context context, boolean isRefresh) {
        Observable.create(emitter -> {
            int previousIndex = pageIndex;
            if (isRefresh) {
                pageIndex = 1;
            } else {
                pageIndex = pageIndex + 1;
                int skipPage = ((WallpaperLoader) getModel()).getSkipPage();
                if (skipPage == pageIndex) {
                    pageIndex = pageIndex + 1;
                }
            }
            if (DisplayUtils.isTablet(context)) {
                pageSize = (pageIndex == 1) ? 24 : 16;
            } else {
                pageSize = 12;
            }
            List ret;
            try {
                // On any failure pageIndex goes back, so the next load-more retries the same page;
                // the rethrown error reaches onError.
                ret = markFavorites(context, ((WallpaperLoader) getModel()).loadWallpapers("", pageIndex, pageSize));
            } catch (Throwable e) {
                pageIndex = previousIndex;
                throw e;
            }
            if (isRefresh) {
                this.wallpapers = ret;
            } else {
                // Load-more appends to the shared list, and insertAd then recomputes the flags
                // over the whole list, so ad spacing continues across pages.
                wallpapers.addAll(ret);
            }
            insertAd(context, wallpapers);
            emitter.onNext(wallpapers);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

                    public Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        this.disposable = disposable;
                    }

                    @Override
                    public void onNext(Object o) {
                        deliverList((List) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logException("PicImgPresenter", "loadListData ", e);
                        disposeQuietly(disposable);
                        notifyDeleted("");
                    }

                    @Override
                    public void onComplete() {
                        disposeQuietly(disposable);
                    }

                    public void deliverList(List beans) {
                        notifyListLoaded(isRefresh, beans, "");
                    }
                });
    }

    /**
     * Calls onDataLoaded on each listener with the same list instance; every element of listeners
     * must be a LoadableView.
     */
    public final void notifyListLoaded(boolean isRefresh, List<Wallpaper> beans, String msg) {
        if (!listeners.isEmpty()) {
            for (Object element : listeners) {
                ((LoadableView) element).onDataLoaded(isRefresh, msg, beans);
            }
        }
    }


    private void notifyDeleted(String msg) {
        if (!listeners.isEmpty()) {
            for (Object element : listeners) {
                ((LoadableView) element).onError2(msg);
            }
        }
    }

    public void addListener(LoadableView listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }



    @Override
    public WallpaperLoader createModel() {
        if (model == null) {
            model = new WallpaperLoader();
        }
        return (WallpaperLoader) model;
    }

    public void removeListener(LoadableView listener) {
        listeners.remove(listener);
    }
}
