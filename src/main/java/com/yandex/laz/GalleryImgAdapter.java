/*
 * RecyclerView adapter that shows a list of Img entries, each with an image and a save label. On
 * phones, images load through CoilImageLoader. On tablets, a cached Drawable is applied directly;
 * otherwise Glide loads into a target that is given drawableCache, and a preview in another
 * orientation is preloaded. viewCache maps positions to the ImageView last bound there, so
 * prefetchNearby can reload neighbours. Tapping the label toggles favorite on a background task
 * that saves or deletes through storage, reverts the flag on failure, posts the UI result back to
 * the label's thread and copies the flag into the default wallpaper list.
 */
package com.yandex.laz;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldarel.android.p1.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.http.img.Wallpaper;
import com.yandex.pictorial.Analytics;
import com.yandex.pictorial.AppComponents;
import com.yandex.pictorial.CachingImageTarget;
import com.yandex.pictorial.CoilImageLoader;
import com.yandex.pictorial.ListRepository;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.Tasks;
import com.yandex.pictorial.AppContextHolder2;
import com.yandex.pictorial.DisplayUtils;
import com.yandex.pictorial.StringUtils2;
import com.yandex.pictorial.ToastUtil;
import com.yandex.pictorial.WallpaperPresenter;
import com.yandex.pictorial.WallpaperUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raw List and Map types are used throughout; list elements are cast to Img, and viewCache keys
 * are autoboxed Integer positions.
 */
public class GalleryImgAdapter extends RecyclerView.Adapter {

    public static final String STAG = "MyGalleryImgAdapter";
    public static final class ImageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final TextView saveView;
        public final View rootView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;

            // Both views are looked up once per holder, so a layout without these ids leaves the
            // fields null.
            imageView = itemView.findViewById(com.blackview.artorial.client.R.id.pic_img_img);
            saveView = itemView.findViewById(com.blackview.artorial.client.R.id.pic_save_img);
        }
    }

    /**
     * setData mutates this list in place and never replaces it. If it was constructed as null,
     * setData does nothing and the adapter shows zero items.
     */
    public final List images;
    public Context context;
    public Activity activity;
    public View inflatedView;
    /**
     * Maps adapter position to the ImageView most recently loaded for it; each view appears under
     * at most one position.
     */
    public Map viewCache = new HashMap();

    /**
     * Maps a file path to its loaded Drawable. The same map is passed to every CachingImageTarget,
     * for both main images and previews.
     */
    public Map drawableCache = new HashMap();

    public GalleryImgAdapter(Context context, Activity activity, List images) {
        this.context = context;
        this.activity = activity;
        this.images = images;
    }

    /**
     * Does nothing when pos is outside the list, the entry is null, its path is empty or the view
     * is null, so it is safe to call with an unknown view. The phone or tablet branch is decided
     * again on every call.
     */
    private void loadImage(int pos, ImageView imgView) {
        if (this.images != null && !this.images.isEmpty() && this.images.size() > pos) {
            Img element = (Img) this.images.get(pos);
            if (element != null && !StringUtils2.isNullOrEmpty(element.getImgPath()) && imgView != null) {
                if (!DisplayUtils.isTablet(AppContextHolder2.getAppContext())) {
                    // The file length is only logged; File.length() returns 0 for a missing file,
                    // so a 0 here can point to an absent download.
                    Logger.info(STAG, "phone loadImg from cache id:" + element.imageId + " url:" + element.getImgPath() + " len:" + new File(element.getImgPath()).length());
                    CoilImageLoader.loadImage(AppContextHolder2.getAppContext(), imgView, element.getImgPath(), R.drawable.img_bg_gray);
                } else {
                    Drawable drawable = (Drawable) drawableCache.get(element.getImgPath());
                    if (drawable != null) {
                        Logger.info(STAG, "pad loadImg from cache id:" + element.imageId + " url:" + element.getImgPath());
                        imgView.setImageDrawable(drawable);
                    } else {
                        Logger.info(STAG, "pad loadImg from glide id:" + element.imageId + " path:" + element.getImgPath());
                        // On a cache miss the placeholder shows until Glide delivers to the
                        // CachingImageTarget, which receives the view, drawableCache and the path.
                        Glide.with(AppContextHolder2.getAppContext()).load(new File(element.getImgPath())).placeholder(com.blackview.artorial.client.R.drawable.img_bg_gray_rec).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(new CachingImageTarget(imgView, drawableCache, element.getImgPath()));
                    }
                    // The preview preload runs only on tablets, after either the cache hit or the
                    // Glide request.
                    loadPreview(element);
                }

                // Entries are keyed by position; a view moving to a new position drops its old entry.
                viewCache.values().remove(imgView);
                viewCache.put(pos, imgView);
            }


        }
    }

    /**
     * Runs on the toggleFavorite background task, so the UI work is posted to the label. Only a
     * success flips the label back to the add text; a toast is shown for either outcome.
     */
    private void onCancelFavoriteResult(final boolean result, final TextView bt) {
        bt.post(new Runnable() {
            @Override
            public void run() {
                if (result) {
                    bt.setText(context.getString(com.blackview.artorial.client.R.string.add_pic_gallery));
                }
                ToastUtil.showToast(context, activity, result ? context.getString(com.blackview.artorial.client.R.string.cancel_pic_success) : context.getString(com.blackview.artorial.client.R.string.cancel_pic_failed));
            }
        });
    }

    /**
     * On success the label switches to the cancel text, and when isNotFactoryVersion is true the
     * system wallpaper picker opens for the saved path.
     */
    private void onAddFavoriteResult(final boolean result, final TextView bt, final String path) {
        bt.post(new Runnable() {
            @Override
            public void run() {
                if (result) {
                    bt.setText(context.getString(com.blackview.artorial.client.R.string.cancel_pic_gallery));

                    if (PictorialPrefs.isNotFactoryVersion(context)) {
                        WallpaperUtil.openSystemWallpaperPicker(context, path);
                    }
                }
                ToastUtil.showToast(context, activity, result ? context.getString(com.blackview.artorial.client.R.string.save_success) : context.getString(com.blackview.artorial.client.R.string.save_failed));
            }
        });
    }

    /**
     * The label text is the state: if it equals the add string, the tap requests favorite 1, and
     * any other text requests 0. Img.favorite is not consulted. Each bind installs a new listener,
     * replacing the old one.
     */
    private void bindFavoriteClick(TextView bt) {
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView bt = (TextView) view;
                // The Img comes from the tag set in onBindViewHolder, so it always matches the row
                // last bound to this label.
                Img file = (Img) view.getTag();

                if (context.getString(com.blackview.artorial.client.R.string.add_pic_gallery).equals(bt.getText())) {
                    toggleFavorite(file, bt, 1);
                } else {
                    toggleFavorite(file, bt, 0);
                }
            }
        });

    }

    public final void loadPreview(Img img) {
        // Uses the portrait path when isPadLandscape is true and the land path otherwise. An empty
        // path skips the preload, and the Glide target gets a null view.
        String path = DisplayUtils.isPadLandscape(AppContextHolder2.getAppContext()) ? img.getPortraitPath() : img.getLandPath();
        if (!StringUtils2.isNullOrEmpty(path)) {
            Glide.with(AppContextHolder2.getAppContext()).load(new File(path)).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(new CachingImageTarget(null, drawableCache, path));
        }
    }

    /**
     * Unlike getItemCount, this has no try/catch; a null list counts as 0.
     */
    public int imageCount() {
        if (this.images != null) {
            return this.images.size();
        } else {
            return 0;
        }
    }

    /**
     * Loads the given position, then, only if a view is already cached for it, reloads neighbours
     * that also have cached views. With window 3, position 5 and 20 images, start is 2 and end is
     * 8, so positions 2, 3, 4, 6 and 7 are tried; end is exclusive, so one fewer position is
     * visited after the centre than before it.
     */
    public void prefetchNearby(int positionInGroup) {
        int vs = 3;
        ImageView current = (ImageView) viewCache.get(positionInGroup);
        loadImage(positionInGroup, current);

        int start = Math.max(positionInGroup - vs, 0);
        int end = Math.min(positionInGroup + vs, images.size());
        if (current != null) {
            for (int i = start; i < end; i++) {
                if (i != positionInGroup && viewCache.containsKey(i)) {
                    ImageView pre = (ImageView) viewCache.get(i);
                    loadImage(i, pre);
                }
            }

        }
    }


    /**
     * Returns 0 for a null or empty list, and also when size() throws.
     */
    @Override
    public int getItemCount() {
        try {
            if (this.images == null || this.images.size() == 0) {
                return 0;
            } else {
                return this.images.size();
            }
        } catch (Throwable tr) {
            Logger.error(STAG, "getItemCount", tr);
        }

        return 0;
    }

    /**
     * Every row uses the same layout, so holders are interchangeable.
     */
    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position is assumed valid; the entry may be null, which shows the add label.
        Img file = (Img) this.images.get(position);

        ImageViewHolder viewHolder = (ImageViewHolder) holder;

        loadImage(position, viewHolder.imageView);

        if (file != null && !StringUtils2.isNullOrEmpty(file.getImgPath())) {
            File gallery = new File(file.getImgPath());
            // The cancel label needs both a file that exists on disk and favorite == 1. A favorite
            // whose file was deleted shows the add label, so tapping it requests a save again.
            if (gallery.exists() && file.favorite == 1) {
                viewHolder.saveView.setText(context.getString(com.blackview.artorial.client.R.string.cancel_pic_gallery));
            } else {
                viewHolder.saveView.setText(context.getString(com.blackview.artorial.client.R.string.add_pic_gallery));
            }
        } else {
            viewHolder.saveView.setText(context.getString(com.blackview.artorial.client.R.string.add_pic_gallery));
        }
        viewHolder.saveView.setTag(this.images.get(position));
        bindFavoriteClick(viewHolder.saveView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflatedView = LayoutInflater.from(parent.getContext()).inflate(com.blackview.artorial.client.R.layout.pic_img_item, parent, false);
        return new ImageViewHolder(inflatedView);
    }

    /**
     * data must be non-null. The adapter is not notified, so the RecyclerView refreshes only after
     * a separate notify call. Passing the adapter's own list empties it, because clear runs before
     * addAll.
     */
    public void setData(List data) {
        if (this.images != null) {
            this.images.clear();
            this.images.addAll(data);
        }
    }

    /**
     * Copies img.favorite onto every wallpaper in the default list whose wallpaper_id matches
     * imageId, ignoring case. A null imageId matches nothing. This runs on the toggleFavorite
     * background task.
     */
    public final void syncWallpaperFavorite(Img img) {
        WallpaperPresenter config = ListRepository.getInstance().getDefaultList();
        List target = config.getWallpapers();

        if (target != null && !target.isEmpty() && img != null) {
            int j = target.size();

            for (int i = 0; i < j; i++) {
                Wallpaper it = (Wallpaper) target.get(i);
                if (img.imageId != null && img.imageId.equalsIgnoreCase(it.wallpaper_id)) {
                    it.favorite = img.favorite;
                }
            }
        }
    }

    /**
     * Runs the storage call off the calling thread through Tasks.executePrior.
     */
    public final void toggleFavorite(final Img img, final TextView statusView, final int favorite) {
        Tasks.executePrior(new Runnable() {
            @Override
            public void run() {
                // The previous flag is restored on img when the storage call returns false.
                // syncWallpaperFavorite runs after either outcome.
                int previous = img.favorite;
                // The flag is set before the storage call. Example: favorite 0 and a tap on add
                // sets 1; if saveImg returns false, the flag goes back to 0 and a save_failed
                // toast follows. The analytics event is tracked whether or not the call succeeds.
                img.favorite = favorite;
                if (img.favorite == 1) {
                    boolean saved = AppComponents.getInstance().getStorage().saveImg(context, img);
                    if (!saved) {
                        img.favorite = previous;
                    }

                    Analytics.getInstance().trackEventOnly("add_pic");
                    onAddFavoriteResult(saved, statusView, img.getImgPath());
                } else {
                    boolean ret = AppComponents.getInstance().getStorage().deleteImg(context, img);
                    if (!ret) {
                        img.favorite = previous;
                    }

                    Analytics.getInstance().trackEventOnly("cancel_pic");
                    onCancelFavoriteResult(ret, statusView);
                }

                syncWallpaperFavorite(img);
            }
        });
    }

}
