/*
 * Feeds a RecyclerView carousel that appears endless. It reports 1000 items whenever the image
 * list is non-empty and wraps each adapter position back onto the list. Binding a holder loads its
 * image from a local path or a URL and records the holder under the image id. It then fills the
 * holder's overlay container with either an ad or a remote widget. Ad slots follow a remotely
 * configured interval and cap, and a failed ad falls back to the widget. Widget managers are kept
 * per image id and refreshed only for the image marked current. destroy releases the managers
 * together with the ads and the cached drawables.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.recyclerview.widget.RecyclerView;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.ad.AdEventListener;
import com.lanlelin.pictorial.ad.AdProvider;
import com.lanlelin.pictorial.ad.AdProviderFactory;
import com.lanlelin.pictorial.http.img.Img;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends RecyclerView.Adapter {

    private static String TAG = "HomeAdapter";
    /**
     * The list passed to the constructor, not a copy, so clear, setData and removeImage also
     * change the caller's list.
     */
    public final List<Img> images;
    /**
     * Raw map from an image path or URL to a Drawable; it is consulted only on tablets and handed
     * to prefetchImage.
     */
    public Map drawableCache;
    public Context context;
    public Activity activity;
    public OnImageClickListener clickListener;
    /**
     * Maps an image id to the holders currently bound to it. With the default entry size, LruCache
     * keeps at most 20 ids, and holders of an evicted id no longer receive the fades from
     * onImageShown and onImageHidden.
     */
    public LruCache pendingHolders = new LruCache(20);

    public AdProviderFactory adLoader;
    public List<AdProvider> adViews;
    /**
     * One widget manager per image id; loadWidget reuses a manager that is ready and replaces one
     * that is not.
     */
    public Map<String, RemoteViewManager> widgetsById = new HashMap<>();
    /** Managers replaced while still loading; their load can still finish, so destroy() releases them. */
    public List<RemoteViewManager> replacedManagers = new ArrayList<>();
    /**
     * Set by setCurrentImage; a widget refresh callback acts only when its image id equals this
     * value.
     */
    public String currentImageId;
    /**
     * Lets the cover-scaled background branch in loadImage run once, on the first position-0 load
     * that has a path.
     */
    public boolean firstLoad = true;
    /**
     * Ads requested so far; read from preferences at construction and raised by each loadAd call.
     */
    public int adCount;
    /**
     * Step between ad slots, derived in initAdInterval.
     */
    public int adInterval;
    public int maxAdCount;
    /**
     * Zero means unset: isAdPosition adopts the first nonzero position it sees as the start.
     */
    public int adStartPosition = 0;
    public boolean adSwitch;
    public boolean carouselAdSwitch;

    public HomeAdapter(Context context, Activity activity, List<Img> list) {
        this.images = list;
        this.context = context;
        this.activity = activity;
        this.adLoader = new AdProviderFactory();
        this.adViews = new ArrayList<>();
        this.maxAdCount = RemoteConfig.getInstance().getImageCarouselAdMax(this.context);
        this.adCount = PictorialPrefs.getImageCarouselAdCount(this.context);
        this.adSwitch = RemoteConfig.getInstance().isPictorialAdSwitchOn(context);
        this.carouselAdSwitch = RemoteConfig.getInstance().isImageCarouselAdSwitch(context);

        firstLoad = true;
        drawableCache = new HashMap();
        initAdInterval(context);
    }

    /**
     * A configured value of 0 becomes 3, and any other value n becomes n + 1. With n = 4, every
     * fifth position counted from the start is an ad slot, which leaves four non-ad positions
     * between ads.
     */
    public final void initAdInterval(Context context) {
        this.adInterval = RemoteConfig.getInstance().getImageCarouselAdInterval(context);
        if (this.adInterval == 0) {
            this.adInterval = 3;
        } else {
            this.adInterval += 1;
        }
    }

    /**
     * bindHolder passes the wrapped list index here, not the adapter position. Both switches must
     * be on. The slot test is then (|realPosition - adStartPosition| + 1) % adInterval == 0 with
     * adCount below maxAdCount. Example with start 2 and interval 3: position 4 gives 3 % 3 == 0,
     * an ad slot, while positions 2 and 3 give 1 and 2.
     */
    public final boolean isAdPosition(int realPosition, Img img) {
        if (!adSwitch) {
            Logger.i(TAG, "isAd adSwitch false");
            return false;
        }

        if (!carouselAdSwitch) {
            Logger.i(TAG, "isAd carouselAdSwitch false");
            return false;
        }

        // Because 0 doubles as unset, a first call at position 0 leaves the start at 0, and a
        // later call at a nonzero position sets it.
        if (adStartPosition == 0) {
            this.adStartPosition = realPosition;
        }

        // abs lets positions below the start count the same way, since wrapped indexes can be
        // smaller than the start.
        int validPositionCount = Math.abs(realPosition - adStartPosition) + 1;

        boolean ret = validPositionCount % adInterval == 0 && adCount < maxAdCount;
        Logger.i(TAG, "loadAd isAd, count: " + adCount + " maxCount:" + maxAdCount + " realPosition:" + realPosition + " interval:" + adInterval + " title:" + img.title + " ret:" + ret);
        return ret;
    }

    public interface OnImageClickListener {
        void onImageClick(View view);
    }

    /**
     * Requests an ad into the holder's widget container and keeps the provider in adViews so
     * destroy can call destroyAd on it. On error or load failure, the same holder falls back to
     * loadWidget with the same id and position.
     */
    public final void loadAd(ImageViewHolder viewHolder, String wallpaperId, int position) {
        if (viewHolder == null) {
            Logger.d(TAG, "loadAd error, viewHolder is null");
            return;
        }

        FrameLayout contentView = viewHolder.widgetContainer;
        if (contentView == null) {
            Logger.w(TAG, "loadAd contentView error contentView is empty");
            return;
        }

        // A container already holding more than one child is emptied before the ad request.
        if (contentView.getChildCount() > 1) {
            Logger.w(TAG, "loadAd contentView error" + contentView);
            contentView.removeAllViews();
        }

        // The count is raised and stored before the outcome is known, so a failed ad still uses up
        // one of maxAdCount.
        adCount++;
        PictorialPrefs.putIntPref(context, "image_carousel_ad_count", adCount);
        Logger.i(TAG, "loadAd update, p: " + position + " wallpaperId:" + wallpaperId + " count:" + adCount + " maxCount:" + maxAdCount);
        AdProvider adView = adLoader.loadAd(activity, "AD_PIC_GALLERY", contentView,
            new AdEventListener.AdCallback() {
                @Override
                public void onAdShown(String s) {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onLoadSuccess2() {

                }

                @Override
                public void onError(Exception e) {
                    Logger.e(TAG, "onError", e);
                    loadWidget(viewHolder, wallpaperId, position);
                }

                @Override
                public void onLoadFail(String label, String errorCode, String errorReason) {
                    Logger.w(TAG, "onLoadFail,reason:" + errorReason);
                    loadWidget(viewHolder, wallpaperId, position);
                }

                @Override
                public void onAdClosed() {

                }
            });
        adViews.add(adView);
    }


    /**
     * Shows a remote widget in the holder's container. A manager that reports its view ready is
     * attached directly. Otherwise the container is hidden and a new manager is started with a
     * bundle that names the wallpaper id and a slide option.
     */
    public final void loadWidget(ImageViewHolder viewHolder, String wallpaperId, int position) {
        if (viewHolder == null) {
            return;
        }

        FrameLayout widgetContainer = viewHolder.widgetContainer;

        // Unlike loadAd, a container with more than one child is left alone and no widget is
        // loaded.
        if (widgetContainer == null || widgetContainer.getChildCount() > 1) {
            Logger.d(TAG, "loadWidget contentView error" + widgetContainer);
            return;
        }

        widgetContainer.setClickable(true);
        RemoteViewManager manager = widgetsById.get(wallpaperId);

        if (manager != null && manager.isViewReady()) {
            Logger.d(TAG, "loadWidget update, p: " + position + " wallpaperId:" + wallpaperId + " contentView：" + widgetContainer);
            manager.attachContainer(widgetContainer, wallpaperId);
        } else {
            Logger.d(TAG, "loadWidget createRemoteWidget, p: " + position + " wallpaperId:" + wallpaperId + " contentView：" + widgetContainer);
            widgetContainer.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("lockWallpaperId", wallpaperId);
            bundle.putString("opt", "slide");

            if (manager != null) {
                replacedManagers.add(manager);
            }
            manager = new RemoteViewManager();
            // The manager is registered before loading, and a manager still loading is kept for
            // destroy() when another replaces it.
            widgetsById.put(wallpaperId, manager);

            manager.createRemoteWidget(activity, bundle, widgetContainer, new RemoteViewManager.RefreshCallback() {
                @Override
                public void onRemoteViewsReady(RemoteViews remoteView, String onRefreshImageId) {
                    // Callbacks with no id, or for an image that is no longer current, are
                    // dropped.
                    if (DeviceUtil2.isEmpty(onRefreshImageId) || !onRefreshImageId.equals(currentImageId)) {
                        return;
                    }
                    refreshWidget(onRefreshImageId);
                }
            });
        }
    }

    /**
     * Records which holder shows which image so the show and hide calls can fade its widget
     * container; a null image or blank id is skipped.
     */
    public final void addHolder(ImageViewHolder viewHolder, Img img) {
        if (img == null || DeviceUtil2.isEmpty(img.imageId)) {
            return;
        }

        // Each bind first unlists the holder everywhere, so it stays listed under one id only.
        for (Object listed : pendingHolders.snapshot().values()) {
            ((List<ImageViewHolder>) listed).remove(viewHolder);
        }
        List<ImageViewHolder> hodlers = (List<ImageViewHolder>) pendingHolders.get(img.imageId);
        if (hodlers == null) {
            hodlers = new ArrayList<>();
        }
        hodlers.add(viewHolder);
        // Putting the list back stores a newly created list and marks the id as most recently
        // used.
        pendingHolders.put(img.imageId,hodlers);
    }

    /**
     * Fades out the widget containers of every holder listed under the image; onImageHidden below
     * fades them back in.
     */
    public void onImageShown(Img img) {
        if (img == null || DeviceUtil2.isEmpty(img.imageId)) {
            return;
        }

        List<ImageViewHolder> holderList = (List<ImageViewHolder>) pendingHolders.get(img.imageId);
        if (holderList != null) {
            for (ImageViewHolder holder : holderList) {
                AnimationHelper.fadeOutAndHide(context, holder.widgetContainer);
            }
        }
    }

    public void onImageHidden(Img img) {
        if (img == null || DeviceUtil2.isEmpty(img.imageId)) {
            return;
        }

        List<ImageViewHolder> holderList = (List<ImageViewHolder>) pendingHolders.get(img.imageId);
        if (holderList != null) {
            for (ImageViewHolder holder : holderList) {
                AnimationHelper.fadeInAndShow(context, holder.widgetContainer);
            }
        }
    }

    /**
     * A null image or blank id leaves the current id unchanged.
     */
    public void setCurrentImage(Img img) {
        if (img != null && !DeviceUtil2.isEmpty(img.imageId)) {
            currentImageId = img.imageId;
        }
    }

    /**
     * Acts only if a manager is registered under the id, and asks that manager to report a slide
     * show.
     */
    public void refreshWidget(String wallpaperId) {
        RemoteViewManager manager = widgetsById.get(wallpaperId);
        if (null != manager) {
            manager.reportSlideShow();
        }
    }

    /**
     * Adding count before the modulo maps inputs from -count upward into 0..count-1. Example with
     * count 3: 5 gives 2 and -1 gives 2. A zero count returns 0.
     */
    public int wrapIndex(int realPosition, int count) {
        if (count == 0) {
            return 0;
        }
        return (realPosition + count) % count;
    }


    /**
     * 获取原始位置，方便从0开始循环
     * <code>
     * return   500 - 500 % count;
     * </code>
     * count=1    ----> 500 - 500%1=500
     * count=2    ----> 500 - 500%2=500
     * count=3    ----> 500 - 500%3=498
     * count=4    ----> 500 - 500%4=500
     * count=30   ----> 500 - 500%30=480
     *
     * @return start Position
     */
    public int getOriginalPosition(int count) {
        // count must be nonzero, because 0 makes the modulo throw ArithmeticException.
        return 500 - (500 % count);
    }

    @Override
    public final int getItemViewType(int position) {
        // Every item uses the same view type and layout.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Any non-empty list is presented as 1000 items so scrolling seems endless, and bindHolder
        // wraps each position back into the list. Any throwable while checking the list yields 0
        // items.
        try {
            if (images == null || images.isEmpty()) {
                return 0;
            }
            return 1000;

        } catch (Throwable e) {
            Logger.e(TAG, "getItemCount", e);
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever creates ImageViewHolder.
        bindHolder((ImageViewHolder) holder, i);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pic_main_item, viewGroup, false);
        return new ImageViewHolder(view);
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final ImageView imageView;
        /**
         * Container that receives ads and widgets and that the fade calls target.
         */
        public FrameLayout widgetContainer;


        public ImageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.imageView = itemView.findViewById(R.id.img_bg_id);
            this.widgetContainer = itemView.findViewById(R.id.widget_view_container);
        }
    }

    /**
     * Real list size, unlike the virtual 1000 from getItemCount.
     */
    public int getCount() {
        int count = 0;
        if (images != null) {
            count = images.size();
        }
        return count;
    }

    public Img getImage(int position) {
        // Negative or out-of-range positions give null rather than throwing.
        if (images != null && position < getCount() && position >= 0) {
            return images.get(position);
        }
        return null;
    }

    /**
     * Releases widget managers, ads and cached drawables, then drops the context. Managers are
     * destroyed only when the context is set and the map is non-empty, while replacedManagers is
     * cleared either way.
     */
    public void destroy() {
        if (context != null && widgetsById != null && !widgetsById.isEmpty()) {
            for (String key : widgetsById.keySet()) {
                RemoteViewManager manager = widgetsById.get(key);
                if (manager != null) {
                    manager.destroyRemoteWidget(context);
                }
            }
            // A replacement always left its successor in widgetsById, so the map is not empty here.
            for (RemoteViewManager manager : replacedManagers) {
                manager.destroyRemoteWidget(context);
            }
        }
        replacedManagers.clear();

        if (adViews != null) {
            for (AdProvider adView : adViews) {
                adView.destroyAd();
            }
            adViews.clear();
        }

        if (drawableCache != null) {
            drawableCache.clear();
        }

        // Nulled last, after the destroy calls above have used it.
        context = null;
    }

    public void clear() {
        if (images != null) {
            images.clear();
        }
        if (drawableCache != null) {
            drawableCache.clear();
        }
    }

    /**
     * A null or empty list is ignored, so this cannot empty the adapter; clear does that. The
     * contents are copied into the existing list object.
     */
    public void setData(List<Img> list) {
        if (list != null && !list.isEmpty()) {
            this.images.clear();
            this.images.addAll(list);
        }
    }

    /**
     * Holders whose image has no id get only the image and the click listener, with no ad or
     * widget.
     */
    public void bindHolder(ImageViewHolder viewHolder, int position) {
        int newPosition = wrapIndex(position, getCount());
        loadImage(newPosition, viewHolder.imageView);

        Img img = null;
        if (images.size() > newPosition) {
            img = images.get(newPosition);
        }

        if (img != null && !DeviceUtil2.isEmpty(img.imageId)) {
            addHolder(viewHolder, img);

            if (isAdPosition(newPosition, img)) {
                loadAd(viewHolder, img.imageId, newPosition);
            } else {
                loadWidget(viewHolder, img.imageId, newPosition);
            }
        }
        viewHolder.imageView.setOnClickListener(view -> onItemClick(view));
    }

    /**
     * A local path wins over a URL. The first bind at position 0 that has a path and an activity
     * instead draws the file as a cover-scaled background through setBlurBackground, once per
     * adapter.
     */
    public final void loadImage(int position, ImageView imgView) {
        String imgPath = images.get(position).getImgPath();
        String imgUrl = images.get(position).getImgUrl();
        try {
            if (!DeviceUtil2.isEmpty(imgPath)) {
                if (position == 0 && activity != null && firstLoad) {
                    firstLoad = false;
                    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    setBlurBackground(Drawable.createFromPath(imgPath), imgView);
                } else {
                    loadImageByPath(images.get(position), imgView);
                }
            } else {
                loadImageByUrl(images.get(position), imgView);
            }
        } catch (Throwable e) {
            Logger.e(TAG, "loadImg", e);
        }
    }

    /**
     * Phones load the path directly through CoilImageLoader with a gray placeholder. Tablets first
     * look up drawableCache under the same path, then hand the variant chosen by cachePathImage to
     * prefetchImage together with drawableCache.
     */
    public final void loadImageByPath(Img img, ImageView imgView) {

        if (img == null || DeviceUtil2.isEmpty(img.getImgPath()) || imgView == null) {
            return;
        }

        if (!DisplayUtils.isTablet(AppContextHolder2.getAppContext())) {
            CoilImageLoader.loadImage(context, imgView, img.getImgPath(), R.drawable.img_bg_gray_home);
        } else {
            Drawable drawable = (Drawable) drawableCache.get(img.getImgPath());
            if (drawable != null) {
                Logger.i(TAG, "loadImg from cache id:" + img.imageId + " path:" + img.getImgPath());
                imgView.setImageDrawable(drawable);
            } else {
                CoilImageLoader.loadImage(context, imgView, img.getImgPath(), R.drawable.img_bg_gray_home);
            }

            cachePathImage(img);
        }
    }

    /**
     * Same flow as loadImageByPath, keyed by URL and using cacheUrlImage.
     */
    public final void loadImageByUrl(Img img, ImageView imgView) {

        if (img == null || DeviceUtil2.isEmpty(img.getImgUrl()) || imgView == null) {
            return;
        }

        if (!DisplayUtils.isTablet(AppContextHolder2.getAppContext())) {
            CoilImageLoader.loadImage(context, imgView, img.getImgUrl(), R.drawable.img_bg_gray_home);
        } else {
            Drawable drawable = (Drawable) drawableCache.get(img.getImgUrl());
            if (drawable != null) {
                Logger.i(TAG, "loadImg from cache id:" + img.imageId + " url:" + img.getImgUrl());
                imgView.setImageDrawable(drawable);
            } else {
                CoilImageLoader.loadImage(context, imgView, img.getImgUrl(), R.drawable.img_bg_gray_home);
            }

            cacheUrlImage(img);
        }
    }

    public final void cacheUrlImage(Img img) {
        // Picks the portrait variant when the tablet is in landscape and the landscape variant
        // otherwise; a blank value skips the prefetch. cachePathImage below does the same with
        // paths.
        String url = DisplayUtils.isPadLandscape(AppContextHolder2.getAppContext()) ? img.getPortraitUrl() : img.getLandUrl();
        if (!DeviceUtil2.isEmpty(url)) {
            CoilImageLoader.prefetchImage(context, url, drawableCache);
        }
    }

    public final void cachePathImage(Img img) {
        String path = DisplayUtils.isPadLandscape(AppContextHolder2.getAppContext()) ? img.getPortraitPath() : img.getLandPath();
        if (!DeviceUtil2.isEmpty(path)) {
            CoilImageLoader.prefetchImage(context, path, drawableCache);
        }
    }

    /**
     * Draws the drawable into a window-sized bitmap, centered and scaled by the larger of the two
     * ratios so it covers the window with the overflow cropped. Example: a 1080x2400 window and a
     * 2000x2000 image give scale max(0.54, 1.2) = 1.2. The image is scaled to 2400x2400 with
     * offsets -660 and 0, giving rect (-660, 0, 1740, 2400).
     */
    public final void setBlurBackground(Drawable curBackgroundDrawable, ImageView imgView) {
        if (curBackgroundDrawable != null) {
            try {
                View decorView = activity.getWindow().getDecorView();
                int width = decorView.getWidth();
                int height = decorView.getHeight();
                // Before layout the decor view can report 0, so the real display size is used
                // instead.
                if(width == 0 || height == 0) {
                    width = DisplayUtils.getRealWidth(AppContextHolder2.getAppContext());
                    height = DisplayUtils.getRealHeight(AppContextHolder2.getAppContext());
                }

                Bitmap canvasbmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(canvasbmp);

                // Only BitmapDrawable is handled; any other drawable type throws here and is
                // logged by the catch.
                Bitmap bg_bitmap = ((BitmapDrawable) curBackgroundDrawable).getBitmap();

                int bgBitmapWidth = bg_bitmap.getWidth();
                int bgBitmapHeight = bg_bitmap.getHeight();

                float scaleFactor = Math.max((float) width / (float) bgBitmapWidth, (float) height / (float) bgBitmapHeight);
                int scaleWidth = (int) (bgBitmapWidth * scaleFactor);
                int scaleHeight = (int) (bgBitmapHeight * scaleFactor);
                int width_offset = (width - scaleWidth) / 2;
                int height_offset = (height - scaleHeight) / 2;
                Rect rect = new Rect(width_offset, height_offset, scaleWidth + width_offset, scaleHeight + height_offset);
                canvas.drawBitmap(bg_bitmap, null, rect, null);

                imgView.setBackground(new BitmapDrawable(activity.getResources(), canvasbmp));
            } catch (Throwable e) {
                Logger.e(TAG, "setImageBg", e);
            }
        }
    }

    public final void onItemClick(View view) {
        if (clickListener != null) {
            clickListener.onImageClick(view);
        }
    }

    /**
     * Removes only the first image with the id and returns its former index. Returns -1 when
     * nothing matches or the list or id is empty.
     */
    public int removeImage(String imageId) {
        int count = getCount();
        if (images == null || count == 0 || DeviceUtil2.isEmpty(imageId)) {
            return -1;
        }

        for (int i = 0; i < count; i++) {
            if (imageId.equals(images.get(i).imageId)) {
                images.remove(i);
                return i;
            }
        }

        return -1;
    }

    public void setClickListener(OnImageClickListener onImageClickListener) {
        clickListener = onImageClickListener;
    }
}
