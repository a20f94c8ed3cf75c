/*
 * Loads paged wallpaper lists and a banner strip over RxJava, then hands the results to registered
 * views on the main thread. loadListData runs fetchWallpapers on an IO thread. That call advances
 * pageIndex, loads a page through the WallpaperLoader model, flags favorites from local storage,
 * optionally adds a header item and interleaves ad placeholders via insertAds. LoadableView
 * listeners then receive the list or an error. loadBanner calls createModel first, which builds
 * the request parameters and resets bannerList, then fetches banners, parses them and caches them
 * in shared preferences. It falls back to that cache when the response is empty or fails, and
 * banner results go to a single OnDataLoadedListener.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.home.loop.model.BannerResult;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.http.img.Wallpaper;
import com.lanlelin.pictorial.utils.ListGsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.AdxApiImpl;
import com.obmevel.android.p1.ad.stub.BasicAdStub;
import com.obmevel.android.p1.common.utils.SystemUtil;
import com.yandex.laz.AppContextHolder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Predicate;

public class WallpaperPresenter extends Presenter {

    /**
     * Accumulated list shown to views: loaded pages plus an optional header item (dataType 3) at
     * the front and ad placeholders (dataType 2); replaced on refresh and extended on paging.
     */
    public List wallpapers;
    /**
     * Page last requested; reset to 1 on refresh and restored when a load throws, so the next
     * attempt retries the same page.
     */
    public int                  pageIndex;
    /**
     * Overwritten on every fetch: 12 on phones, 24 for a tablet's first page and 16 for later
     * tablet pages.
     */
    public int                  pageSize               = 12;
    public final     List<LoadableView>   listeners              = new ArrayList<>();
    /**
     * Obtained in createModel and consulted by insertAds for a show check before placeholders are
     * inserted; keeps its previous value if that lookup throws.
     */
    public NativeExpressAd      nativeAd;
    /**
     * Query parameters for the banner request, rebuilt on every createModel call; its pageSize
     * entry of 6 is separate from the pageSize field used for list paging.
     */
    public HashMap<String, String> requestParams;
    public List bannerList;

    /**
     * Preferences holding the banner cache; assigned in parseBanner, and lazily in onBannerError
     * when an error arrives before parsing ran.
     */
    public SharedPreferences prefs;
    /**
     * Subscription of the current banner request only; list loads keep their own inside
     * loadListData.
     */
    public Disposable disposable;

    public WallpaperPresenter() {
        super();
    }


    public void addListener(LoadableView view) {
        // Skips a view that is already registered, so it is not notified twice per load.
        if (!listeners.contains(view))
            listeners.add(view);
    }

    public void removeListener(LoadableView view) {
        listeners.remove(view);
    }

    public OnDataLoadedListener bannerCallback;

    public void setBannerCallback(OnDataLoadedListener bannerCallback) {
        this.bannerCallback = bannerCallback;
    }

    @Override
    public WallpaperLoader createModel() {
        // The loader is created once and reused, but the rest of this method runs on every call,
        // so each loadBanner re-fetches the ad and rebuilds the parameters.
        if (model == null) {
            model = new WallpaperLoader();
        }
        try {
            NativeExpressAd ad=AdxApiImpl.getInstance().getNativeExpressAd(AppContextHolder.getAppContext());
        nativeAd=    ad;
        }catch (Exception e){
            e.fillInStackTrace();
        }

        requestParams = new HashMap<>();
        Locale.getDefault();
        requestParams.put("media_key", PictorialApp.getAdAppId(AppContextHolder.getAppContext()));
        requestParams.put("channel", PictorialApp.resolveChannel(AppContextHolder.getAppContext()));
        requestParams.put("acceptLanguage", AppContextHolder.getAcceptLanguage(AppContextHolder.getAppContext()));
        requestParams.put("userAgent", PictorialApp.userAgent);
        requestParams.put("countryCode", SystemUtil.getCountryCode(AppContextHolder.getAppContext()));
        requestParams.put("deviceUuid", PictorialPrefs.getDeviceUuid(AppContextHolder.getAppContext()));
        requestParams.put("deviceModel", DeviceInfo.getDeviceName());
        requestParams.put("deviceBrand", DeviceInfo.getBrand());
        requestParams.put("pageSize", "6");
        requestParams.put("deviceType", DisplayUtils.getDeviceType(AppContextHolder.getAppContext()));
        bannerList = new ArrayList<>();
        return (WallpaperLoader) model;
    }


    public List getBannerList() {
        return bannerList;
    }

    // Inserts an ad placeholder after every adInterval wallpapers
    public final List insertAds(Context context, List<Wallpaper> imgList, String from) {
        // Each early return hands back the wallpapers field with no new placeholders added.
        if (context == null) {
            Logger.w("PicImgPresenter", "insertAd context is null,from:" + from);
            return wallpapers;
        }
        if (DeviceUtil2.isEmpty(from)) {
            Logger.w("PicImgPresenter", "insertAd, from:" + from);
            return wallpapers;
        }
        if (!RemoteConfig.getInstance().isPictorialAdSwitchOn(context)) {
            Logger.w("PicImgPresenter", "insertAd adSwitch close,from:" + from);
            return wallpapers;
        }
        if (!RemoteConfig.getInstance().isImageListAdSwitch(context)) {
            Logger.w("PicImgPresenter", "insertAd imgListAdSwitch close,from:" + from);
            return wallpapers;
        }
        // Only a BasicAdStub gets the show check; any other ad object, including null, passes
        // through.
        if (nativeAd instanceof BasicAdStub) {
           boolean canShow= AdxApiImpl.getInstance().checkAdShow((BasicAdStub) nativeAd,"AD_PIC_NATIVE_LIST");
           if (!canShow){
               Logger.w("PicImgPresenter", "PicAdLoader.AD_PIC_NATIVE_LIST checkAdShow false");
               return wallpapers;
           }
        }
        int adInterval = RemoteConfig.getInstance().getImageListAdInterval(context);
        // A configured interval of 0 falls back to 4; a negative value never equals the counter,
        // so no placeholder would be inserted.
        if (adInterval == 0) {
            adInterval = 4;
        }
        // Drops placeholders from a previous pass in place, so running again over an already
        // processed list re-spaces ads instead of stacking them.
        imgList.removeIf((Predicate<Wallpaper>)   wallpaper -> isPlaceholder(wallpaper));
        Logger.w("PicImgPresenter", "insertAd imgList:" + imgList.size());
        int imgCount = 0;
        int size = imgList.size();
        List images = new ArrayList();
        // Header items (dataType 3) are copied but not counted. Example with interval 4 and
        // [header, w1..w9]: header, w1..w4, placeholder, w5..w8, placeholder, w9.
        for (int i = 0; i < size; i++) {
            if(imgList.get(i).dataType!= 3) imgCount++;
            images.add(imgList.get(i));
            if (imgCount==adInterval) {
                Wallpaper wallpaper = new Wallpaper();
                // The placeholder gets a random 32-character hex id (a UUID without dashes) and
                // dataType 2, which isPlaceholder recognises.
                wallpaper.wallpaper_id = UUID.randomUUID().toString().replaceAll("-", "");
                wallpaper.dataType = 2;
                images.add(wallpaper);
                imgCount = 0;
            }
        }
        return images;
    }



    public List getWallpapers() {
        return wallpapers;
    }

    public void loadBanner(Context context) {
        // Cancels a banner request still in flight before starting another.
        disposeQuietly(disposable);
        // Rebuilds requestParams and empties bannerList, both of which the request and parseBanner
        // rely on.
        createModel();
        // map sits before observeOn, so parsing, the favorite lookups and the cache write run off
        // the main thread.
        disposable = RetrofitClient.getInstance().getRetrofit().create(ContentApi.class)
                .getWallpaperBanner(requestParams)
                // 在IO线程进行网络请求
                .subscribeOn(Schedulers.io())
                .map(result -> parseBanner(context, result))
                // 在主线程处理结果
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        imgWrapperList -> onBannerLoaded(imgWrapperList),
                        error -> onBannerError(context, error
                        )
                );

    }

    public final void onBannerLoaded(List<Wallpaper> imgWrapperList) {
        // Empty results are not dispatched, so views keep whatever banners they already show.
        if (imgWrapperList != null && !imgWrapperList.isEmpty()) {
            dispatchBanners(imgWrapperList);
        }
        disposeQuietly(disposable);
    }


    public final List<Wallpaper> parseBanner(Context context, BannerResult result) {
        // bannerList is cleared and later reassigned, so the field ends up holding the list this
        // method returns.
        bannerList.clear();
        prefs = AppContextHolder.getProtectedContext(context).getSharedPreferences("pictorial.prefs", Context.MODE_PRIVATE);
        // A null result or a nonzero code skips parsing and goes straight to the cache fallback
        // below.
        if (result != null && result.getCode() == 0) {
            JsonArray jsonArray = result.result.getAsJsonArray("data");
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonElement element = jsonArray.get(i);
                Wallpaper wallpaper = (Wallpaper) ListGsonUtils.fromJsonElement(element, Wallpaper.class);
                bannerList.add(wallpaper);
            }
            bannerList = markFavorites(context, bannerList);
            // Only a nonempty list overwrites the cache, so an empty response never wipes the last
            // good banners.
            if (!bannerList.isEmpty()) {
                //缓存banner
                prefs.edit().putString("banner_cache_key", ListGsonUtils.toWallpaperJson(bannerList)).apply();
            }
        }
        // Reached with an empty list after a failed code, a null result or an empty data array;
        // the last cached banners are used instead.
        if (bannerList.isEmpty()) {
            String bannercache = prefs.getString("banner_cache_key", null);
            if (!DeviceUtil2.isEmpty(bannercache)) {
                bannerList = ListGsonUtils.parseWallpaperList(bannercache);
            }
        }
        return bannerList;
    }


    public final void onBannerError(Context context, Throwable throwable) {
        Logger.e("PicImgPresenter", "Rx error: ", throwable);
        // 错误处理
        if (prefs == null) {
            prefs = AppContextHolder.getProtectedContext(context).getSharedPreferences("pictorial.prefs", Context.MODE_PRIVATE);
        }
        // Reads the same cache key that parseBanner writes; an empty cache means nothing is
        // dispatched.
        String bannercache = prefs.getString("banner_cache_key", "");
        if (!DeviceUtil2.isEmpty(bannercache)) {
            List<Wallpaper> wallpaperList = ListGsonUtils.parseWallpaperList(bannercache);
            if (wallpaperList != null && !wallpaperList.isEmpty()) {
                dispatchBanners(wallpaperList);
            }
        }
        disposeQuietly(disposable);
    }


    public final void fetchWallpapers(boolean isRefresh, Context context, String from, ObservableEmitter<List> rxEmitter)
            throws ErrorCodeException, IOException {
        // Until the agreement is accepted, a refresh emits an empty list and makes no request,
        // with paging reset to 1.
        if (isRefresh && AgreementStore.needsAgreement(context)) {
            pageIndex = 1;
            wallpapers = new ArrayList<>();
            rxEmitter.onNext(wallpapers);
            rxEmitter.onComplete();
            return;
        }
        // Kept so that a failed load can roll pageIndex back.
        int previousPage = pageIndex;
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
            // A page equal to the loader's skip page is jumped: from page 2 with skip page 3 the
            // request goes to page 4.
            if (((WallpaperLoader) getModel()).getSkipPage() == pageIndex) {
                pageIndex++;
            }
        }
        if (DisplayUtils.isTablet(context)) {
            pageSize = pageIndex == 1 ? 24 : 16;
        } else {
            pageSize = 12;
        }
        List<Wallpaper> loaded;
        try {
            loaded = ((WallpaperLoader) getModel()).loadWallpapers("", pageIndex, pageSize);
        } catch (Exception e) {
            // Restores the page number before rethrowing, so the next load-more asks for the same
            // page again; the exception reaches onError in loadListData.
            pageIndex = previousPage;
            throw e;
        }
        loaded = markFavorites(context, loaded);
        Logger.i("PicImgPresenter", "isRefresh=" + isRefresh + "," + from);
        if (isRefresh) {
            wallpapers = loaded;
            // With a nonempty source tag a header item (dataType 3) is put at index 0, which needs
            // the loaded list to be mutable; insertAds does not count it.
            if (!DeviceUtil2.isEmpty(from)) {
                Wallpaper wallpaper = new Wallpaper();
                wallpaper.dataType = 3;
                wallpapers.add(0, wallpaper);
            }
        } else {
            // Appends to the existing list, which still holds placeholders from the previous pass;
            // insertAds then removes and re-places them over the whole list.
            wallpapers.addAll(loaded);
        }
        // The result replaces the field, so placeholders stay in wallpapers between calls.
        wallpapers = insertAds(context, wallpapers, from);
        rxEmitter.onNext(wallpapers);
        rxEmitter.onComplete();
    }


    public final void dispatchRemoved(String from) {
        // Called from the error path of loadListData; each registered view receives the source tag
        // through onError2.
        if (listeners.size() > 0) {
            for (LoadableView view : listeners) {
                view.onError2(from);
            }
        }
    }

    public final void dispatchLoaded(boolean isRefresh, String from, List<Wallpaper> wallpapers) {
        if (listeners.size() > 0) {
            for (LoadableView view : listeners) {
                view.onDataLoaded(isRefresh, from, wallpapers);
            }
        }
    }

    public final void dispatchBanners(List<Wallpaper> wallpapers) {
        // An empty list or a missing callback drops the banners without notice.
        if (wallpapers.size() > 0 && bannerCallback != null) {
            bannerCallback.onDataLoaded(wallpapers);
        }
    }

    public final List<Wallpaper> markFavorites(Context context, List<Wallpaper> list) {
        // Null or empty input is returned as is; otherwise the wallpapers are updated in place and
        // the same list is returned.
        if (list == null || list.isEmpty()) {
            return list;
        }
        for (Wallpaper wallpaper : list) {
            // A wallpaper counts as a favorite only if its stored record is flagged 1 and its
            // image file still exists on disk; then the stored landscape and portrait paths are
            // copied onto it.
            Img img = ImgDao.getInstance().getImgById(context, wallpaper.wallpaper_id);
            if (img != null && img.favorite == 1 && !DeviceUtil2.isEmpty(img.getImgPath()) && new File(img.getImgPath()).exists()) {
                wallpaper.setLand_path(img.getLandPath());
                wallpaper.setPortrait_path(img.getPortraitPath());
                wallpaper.favorite = 1;
            } else {
                // Every other case clears the flag, so a deleted file or an unfavorited image
                // shows up on the next load.
                wallpaper.favorite = 0;
            }
        }
        return list;
    }

    public static boolean isPlaceholder(Wallpaper wallpaper) {
        // dataType 2 marks the ad placeholders that insertAds creates and later removes.
        return 2 == wallpaper.dataType;
    }


    public void loadListData(Context context, boolean isRefresh, String from) {
        //  创建 RxJava 的 Observable
        Observable<List> observable = Observable.create(emitter -> {
            fetchWallpapers(isRefresh, context, from, emitter);
        });
        observable
                .subscribeOn(Schedulers.io()) // 在 IO 线程执行网络请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
                .subscribe(new Observer<List>() {
                    // Captured in onSubscribe so that the terminal callbacks can dispose this
                    // subscription.
                    public Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d; // 保存 Disposable 以便取消订阅
                    }

                    public void handleLoaded(List<Wallpaper> wallpaperList) {
                        dispatchLoaded(isRefresh, from, wallpaperList);
                    }

                    @Override
                    public void onNext(List wallpaperList) {
                        handleLoaded(wallpaperList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("PicImgPresenter", "loadListData ", e);
                        // Views get only the source tag, not the exception itself.
                        disposeQuietly(disposable); // 取消订阅
                        dispatchRemoved(from);
                    }

                    @Override
                    public void onComplete() {
                        disposeQuietly(disposable); // 取消订阅
                    }
                });
    }

}
