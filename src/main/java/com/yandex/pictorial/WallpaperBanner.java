/*
 * Runs a wallpaper banner carousel plus a separate background image that follows the selected
 * page. The constructor configures the pager, registers a repository callback that swaps in new
 * wallpaper data, starts the banner load and installs a click handler. After each delivery, a
 * delayed page-change callback either shows a cached bitmap or loads one with Glide into the
 * background view. The static cache is shared by every instance. pause and resume gate the
 * background updates, and destroy recycles all cached bitmaps and drops the pager so pending
 * callbacks stop.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.blackview.artorial.client.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanlelin.pictorial.home.PicImgActivity;
import com.lanlelin.pictorial.http.img.Wallpaper;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WallpaperBanner {
    /**
     * Supplied through setBackgroundView; while it is null, page changes leave the background
     * alone.
     */
    public ImageView backgroundView;
    public BannerViewPager bannerViewPager;
    public View rootView;
    /**
     * Replaced wholesale by each repository delivery; click positions and the current pager item
     * index into it.
     */
    public List<Wallpaper> wallpapers = new ArrayList<>();
    /**
     * While true, page selections do not touch the background image.
     */
    public boolean paused;
    public Context context;
    public Activity activity;
    /**
     * Static and keyed by wallpaper URL, so all banners share one cache, and destroy on any
     * instance recycles and clears every entry.
     */
    public static HashMap bitmapCache = new HashMap<String, Bitmap>();

    public WallpaperBanner(View rootView, Activity activity) {
        this.rootView = rootView;
        this.paused = false;
        this.activity = activity;

        this.context = rootView.getContext();
        bannerViewPager = (BannerViewPager) rootView.findViewById(R.id.banner_view);

        int indicatorSelectedWidth = context.getResources().getDimensionPixelOffset(com.soldarel.android.p1.R.dimen.dp_10);
        int indicatorSelectedHeight = context.getResources().getDimensionPixelOffset(com.soldarel.android.p1.R.dimen.dp_4);
        // The unselected indicator is as wide as the indicator is tall (dp_4), while the selected
        // one stretches to dp_10.
        int indicatorNormalWidth = indicatorSelectedHeight;

        bannerViewPager.setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorHeight(context.getResources().getDimensionPixelOffset(com.soldarel.android.p1.R.dimen.dp_4))
                .setIndicatorSliderWidth(indicatorNormalWidth, indicatorSelectedWidth)
                .setAdapter(new WallpaperAdapter())
                .create();

        // The callback is set before loadBanner below, so a result delivered during that call
        // still reaches this banner.
        ListRepository.getInstance().getDefaultList().setBannerCallback(new OnDataLoadedListener() {
            @Override
            public void onDataLoaded(List datas) {
                Logger.info("LoopManager2", "datas==" + datas.size());

                // The delivered list becomes the source for click lookups and background
                // selection.
                wallpapers = datas;
                if (bannerViewPager != null) {
                    bannerViewPager.refreshData(datas);
                    // Registered after refreshData so the page callback sees pages that match the
                    // new list.
                    registerPageListener();
                }
            }
        });

        ListRepository.getInstance().getDefaultList().loadBanner(rootView.getContext());

        bannerViewPager.setOnPageClickListener(new ThrottledPageClickListener() {
            @Override
            public void onPageItemClick(View view, int position) {
                // The position is used directly as an index into wallpapers, so it must lie within
                // the current list.
                Wallpaper wallpaper = wallpapers.get(position);
                // Opening the picture, possibly after an unlock prompt, comes before the click is
                // reported to analytics.
                showAdThenOpenPicture(wallpaper.wallpaper_id);

                HashMap<String, String> data = new HashMap<>();
                data.put("wallpaper_id", wallpaper.wallpaper_id);
                Analytics.getInstance().trackEventMap("banner_click", data);
            }
        });
    }

    public void registerPageListener() {
        // Delayed by 500 ms; destroy can null the pager in the meantime, hence the null check
        // inside.
        bannerViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bannerViewPager == null) {
                    return;
                }

                bannerViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);

                        // Skips updates while paused or after destroy has cleared the pager.
                        if (paused || bannerViewPager == null) {
                            return;
                        }

                        try {
                            // Reads the pager's current item rather than the callback's position
                            // argument.
                            int nowIndex = bannerViewPager.getCurrentItem();

                            // Guards against a stale index; for example, with 3 wallpapers an
                            // index of 3 is skipped.
                            if (!wallpapers.isEmpty() && wallpapers.size() > nowIndex) {
                                Wallpaper wallpaper = wallpapers.get(nowIndex);
                                Bitmap cachedImage = (Bitmap) bitmapCache.get(wallpaper.getWallpaperUrl());

                                if (backgroundView != null) {
                                    // A recycled bitmap left in the cache is treated as a miss and
                                    // loaded again.
                                    if (cachedImage != null && !cachedImage.isRecycled()) {
                                        backgroundView.setImageBitmap(cachedImage);
                                    } else {
                                        // Uses the application context, so the request is not
                                        // bound to an activity lifecycle; it caches on disk,
                                        // prefers RGB_565 decoding, allows hardware bitmaps and
                                        // applies FadeBitmapTransformation.
                                        RequestBuilder requestBuilder = Glide.with(AppContextHolder2.getAppContext()).asBitmap().load(wallpaper.getWallpaperUrl());
                                        ((RequestBuilder)((RequestBuilder)((RequestBuilder)requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL))
                                                .apply(((RequestOptions)new RequestOptions()
                                                        .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)).set(Downsampler.ALLOW_HARDWARE_CONFIG, true)))
                                                .transform(new FadeBitmapTransformation()))
                                                .into(new CustomTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                        if (!bitmap.isRecycled()) {
                                                            // The cache keeps its own copy, so recycling it in
                                                            // destroy() leaves Glide's bitmap intact.
                                                            Bitmap owned = bitmap.copy(bitmap.getConfig(), false);
                                                            // When copy returns null, Glide's own bitmap is
                                                            // shown but nothing is cached for that URL.
                                                            if (owned != null) {
                                                                bitmapCache.put(wallpaper.getWallpaperUrl(), owned);
                                                            } else {
                                                                owned = bitmap;
                                                            }
                                                            backgroundView.setImageBitmap(owned);
                                                        }
                                                    }

                                                    @Override
                                                    public void onLoadCleared(Drawable placeholder) {
                                                    }
                                                });
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any failure is printed and that page change leaves the background as
                            // it was.
                            e.printStackTrace();
                        }
                    }
                });

            }
        }, 500);

    }

    /**
     * Binds each banner page: a gray placeholder first, then the wallpaper image center-cropped
     * with rounded corners.
     */
    public static class WallpaperAdapter extends BaseBannerAdapter {
        public void bindWallpaper(BaseViewHolder holder, Wallpaper wallpaper, int position, int pageSize) {
            ImageView backgroundImageView = (ImageView) holder.findViewById(R.id.banner_image);
            // Glide.with(view) ties the request to the item view, and RoundedCorners(24) gives a
            // 24-pixel corner radius after the center crop.
            RequestBuilder requestBuilder = Glide.with(backgroundImageView).load(wallpaper.getWallpaperUrl());
            ((RequestBuilder)((RequestBuilder)((RequestBuilder)requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL))
                    .placeholder(com.soldarel.android.p1.R.drawable.img_bg_gray))
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(24))))
                    .into(backgroundImageView);
        }

        @Override
        public void bindData(BaseViewHolder holder, Object data, int position, int pageSize) {
            // Every banner item must be a Wallpaper, or this cast throws.
            bindWallpaper(holder, (Wallpaper) data, position, pageSize);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.pic_item_slider;
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void pause() {
        // Only sets the flag; callbacks already registered stay in place and resume taking effect
        // after resume().
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void setBackgroundView(ImageView backgroundView) {
        this.backgroundView = backgroundView;
    }

    public final void startPicImgActivity(String imgaeId) {
        try {
            Logger.info("LoopManager2", "startPicImgActivity");
            Intent i = new Intent();
            // FLAG_ACTIVITY_NEW_TASK
            i.setFlags(268435456);
            i.setClass(context, PicImgActivity.class);
            // The target activity gets the image id, checked set to false and banner_list set to
            // true.
            i.putExtra("imageId", imgaeId);
            i.putExtra("checked", false);
            i.putExtra("banner_list", true);
            context.startActivity(i);
        } catch (Throwable throwable) {
            // Any Throwable, including a missing activity, is logged instead of thrown back to the
            // click handler.
            Logger.error("LoopManager2", "startPicImgActivity", throwable);
        }
    }

    // Asks for the keyguard to be unlocked first when that is required, then opens the picture
    public final void showAdThenOpenPicture(String imgaeId) {
        // The unlock prompt is used only when the activity is still alive, the keyguard is locked,
        // the device is not in PC mode and remote config enables lock-screen use; in every other
        // case the picture opens directly, and a cancelled or failed unlock opens nothing.
        if (this.activity != null && !this.activity.isFinishing()) {
            boolean isLocked = KeyguardUtil2.isKeyguardLocked2(this.activity);
            if (isLocked && !DisplayUtils.isPcMode(this.context) && RemoteConfig.getInstance().isLockScreenEnabled(this.context)) {
                KeyguardUtil2.unlockScreen(this.activity, new KeyguardUtil2.UnlockCallback() {
                    public void onSucceed() {
                        WallpaperBanner.this.startPicImgActivity(imgaeId);
                    }

                    public void onCancel() {
                    }

                    public void onError() {
                    }
                });
            } else {
                this.startPicImgActivity(imgaeId);
            }

        } else {
            this.startPicImgActivity(imgaeId);
        }
    }

    public void destroy() {
        if (backgroundView != null) {
            // The image is cleared before the cache is recycled, so the view is not left holding a
            // recycled bitmap.
            backgroundView.setImageBitmap(null);
            backgroundView.destroyDrawingCache();
        }

        bannerViewPager.onDestroy();
        // Recycles every cached copy, including those stored by other banner instances.
        Iterator iterator = bitmapCache.values().iterator();
        while(iterator.hasNext()) {
            Object bitmap = iterator.next();
            ((Bitmap)bitmap).recycle();
        }
        bitmapCache.clear();
        // Nulling the pager makes pending delayed runnables and page callbacks return early.
        bannerViewPager = null;
    }
}
