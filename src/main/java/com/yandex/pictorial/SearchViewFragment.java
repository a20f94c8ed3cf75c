/*
 * Drives a search screen. When its view is built it prepares the search input, soft keyboard,
 * topic controller and a wallpaper background. In onRelease it fills an ad slot either with a
 * banner loaded straight into the slot or with a recommendation fetched through Retrofit and bound
 * into an inflated layout. The listener given to newInstance gets onDone on the back tap, in
 * finishActivity and on every onPause. The banner is paused, resumed and destroyed along with the
 * fragment's lifecycle and hidden state. initView must run before onRelease, because onRelease
 * dereferences the ad container that initView looks up.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.manager.track.utils.DeviceUtil;
import com.android.manager.track.utils.SystemUtils;
import com.blackview.artorial.client.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.ad.AdProvider;
import com.lanlelin.pictorial.home.PictorialSlideActivity;
import com.lanlelin.pictorial.home.loop.model.RecommendData;
import com.lanlelin.pictorial.home.loop.model.RecommendResult;
import com.yandex.laz.AppContextHolder;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchViewFragment extends PresenterFragment {

    /**
     * Built in initView and null before then, which is why the configuration and visibility
     * callbacks check it.
     */
    public TopicSearchController searchInputHelper;
    public EditText searchInput;
    /**
     * Set only by newInstance and held only in this field, not in the arguments, so every use
     * checks it for null.
     */
    public PictorialSlideActivity.ResultCallback listener;

    /**
     * Replaced by a new builder on each onRelease.
     */
    public ParamBuilder requestBuilder;
    public com.lanlelin.pictorial.ad.AdProviderFactory adLoader;
    /**
     * Set only on the branch of onRelease that loads a banner; otherwise it stays null, so each
     * lifecycle hook guards its call.
     */
    public AdProvider bannerAd;
    /**
     * Looked up in initView. It holds either the banner or the inflated recommendation view, and
     * stays hidden until content is bound.
     */
    public FrameLayout adContainer;
    /**
     * The recommendation layout and its child views are inflated fresh on each non-banner
     * onRelease and filled from the response.
     */
    public View adView;
    public TextView adBodyView;
    public TextView adCallToActionView;
    public ImageView adMediaView;

    /**
     * May be null if the layout lacks the view; initView then skips updateBackground, which would
     * dereference it.
     */
    public ImageView wallpaperView;

    /**
     * The origin string goes into the arguments bundle under the key "SearchViewFragment", while
     * the callback is attached directly to the instance.
     */
    public static SearchViewFragment newInstance(String from,
                                                 PictorialSlideActivity.ResultCallback listener) {
        Bundle args = new Bundle();
        args.putString("SearchViewFragment", from);
        SearchViewFragment fragment = new SearchViewFragment();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        if (bannerAd != null) {
            bannerAd.destroyAd();
        }
    }

    @Override
    public void onRelease() {


        // Each call builds a new loader and empties and hides the container, so a repeated
        // onRelease starts from a blank slot.
        requestBuilder = new ParamBuilder();
        adLoader = new com.lanlelin.pictorial.ad.AdProviderFactory();

        adContainer.setVisibility(View.GONE);
        adContainer.removeAllViews();

        // There are three outcomes: with ads switched off, it only logs; when the configured
        // network equals the compared name, a banner loads into the container; any other network
        // fetches a recommendation and renders it.
        if (!RemoteConfig.getInstance().isPictorialAdSwitchOn(context)) {
            Logger.i("SearchViewFragment", "AD SEARCH BANNER ad Switch false");
        } else if(CountrySearchEngineMap.adNetwork.equals("admob")) {
            bannerAd = adLoader.load(getActivity(), "AD_SEARCH_BANNER", adContainer);
        }else{
            this.adView = LayoutInflater.from(context).inflate(R.layout.h5_search_ad, null, false);
            this.adBodyView = adView.findViewById(R.id.ad_body);
            this.adMediaView = adView.findViewById(R.id.ad_media);
            this.adCallToActionView = adView.findViewById(R.id.ad_call_to_action);

            int screenWidth = DisplayUtils.getRealWidth(AppContextHolder.getAppContext());
            // The text column takes five elevenths of the real screen width, using integer
            // division. For example, 1080 px gives 5400 / 11 = 490 px.
            adBodyView.getLayoutParams().width = screenWidth * 5 / 11;

            ParamBuilder paramBuilder = new ParamBuilder();
            // Query parameters for the recommendation request, labelled with a new random UUID and
            // the session label "init".
            TreeMap<String, String> infoParam = paramBuilder.getLabeledViewParams(-1L, 1L, UUID.randomUUID().toString(), "init", null);

            // Device, app and locale details as strings. Numeric values are joined with "" to turn
            // them into text.
            HashMap<String, String> param = new HashMap<>();
            param.put("media_key", PictorialApp.getAdAppId(AppContextHolder.getAppContext()));
            param.put("channel", PictorialApp.getChannel(AppContextHolder.getAppContext()));
            param.put("deviceBrand", DeviceInfo.getBrand());
            param.put("deviceModel", DeviceInfo.getDeviceName());
            param.put("deviceUuid", PictorialPrefs.getDeviceUuid(AppContextHolder.getAppContext()));
            param.put("realScreenHeight", DisplayUtils.getRealHeight(AppContextHolder.getAppContext()) + "");
            param.put("realScreenWidth", DisplayUtils.getRealWidth(AppContextHolder.getAppContext()) + "");
            param.put("sessionId", "init");
            param.put("xTimeZone", AppContextHolder.getTimeZoneId());
            param.put("viewId", UUID.randomUUID().toString());
            param.put("userAgent", PictorialApp.userAgent);
            param.put("realIp", IpResolver.Companion.getRealIp(context));
            param.put("signatureNonce", UUID.randomUUID().toString());
            param.put("timestamp", System.currentTimeMillis() + "");
            param.put("acceptLanguage", AppContextHolder.getAcceptLanguage(AppContextHolder.getAppContext()));
            param.put("countryCode", AppContextHolder.getCountryCode(AppContextHolder.getAppContext()));
            param.put("density", DisplayUtils.getDensity(AppContextHolder.getAppContext()) + "");
            param.put("appVersion", DeviceUtil.getVersionName(AppContextHolder.getAppContext()));
            param.put("appVersionCode", String.valueOf(DeviceUtil.getVersionCode(AppContextHolder.getAppContext())));

            // ad_loaded is logged when the request starts, before any reply. ad_error follows a
            // transport failure, and ad_impression follows a code of 0.
            Analytics.getInstance().trackAdSimple(
                    "ad_loaded",
                    "searchViewGameAd",
                    "searchViewGameAd",
                    "game_app"
            );

            // The request is asynchronous, so its callbacks may run after the fragment has lost
            // its activity; onResponse checks for that before touching views.
            RetrofitClient.getInstance()
                    .getRetrofit()
                    .create(ContentApi.class)
                    .getRecommend(infoParam)
                    .enqueue(new Callback<RecommendResult>() {
                        @Override
                        public void onFailure(Call<RecommendResult> call, Throwable t) {
                            Analytics.getInstance().trackAdSimple(
                                    "ad_error",
                                    "searchViewGameAd",
                                    "searchViewGameAd",
                                    "game_app"
                            );
                        }

                        @Override
                        public void onResponse(Call<RecommendResult> call, Response<RecommendResult> response) {
                            RecommendResult result = response.body();
                            // A missing body or a nonzero code drops the reply with no event
                            // logged, and the container stays hidden.
                            if (result != null && result.getCode() == 0 ) {
                                // The impression is counted as soon as the code is 0, before the
                                // activity check and before the data is checked for a title.
                                Analytics.getInstance().trackAdSimple(
                                        "ad_impression",
                                        "searchViewGameAd",
                                        "searchViewGameAd",
                                        "game_app"
                                );
                                // Nothing is bound once the activity is gone or finishing, which
                                // avoids touching views of a closed screen.
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                try {
                                    // View changes go through runOnUiThread. The outer catch
                                    // covers failures from the posting itself, and the inner one
                                    // covers failures from the binding.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Logger.d("SearchViewFragment", "result=" + result);
                                                // No data or an empty title hides the slot and logs
                                                // an error with its own label, so a half-filled ad
                                                // is never shown.
                                                if (result.getData() == null || TextUtils.isEmpty(result.getData().getTitle())) {
                                                    adContainer.setVisibility(View.GONE);
                                                    Analytics.getInstance().trackAdSimple(
                                                            "ad_error",
                                                            "searchViewGameAd-error-null",
                                                            "searchViewGameAd",
                                                            "game_app"
                                                    );
                                                    return;
                                                }

                                                adBodyView.setText(result.getData().getTitle());
                                                adCallToActionView.setText(result.getData().getAdAction());

                                                // The image is centre-cropped first and then given
                                                // 24 px rounded corners, so the corners follow the
                                                // cropped bounds.
                                                Glide.with(AppContextHolder.getAppContext())
                                                        .load(result.getData().getImage())
                                                        .transform(
                                                                new MultiTransformation<>(new CenterCrop(), new RoundedCorners(24))
                                                        )
                                                        .into(adMediaView);
                                                // The container is shown only after the view is
                                                // added. The data is stored as the container's tag
                                                // so the click handler reads the most recently bound
                                                // item.
                                                adContainer.addView(adView);
                                                adContainer.setVisibility(View.VISIBLE);
                                                adContainer.setTag(result.getData());
                                                adContainer.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Reads the tag instead of capturing the result, and
                                                        // does nothing when the tag is null.
                                                        RecommendData data = (RecommendData) v.getTag();
                                                        if (data != null) {
                                                            String requestId = SystemUtils.generateShortRequestId();
                                                            // Opens the detail page with the item's link, source
                                                            // type and ad type from "search", under a new short
                                                            // request id. The click event is logged only after
                                                            // this call returns.
                                                            PicDetailOpener.openPicDetailByUrl(getActivity(), data.getUrl(), data.getSourceType(), false, "search", data.getAdType(),requestId,"", "", null);
                                                            Analytics.getInstance().trackAdSimple(
                                                                    "ad_clicked",
                                                                    "searchViewGameAd",
                                                                    "searchViewGameAd",
                                                                    "game_app"
                                                            );
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                // Any binding failure is logged and swallowed,
                                                // leaving the slot in whatever state it had reached.
                                                Logger.e("SearchViewFragment", e.getLocalizedMessage(), e);
                                            }
                                        }
                                    });
                                } catch (Throwable e){
                                    Logger.e("SearchViewFragment", "initData throwable", e);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void finishActivity() {
        if (listener != null) {
            listener.onDone();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.search_negative;
    }

    /**
     * This screen works without a presenter.
     */
    @Override
    public Presenter createPresenter() {
        return null;
    }

    /**
     * Sets the wallpaper's height to the activity's pixel height, then loads the last saved image
     * path. An empty path shows the default drawable, which is also the loader's fallback image.
     * It needs an attached activity and a non-null wallpaperView.
     */
    public void updateBackground() {
        float imageHeight = DisplayUtils.getHeightPixels(requireActivity());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wallpaperView.getLayoutParams();
        params.height = (int) imageHeight;
        wallpaperView.setLayoutParams(params);

        String uri = ActivityBundleStore.getInstance(getContext()).getLastImgPath();
        Logger.d("SearchViewFragment", "changeBgView height==" + imageHeight + "," + uri);
        if (!TextUtils.isEmpty(uri)) {
            CoilImageLoader.loadImage(requireActivity(),wallpaperView,uri, R.drawable.search_wallpaper_default_background);
        } else {
            wallpaperView.setImageResource(R.drawable.search_wallpaper_default_background);
        }
    }

    public ImageView getWallpaperView() {
        return wallpaperView;
    }

    /**
     * Order matters here: the wallpaper and the ad container are found before onRelease can use
     * them, and searchInput must exist before the controller is built around it.
     */
    @Override
    public void initView(final View rootView) {
        super.initView(rootView);
        Logger.i("SearchViewFragment", "initView");
        // Makes the search bar background transparent and hides the picture button frame. The
        // bar's id comes from the Lottie R class.
        rootView.findViewById(com.airbnb.lottie.R.id.search_bar).setBackgroundResource(android.R.color.transparent);
        rootView.findViewById(R.id.pic_btn_frame).setVisibility(View.GONE);

        wallpaperView = rootView.findViewById(R.id.img_wallpaper_background);
        if (wallpaperView != null) {
            updateBackground();
        }

        adContainer = rootView.findViewById(R.id.ad_container);

        searchInput = (EditText) rootView.findViewById(R.id.search_input);
        // These are ARGB strings. The hint colour is grey at alpha E6 (230 of 255); the text
        // colour is fully opaque.
        searchInput.setHintTextColor(Color.parseColor("#E6B1B1B1"));
        searchInput.setTextColor(Color.parseColor("#FF575757"));

        ImageView back = (ImageView) rootView.findViewById(R.id.search_left);
        LinearLayout searchLayout = (LinearLayout) rootView.findViewById(R.id.search_layout);
        searchLayout.setBackgroundResource(R.drawable.search_background_enter);

        // Focus is taken at once, but the keyboard request is posted to the input's queue so it
        // runs after the current work in that queue.
        searchInput.requestFocus();
        searchInput.setHint(TopicHintManager.getInstance().getHintKeyword());
        searchInput.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyBoard = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyBoard.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // The current orientation is passed so the controller starts in the matching display mode;
        // onConfigurationChanged keeps it in step afterwards.
        int mode = getContext().getResources().getConfiguration().orientation;
        searchInputHelper = new TopicSearchController(getActivity(), rootView, searchInput, "search", mode);

        // On each controller refresh the hint is read again from the hint manager, so it follows
        // that manager's current keyword.
        searchInputHelper.setListener(new TopicSearchController.SearchListener() {
            @Override
            public void onRefresh() {
                if (searchInput != null) {
                    searchInput.setHint(TopicHintManager.getInstance().getHintKeyword());
                }
            }
        });

        back.setImageResource(R.mipmap.search_inner_arrow);

        // Back clears the typed text before notifying the listener, so the input is empty the next
        // time the screen appears.
        rootView.findViewById(R.id.search_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                if (listener != null) {
                    listener.onDone();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (searchInputHelper != null) {
            searchInputHelper.setDisplayMode(newConfig.orientation);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            searchInput.requestFocus();
            searchInput.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager keyBoard = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyBoard.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                }
            });
            searchInput.setHint(TopicHintManager.getInstance().getHintKeyword());

            if (searchInputHelper != null) {
                searchInputHelper.refreshTopics();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pauseAd();
        }
        if (listener != null) {
            listener.onDone();
        }
        Logger.i("SearchViewFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resumeAd();
        }
        Logger.i("SearchViewFragment", "onResume");
    }

}
