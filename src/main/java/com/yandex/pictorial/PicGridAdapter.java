/*
 * RecyclerView adapter for a wallpaper grid that mixes three cell kinds, chosen by each
 * Wallpaper's dataType: a slider page (3), a native ad container (2) and image cells (any other
 * value). Image cells load the wallpaper URL with Glide and open PicImgActivity on click, going
 * through keyguard unlock first when the screen is locked and lock-screen viewing is enabled. In
 * selectable mode they also show a checkbox that flips Wallpaper.isCheck, and saveBatch later
 * saves the checked items through the app storage, posting each UI step back with view.post. The
 * one WallpaperBanner and every AdProvider created here are kept in fields so that pauseSlider,
 * resumeSlider and destroy can reach them.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldarel.android.p1.R;
import com.android.manager.track.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lanlelin.pictorial.ad.AdProvider;
import com.lanlelin.pictorial.ad.AdProviderFactory;
import com.lanlelin.pictorial.home.PicImgActivity;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.http.img.Wallpaper;

import java.util.ArrayList;
import java.util.List;

public class PicGridAdapter extends RecyclerView.Adapter {

    /**
     * Backing list shared with the caller; setData clears and refills it in place, so it must be a
     * mutable list.
     */
    public final List<Wallpaper> wallpapers;
    public Context context;
    /**
     * Last scroll state reported by the listener added in onAttachedToRecyclerView; stays -1 until
     * the first change.
     */
    public int scrollState = -1;
    public final WallpaperPresenter listener;
    public int preloadCount = 5;
    public boolean paused = false;
    public final List pendingItems = new ArrayList();
    /**
     * Only one banner exists at a time; onBindViewHolder rebuilds it when the slider cell is bound
     * with a different item view.
     */
    public WallpaperBanner pageSlider;
    /**
     * Passed as the background view to every new WallpaperBanner, so it must be set before the
     * slider cell is bound.
     */
    public ImageView placeholderImage;
    public Activity activity;
    /**
     * Shows checkboxes on image cells and is forwarded to PicImgActivity as the "checked" extra.
     */
    public boolean selectable;
    public String source;
    /**
     * Position of the last clicked wallpaper, recorded just before the detail screen is opened.
     */
    public int lastPosition = 0;
    /**
     * Set by setData to whether the new list's size differs from the old one; starts true.
     */
    public boolean dataChanged = true;
    public AdProviderFactory adManager;
    /**
     * Every AdProvider created by addAdView, kept so that destroy can call destroyAd on each.
     */
    public List<AdProvider> adViews;
    public ProgressDialog loadingDialog;

    /**
     * The ad factory, the ad list and the progress dialog used by saveBatch are created here; the
     * dialog is bound to the given activity.
     */
    public PicGridAdapter(Activity activity, Context context, List<Wallpaper> wallpapers, WallpaperPresenter listener, boolean selectable, String source) {
        this.wallpapers = wallpapers;
        this.listener = listener;
        this.context = context;
        this.activity = activity;
        this.selectable = selectable;
        this.source = source;
        adManager = new AdProviderFactory();
        loadingDialog = new ProgressDialog(activity);
        adViews = new ArrayList<>();
    }

    /**
     * The checkbox tag holds the Wallpaper bound in onBindViewHolder. The model's isCheck is
     * flipped first and the box then follows it, so a recycled holder shows the right state when
     * binding restores the box from isCheck.
     */
    public static void toggleCheck(WallpaperViewHolder viewHolder, View v) {
        Wallpaper wallpaper = (Wallpaper) viewHolder.checkBox.getTag();
        wallpaper.isCheck = !wallpaper.isCheck;
        viewHolder.checkBox.setChecked(wallpaper.isCheck);
    }

    /**
     * Returns a new list of the wallpapers whose isCheck is set, in list order; it is empty when
     * the backing list is null or empty.
     */
    public final List getCheckedList() {
        List res = new ArrayList();
        if (wallpapers != null && !wallpapers.isEmpty()) {
            wallpapers.forEach(wallpaper -> {
                if (wallpaper.isCheck) {
                    res.add(wallpaper);
                }
            });
        }
        return res;
    }

    public int getDataSize() {
        return wallpapers != null ? wallpapers.size() : 0;
    }

    /**
     * Clears any earlier Glide request on the view before loading, so a recycled cell does not get
     * a stale image. Nothing is loaded when the URL is empty or when destroy has already nulled
     * context.
     */
    public final void loadImage(Wallpaper wallpaper, ImageView img) {
        try {
            if (wallpaper != null && !(DeviceUtil2.isEmpty(wallpaper.getWallpaperUrl()))) {
                if (context != null) {
                    Glide.with(context).clear(img);
                    // Grey placeholder, full disk caching, low priority, RGB_565 decoding (2 bytes
                    // per pixel instead of 4) and GIF animation turned off keep grid thumbnails
                    // cheap.
                    Glide.with(context).load(wallpaper.getWallpaperUrl())
                            .placeholder(R.drawable.img_bg_gray).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).priority(Priority.LOW)
                            .dontAnimate()
                            .apply(new RequestOptions().set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)
                                    .set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE)).into(img);

                }
            }
        } catch (Throwable t) {
            // Any failure during the load is logged rather than thrown.
            Logger.e("PicGridAdapter", "loadImg", t);
        }
    }

    /**
     * A container that already has a child has been filled before, so binding the same ad cell
     * again does not request a second ad.
     */
    public final void addAdView(FrameLayout frameLayout) {
        if (frameLayout.getChildCount() != 0) {
            return;
        }
        AdProvider adProvider = adManager.load(activity, "AD_PIC_NATIVE_LIST", frameLayout);
        // Tracked so that destroy can release it.
        adViews.add(adProvider);
    }

    public void pauseSlider() {
        if (pageSlider != null) {
            pageSlider.pause();
        }
    }

    public void resumeSlider() {
        if (pageSlider != null) {
            pageSlider.resume();
        }
    }

    /**
     * A fresh listener is set on every bind. The clicked Wallpaper is read from the view's tag at
     * click time, so it always matches the current binding.
     */
    public final void bindItemClick(View itemView) {
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(@NonNull View v) {
                Wallpaper wallpaper = (Wallpaper) v.getTag();
                // Cells whose dataType is 1 are rendered as image cells but ignore clicks.
                if (wallpaper.dataType != 1) {
                    lastPosition = wallpaper.position;
                    String imageId = wallpaper.wallpaper_id;
                    openWithAdCheck(imageId);
                }
            }
        });
    }

    public void setPlaceholderImage(ImageView placeholderImage) {
        this.placeholderImage = placeholderImage;
    }

    public void setPaused(boolean pause) {
        this.paused = pause;
    }

    public final void startPicImgActivity(String imageId) {
        try {
            Logger.d("PicGridAdapter", "startPicImgActivity");
            Intent intent = new Intent();
            intent.setFlags(268435456);
            intent.setClass(context, PicImgActivity.class);
            intent.putExtra("imageId", imageId);
            intent.putExtra("checked", this.selectable);
            // The scene transition animation is used only above API 28 (Android 10 and later);
            // older versions start the activity without options.
            if(Build.VERSION.SDK_INT >28){
                context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
            }else{
                context.startActivity(intent);
            }
        } catch (Throwable t) {
            // Any failure while starting the activity is logged, not thrown.
            Logger.e("PicGridAdapter", "startPicImgActivity", t);
        }
    }

    public final void openWithAdCheck(String imageId) {
        // Unlocks first only when the activity is still running, the keyguard is locked, the
        // device is not in PC mode and RemoteConfig enables lock-screen viewing. In that case the
        // detail screen opens only on a successful unlock, while an error or a cancel leaves the
        // user on the grid.
        if (activity != null && !activity.isFinishing() && KeyguardUtil2.isKeyguardLocked2(activity) && !DisplayUtils.isPcMode(context) && RemoteConfig.getInstance().isLockScreenEnabled(context) ) {
            KeyguardUtil2.unlockScreen(activity, new KeyguardUtil2.UnlockCallback() {
                @Override
                public void onSucceed() {
                    startPicImgActivity(imageId);
                }

                @Override
                public void onError() {

                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // In every other case, including a null activity, the detail screen opens directly.
            startPicImgActivity(imageId);
        }


    }


    /**
     * Releases all ads, empties their list, then nulls activity and context; after this, loadImage
     * does nothing.
     */
    public void destroy() {
        if (adViews != null) {
            for (AdProvider adProvider : adViews) {
                adProvider.destroyAd();
            }
            adViews.clear();
        }
        activity = null;
        context = null;
        if (pageSlider != null) {
            pageSlider.destroy();
        }
    }

    public List getData() {
        // Returns the live backing list, not a copy.
        return wallpapers;
    }


    @Override
    public int getItemCount() {
        try {
            if (wallpapers == null || wallpapers.isEmpty()) {
                return 0;
            } else {
                return wallpapers.size();
            }
        } catch (Throwable t) {
            Logger.e("PicGridAdapter", "getItemCount", t);
        }
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        int realPosition = position;
        // The view type comes straight from the model's dataType; get throws if position is
        // outside the list.
        Wallpaper wallpaper = wallpapers.get(realPosition);
        return wallpaper.dataType;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Records each scroll state change in scrollState; another listener is added on each
        // attach.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int realPosition = position;

        int type = getItemViewType(position);

        // Slider cell: the banner is kept while the same item view is bound. If RecyclerView hands
        // over a different view, the old banner is destroyed and a new one is built on that view,
        // so the banner always drives the view on screen.
        if (type == 3) {
            PageViewHolder pageViewHolder = (PageViewHolder) holder;
            Logger.d("PicGridAdapter", "pageViewHolder.itemView==" + pageViewHolder.itemView.hashCode());
            if (pageSlider == null) {
                pageSlider = new WallpaperBanner(pageViewHolder.itemView, activity);
                pageSlider.setBackgroundView(placeholderImage);
            } else {
                Logger.d("PicGridAdapter", "pageViewHolder.itemView2==" + pageSlider.getRootView().hashCode());
                if (!pageViewHolder.itemView.equals(pageSlider.getRootView())) {
                    pageSlider.destroy();
                    pageSlider = new WallpaperBanner(pageViewHolder.itemView, activity);
                    pageSlider.setBackgroundView(placeholderImage);
                }
            }
        } else if (type == 2) {
            // Ad cell: errors from loading the ad are logged so that binding carries on.
            AdContainerViewHolder adContainerViewHolder = (AdContainerViewHolder) holder;
            try {
                addAdView(adContainerViewHolder.adContainer);
            } catch (Throwable t) {
                Logger.e("PicGridAdapter", "onBindViewHolder ", t);
            }
        } else {
            WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
            Wallpaper wallpaper = wallpapers.get(realPosition);
            // Storing the position in the model lets the click handler record lastPosition, and
            // the root's tag carries the model to that handler.
            wallpaper.position = realPosition;
            loadImage(wallpaper, viewHolder.image);
            viewHolder.itemRoot.setTag(wallpaper);
            bindItemClick(viewHolder.itemRoot);
            // The box is restored from isCheck on every bind because holders are recycled; clicks
            // are taken by the checkView frame around the box.
            if (selectable) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                Wallpaper w = wallpapers.get(realPosition);
                viewHolder.checkBox.setTag(w);
                viewHolder.checkBox.setChecked(w.isCheck);
                viewHolder.checkView.setOnClickListener(v -> toggleCheck(viewHolder, v));
            } else {

                // Hidden otherwise, so a recycled holder does not keep a visible box.
                viewHolder.checkBox.setVisibility(View.GONE);
            }

        }

    }


    // View type 3 is the slider page, 2 an ad container, anything else a wallpaper cell.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        if (type == 3) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(com.blackview.artorial.client.R.layout.pic_viewpage_slider2, parent, false);
            return new PageViewHolder(itemView);
        } else if (type == 2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(com.blackview.artorial.client.R.layout.ad_pic_container, parent, false);
            return new AdContainerViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(com.blackview.artorial.client.R.layout.pic_grid_item, parent, false);
            return new WallpaperViewHolder(itemView);
        }
    }

    /**
     * The work runs through Tasks.execute, and each toast, dialog or activity change is posted
     * back through view.post. The checks run in order: nothing checked gives a "please select"
     * toast, more than 10 gives the limit toast and no network gives the error toast. Only
     * otherwise is the dialog shown and are the images saved; for example, 11 checked wallpapers
     * stop at the limit toast and nothing is saved.
     */
    public void saveBatch(View view) {
        Tasks.execute(new Runnable() {
            @Override
            public void run() {
                List list = getCheckedList();
                if (!list.isEmpty()) {
                    if (list.size() > 10) {
                        view.post(new Tasks.Task() {
                            @Override
                            public void doRun() {
                                if (context != null)
                                    ToastUtil.showToast(context, activity, context.getString(com.blackview.artorial.client.R.string.select_pic_max));
                            }
                        });
                        return;
                    }
                    boolean connected = NetworkUtils.isNetworkConnected(context);
                    if (!connected) {
                        view.post(new Tasks.Task() {
                            @Override
                            public void doRun() {
                                if (context != null)
                                    ToastUtil.showToast(context, activity, context.getString(com.blackview.artorial.client.R.string.network_error));
                            }
                        });
                        return;
                    }
                    view.post(new Tasks.Task() {
                        @Override
                        public void doRun() {
                            loadingDialog.setProgressText(context.getString(com.blackview.artorial.client.R.string.adding_please_wait));
                            loadingDialog.show();
                        }
                    });
                    list.forEach(item -> {
                        Wallpaper wallpaper = (Wallpaper) item;

                        // Each checked wallpaper is copied into an Img marked favorite = 1, with
                        // its URLs, publish and expiration times and the md5 and size fields of
                        // the image, land and thumbnail variants.
                        Img img = new Img();
                        img.imageId = wallpaper.wallpaper_id;

                        img.setLandUrl(wallpaper.getWallpaper_land_url());
                        img.setPortraitUrl(wallpaper.getWallpaper_portrait_url());
                        img.publishTime = wallpaper.publish_time;
                        img.expirationTime = wallpaper.expiration_time;
                        img.favorite = 1;
                        img.imgMd5 = wallpaper.imgMd5;
                        img.imgSize = wallpaper.imgSize;
                        img.landMd5 = wallpaper.landMd5;
                        img.landSize = wallpaper.landSize;
                        img.thumbMd5 = wallpaper.thumbMd5;
                        img.thumbSize = wallpaper.thumbSize;

                        // Local paths and favorite are written back to the Wallpaper only when
                        // saveImg reports success; the add_pic event is tracked for every item
                        // either way.
                        boolean savedFile = AppComponents.getInstance().getStorage().saveImg(context, img);
                        if (savedFile) {
                            wallpaper.setLand_path(img.getLandPath());
                            wallpaper.setPortrait_path(img.getPortraitPath());
                            wallpaper.favorite = 1;
                        }

                        Analytics.getInstance().trackEventOnly("add_pic");
                    });

                    // Final step: a network toast if connectivity dropped during the save, then
                    // the dialog is dismissed, the gallery list is reloaded and the activity is
                    // finished.
                    view.post(new Tasks.Task() {
                        @Override
                        public void doRun() {
                            if (!NetworkUtils.isNetworkConnected(context)) {
                                if (context != null)
                                    ToastUtil.showToast(context, activity, context.getString(com.blackview.artorial.client.R.string.network_error));
                            }
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            GalleryPresenter.getInstance().loadListData(context.getApplicationContext());
                            if (activity != null && !activity.isFinishing())
                                activity.finish();
                        }
                    });
                } else {
                    view.post(new Tasks.Task() {
                        @Override
                        public void doRun() {
                            if (context != null)
                                ToastUtil.showToast(context, activity, context.getString(com.blackview.artorial.client.R.string.please_select_pic));
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces the contents in place only when both lists are non-null; a null argument leaves
     * both the data and dataChanged untouched. dataChanged is true only for a change in size (for
     * example 20 items to 25) and false for a same-size swap. The RecyclerView is not notified
     * here.
     */
    public void setData(List<Wallpaper> wallpaperList) {
        if (this.wallpapers != null && wallpaperList != null) {
            dataChanged = wallpaperList.size() != this.wallpapers.size();
            this.wallpapers.clear();
            this.wallpapers.addAll(wallpaperList);
        }
    }

    /**
     * Holds the image, the checkbox and the frame that takes check clicks.
     */
    public static final class WallpaperViewHolder extends RecyclerView.ViewHolder {

        public final View itemRoot;

        public final ImageView image;
        public final CheckBox checkBox;
        public final FrameLayout checkView;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            image = itemView.findViewById(com.blackview.artorial.client.R.id.pic_grid_img);
            checkBox = itemView.findViewById(com.blackview.artorial.client.R.id.pic_grid_check);
            checkView = itemView.findViewById(com.blackview.artorial.client.R.id.pic_grid_check_view);
        }

    }

    /**
     * Its own itemView is compared with the banner's root view to decide whether the banner has to
     * be rebuilt.
     */
    public static final class PageViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

    }


    /**
     * adContainer is the frame that addAdView fills; its child count shows whether an ad was
     * already placed.
     */
    public static final class AdContainerViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final FrameLayout adContainer;

        public AdContainerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.adContainer = itemView.findViewById(com.blackview.artorial.client.R.id.ad_pic_container_id);
        }

    }
}
