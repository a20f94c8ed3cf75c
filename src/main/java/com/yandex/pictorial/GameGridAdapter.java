/*
 * Feeds a RecyclerView grid from a list of Game items. Items whose dataType is 2 become native ad
 * slots, and every other item becomes an image-and-title tile that opens a detail page on click.
 * Tiles load their images through Glide at low priority in RGB_565. Ad slots start at most one
 * in-flight request per position, guarded by the static NewsPreloader.sharedMap flag, and failed
 * positions are collected in adTags. destroy() drops the activity and context, destroys every
 * tracked ad request and clears the shared loading map.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldarel.android.p1.R;
import com.android.manager.track.utils.SystemUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.request.RequestOptions;
import com.lanlelin.pictorial.ad.AdEventListener;
import com.lanlelin.pictorial.ad.AdProvider;
import com.lanlelin.pictorial.ad.AdProviderFactory;
import com.lanlelin.pictorial.http.info.Game;

import java.util.ArrayList;
import java.util.List;

public class GameGridAdapter extends RecyclerView.Adapter {
    /**
     * Positions index straight into this list, so every element must be a Game; setData mutates it
     * in place and setGames replaces it.
     */
    public List games;    // 数据源
    public final Presenter listener;
    public String sourceType;
    public Context context;
    public Activity activity;
    public AdProviderFactory adManager;//ad 加载
    /**
     * Holds every AdProvider returned by loadAd so destroy() can release them.
     */
    public List adRequests;
    /**
     * Stays -1 until the attached scroll listener reports its first state change.
     */
    public int scrollState = -1;
    public int prefetchCount = 5;
    public boolean showAds = false;
    /**
     * True when the last setData call received a list whose size differed from the previous
     * contents.
     */
    public boolean dataChanged = true;
    /**
     * Adapter positions whose ad failed to load; onAdShown removes a position again.
     */
    public final List adTags = new ArrayList();

    public GameGridAdapter(Activity activity, Context context, List data, Presenter listener) {
        this.listener = listener;
        this.games = data;
        this.context = context;
        this.activity = activity;
        // ad
        adManager = new AdProviderFactory();
        adRequests = new ArrayList();
    }

    /**
     * Returns without loading when the game is null or its game_url is empty, even though the
     * image itself comes from game_img.
     */
    private void loadImage(int position, ImageView imageview) {
        Game game = (Game) games.get(position);
        if (game == null) return;
        if (StringUtils2.isEmpty(game.game_url)) return;
        try {
            String url = game.game_img;
            // Clearing first cancels any request still pending on a recycled ImageView, so an
            // earlier item's image cannot land on this tile.
            Glide.with(context).clear(imageview);
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.img_bg_gray)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.LOW) // 优先级 高 中 低
                    .dontAnimate()
                    .apply(new RequestOptions()
                            .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)
                            .set(Downsampler.ALLOW_HARDWARE_CONFIG, true))
                    .into(imageview);
        } catch (Throwable t) {
            // Failures are logged with the position and swallowed so the bind continues.
            Logger.error("GameGridAdapter", "loadImg, p:" + position, t);
        }
    }

    /**
     * The listener reads the Game from the view's tag, which onBindViewHolder sets just before
     * this call, so a recycled view opens the item it currently shows.
     */
    private void bindGameClick(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Game bean = (Game) v.getTag();
                if (bean == null) return;
                // Each click gets a fresh short request id that is passed to the detail opener.
                String shortRequestId = SystemUtils.generateShortRequestId();
                PicDetailOpener.openPicDetailByUrl(activity, bean.game_url, bean.source_type, false, "tab", "game", shortRequestId, "", bean.getGameId(), null);
                Analytics.getInstance().trackGameClick("game_detail", bean.source_type);

            }
        });
    }

    @Override
    public int getItemCount() {
        try {
            // A null list and an empty list both yield 0.
            return (games == null || games.isEmpty()) ? 0 : games.size();
        } catch (Throwable t) {
            Logger.error("GameGridAdapter", "getItemCount", t);
            return 0;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Throws if the position is out of range or the element is not a Game.
        return ((Game) games.get(position)).dataType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Value 2 selects the ad container layout; any other value selects the game tile layout.
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(com.blackview.artorial.client.R.layout.ad_info_container, parent, false);
            return new AdViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(com.blackview.artorial.client.R.layout.pic_game_grid_item, parent, false);
            return new GameViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 2) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // The container keeps its current position as a tag so the ad callbacks can tell which
            // slot they belong to.
            adViewHolder.adContainer.setTag(position);
            bindAdView(adViewHolder.adContainer, position);
        } else {
            // Overwritten on each game bind, so it ends up holding the source type of the most
            // recently bound tile.
            sourceType = ((Game) games.get(position)).source_type;
            GameViewHolder gameViewHolder = (GameViewHolder) holder;
            loadImage(position, gameViewHolder.gridImage);
            gameViewHolder.itemView.setTag(games.get(position));
            gameViewHolder.gameText.setText(((Game) games.get(position)).game_name);
            bindGameClick(gameViewHolder.itemView);
            onItemBound(position);
        }
    }

    public static final class GameViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final ImageView gridImage;
        public final TextView gameText;

        public GameViewHolder(View mView) {
            super(mView);
            itemView = mView;
            gridImage = itemView.findViewById(com.blackview.artorial.client.R.id.pic_grid_img);
            gameText = itemView.findViewById(com.blackview.artorial.client.R.id.game_text);
        }
    }

    public static final class AdViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final FrameLayout adContainer;

        public AdViewHolder(@NonNull View mView) {
            super(mView);
            itemView = mView;
            adContainer = itemView.findViewById(com.blackview.artorial.client.R.id.ad_container);
        }
    }

    /**
     * Final no-op hook called after each game tile is bound.
     */
    public final void onItemBound(int position) {
    }

    public int getGameCount() {
        // Unlike getItemCount, this returns the raw size without a try/catch.
        return games != null ? games.size() : 0;
    }

    /**
     * 获取游戏数据的副本
     */
    public List getGamesCopy() {
        // Shallow copy; the ArrayList constructor throws if games is null.
        return new ArrayList(games);
    }

    public List getAdTags() {
        // Returns the live list, not a copy, so callers see later ad successes and failures.
        return adTags;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Each attach adds a new scroll listener that only records the latest state.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }
        });
    }

    /**
     * On ACTION_DOWN the touch listener asks to unlock the screen when the keyguard is locked, the
     * device is not in PC mode and the lock-screen feature is enabled.
     */
    public final void bindAdView(FrameLayout adContainerView, final int position) {
        adContainerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN &&
                        KeyguardUtil2.isKeyguardLocked2(activity) && !DisplayUtils.isPcMode(activity) &&
                        RemoteConfig.getInstance().isLockScreenEnabled(context)) {
                    KeyguardUtil2.unlockScreen(activity, new KeyguardUtil2.UnlockCallback() {
                        @Override
                        public void onSucceed() {
                            Logger.info("GameGridAdapter", "openPicDetail unlockScreen onSucceed, call");
                        }

                        @Override
                        public void onCancel() {
                            Logger.info("GameGridAdapter", "openPicDetail unlockScreen onCancel");
                        }

                        @Override
                        public void onError() {
                            Logger.info("GameGridAdapter", "openPicDetail unlockScreen onError");
                        }
                    });
                }
                // Returning false leaves the touch unconsumed, so it still reaches the ad view.
                return false;
            }
        });

        // getOrDefault yields false for a position never seen, so the first bind of a slot starts
        // a load; true means a request for that position is already running.
        Boolean isLoading = (Boolean) NewsPreloader.sharedMap.getOrDefault(position, false);
        Logger.debug("GameGridAdapter", "isLoadingMap===" + position + "," + adContainerView.getTag() + "," + adContainerView.getTag(com.blackview.artorial.client.R.id.ad_advertiser) + "," + adContainerView.hashCode());
        if (isLoading != null && !isLoading) {
            // The flag is set before loadAd so a rebind during loading does not start a second
            // request.
            NewsPreloader.sharedMap.put(position, true);
            AdProvider adRequest = adManager.loadAd(activity, "AD_GAME_NATIVE_LIST", adContainerView, new AdEventListener.AdCallback() {
                @Override
                public void onAdShown(String source) {
                    NewsPreloader.sharedMap.put(position, false);
                    // The callback reads the container's current tag rather than the captured
                    // position, because the holder may have been rebound to another slot since.
                    Integer index = (Integer) adContainerView.getTag();
                    if (index != null && index >= 0) {
                        // Because index is an Integer, remove(Object) drops the matching position
                        // value rather than the element at that index.
                        adTags.remove(index);
                    }
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onError(Exception e) {
                    Logger.debug("GameGridAdapter", "e==" + e.fillInStackTrace() + "," + adContainerView.getTag());
                    Integer index = (Integer) adContainerView.getTag();
                    index.intValue();
                    // The loading flag stays true here, so later binds of this position make no
                    // new request until destroy() clears the map; repeated failures can add the
                    // same position more than once.
                    adTags.add(index);
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onLoadSuccess2() {

                }

                @Override
                public void onLoadFail(String s1, String one, String two) {
                    Logger.debug("GameGridAdapter", "onLoadFail e==" + s1 + "," + one + "," + adContainerView.getTag());
                    Integer index = (Integer) adContainerView.getTag();
                    index.intValue();
                    adTags.add(index);
                }
            });
            // Tracked so destroy() can call destroyAd on it.
            adRequests.add(adRequest);
        }
    }
    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public void setData(List items) {
        // With no backing list, or no incoming list, the call changes nothing.
        if (games == null) {
            return;
        }
        if (items == null) return;
        // For example, replacing 10 items with 12 gives true, while replacing 10 items with 10
        // different items gives false.
        dataChanged = items.size() != games.size();
        // Contents are replaced in place, so the list instance passed to the constructor also sees
        // the new items.
        games.clear();
        games.addAll(items);
    }

    public void setGames(List replaceList) {
        // Swaps the reference without updating dataChanged.
        this.games = replaceList;
    }

    public void destroy() {
        activity = null;
        context = null;

        if (adRequests != null) {
            // Every element is cast to AdProvider before being destroyed.
            for (Object adRequest : adRequests) {
                ((AdProvider) adRequest).destroyAd();
            }
            adRequests.clear();
        }
        // sharedMap is static, so this clears every entry, not only the positions this adapter
        // loaded.
        NewsPreloader.sharedMap.clear();
    }
}
