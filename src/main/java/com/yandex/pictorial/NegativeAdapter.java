/*
 * Adapter for a mixed RecyclerView feed in which each NegativeItem's dataType chooses a layout in
 * onCreateViewHolder and a binding branch in onBindViewHolder. The row kinds are news cards in
 * three layouts with Glide cover images, a horizontal nested game list, ad slots, and a native
 * detail header filled from NativeDetailBean. A tap on a news card either sends a Bundle to a
 * DetailViewCallback, when one is set, or opens a detail screen through PicDetailOpener; in both
 * cases the presenter records the click. Ad slots try NativeAdCache first and fall back to
 * AdProviderFactory, and positions whose ad errors are kept in removedAdPositions. The items list
 * is changed in place by setData, appendItems, clearItems and updateItems, and none of them notify
 * RecyclerView, so the caller must do that after each change.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldarel.android.p1.R;
import com.android.manager.track.utils.SystemUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanlelin.pictorial.ad.AdEventListener;
import com.lanlelin.pictorial.ad.AdProviderFactory;
import com.lanlelin.pictorial.detail.MoreWebViewActivity;
import com.lanlelin.pictorial.detail.NativeDetailBean;
import com.lanlelin.pictorial.http.discover.NegativeItem;
import com.lanlelin.pictorial.http.discover.NewsInfo;
import com.lanlelin.pictorial.negative.NegativeActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NegativeAdapter extends RecyclerView.Adapter {
    /**
     * Launch context for detail screens and ad loading; isOptEnabled also checks whether it is a
     * NegativeActivity.
     */
    public Activity activity;
    /**
     * One loader per adapter, created in the constructor. It serves both the list ad slots through
     * loadAd with a callback and the detail-header ad through load.
     */
    public AdProviderFactory adLoader;
    public Context context;
    /**
     * Read only when binding view type 11, the native detail header.
     */
    public NativeDetailBean detailBean;
    /**
     * Created lazily on the first bind of a game row and reused after that; see setupGameList.
     */
    public GameGridAdapter gameAdapter;

    /**
     * Held by reference from the constructor rather than copied, so the caller and the adapter see
     * each other's changes to this list.
     */
    public final List items;

    /**
     * Fallback answer for isOptEnabled when the host activity is not a NegativeActivity.
     */
    public boolean optOverride = false;

    public boolean showAdArea = false;

    /**
     * When non-null, item clicks go to dispatchItemClick, which hands a Bundle to this callback
     * instead of opening a new screen.
     */
    public DetailViewCallback detailCallback;
    /**
     * Supplies the "from" value sent with each click and records clicks through trackClick.
     */
    public final NegativePresenter presenter;
    // Positions of ad slots whose ad failed to load
    public final Set removedAdPositions = new HashSet();

    public NegativeAdapter(Activity activity, Context context, List list, NegativePresenter negativePresenter) {
        this.items = list;
        this.presenter = negativePresenter;
        this.context = context;
        this.activity = activity;
        this.adLoader = new AdProviderFactory();
    }

    /**
     * Reads the URL from the view's tag, which onBindViewHolder sets to detailBean.clickUrl for
     * view type 11. It then opens MoreWebViewActivity with that URL as the "url" extra and logs a
     * read-more event carrying the same URL.
     */
    private void onReadMoreClick(View v) {
        String clickUrl = (String) v.getTag();
        Intent intent = new Intent(this.context, MoreWebViewActivity.class);
        intent.putExtra("url", clickUrl);
        this.context.startActivity(intent);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", clickUrl);
        Analytics.getInstance().trackEventMap("new_native_read_more", hashMap);
    }

    /**
     * Returns without starting a request when the item, its NewsInfo or the context is null, or
     * when the cover URL is empty, so the view keeps whatever it last showed. Any Glide failure is
     * logged, not rethrown.
     */
    private void loadImage(int position, ImageView operativeImgView) {
        NewsInfo newsInfo;
        NegativeItem negativeItem = (NegativeItem) this.items.get(position);
        if (negativeItem == null || (newsInfo = negativeItem.negativeInfo) == null || DeviceUtil2.isEmpty(newsInfo.getCover_url()) || this.context == null) {
            return;
        }
        try {
            // A recycled ImageView may still have a request pending for an earlier position;
            // clearing it first keeps a late result from landing on this row.
            Glide.with(this.context).clear(operativeImgView);
            // RGB_565 uses 2 bytes per pixel instead of 4, so a 1000x750 cover takes about 1.5 MB
            // rather than 3 MB. The image is center-cropped first and then given rounded corners
            // with a 24-pixel radius, and a grey placeholder shows while it loads.
            RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(negativeItem.negativeInfo.getCover_url()).priority(Priority.LOW)).apply(((RequestOptions) new RequestOptions().set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)).set(Downsampler.ALLOW_HARDWARE_CONFIG, Boolean.TRUE)).placeholder(R.drawable.img_bg_gray)).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(24)));
            requestBuilder.into(operativeImgView);
        } catch (Throwable th) {
            Logger.error("NegativeAdapter", "loadImg ", th);
        }
    }

    /**
     * A new listener is set on every bind. It reads the item from the view's tag at click time, so
     * a recycled row reports the item it was bound to most recently.
     */
    private void setItemClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                NegativeItem negativeItem = (NegativeItem) view2.getTag();
                if (negativeItem != null && negativeItem.negativeInfo != null) {
                    // With a callback the detail opens in place through the Bundle path; without
                    // one, a new screen opens with the same fields passed as separate arguments.
                    if (NegativeAdapter.this.detailCallback != null) {
                        NegativeAdapter.this.dispatchItemClick(negativeItem);
                    } else {
                        Bundle bundle = NegativeAdapter.this.buildBundle(negativeItem);
                        String requestId = SystemUtils.generateShortRequestId();
                        // The request id is fresh on each click, and the style argument is an
                        // empty string, matching the "style" entry that dispatchItemClick puts in
                        // its Bundle.
                        PicDetailOpener.openPicDetailByUrl(NegativeAdapter.this.activity, negativeItem.negativeInfo.getH5_url(), negativeItem.negativeInfo.getSource_type(), NegativeAdapter.this.isOptEnabled(), NegativeAdapter.this.presenter.getFrom(), negativeItem.negativeInfo.getAd_type(), requestId, "", negativeItem.negativeInfo.getNews_id(), bundle);
                    }
                    // Runs on both paths, so each handled click is tracked exactly once.
                    NegativeAdapter.this.presenter.trackClick(negativeItem);
                }
            }
        });
    }

    /**
     * Does nothing when items is null; otherwise adds the new entries after the existing ones.
     */
    public void appendItems(List data) {
        List list = this.items;
        if (list != null) {
            list.addAll(data);
        }
    }

    public void clearItems() {
        List list = this.items;
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Returns 0 when items is null; otherwise returns the current size.
     */
    public int countItems() {
        List list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Returns a snapshot, so the caller can iterate it while ad callbacks go on adding and
     * removing positions in the live set.
     */
    public Set getRemovedAdsCopy() {
        return new HashSet(this.removedAdPositions);
    }

    /**
     * The first call gives the nested RecyclerView a horizontal layout manager (orientation 0) and
     * attaches a new GameGridAdapter. Later calls only replace that adapter's data and notify it;
     * the RecyclerView passed in is not touched again, because one GameGridAdapter is kept per
     * NegativeAdapter.
     */
    public final void setupGameList(RecyclerView dataList, SmartRefreshLayout refreshLayoutView, List gameList) {
        GameGridAdapter gameListAdapter = this.gameAdapter;
        if (gameListAdapter == null) {
            dataList.setLayoutManager(new LinearLayoutManager(this.context, 0, false));
            GameGridAdapter gameListAdapter2 = new GameGridAdapter(this.activity, this.context, gameList, this.presenter);
            this.gameAdapter = gameListAdapter2;
            dataList.setAdapter(gameListAdapter2);
            return;
        }
        gameListAdapter.setData(gameList);
        this.gameAdapter.notifyDataSetChanged();
    }

    /**
     * Requests an ad only when the container has no children, so rebinding a container that
     * already holds an ad view does not start a second load. Callbacks read the slot position from
     * the container's tag, which onBindViewHolder sets before this call. Exceptions thrown by the
     * loader are logged and swallowed.
     */
    public final void loadAd(final FrameLayout finalContainer, final View padAdFlag) {
        try {
            if (finalContainer.getChildCount() == 0) {
                this.adLoader.loadAd(this.activity, "AD_INFO_LIST", finalContainer, new AdEventListener.AdCallback() {
                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdShown(String adType) {
                        // Because views are recycled, this tag holds the position of the
                        // container's latest bind, which may differ from the position that started
                        // the request.
                        Integer tag = (Integer) finalContainer.getTag();
                        Logger.debug("NegativeAdapter", "show==" + tag);
                        // A shown ad clears any earlier failure mark for this position.
                        NegativeAdapter.this.removedAdPositions.remove(tag);
                        View view = padAdFlag;
                        if (view != null) {
                            // 8 is View.GONE; the flag view is hidden once a real ad is shown.
                            view.setVisibility(8);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.debug("NegativeAdapter", "onError e==" + e.fillInStackTrace() + "," + finalContainer.getTag());
                        // Only onError marks the position as failed; onLoadFail below only logs
                        // and leaves the set as it is.
                        NegativeAdapter.this.removedAdPositions.add((Integer) finalContainer.getTag());
                    }

                    @Override
                    public void onLoadSuccess2() {
                    }

                    @Override
                    public void onLoadFail(String adType, String reason, String message) {
                        Logger.debug("NegativeAdapter", "onLoadFail e==" + adType + "," + reason + "," + finalContainer.getTag());
                    }
                });
            }
        } catch (Throwable th) {
            Logger.error("NegativeAdapter", "loadAd ", th);
        }
    }

    public void setOptOverride(boolean z) {
        this.optOverride = z;
    }

    public void setDetailBean(NativeDetailBean bean) {
        this.detailBean = bean;
    }

    public void setListener(DetailViewCallback listener) {
        this.detailCallback = listener;
    }

    public List getData() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, and also when reading it throws; the exception is
        // logged and not propagated.
        try {
            List list = this.items;
            if (list != null) {
                if (list.size() == 0) {
                    return 0;
                }
                return this.items.size();
            }
            return 0;
        } catch (Throwable th) {
            Logger.error("NegativeAdapter", "getItemCount", th);
            return 0;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // The type codes used by the create and bind methods are 1 for a game row, 2 and 14 for ad
        // slots, 10 for a large card, 11 for the detail header, 12 for a large pad card and 13 for
        // a pad card; any other value is treated as a plain card.
        return ((NegativeItem) this.items.get(position)).dataType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        // Branches are checked in the order 11, 1, then 2 or 14, then 12, then 13, and everything
        // else is bound as a NormalViewHolder.
        int itemViewType = getItemViewType(i);
        // 0 is View.VISIBLE; it becomes 8 (View.GONE) on small screens for the time text beside
        // the author.
        int timeVisibility = 0;
        // Builds the header from detailBean. The description is set as plain text and then
        // replaced by an HTML span that adds a trailing "Read more" link.
        if (itemViewType == 11 && this.detailBean != null) {
            NativeDetailViewHolder nativeDetailViewHolder = (NativeDetailViewHolder) holder;
            nativeDetailViewHolder.title.setText(this.detailBean.title);
            nativeDetailViewHolder.desc.setText(this.detailBean.desc);
            nativeDetailViewHolder.time.setText(this.detailBean.time);
            // -16776961 is 0xFF0000FF, an opaque blue, used for the link text.
            nativeDetailViewHolder.desc.setLinkTextColor(-16776961);
            // Flag 0 is the legacy HTML mode. For a description "Sunset at sea", the result is
            // "Sunset at sea... Read more" with only "Read more" styled as a link.
            Spanned spannedFromHtml = Html.fromHtml(this.detailBean.desc + "... <a href='#' style='color:blue;text-decoration:underline'>Read more</a>", 0);
            nativeDetailViewHolder.desc.setText(spannedFromHtml);
            // LinkMovementMethod makes the span's link respond to taps. The view's own click
            // listener opens the real URL through onReadMoreClick, using the tag set just below.
            nativeDetailViewHolder.desc.setMovementMethod(LinkMovementMethod.getInstance());
            nativeDetailViewHolder.desc.setTag(this.detailBean.clickUrl);
            nativeDetailViewHolder.desc.setOnClickListener(view -> onReadMoreClick(view));
            nativeDetailViewHolder.author.setText(this.detailBean.authorName);
            RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(this.detailBean.imgPath).priority(Priority.LOW)).apply(((RequestOptions) new RequestOptions().set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)).set(Downsampler.ALLOW_HARDWARE_CONFIG, Boolean.TRUE)).placeholder(R.drawable.img_bg_gray)).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(24)));
            requestBuilder.into(nativeDetailViewHolder.image);
            // The detail-header ad is requested only when isPictorialAdSwitchOn returns false;
            // when it returns true, the header binds without an ad.
            if (!RemoteConfig.getInstance().isPictorialAdSwitchOn(this.context)) {
                this.adLoader.load(this.activity, "COMPOSE_DETAIL_NATIVE", nativeDetailViewHolder.adContainer);
                Logger.info("NegativeAdapter", "TYPE NATIVE DETAIL ad Switch false");
                return;
            }
            return;
        }
        if (itemViewType == 1) {
            GameViewHolder gameViewHolder = (GameViewHolder) holder;
            // The game list comes from the item at this position and is passed to setupGameList
            // with the holder's views.
            setupGameList(gameViewHolder.dataList, gameViewHolder.refreshLayout, ((NegativeItem) this.items.get(i)).gameList);
            return;
        }
        if (itemViewType == 2 || itemViewType == 14) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // The position is stored on the container before any load starts, because the loadAd
            // callbacks identify the slot by this tag.
            adViewHolder.adContainer.setTag(Integer.valueOf(i));
            // A cached ad is shown when NativeAdCache returns true; only a miss starts a network
            // load.
            if (!NativeAdCache.getInstance().showAd(adViewHolder.adContainer, i)) {
                loadAd(adViewHolder.adContainer, adViewHolder.padAdFlag);
                return;
            }
            return;
        }
        // Everything that is neither 12 nor 13 reaches the plain-card branch, including type 10
        // and unknown types.
        if (itemViewType != 12) {
            if (itemViewType != 13) {
                NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                loadImage(i, normalViewHolder.image);
                String authorName = getAuthorName(i);
                // When an author is present, the time sits beside it (hidden on small screens) and
                // leftTime is hidden. Otherwise leftTime shows the time and the author text is
                // cleared so a recycled view shows no stale name. Each value is padded with one
                // space on each side, so "2h" becomes " 2h ".
                if (!DeviceUtil2.isEmpty(authorName)) {
                    normalViewHolder.time.setVisibility(0);
                    normalViewHolder.leftTime.setVisibility(8);
                    TextView textView = normalViewHolder.time;
                    if (DisplayUtils.isSmallScreen(this.context)) {
                        timeVisibility = 8;
                    }
                    textView.setVisibility(timeVisibility);
                    normalViewHolder.time.setText(" " + getPublishedTime(i) + " ");
                    normalViewHolder.author.setText(" " + authorName + " ");
                } else {
                    normalViewHolder.time.setVisibility(8);
                    normalViewHolder.leftTime.setVisibility(0);
                    normalViewHolder.leftTime.setText(" " + getPublishedTime(i) + " ");
                    normalViewHolder.author.setText("");
                }
                normalViewHolder.title.setText(getTitle(i));
                // The root's tag carries the item to the click listener set on the next line.
                normalViewHolder.root.setTag(this.items.get(i));
                setItemClickListener(normalViewHolder.root);
                return;
            }
            PadViewHolder padViewHolder = (PadViewHolder) holder;
            loadImage(i, padViewHolder.image);
            // A pad card hides its time view when the published time is empty, so recycled views
            // do not show a stale time.
            if (!DeviceUtil2.isEmpty(getPublishedTime(i))) {
                padViewHolder.leftTime.setVisibility(0);
                padViewHolder.leftTime.setText(getPublishedTime(i));
            } else {
                padViewHolder.leftTime.setVisibility(8);
            }
            padViewHolder.title.setText(getTitle(i));
            padViewHolder.root.setTag(this.items.get(i));
            setItemClickListener(padViewHolder.root);
            return;
        }
        PadBigViewHolder padBigViewHolder = (PadBigViewHolder) holder;
        // The aspect ratio is set before the image loads, so the crop is computed against the
        // final size of the view.
        applyImageRatio(this.context, padBigViewHolder.image);
        loadImage(i, padBigViewHolder.image);
        if (!DeviceUtil2.isEmpty(getPublishedTime(i))) {
            padBigViewHolder.time.setVisibility(0);
            padBigViewHolder.time.setText(getPublishedTime(i));
        } else {
            padBigViewHolder.time.setVisibility(8);
        }
        padBigViewHolder.title.setText(getTitle(i));
        padBigViewHolder.root.setTag(this.items.get(i));
        setItemClickListener(padBigViewHolder.root);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps each type code to a layout. Types 2 and 14 share AdViewHolder but inflate different
        // containers, and any unknown type falls back to the plain card layout pic_negative_item.
        if (viewType == 10) {
            return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.blackview.artorial.client.R.layout.pic_negative_big_item, parent, false));
        }
        if (viewType == 12) {
            return new PadBigViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.blackview.artorial.client.R.layout.pic_negative_pad_big_item, parent, false));
        }
        if (viewType == 13) {
            return new PadViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.blackview.artorial.client.R.layout.pic_negative_pad_item, parent, false));
        }
        if (viewType == 11) {
            return new NativeDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.blackview.artorial.client.R.layout.pic_native_detail_item, parent, false));
        }
        if (viewType == 1) {
            return new GameViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.blackview.artorial.client.R.layout.pic_negative_game, parent, false));
        }
        return viewType == 2 ? new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.blackview.artorial.client.R.layout.ad_info_container, parent, false)) : viewType == 14 ? new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.blackview.artorial.client.R.layout.ad_pad_info_container, parent, false)) : new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.blackview.artorial.client.R.layout.pic_negative_item, parent, false));
    }

    /**
     * Does nothing if either list is null; otherwise replaces the contents in place and keeps the
     * same list instance.
     */
    public void setData(List data) {
        List list = this.items;
        if (list == null || data == null) {
            return;
        }
        list.clear();
        list.addAll(data);
    }

    /**
     * Returns "" when the list is null or empty, when the position is past the end, or when the
     * item or its NewsInfo is null. For example, with 3 items, position 3 gives "". The two
     * getters below follow the same rules for the author and the title.
     */
    public final String getPublishedTime(int posotion) {
        NewsInfo newsInfo;
        List list = this.items;
        return (list == null || list.isEmpty() || this.items.size() <= posotion) ? "" : (this.items.get(posotion) != null && (newsInfo = ((NegativeItem) this.items.get(posotion)).negativeInfo) != null) ? newsInfo.getPublished_time() : "";
    }

    public final String getAuthorName(int posotion) {
        NewsInfo newsInfo;
        List list = this.items;
        return (list == null || list.isEmpty() || this.items.size() <= posotion) ? "" : (this.items.get(posotion) != null && (newsInfo = ((NegativeItem) this.items.get(posotion)).negativeInfo) != null) ? newsInfo.getAuthor_name() : "";
    }

    public final String getTitle(int posotion) {
        NewsInfo newsInfo;
        List list = this.items;
        return (list == null || list.isEmpty() || this.items.size() <= posotion) ? "" : (this.items.get(posotion) != null && (newsInfo = ((NegativeItem) this.items.get(posotion)).negativeInfo) != null) ? newsInfo.getNews_title() : "";
    }

    /**
     * Expects the image's layout params to be ConstraintLayout params, since they are cast without
     * a check. The ratio is width to height: on a pad in landscape, 68:25 makes a 680 px wide
     * image 250 px tall; elsewhere, 4:3 makes a 400 px wide image 300 px tall. Setting the params
     * again makes the view lay out with the new ratio.
     */
    public final void applyImageRatio(Context context, ImageView view) {
        if (view != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            if (DisplayUtils.isPadLandscape(context)) {
                layoutParams.dimensionRatio = "68:25";
            } else {
                layoutParams.dimensionRatio = "4:3";
            }
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * padAdFlag is null when the inflated layout has no view with that id, which is why loadAd
     * checks it for null before hiding it.
     */
    public static final class AdViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;
        public final View padAdFlag;
        public final View root;

        public AdViewHolder(@NonNull View view) {
            super(view);
            this.root = view;
            this.adContainer = (FrameLayout) view.findViewById(com.blackview.artorial.client.R.id.ad_container);
            this.padAdFlag = view.findViewById(com.blackview.artorial.client.R.id.pad_ad_flag);
        }
    }

    public static final class NormalViewHolder extends RecyclerView.ViewHolder {
        public final TextView author;
        public final ImageView image;
        public final TextView leftTime;
        public final View root;
        public final TextView time;
        public final TextView title;

        public NormalViewHolder(View view) {
            super(view);
            this.root = view;
            this.image = (ImageView) view.findViewById(com.blackview.artorial.client.R.id.pic_negative_img);
            this.title = (TextView) view.findViewById(com.blackview.artorial.client.R.id.pic_negative_title);
            this.author = (TextView) view.findViewById(com.blackview.artorial.client.R.id.pic_negative_author);
            this.time = (TextView) view.findViewById(com.blackview.artorial.client.R.id.pic_negative_time);
            this.leftTime = (TextView) view.findViewById(com.blackview.artorial.client.R.id.pic_negative_left_time);
        }
    }

    public static final class PadBigViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final View root;
        public final TextView time;
        public final TextView title;

        public PadBigViewHolder(View view) {
            super(view);
            this.root = view;
            this.image = (ImageView) view.findViewById(com.blackview.artorial.client.R.id.pic_negative_pad_img);
            this.title = (TextView) view.findViewById(com.blackview.artorial.client.R.id.pic_negative_pad_title);
            this.time = (TextView) view.findViewById(com.blackview.artorial.client.R.id.pic_negative_pad_time);
        }
    }

    public static final class PadViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView leftTime;
        public final View root;
        public final TextView title;

        public PadViewHolder(View view) {
            super(view);
            this.root = view;
            this.image = (ImageView) view.findViewById(com.blackview.artorial.client.R.id.pic_negative_pad_img);
            this.title = (TextView) view.findViewById(com.blackview.artorial.client.R.id.pic_negative_pad_title);
            this.leftTime = (TextView) view.findViewById(com.blackview.artorial.client.R.id.pic_negative_pad_left_time);
        }
    }

    public static final class NativeDetailViewHolder extends RecyclerView.ViewHolder {
        public final TextView author;
        public final FrameLayout adContainer;
        public final TextView desc;
        public final ImageView image;
        public final View root;
        public final TextView time;
        public final TextView title;

        public NativeDetailViewHolder(View view) {
            super(view);
            this.root = view;
            this.time = (TextView) view.findViewById(com.blackview.artorial.client.R.id.news_time);
            this.title = (TextView) view.findViewById(com.blackview.artorial.client.R.id.news_title);
            this.adContainer = (FrameLayout) view.findViewById(com.blackview.artorial.client.R.id.native_ad_container);
            this.desc = (TextView) view.findViewById(com.blackview.artorial.client.R.id.news_desc);
            this.author = (TextView) view.findViewById(com.blackview.artorial.client.R.id.author_name);
            this.image = (ImageView) view.findViewById(com.blackview.artorial.client.R.id.news_img);
        }
    }

    /**
     * Does nothing unless a callback is set and the item has NewsInfo. Starting from buildBundle,
     * it adds the launch fields that the other click path passes to PicDetailOpener: content type,
     * URL, opt flag, "from" (empty when there is no presenter), ad type, a new request id, news id
     * and an empty style.
     */
    public final void dispatchItemClick(NegativeItem negativeItem) {
        if (this.detailCallback != null && negativeItem != null && negativeItem.negativeInfo != null) {
            Bundle bundle = buildBundle(negativeItem);
            String requestId = SystemUtils.generateShortRequestId();
            bundle.putString("contentType", negativeItem.negativeInfo.getSource_type());
            bundle.putString("url", negativeItem.negativeInfo.getH5_url());
            bundle.putBoolean("opt", isOptEnabled());
            NegativePresenter negativePresenter = this.presenter;
            bundle.putString("from", negativePresenter != null ? negativePresenter.getFrom() : "");
            bundle.putString("ad_type", negativeItem.negativeInfo.getAd_type());
            bundle.putString("request_id", requestId);
            bundle.putString("info_id", negativeItem.negativeInfo.getNews_id());
            bundle.putString("style", "");
            this.detailCallback.onArgumentsChanged(bundle);
        }
    }

    public static final class GameViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView dataList;
        public final SmartRefreshLayout refreshLayout;
        public final View root;

        /**
         * Looks up the nested list and its refresh layout once, so binds can reuse them.
         */
        public GameViewHolder(View view) {
            super(view);
            this.root = view;
            this.dataList = (RecyclerView) view.findViewById(com.blackview.artorial.client.R.id.pic_negative_data_list);
            this.refreshLayout = (SmartRefreshLayout) view.findViewById(com.blackview.artorial.client.R.id.pic_negative_refresh_layout);
        }
    }

    /**
     * Replaces the list contents only when both lists are non-null. When openFirst is set, it then
     * sends the first current item to dispatchItemClick, which opens nothing unless a detail
     * callback is set. openFirst still acts on the existing items when data is null.
     */
    public void updateItems(boolean openFirst, List data) {
        List list = this.items;
        if (list != null && data != null) {
            list.clear();
            this.items.addAll(data);
        }
        if (openFirst) {
            List current = this.items;
            if (current != null && !current.isEmpty()) {
                dispatchItemClick((NegativeItem) this.items.get(0));
            }
        }
    }

    public void setShowAdArea(boolean showAdArea) {
        this.showAdArea = showAdArea;
    }

    /**
     * Requires a non-null negativeInfo, which it reads without a check; both callers check for it
     * first. These keys describe the item for the detail view, and dispatchItemClick adds the
     * launch fields on top.
     */
    public final Bundle buildBundle(NegativeItem negativeItem) {
        Bundle bundle = new Bundle();
        bundle.putString("name", negativeItem.negativeInfo.getName());
        bundle.putString("news_title", negativeItem.negativeInfo.getNews_title());
        bundle.putString("click_url", negativeItem.negativeInfo.getH5_url());
        bundle.putString("img_path", negativeItem.negativeInfo.getCover_url());
        bundle.putString("author_name", negativeItem.negativeInfo.getAuthor_name());
        bundle.putString("time", negativeItem.negativeInfo.getPublished_time());
        bundle.putString("openType", negativeItem.negativeInfo.getOpenType());
        return bundle;
    }

    /**
     * Always true when hosted by a NegativeActivity, whatever optOverride is set to; in any other
     * activity, or with no activity, optOverride decides.
     */
    public final boolean isOptEnabled() {
        Activity activity = this.activity;
        if (activity != null && (activity instanceof NegativeActivity)) {
            return true;
        }
        return this.optOverride;
    }
}
