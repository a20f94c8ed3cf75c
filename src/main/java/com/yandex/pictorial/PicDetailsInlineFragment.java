/*
 * Shows one detail page in a WebView inside a fragment and surrounds it with up to three ads
 * (interstitial, bottom and top), each gated by remote switches and by counts stored in
 * preferences. Arguments arrive as a Bundle; handleArguments turns them into tracking fields and a
 * page URL with extra query parameters, and onRefresh either loads that URL or shows the network
 * error layout. Ad loading starts from onRelease or refresh through checkLockAndLoadAd, which may
 * ask to unlock the keyguard first. The loadState string records the last step reached, so
 * onResume can skip a second interstitial once one has started loading. onShow and onHide both
 * destroy the WebView, and onShow also reports the close event and tears down the ads.
 */
package com.yandex.pictorial;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.android.manager.track.utils.LOG;
import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.ad.AdEventListener;
import com.lanlelin.pictorial.ad.AdProvider;
import com.lanlelin.pictorial.ad.AdProviderFactory;
import com.lanlelin.pictorial.negative.NegativeActivity;
import com.google.android.gms.ads.MobileAds;
import com.wang.avi.AVLoadingIndicatorView;
import com.yandex.laz.AppContextHolder;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PicDetailsInlineFragment extends PresenterFragment {
    private static final String TAG = "PicDetailsInlineFragment";

    public WebView webView;
    public String requestId;
    public String adType;
    public String fromSource;
    public String infoId;
    public String contentType;
    /**
     * Set when a new non-empty info_id arrives; zero means no enter event has been recorded, and
     * handleArguments then skips the close event for the previous item.
     */
    public long enterTimeMillis;
    /**
     * Page URL taken from the bundle with padStyle, scene and isLandscape appended; null when the
     * bundle has no url entry.
     */
    public String url;
    /**
     * Last URL that the string overload of shouldOverrideUrlLoading reloaded itself; a second
     * request for the same URL is left to default handling instead of being reloaded again.
     */
    public String lastUrl;
    public View netErrorLayout;
    public AVLoadingIndicatorView customLoading;
    public FrameLayout bottomAdContainer;
    public View bottomAdCloseButton;

    public RelativeLayout interstitialAdContainer;
    public AdProviderFactory adLoader;
    public AdProvider interstitialAdController;
    public AdProvider bottomAdController;
    public AdProvider topAdController;
    public OnBackPressedCallback backPressCallback;
    public String style;
    /**
     * Tag for the last step reached in the unlock and interstitial flow; onResume reads it and
     * does not start another interstitial while one of the four load tags is set.
     */
    public String loadState = "init";

    public FrameLayout topAdContainer;
    /**
     * Starts as an empty Bundle, so handleArguments reads null strings until setBundle replaces
     * it; setBundle may also store null, which is why every read checks for null.
     */
    public Bundle bundle = new Bundle();

    // 控制WebView是否随 Fragment 生命周期暂停/恢复
    public boolean pauseWebViewOnLifecycle = RemoteConfig.getInstance().isWebviewPause(AppContextHolder.getAppContext());

    /**
     * Reuses the fragment for a new item; the arguments are parsed before the ad check and page
     * load because both read adType and url, and parsing also sends the close event for the
     * previous item.
     */
    public void refresh(Bundle bundle) {
        setBundle(bundle);
        handleArguments();
        checkLockAndLoadAd();
        onRefresh(false);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Keeps the bundle in a plain field rather than in the fragment arguments; handleArguments
     * reads it from there.
     */
    public static PicDetailsInlineFragment newInstance(Bundle bundle) {
        PicDetailsInlineFragment picDetailsFragment = new PicDetailsInlineFragment();
        picDetailsFragment.setBundle(bundle);
        return picDetailsFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pic_inline_detail;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; all loading is done directly in this fragment.
        return null;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Arguments are parsed before any view is looked up, so url and adType are ready for the
        // onRefresh call at the end of this method.
        loadState = "iniView";
        // Handle fragment arguments first
        handleArguments();

        // Initialize all views
        webView = rootView.findViewById(R.id.webview);
        // The layout also holds a second WebView and an ad container; this screen hides the former
        // and shows the latter.
        int gameWebViewId = R.id.game_webview;
        View gameWebView = rootView.findViewById(gameWebViewId);
        gameWebView.setVisibility(View.GONE);
        int webAdId = R.id.pic_webview_ad_container;
        View webAdView = rootView.findViewById(webAdId);
        webAdView.setVisibility(View.VISIBLE);

        // Fix ViewPager2 conflict
        TouchConflictFixer.attachViewPager2ConflictFix(webView);

        webView.setVisibility(View.VISIBLE);
        // Color 0 is fully transparent, so whatever lies behind the WebView shows through until
        // the page draws.
        webView.setBackgroundColor(0);
        bottomAdContainer = rootView.findViewById(R.id.bottom_adv_container);
        bottomAdCloseButton = rootView.findViewById(R.id.bottom_adv_container_close);
        // Only destroys the bottom ad; the button and container are hidden by
        // InlineAdListener.onAdClosed if the provider reports a close.
        bottomAdCloseButton.setOnClickListener(v -> {
            if (bottomAdController != null) {
                bottomAdController.destroyAd();
            }
        });
        topAdContainer = rootView.findViewById(R.id.top_adv_container);
        interstitialAdContainer = rootView.findViewById(R.id.interstitial_adv_container);
        netErrorLayout = rootView.findViewById(R.id.net_error_layout_id);
        TextView netErrorText = rootView.findViewById(R.id.net_error_text);
        netErrorText.setText(" " + getString(R.string.net_error) + " ");
        // Spinner is shown by onRefresh while a page loads and hidden by onPageFinished or
        // onReceivedError.
        customLoading = rootView.findViewById(R.id.customLoading);

        // Setup retry button listener
        rootView.findViewById(R.id.set_net_btn).setOnClickListener(this::retryLoad);

        // Configure back button
        rootView.findViewById(R.id.pic_btn_back_error).setVisibility(View.GONE);

        // Configure WebView
        initWebView();

        // Register network listener for internet connectivity changes
        registerNetworkListener(getContext());

        // Trigger initial refresh
        onRefresh(false);
    }

    /**
     * Reads the bundle into fields and sends the detail tracking events. For example, with infoId
     * "a" open and a new bundle holding "b", a close event for "a" is sent with the old fields,
     * the fields are overwritten, then an enter event for "b" is sent. With the same info_id again
     * neither event is sent, but url and the other fields are still rebuilt.
     */
    private void handleArguments() {
        String newInfoId = bundle != null ? bundle.getString("info_id") : "";
        // Runs before the fields are overwritten below, so the close event still carries the
        // previous item's source, ad type, request id and style.
        if (!TextUtils.isEmpty(infoId) && !infoId.equals(newInfoId) && enterTimeMillis != 0) {
            long exitTimeMillis = System.currentTimeMillis();
            long residenceTime = Math.abs(exitTimeMillis - enterTimeMillis);
            Analytics.getInstance().trackCloseDetail("close_detail", contentType, fromSource, residenceTime, enterTimeMillis, exitTimeMillis, adType, requestId, 5, style, infoId);
        }
        fromSource = (bundle != null) ? bundle.getString("from") : "";
        adType = (bundle != null) ? bundle.getString("ad_type") : "";
        requestId = (bundle != null) ? bundle.getString("request_id") : "";
        contentType = (bundle != null) ? bundle.getString("contentType") : "";
        style = (bundle != null) ? bundle.getString("style") : "";
        url = (bundle != null) ? bundle.getString("url") : "";
        if (url != null) {
            boolean hasQ = url.contains("?");
            StringBuilder builder = new StringBuilder(url);
            if (hasQ) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            // Uses the base class context field; 1 when the device is a tablet in landscape,
            // otherwise 0.
            int padLandscape = DisplayUtils.isPadLandscape(context) ? 1 : 0;
            builder.append("padStyle=1")
                    .append(getSceneParam())
                    .append("&isLandscape=")
                    .append(padLandscape);
            url = builder.toString();
        }
        // An empty or unchanged info_id keeps the existing infoId and enterTimeMillis, so the
        // residence time keeps counting from the first open.
        if (!TextUtils.isEmpty(newInfoId) && (TextUtils.isEmpty(infoId) || !newInfoId.equals(infoId))) {
            infoId = newInfoId;
            enterTimeMillis = System.currentTimeMillis();
            Analytics.getInstance().trackOpenDetail("enter_detail", contentType, fromSource, adType, requestId, "H5", style, infoId);
        }
    }

    /**
     * Called once from initView after webView is found; every step dereferences webView, so it
     * must not be null here.
     */
    private void initWebView() {
        configureWebSettings();
        // 注册 WebView 以支持 WebView Ad SDK
        MobileAds.registerWebView(webView);
        setWebViewClients();
    }

    /**
     * The retry button only runs the base class permission and Wi-Fi request; it does not call
     * onRefresh itself.
     */
    private void retryLoad(View v) {
        requestPermissionAndOpenWifi();
    }

    /**
     * Decides whether to show a full-screen ad for this detail view. Checks run in order: activity
     * alive, global ad switch, per-type switch, stored show count against the remote maximum, then
     * an interval counter. Each exit writes its own loadState tag. Only "game" and "news" adType
     * can reach a load; any other value returns with loadState still "startAd".
     */
    private void loadInterstitialAd(RelativeLayout interstitialAdv) {
        loadState = "startAd";
        if (getActivity() == null || getActivity().isFinishing() || interstitialAdv == null) {
            Logger.warn(TAG, "loadInterstitialAd activity error");
            return;
        }
        if (!RemoteConfig.getInstance().isPictorialAdSwitchOn(context)) {
            Logger.debug(TAG, "loadInterstitialAd ad Switch false");
            loadState = "adSwitch";
            return;
        }
        if ("game".equalsIgnoreCase(adType)) {
            if (!RemoteConfig.getInstance().isGameDetailFullAdSwitch(context)) {
                Logger.debug(TAG, "loadInterstitialAd ad game detail banner Switch false");
                loadState = "game_full_switch";
                return;
            }
            int gameDetailFullAdCount = PictorialPrefs.getGameDetailFullAdCount(context);
            int gameDetailFullAdMax = RemoteConfig.getInstance().getGameDetailFullAdMax(context);
            if (gameDetailFullAdCount >= gameDetailFullAdMax) {
                Logger.debug(TAG, "loadInterstitialAd ad game count:" + gameDetailFullAdCount + " > maxCount:" + gameDetailFullAdMax);
                loadState = "game_ad_max";
                return;
            }
            // The game counter lives in the shared ListRepository singleton, so it counts detail
            // opens across fragment instances, and it is incremented even when no ad follows.
            int pageIndex = ListRepository.getInstance().pageIndex;
            pageIndex++;
            ListRepository.getInstance().pageIndex = pageIndex;
            int interval = RemoteConfig.getInstance().getGameDetailFullInterval(context);
            // Loads on the first counted open, on every open when interval is 0 (which also keeps
            // the modulo from dividing by zero), and on multiples of interval. Example with
            // interval 3: pageIndex 1, 3 and 6 load; 2, 4 and 5 record "game_ad_interval".
            if ((ListRepository.getInstance().pageIndex == 1) || interval == 0 || (ListRepository.getInstance().pageIndex % interval == 0)) {
                // The count is stored before the load result is known, so a failed load still uses
                // up one of the allowed shows.
                PictorialPrefs.putIntPref(context, "game_detail_full_ad_count", gameDetailFullAdCount + 1);
                Logger.debug(TAG, "loadInterstitialAd game");
                // Style 1 loads a full-screen ad through load, which keeps no controller and wires
                // no close icon; any other style uses the native path with its own close icon.
                if (RemoteConfig.getInstance().getGameDetailFullAdStyle(context) == 1) {
                    FrameLayout frameLayout = interstitialAdv.findViewById(R.id.interstitial_adv_frame);
                    adLoader.load(getActivity(), "AD_GAME_G_INTERSTITIAL", frameLayout);
                    loadState = "game_ad_full_load";
                } else {
                    loadState = "game_ad_native_load";
                    loadNativeAd(interstitialAdv, "AD_GAME_INTERSTITIAL");
                }
            } else {
                Logger.debug(TAG, "loadInterstitialAd ad game gameDetailFullAdCount:" + ListRepository.getInstance().pageIndex);
                loadState = "game_ad_interval";
            }
        } else if ("news".equalsIgnoreCase(adType)) {
            if (!RemoteConfig.getInstance().isInfoDetailFullAdSwitch(context)) {
                Logger.debug(TAG, "loadInterstitialAd ad info detail banner Switch false");
                loadState = "detail_full_switch";
                return;
            }
            Logger.debug(TAG, "adTypeFrom=" + adType);
            if ("ad".equals(adType)) {
                return;
            }
            int infoDetailFullAdCount = PictorialPrefs.getInfoDetailFullAdCount(context);
            int infoDetailFullAdMax = RemoteConfig.getInstance().getInfoDetailFullAdMax(context);
            if (infoDetailFullAdCount >= infoDetailFullAdMax) {
                Logger.debug(TAG, "loadInterstitialAd ad info count:" + infoDetailFullAdCount + " > maxCount:" + infoDetailFullAdMax);
                loadState = "detail_ad_max";
                return;
            }
            // Separate counter from the game one, also kept in ListRepository and incremented
            // before the interval test.
            int count = ListRepository.getInstance().count;
            count++;
            ListRepository.getInstance().count = count;
            int interval = RemoteConfig.getInstance().getInfoDetailFullInterval(context);
            // Same rule as the game branch: load on count 1, on every open when interval is 0, or
            // when count is a multiple of interval.
            if ((ListRepository.getInstance().count == 1) || interval == 0 || (ListRepository.getInstance().count % interval == 0)) {
                PictorialPrefs.putIntPref(context, "info_detail_full_ad_count", infoDetailFullAdCount + 1);
                Logger.debug(TAG, "loadInterstitialAd " + RemoteConfig.getInstance().getInfoDetailFullAdStyle(context) + " infoDetailFullAdCount:" + ListRepository.getInstance().count);
                if (RemoteConfig.getInstance().getInfoDetailFullAdStyle(context) == 1) {
                    loadState = "detail_ad_full_load";
                    FrameLayout frameLayout = interstitialAdv.findViewById(R.id.interstitial_adv_frame);
                    adLoader.load(getActivity(), "AD_DETAIL_INTERSTITIAL_NEW", frameLayout);
                } else {
                    loadState = "detail_ad_native_load";
                    loadNativeAd(interstitialAdv, "AD_DETAIL_INTERSTITIAL_NATIVE");
                }
            } else {
                Logger.debug(TAG, "loadInterstitialAd ad info infoDetailFullAdCount:" + ListRepository.getInstance().count + " interval:" + interval);
                loadState = "detail_ad_interval";
            }
        }
    }

    /**
     * Wires the close icon and keeps the returned controller in interstitialAdController, so both
     * the icon and onShow can destroy it. The container is shown only after a successful load and
     * hidden again on failure or on a click.
     */
    private void loadNativeAd(RelativeLayout interstitialAdv, String slotId) {
        FrameLayout frameLayout = interstitialAdv.findViewById(R.id.interstitial_adv_frame);
        ImageView adv_close = interstitialAdv.findViewById(R.id.interstitial_adv_close);
        adv_close.setOnClickListener((View.OnClickListener) v -> {
            interstitialAdv.setVisibility(View.GONE);
            if (interstitialAdController != null) {
                interstitialAdController.destroyAd();
            }
        });
        // The callback captures interstitialAdv directly, so it updates the container passed in
        // rather than reading the field again.
        interstitialAdController = adLoader.loadAd(getActivity(), slotId, frameLayout, new AdEventListener.AdCallback() {
            @Override
            public void onLoadSuccess2() {
                interstitialAdv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFail(String provider, String errorCode, String errorMessage) {
                interstitialAdv.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick() {
                interstitialAdv.setVisibility(View.GONE);
            }

            @Override
            public void onAdShown(String advProvider) {

            }

            @Override
            public void onAdClosed() {}

            @Override
            public void onError(Exception e) {}
        });
    }

    /**
     * Same activity, switch and count gating as the interstitial, but with no interval; the stored
     * count is raised before loading. Any adType other than "game" or "news" loads nothing and
     * leaves the container as it is.
     */
    private void loadBottomAd(FrameLayout bottomAdContainer) {
        if (getActivity() == null || getActivity().isFinishing() || bottomAdContainer == null) {
            return;
        }
        if (!RemoteConfig.getInstance().isPictorialAdSwitchOn(context)) {
            Logger.debug(TAG, "loadBottomAd ad Switch false");
            return;
        }
        if ("game".equalsIgnoreCase(adType)) {
            if (!RemoteConfig.getInstance().isGameDetailBannerAdSwitch(context)) {
                Logger.debug(TAG, "loadBottomAd ad game detail banner Switch false");
                return;
            }
            int gameDetailBannerAdCount = PictorialPrefs.getGameDetailBannerAdCount(context);
            int gameDetailBannerAdMax = RemoteConfig.getInstance().getGameDetailBannerAdMax(context);
            if (gameDetailBannerAdCount >= gameDetailBannerAdMax) {
                Logger.debug(TAG, "loadBottomAd ad count:" + gameDetailBannerAdCount + " > maxCount:" + gameDetailBannerAdMax);
                return;
            }
            PictorialPrefs.putIntPref(context, "game_detail_banner_ad_count", gameDetailBannerAdCount + 1);
            // InlineAdListener shows or hides the close button once the provider reports the ad as
            // shown or closed.
            bottomAdController = adLoader.loadAd(getActivity(), "AD_GAME_BANNER", bottomAdContainer, new InlineAdListener());
        } else if ("news".equalsIgnoreCase(adType)) {
            if (!RemoteConfig.getInstance().isInfoDetailBannerAdSwitch(context)) {
                Logger.debug(TAG, "loadBottomAd ad info detail banner Switch false");
                return;
            }
            int infoDetailBannerAdCount = PictorialPrefs.getInfoDetailBannerAdCount(context);
            int infoDetailBannerAdMax = RemoteConfig.getInstance().getInfoDetailBannerAdMax(context);
            if (infoDetailBannerAdCount >= infoDetailBannerAdMax) {
                Logger.debug(TAG, "loadBottomAd ad count:" + infoDetailBannerAdCount + " > maxCount:" + infoDetailBannerAdMax);
                return;
            }
            PictorialPrefs.putIntPref(context, "info_detail_banner_ad_count", infoDetailBannerAdCount + 1);
            bottomAdController = adLoader.loadAd(getActivity(), "AD_DETAIL_BOTTOM_MREC", bottomAdContainer, new InlineAdListener());
        }
    }

    /**
     * Only "news" items get a top ad; for any other type the container is hidden. The global
     * switch is checked inside the news branch, and the count is raised before loading.
     */
    private void loadTopAd(FrameLayout topAdContainer) {
        if (getActivity() == null || getActivity().isFinishing() || topAdContainer == null) {
            return;
        }
        if ("news".equalsIgnoreCase(adType)) {
            if (!RemoteConfig.getInstance().isPictorialAdSwitchOn(context)) {
                Logger.debug(TAG, "loadTopAd ad Switch false");
                return;
            }
            if (!RemoteConfig.getInstance().isInfoDetailTopAdSwitch(context)) {
                Logger.debug(TAG, "loadTopAd ad info detail banner Switch false");
                return;
            }
            int infoDetailTopAdCount = PictorialPrefs.getInfoDetailTopAdCount(context);
            int infoDetailTopAdMax = RemoteConfig.getInstance().getInfoDetailTopAdMax(context);
            if (infoDetailTopAdCount >= infoDetailTopAdMax) {
                Logger.debug(TAG, "loadTopAd ad count:" + infoDetailTopAdCount + " > maxCount:" + infoDetailTopAdMax);
                return;
            }
            PictorialPrefs.putIntPref(context, "info_detail_top_ad_count", infoDetailTopAdCount + 1);
            // This local style hides the style field; it holds the remote top ad style, where 1
            // selects the banner slot and any other value selects the card slot.
            int style = RemoteConfig.getInstance().getInfoDetailTopAdStyle(context);
            String key;
            if (style == 1) {
                key = "AD_DETAIL_TOP_BANNER";
            } else {
                key = "AD_DETAIL_TOP_CARD";
            }
            // Loaded without a callback, so the container stays visible whatever the load result.
            topAdController = adLoader.load(getActivity(), key, topAdContainer);
        } else {
            topAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Three cases: locked, not in PC mode and the lock-screen feature on, so ask to unlock first
     * and load only on success; keyguard not secure, so load now; secure but not locked, so load
     * now. A secure, locked keyguard that fails the first test (PC mode or feature off) loads
     * nothing and leaves loadState at "unlock_start", until onResume finds the device unlocked.
     */
    private void checkLockAndLoadAd() {
        loadState = "unlock_start";
        if (getActivity() != null && KeyguardUtil2.isKeyguardLocked2(getActivity())
                && !DisplayUtils.isPcMode(context)
                && RemoteConfig.getInstance().isLockScreenEnabled(getContext())) {
            loadState = "is_lock";
            unlockAndLoadAd();
        } else if (!KeyguardUtil2.isKeyguardSecure(getActivity())) {
            loadState = "no_Secured";
            Logger.debug(TAG, "no_Secured loadInterstitialAd call");
            loadInterstitialAd(interstitialAdContainer);
        } else if (!KeyguardUtil2.isKeyguardLocked2(getActivity())) {
            loadState = "no_lock";
            Logger.debug(TAG, "no_lock loadInterstitialAd call");
            loadInterstitialAd(interstitialAdContainer);
        }
    }

    /**
     * Detaches the view from its parent before destroying it, then nulls the field so onRefresh,
     * onPageFinished and the back callback skip it. Nothing in this class creates another WebView
     * except initView. Any exception is logged and not rethrown.
     */
    private void destroyWebView() {
        try {
            if (webView != null) {
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.clearHistory();
                webView.clearCache(true);
                webView.onPause();
                webView.destroy();
                webView = null;
            }
        } catch (Throwable throwable) {
            Logger.error(TAG, "clearWebview exception", throwable);
        }
    }

    /**
     * Only success tracks the unlock with result "1" and loads the interstitial; cancel and error
     * just record loadState. The interstitial can then still come from onResume once the keyguard
     * is unlocked.
     */
    private void unlockAndLoadAd() {
        KeyguardUtil2.unlockScreen(getActivity(), new KeyguardUtil2.UnlockCallback() {
            @Override
            public void onSucceed() {
                Logger.debug(TAG, "loadInterstitialAd unlockScreen onSucceed, call");
                Analytics.getInstance().trackOpenDetailUnlockResult("enter_detail_unlock",
                        contentType, fromSource, adType, requestId, style, "1", infoId);
                loadState = "unlock_success";
                // 解锁成功后，主动调用 loadInterstitialAd
                loadInterstitialAd(interstitialAdContainer);
            }

            @Override
            public void onCancel() {
                Logger.debug(TAG, "loadInterstitialAd unlockScreen onCancel");
                loadState = "unlock_onCancel";
            }

            @Override
            public void onError() {
                Logger.debug(TAG, "loadInterstitialAd unlockScreen onError");
                loadState = "unlock_onError";
            }
        });
    }

    /**
     * JavaScript, DOM storage and databases are on because the page is an interactive H5 detail;
     * wide viewport with overview mode fits the page width to the screen.
     */
    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Lets a page loaded over https also load http subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Media may start playing without a tap, and script may open windows without one.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setNestedScrollingEnabled(true);
        MobileAds.registerWebView(webView);
    }

    /**
     * Sent with every loadUrl made by this class: the initial load in onRefresh and the reloads in
     * shouldOverrideUrlLoading.
     */
    private Map buildHeaders() {
        Map headers = new HashMap();
        headers.put("Accept-Language", AppContextHolder.getLanguage(AppContextHolder.getAppContext()));
        return headers;
    }

    private boolean isContentOrigin(Uri origin) {
        if (origin == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String contentHost = Uri.parse(url).getHost();
        return contentHost != null && contentHost.equalsIgnoreCase(origin.getHost());
    }

    private void setWebViewClients() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug(TAG, "shouldOverrideUrlLoading url:" + url);
                if (!TextUtils.isEmpty(url) && !url.equals(lastUrl)) {
                    lastUrl = url;
                    view.loadUrl(url, buildHeaders());
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    if (request.getUrl().getHost() == null && request.getUrl().getScheme() == null) {
                        Logger.warn(TAG, " host is empty");
                        return false;
                    }
                    if (request.getUrl().getScheme() != null && (!request.getUrl().getScheme().equals("http") && !request.getUrl().getScheme().equals("https"))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException exception) {
                            Logger.warn("TAG", "Failed to load URL with scheme:" + request.getUrl().getScheme());
                        }
                        return true;
                    }
                    String targetDomain;
                    try {
                        // view.getUrl() can be null before a page has loaded; the URI constructor
                        // then throws, the outer catch logs it, and the request goes to super.
                        URI uri = new URI(view.getUrl());
                        URL url = uri.toURL();
                        targetDomain = url.getHost();
                    } catch (URISyntaxException | MalformedURLException exception) {
                        Logger.error(TAG, "exception", exception);
                        return false;
                    }
                    String oldDomain = request.getUrl().getHost();
                    if (targetDomain.equals(oldDomain)) {
                        Logger.warn(TAG, " targetDomain equals:" + oldDomain);
                        return false;
                    }
                } catch (Throwable e) {
                    Logger.error(TAG, "exception", e);
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.debug(TAG, "onPageFinished url:" + url + " progress:" + webView.getProgress());
                try {
                    // getProgress runs from 0 to 100, so the spinner is hidden only once the page
                    // is at least half loaded; a finish below that leaves the spinner for a later
                    // callback. webView is checked because destroyWebView may already have nulled
                    // it.
                    if (webView != null && webView.getProgress() >= 50) {
                        customLoading.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                } catch (Throwable e) {
                    Logger.error(TAG, "onPageFinished", e);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.debug(TAG, "onReceivedError=" + (error == null ? "null" : error.getDescription()) + "," + request.getUrl());
                try {
                    // The error layout appears only when the device is offline and the error is
                    // the disconnected one; any other error just hides the spinner and leaves the
                    // page as it is.
                    if (!NetworkUtils2.isNetworkAvailable(PicDetailsInlineFragment.this.getContext()) && error != null && "net::ERR_INTERNET_DISCONNECTED".equals(error.getDescription())) {
                        netErrorLayout.setVisibility(View.VISIBLE);
                    }
                    customLoading.setVisibility(View.GONE);
                } catch (Throwable e) {
                    Logger.error(TAG, "onReceivedError", e);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Grants every requested resource only when the requesting origin has the same
                // host as the content url; all other origins are denied.
                if (isContentOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Ends the visit: sends the close event, stops the network listener, destroys all three ads
     * and then the WebView. Example: enter at 10,000 and exit at 25,000 gives a residence time of
     * 15,000 ms. If no info_id ever arrived, enterTimeMillis is 0 and the residence time equals
     * the current time.
     */
    @Override
    public void onShow() {
        long exitTimeMillis = System.currentTimeMillis();
        long residenceTime = Math.abs(exitTimeMillis - enterTimeMillis);
        Analytics.getInstance().trackCloseDetail("close_detail", contentType, fromSource, residenceTime, enterTimeMillis, exitTimeMillis, adType, requestId, 5, style, infoId);
        unregisterNetworkListener(getContext());
        if (interstitialAdController != null) {
            interstitialAdController.destroyAd();
        }
        if (bottomAdController != null) {
            bottomAdController.destroyAd();
        }
        if (topAdController != null) {
            topAdController.destroyAd();
        }
        destroyWebView();
    }

    @Override
    public void onHide() {
        if (customLoading != null) {
            customLoading.hide();
        }
        destroyWebView();
    }

    /**
     * Creates a fresh AdProviderFactory before any ad load. All three load methods dereference
     * adLoader, so onRelease must have run before refresh or onResume reach a load. Any exception
     * is logged, and the remaining ads are then not loaded.
     */
    @Override
    public void onRelease() {
        try {
            loadState = "init";
            // 初始化广告加载器
            adLoader = new AdProviderFactory();
            // 检查锁屏状态
            checkLockAndLoadAd();
            // Top and bottom ads load straight away; they do not wait for the unlock flow that the
            // interstitial may be waiting on.
            loadTopAd(topAdContainer);
            loadBottomAd(bottomAdContainer);
        } catch (Throwable e) {
            Logger.error(TAG, "initData", e);
        }
    }

    @Override
    public void onRefresh(boolean isAuto) {
        // isAuto is not used. Offline: show the error layout and hide the spinner. Online: show
        // the spinner and load url with the language header. Null checks cover calls made before
        // initView or after destroyWebView.
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            if (netErrorLayout != null) netErrorLayout.setVisibility(View.VISIBLE);
            if (customLoading != null) customLoading.setVisibility(View.GONE);
        } else {
            if (customLoading != null) customLoading.setVisibility(View.VISIBLE);
            if (netErrorLayout != null) netErrorLayout.setVisibility(View.GONE);
            if (webView != null) {
                Logger.debug(TAG, "webView.loadUrl==" + url);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(url, buildHeaders());
            }
        }
    }

    @Override
    public void finishActivity() {
        // Above API level 31 (Build.VERSION_CODES.S) the activity finishes with a fade; at 31 and
        // below it goes through the move-task path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            finishActivityFade();
        } else {
            finishActivityWithMoveTask();
        }
    }

    /**
     * Returns "&scene=1" when hosted in NegativeActivity and "&scene=2" otherwise, including when
     * the check throws; the leading "&" lets handleArguments append it directly.
     */
    public final String getSceneParam() {
        String featureString = "&scene=2";
        try {
            if (getActivity() instanceof NegativeActivity) {
                featureString = "&scene=1";
            }
        } catch (Throwable throwable) {
        }
        return featureString;
    }

    /**
     * Callback for the bottom ad; only the shown and closed events change the UI.
     */
    public class InlineAdListener implements AdEventListener.AdCallback {
        @Override
        public void onLoadSuccess2() {
        }

        @Override
        public void onLoadFail(String provider, String errorCode, String errorMessage) {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdShown(String advProvider) {
            if (bottomAdCloseButton != null) {
                // For the one provider name checked here the close button is hidden; for every
                // other provider it is shown.
                if ("PANGLE".equalsIgnoreCase(advProvider)) {
                    bottomAdCloseButton.setVisibility(View.GONE);
                } else {
                    bottomAdCloseButton.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onAdClosed() {
            if (bottomAdCloseButton != null) {
                // Hides both the button and the container so no empty ad area is left on the page.
                bottomAdCloseButton.setVisibility(View.GONE);
            }
            if (bottomAdContainer != null) {
                bottomAdContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Exception e) {
        }
    }

    /**
     * Resumes the bottom ad, and the WebView only when the remote flag is on. If the keyguard is
     * not locked, the interstitial is tried again unless one of the four load tags is set.
     * Example: after an unlock is cancelled, loadState is "unlock_onCancel", so the next unlocked
     * resume loads the ad. Each such attempt also advances the shared interval counters.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume:" + pauseWebViewOnLifecycle);
        if (bottomAdController != null) {
            bottomAdController.resumeAd();
        }
        if (webView != null && pauseWebViewOnLifecycle) {
            webView.onResume();
        }

        // requireActivity throws if the fragment is not attached, so this must only run while
        // attached, as onResume is.
        if (!KeyguardUtil2.isKeyguardLocked2(requireActivity())) {
            if ("game_ad_full_load".equals(loadState)) {
                return;
            }
            if ("game_ad_native_load".equals(loadState)) {
                return;
            }

            if ("detail_ad_full_load".equals(loadState)) {
                return;
            }
            if ("detail_ad_native_load".equals(loadState)) {
                return;
            }
            LOG.d("PicDetailsInlineFragment", "loadInterstitialAd onResume");
            loadInterstitialAd(interstitialAdContainer);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause:" + pauseWebViewOnLifecycle);
        // Mirrors onResume: the bottom ad always pauses, and the WebView only when the remote flag
        // is on.
        if (bottomAdController != null) {
            bottomAdController.pauseAd();
        }
        if (webView != null && pauseWebViewOnLifecycle) {
            webView.onPause();
        }
    }

    /**
     * Registers the back handler once per fragment instance, tied to the view lifecycle. Back
     * steps through the WebView history first; when there is none or the WebView is gone, the
     * handler disables itself and dispatches back again so the next handler or the activity runs.
     * It then stays disabled.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            if (backPressCallback == null) {
                backPressCallback = new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        try {
                            if (webView != null && webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                setEnabled(false);
                                // Must follow setEnabled(false), or the dispatcher would call this
                                // same callback again.
                                requireActivity().onBackPressed();
                            }
                        } catch (Throwable e) {
                            Logger.error(TAG, "handleOnBackPressed", e);
                        }
                    }
                };
                requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressCallback);
            }
        } catch (Throwable e) {
            Logger.error(TAG, "onViewCreated", e);
        }
    }
}
