/*
 * Binds a list of Wallpaper entries into a RecyclerView, using one layout per item that shows the
 * image, the id, a favorite toggle and an optional banner ad container. Binding calls loadImage,
 * which on tablets first serves images from an in-memory drawable map keyed by URL before falling
 * back to Glide. On tablets it also preloads an alternate-orientation URL. loadImage records which
 * ImageView shows each position so that refreshImages can reload neighbors. The favorite button
 * hands storage work to Tasks.executePrior and posts label, dialog and toast updates back to the
 * UI. The ad switches start off and are read only in setData, and destroy releases the ads and
 * clears every map.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blackview.artorial.client.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.request.RequestOptions;
import com.lanlelin.pictorial.ad.AdProvider;
import com.lanlelin.pictorial.ad.AdProviderFactory;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.http.img.Wallpaper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for displaying a list of images
 */
public class WallpaperAdapter extends RecyclerView.Adapter {
    private static final String TAG = "PicImgAdapter";
    public final List<Wallpaper> wallpapers;
    public boolean hideFavorite;// Hide favorite button
    public Context context;
    public Activity activity;
    public ProgressDialog progressDialog;
    public boolean adEnabled = false;// Ad switch
    public boolean imageAdEnabled = false;// Image page ad switch
    public Map<String, Boolean> loadedUrls=new HashMap<>();
    /**
     * Maps each position to the ImageView last bound for it. loadImage keeps each view under one
     * position only, and refreshImages reads this map.
     */
    public Map<Integer,ImageView> imageViews=new HashMap<>();
    /**
     * Holds drawables keyed by URL. It is read on the tablet path and handed to CachingImageTarget
     * for both display and preload requests.
     */
    public Map<String, Drawable> drawableCache=new HashMap<>();
    /**
     * Holds the most recently inflated item view and is overwritten on each onCreateViewHolder.
     */
    public View currentView;
    /**
     * Bound to the main looper, so the toast callbacks update views on the UI thread whatever
     * thread posts them.
     */
    public Handler mainHandler;
    public AdProviderFactory adManager;
    public List<AdProvider> adViews; // Maintain ad list

    /**
     * Keeps the caller's list reference itself, so setData and destroy change that same list. The
     * progress dialog is built on the activity.
     */
    public WallpaperAdapter(Context context, Activity activity, List<Wallpaper> wallpapers, boolean hideFavorite) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.activity = activity;
        this.adManager = new AdProviderFactory();
        mainHandler=new Handler(Looper.getMainLooper());
        this.progressDialog = new ProgressDialog(activity);
        adViews = new ArrayList<>();
        this.hideFavorite = hideFavorite;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pic_img_item, parent, false);
        currentView=view;
        return new WallpaperViewHolder(view);
    }

    @Override
    public final int getItemViewType(int position) {
        // All items use the same layout
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Image and ad loading run first. The favorite label must mirror wallpaper.favorite,
        // because bindFavoriteClick reads the label text, not the flag, to choose between add and
        // cancel.
        Wallpaper wallpaper = wallpapers.get(position);
        WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
        loadImage(position,viewHolder.image);
        loadAdForPosition(position,viewHolder.adContainer);
        viewHolder.idText.setText(wallpaper.wallpaper_id);
        if(hideFavorite){
            viewHolder.favoriteButton.setVisibility(View.GONE);
        }else{
            viewHolder.favoriteButton.setVisibility(View.VISIBLE);
            if(wallpaper.favorite==1){
                viewHolder.favoriteButton.setText(context.getString(R.string.cancel_pic_gallery));
            }else{
                viewHolder.favoriteButton.setText(context.getString(R.string.add_pic_gallery));
            }
            // The tag is where the click handler and the toast callbacks read the wallpaper from,
            // so a recycled holder acts on the item bound to it last.
            viewHolder.favoriteButton.setTag(wallpapers.get(position));
            bindFavoriteClick(viewHolder.favoriteButton);
        }
    }

    /**
     * Does nothing when the list is null, empty or too short for position, when the wallpaper or
     * its URL is empty, or when no view is given. The view is cleared before each Glide load so a
     * recycled holder does not show the previous item's image meanwhile.
     */
    private void loadImage(int position, ImageView imageView){
        if(wallpapers!=null&&!wallpapers.isEmpty()&&wallpapers.size()>position){
            Wallpaper wallpaper= wallpapers.get(position);
            if(wallpaper!=null&&!StringUtils2.isEmpty(wallpaper.getWallpaperUrl())&&imageView!=null){
                // Only tablets use the URL-keyed drawable map. A hit sets the drawable at once
                // without Glide, and a miss loads through CachingImageTarget, which is given the
                // map and the URL.
                if(DisplayUtils.isTablet(AppContextHolder2.getAppContext())){
                    Drawable drawable= drawableCache.get(wallpaper.getWallpaperUrl());
                    if(drawable!=null){
                        Logger.log(TAG, "loadImg from cache id:" + wallpaper.wallpaper_id + " url:" + wallpaper.getWallpaperUrl());
                        imageView.setImageDrawable(drawable);
                    }else{
                        Logger.log(TAG, "loadImg from glide id:" + wallpaper.wallpaper_id + " url:" + wallpaper.getWallpaperUrl());
                        imageView.setImageDrawable(null);
                        Glide.with(AppContextHolder2.getAppContext()).load(wallpaper.getWallpaperUrl())
                                .placeholder(R.drawable.img_bg_gray_rec)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .skipMemoryCache(false)
                                .apply(new RequestOptions().set(Downsampler.ALLOW_HARDWARE_CONFIG, Boolean.TRUE))
                                .into(new CachingImageTarget(imageView,drawableCache,wallpaper.getWallpaperUrl()));
                    }
                    // The preload runs on every tablet bind, whether or not the cache was hit.
                    preloadImage(wallpaper);
                }else{
                    imageView.setImageDrawable(null);
                    Glide.with(AppContextHolder2.getAppContext()).load(wallpaper.getWallpaperUrl())
                            .placeholder(R.drawable.img_bg_gray_rec)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .skipMemoryCache(false)
                            .apply(new RequestOptions().set(Downsampler.ALLOW_HARDWARE_CONFIG, Boolean.TRUE))
                            .into(new DrawableImageTarget(imageView));
                }
                // Removing the view's old entry first keeps each ImageView under a single key. For
                // example, a view rebound from position 2 to position 9 leaves only the entry for
                // 9.
                imageViews.values().remove(imageView);
                imageViews.put(position,imageView);
            }
        }
    }

    /**
     * Reloads the given position and, if a view is recorded for it, the recorded neighbors from
     * position-3 up to position+2 within the list. For example, position 5 in 20 items gives start
     * 2 and end 8, so it reloads 2, 3, 4, 6 and 7, skipping any with no recorded view.
     */
    public void refreshImages(int position){
        // A position with no recorded view yields null, which loadImage ignores, and the neighbor
        // loop is then skipped too.
        ImageView view= imageViews.get(position);
        loadImage(position,view);
        int start= Math.max(position-3,0);
        int end=Math.min(position+3, wallpapers.size());
        if(view!=null){
            for(int i=start;i<end;i++){
                if(i!=position&&imageViews.containsKey(i)){
                    loadImage(i, imageViews.get(i));
                }
            }
        }
    }


    /**
     * The checks run in order: the global switch, the image-page switch, then the stored display
     * count against the remote maximum. For example, a count of 3 with a maximum of 3 empties the
     * container and returns. The count is raised before the banner request, so every request
     * counts whatever its result, and each provider is kept for destroy.
     */
    public final void loadAd(Wallpaper wallpaper, FrameLayout container) {
        if (!adEnabled) {
            Logger.log(TAG, "loadAd ad Switch false");
            return;
        }
        if (!imageAdEnabled) {
            Logger.log(TAG, "loadAd image ad Switch false");
            return;
        }
        int adCount = PictorialPrefs.getImageViewAdCount(context);
        int maxCount = RemoteConfig.getInstance().getImageViewAdMax(context);
        if (adCount >= maxCount) {
            Logger.log(TAG, "loadAd ad count:" + adCount + " > maxCount:" + maxCount);
            container.removeAllViews();
            return;
        }
        // Save displayed ad count
        PictorialPrefs.putIntPref(context, "image_view_ad_count", adCount + 1);
        //Load banner ad
        AdProvider adProvider = adManager.load(activity, "AD_GALLERY_BANNER", container);
        adViews.add(adProvider);
    }

    /**
     * Clears the container for items without an ad, so a recycled holder keeps no banner from an
     * earlier item. A null entry leaves the container untouched.
     */
    public final void loadAdForPosition(int position,FrameLayout container){
        Wallpaper wallpaper = wallpapers.get(position);
        if(wallpaper!=null){
            Log.i(TAG, "loadAd p:"+position+" hasAd:"+wallpaper.hasAd);
            if(wallpaper.hasAd){
                loadAd(wallpaper,container);
            }else{
                container.removeAllViews();
            }
        }
    }

    /**
     * Picks the portrait URL on a pad in landscape and the land URL otherwise, then loads it with
     * a null view, handing the drawable map and URL to CachingImageTarget. An empty URL skips the
     * load.
     */
    public final void preloadImage(Wallpaper wallpaper){
        String url;
        if(DisplayUtils.isPadLandscape(AppContextHolder2.getAppContext())){
            url=wallpaper.getWallpaper_portrait_url();
        }else{
            url=wallpaper.getWallpaper_land_url();
        }
        if(!StringUtils2.isEmpty(url)){
            Glide.with(AppContextHolder2.getAppContext()).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(false)
                    .apply(new RequestOptions().set(Downsampler.ALLOW_HARDWARE_CONFIG, Boolean.TRUE))
                    .into(new CachingImageTarget(null,drawableCache,url));
        }
    }

    @Override
    public int getItemCount() {
        // Any Throwable while reading the list is logged and reported as zero items.
        try{
            return wallpapers != null && !wallpapers.isEmpty() ?
                    wallpapers.size() : 0;
        }catch (Throwable e){
            Logger.error(TAG,"getItemCount",e);
            return 0;
        }
    }

    /**
     * This is the only place the ad switches are read from remote config, so ads stay off until it
     * is called. The list is refilled in place rather than replaced, because the field is final.
     */
    public void setData(List<Wallpaper> wallpapers) {
        adEnabled = RemoteConfig.getInstance().isPictorialAdSwitchOn(context);
        imageAdEnabled=RemoteConfig.getInstance().isImageViewAdSwitch(context);
        if(this.wallpapers!=null){
            this.wallpapers.clear();
            this.wallpapers.addAll(wallpapers);
        }
    }

    /**
     * Empties the maps, so later tablet binds go back to Glide and refreshImages finds no views
     * until items bind again.
     */
    public void clearCaches(){
        loadedUrls.clear();
        imageViews.clear();
        drawableCache.clear();
    }

    /**
     * Text equal to the add label means add (1). Any other text, including the cancel label, means
     * cancel (0).
     */
    public final void bindFavoriteClick(final TextView favoriteBtn){
        favoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView btn=(TextView)v;
                final Wallpaper wallpaper=(Wallpaper)v.getTag();
                if(context.getString(R.string.add_pic_gallery).equals(btn.getText())){//add to fav
                    updateFavorite(wallpaper,btn,1);
                }else{//cancel fav
                    updateFavorite(wallpaper,btn,0);
                }
            }
        });
    }

    /**
     * The whole sequence is handed to Tasks.executePrior, and the Img is rebuilt from the
     * wallpaper's fields. The wallpaper's paths and favorite flag change only when storage reports
     * success, so a failed save or delete leaves the button label unchanged.
     */
    public final void updateFavorite(final Wallpaper wallpaper, final TextView view, final int favorite){
        Tasks.executePrior(new Runnable() {
            @Override
            public void run() {
                Img img=new Img();
                img.imageId=wallpaper.wallpaper_id;
                img.setLandUrl(wallpaper.getWallpaper_land_url());
                img.setPortraitUrl(wallpaper.getWallpaper_portrait_url());
                img.publishTime=wallpaper.publish_time;
                img.expirationTime=wallpaper.expiration_time;
                img.favorite=favorite;
                img.imgMd5=wallpaper.imgMd5;
                img.imgSize=wallpaper.imgSize;
                img.landMd5=wallpaper.landMd5;
                img.landSize=wallpaper.landSize;
                img.thumbMd5=wallpaper.thumbMd5;
                img.thumbSize=wallpaper.thumbSize;
                if (favorite==1){
                    // Only the add path shows the progress dialog, posted through the button and
                    // skipped when the activity is null or finishing. showSaveToast later
                    // dismisses it.
                    view.post(new Tasks.Task() {
                        @Override
                        public void doRun() {
                            if (activity != null && !activity.isFinishing()) {
                                progressDialog.setProgressText(context.getString(R.string.adding_please_wait));
                                progressDialog.show();
                            }
                        }
                    });
                    // The paths copied onto the wallpaper are read back from img after the save
                    // call.
                    boolean success= AppComponents.getInstance().getStorage().saveImg(context,img);
                    if(success){
                        wallpaper.setLand_path(img.getLandPath());
                        wallpaper.setPortrait_path(img.getPortraitPath());
                        wallpaper.favorite=favorite;
                    }
                    // The analytics event is sent whether or not the save succeeded.
                    Analytics.getInstance().trackEventOnly("add_pic");
                    showSaveToast(success,view,img.getPortraitPath());
                }else{
                    boolean success= AppComponents.getInstance().getStorage().deleteImg(context,img);
                    if(success){
                        wallpaper.setLand_path(img.getLandPath());
                        wallpaper.setPortrait_path(img.getPortraitPath());
                        wallpaper.favorite=favorite;
                    }
                    Analytics.getInstance().trackEventOnly("cancel_pic");
                    showCancelToast(success,view);
                }
            }
        });
    }

    /**
     * Posted to the main handler. On success it opens the system wallpaper picker with the
     * portrait path when PictorialPrefs.isNotFactoryVersion is true, and relabels the button from
     * the wallpaper currently tagged on it. The dialog is dismissed only if it is still showing
     * and the activity is alive, and a success or failure toast is always shown.
     */
    public final void showSaveToast(final boolean success, final TextView view, final String path){
        mainHandler.post(new Tasks.Task() {
            @Override
            public void doRun() {
                if(success){
                    if(PictorialPrefs.isNotFactoryVersion(context)){
                        WallpaperUtil.openSystemWallpaperPicker(context,path);
                    }
                    Wallpaper shown=(Wallpaper)view.getTag();
                    view.setText(context.getString(shown.favorite==1?R.string.cancel_pic_gallery:R.string.add_pic_gallery));
                }
                if (activity != null && !activity.isFinishing()&&progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtil.showToast(context,activity,success?context.getString(R.string.save_success):context.getString(R.string.save_failed));
            }
        });
    }

    /**
     * Mirrors showSaveToast for removal but touches no dialog, since the cancel path never shows
     * one.
     */
    public final void showCancelToast(final boolean success, final TextView view){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(success){
                    Wallpaper shown=(Wallpaper)view.getTag();
                    view.setText(context.getString(shown.favorite==1?R.string.cancel_pic_gallery:R.string.add_pic_gallery));
                }
                ToastUtil.showToast(context,activity,success?context.getString(R.string.cancel_pic_success):context.getString(R.string.cancel_pic_failed));
            }
        });
    }

    /**
     * Clears the wallpaper list, destroys every ad provider collected by loadAd before dropping
     * them, then empties the three maps. Any later binding sees an empty list.
     */
    public void destroy() {
        if(wallpapers!=null){
            wallpapers.clear();
        }
        if(adViews!=null){
            for (AdProvider adProvider : adViews) {
                // Destroy ad
                adProvider.destroyAd();
            }
            adViews.clear();
        }
        loadedUrls.clear();
        imageViews.clear();
        drawableCache.clear();
    }

    // ViewHolder for images and ads
    public static final class WallpaperViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field shadows the superclass field of the same name, and both refer to the view
         * passed in.
         */
        public final View itemView;
        public final ImageView image;
        public final TextView favoriteButton;
        public final TextView idText;
        public final FrameLayout adContainer;
        /**
         * Looks up the four child views by id once per holder and registers the ad container with
         * EdgeToEdgeUtils for window-insets margins.
         */
        public WallpaperViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = itemView.findViewById(R.id.pic_img_img);
            favoriteButton = itemView.findViewById(R.id.pic_save_img);
            idText=itemView.findViewById(R.id.wallpaper_id);
            adContainer=itemView.findViewById(R.id.pic_img_ad_view_container);
            EdgeToEdgeUtils.setOnApplyWindowInsetsListenerMargin(adContainer);
        }
    }
}
