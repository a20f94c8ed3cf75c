/*
 * Hosts a WebView detail page for game or news content, shows ad slots around it, and writes step
 * events to analytics as the interstitial flow advances. initView reads the launch arguments,
 * picks one of two WebViews and starts the first load. onRelease later builds the ad factory, runs
 * the keyguard check, then loads the interstitial, top and bottom ads. The stepState field is
 * shared by these paths: each stage overwrites it and most analytics calls report it. onResume
 * reads it to decide whether to retry the interstitial. The back button stays hidden until a
 * remote-configured delay ends, and handleBack ignores requests until then.
 */
package com.yandex.pictorial;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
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

import androidx.fragment.app.FragmentActivity;

import com.android.manager.track.utils.LOG;
import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.ad.AdEventListener;
import com.lanlelin.pictorial.ad.AdProvider;
import com.lanlelin.pictorial.ad.AdProviderFactory;
import com.lanlelin.pictorial.detail.PicDetailsActivity;
import com.google.android.gms.ads.MobileAds;
import com.android.manager.track.utils.DeviceUtil;
import com.wang.avi.AVLoadingIndicatorView;
import com.yandex.laz.AppContextHolder;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Returns null from createPresenter, so no presenter is used; all page and ad logic lives in this
 * fragment.
 */
public class PicDetailsFragment extends PresenterFragment  {
    /**
     * Either the news WebView or the game WebView from the layout, chosen in initView;
     * destroyWebView sets it to null, and later code checks for null before using it.
     */
    public WebView webView;
    public TextView  titleView;
    public AVLoadingIndicatorView loadingView;
    public String  url;

    /**
     * Shown when the network is unavailable, on the first load, on a refresh, or on a disconnected
     * load error.
     */
    public View netErrorLayout;
    public FrameLayout bottomAdContainer, topAdContainer;
    public View bottomAdClose;
    /**
     * Created in onRelease; the ad load methods call it without a null check, so they depend on
     * onRelease having run first.
     */
    public AdProviderFactory adFactory;
    public RelativeLayout interstitialContainer;

    public AdProvider nativeInterstitialAd, topAdProvider, bottomAdProvider;
    /**
     * The analytics values copied from the arguments in initView. stepState holds the last step of
     * the interstitial flow and is sent with every enter_detail_step event.
     */
    public String traceId, requestId, infoId, from, adType, style, contentType, stepState = "init";
    /**
     * Read once when the fragment object is built; onPause and onResume pause and resume the
     * WebView only when it is true.
     */
    public boolean webViewPauseEnabled = RemoteConfig.getInstance().isWebviewPause(AppContextHolder2.getAppContext());

    /**
     * False until the back-button delay ends or the error-screen back button is tapped; handleBack
     * does nothing while it is false.
     */
    public boolean canBack;
    /**
     * The last URL the String overload of shouldOverrideUrlLoading loaded itself, so the same URL
     * is not loaded again.
     */
    public String lastUrl;

    public ImageView backButton;


    /**
     * Asks KeyguardUtil2 to unlock, then handles the result in a callback. Only onSucceed loads
     * the interstitial. Cancel and error just record their own step state.
     */
    private void unlockScreenAndLoadAd() {
        KeyguardUtil2.unlockScreen(getActivity(), new KeyguardUtil2.UnlockCallback() {
            @Override
            public void onSucceed() {
                // The unlock-result event is sent with the fixed value 1 before the load. The step
                // event that follows reports whatever stepState loadInterstitialAd left, not
                // unlock_success.
                Logger.i("PicDetailsFragment", "loadInterstitialAd unlockScreen onSucceed, call");
                Analytics.getInstance().trackOpenDetailUnlockResult("enter_detail_unlock",contentType, from, adType, requestId, style, "1", infoId);
                stepState = "unlock_success";
                loadInterstitialAd(interstitialContainer);
                Analytics.getInstance().trackOpenDetailUnlock("enter_detail_step", contentType, from, adType, requestId, traceId, style, stepState, infoId);
            }

            @Override
            public void onCancel() {
                Logger.i("PicDetailsFragment", "loadInterstitialAd unlockScreen onCancel");
                stepState = "unlock_onCancel";
                Analytics.getInstance().trackOpenDetailUnlock("enter_detail_step", contentType, from, adType, requestId, traceId, style, stepState, infoId);

            }

            @Override
            public void onError() {
                Logger.i("PicDetailsFragment", "loadInterstitialAd unlockScreen onError");
                stepState = "unlock_onError";
                Analytics.getInstance().trackOpenDetailUnlock("enter_detail_step", contentType, from, adType, requestId, traceId, style, stepState, infoId);
            }
        });
    }

    /**
     * Reads the opt flag and the from value again from the arguments rather than the fields, and
     * passes them to backToScene with the current adType. When there are no arguments, opt is
     * false and from is null.
     */
    public void handleBack() {

        if (!canBack) {
            Logger.i("PicDetailsFragment", "backSense canBack false");
            return;
        }
        boolean isBacktoSence = getArguments() != null && getArguments().getBoolean("opt");
        String from = null;
        if (getArguments() != null) {
            from = getArguments().getString("from");
        }
        backToScene(isBacktoSence, from, adType);
    }

    /**
     * Delay is the configured number of seconds times 1000L; for example, 5 gives 5000 ms. The
     * long literal keeps a large value from overflowing int. Handler() uses the calling thread's
     * looper, which is the UI thread when called from initView.
     */
    private void showBackButtonAfterDelay() {
        int visibleTime = RemoteConfig.getInstance().getBackBtnVisibleTime(context);
        new Handler().postDelayed(new Tasks.NamedRunnable(){
            @Override
            public void doRun() {
                canBack = true;
                backButton.setVisibility(View.VISIBLE);
            }
        }, visibleTime * 1000L);
    }

    /**
     * Picks how the interstitial starts. If the activity exists, the keyguard is locked, the
     * device is not in PC mode and lock-screen handling is enabled, it unlocks first. If the
     * keyguard is not secure, or is secure but not locked, it loads at once. Otherwise nothing is
     * loaded and stepState stays unlock_start.
     */
    private void checkUnlockAndLoadAd() {
        stepState = "unlock_start";
        Analytics.getInstance().trackOpenDetailUnlock("enter_detail_step", contentType, from, adType, requestId, traceId, style, stepState, infoId);

        if (getActivity() != null && KeyguardUtil2.isKeyguardLocked2(getActivity()) && !DisplayUtils.isPcMode(context) && RemoteConfig.getInstance().isLockScreenEnabled(getContext())) {
            stepState = "is_lock";
            // The unlock result arrives later in the callback, so this branch sends the is_lock
            // event below unless the callback has already changed stepState.
            unlockScreenAndLoadAd();
        } else if (!KeyguardUtil2.isKeyguardSecure(getActivity())) {
            stepState = "no_Secured";
            Logger.i("PicDetailsFragment", "no_Secured loadInterstitialAd call");
            // loadInterstitialAd overwrites stepState at once, so the event sent below reports the
            // ad step, not no_Secured; the same holds for no_lock.
            loadInterstitialAd(interstitialContainer);
        } else if (!KeyguardUtil2.isKeyguardLocked2(getActivity())) {
            stepState = "no_lock";
            Logger.i("PicDetailsFragment", "no_lock loadInterstitialAd call");
            loadInterstitialAd(interstitialContainer);
        }
        // Only sends a second event when a branch ran; for example, a secure, locked keyguard in
        // PC mode leaves unlock_start, so no event is sent.
        if (!"unlock_start".equals(stepState)) {
            Analytics.getInstance().trackOpenDetailUnlock("enter_detail_step",contentType, from, adType, requestId, traceId, style, stepState, infoId);
        }
    }

    /**
     * Puts every launch value into the argument Bundle under the keys that initView and handleBack
     * read, so the values survive fragment re-creation.
     */
    public static PicDetailsFragment newInstance(String contentType, String url, boolean isBacktoSence, String from, String adType, String requestId, String style, String infoId) {
        Bundle bundle = new Bundle();
        bundle.putString("contentType", contentType);
        bundle.putString("url", url);
        bundle.putBoolean("opt", isBacktoSence);
        bundle.putString("from", from);
        bundle.putString("ad_type", adType);
        bundle.putString("request_id", requestId);
        bundle.putString("info_id", infoId);
        bundle.putString("style", style);
        PicDetailsFragment fragment = new PicDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.pic_detail;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Sets up the page. It reads the arguments into fields, picks the WebView by adType, and wires
     * the ad and error views. It then configures the WebView and either loads the URL or shows the
     * network error. Finally it starts the back-button timer.
     */
    @Override
    public void initView(View root) {
        super.initView(root);
        stepState = "iniView";
        traceId = DeviceUtil.getUUID();

        // Each value is read from the arguments and falls back to an empty string when there are
        // no arguments. A key missing from present arguments gives null.
        from = getArguments() != null ? getArguments().getString("from") : "";
        adType = getArguments() != null ? getArguments().getString("ad_type") : "";
        requestId = getArguments() != null ? getArguments().getString("request_id") : "";
        infoId = getArguments() != null ? getArguments().getString("info_id") : "";
        contentType = getArguments() != null ? getArguments().getString("contentType") : "";
        style = getArguments() != null ? getArguments().getString("style") : "";
        Analytics.getInstance().trackOpenDetailUnlock("enter_detail_step", contentType, from, adType, requestId, traceId, style, stepState, infoId);

        titleView=root.findViewById(R.id.title);
        titleView.setText("");

        // News pages use the WebView inside the ad container and hide the game WebView. Any other
        // adType, including null, uses the game WebView and hides the ad container.
        if("news".equalsIgnoreCase(adType)){
            webView = root.findViewById(R.id.webview);

            root.findViewById(R.id.game_webview).setVisibility(View.GONE);
            root.findViewById(R.id.pic_webview_ad_container).setVisibility(View.VISIBLE);
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ((WebView) v).requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        } else {
            root.findViewById(R.id.pic_webview_ad_container).setVisibility(View.GONE);
            webView = root.findViewById(R.id.game_webview);
            webView.setVisibility(View.VISIBLE);
        }

        // A color of 0 is fully transparent, so the layout behind shows until the page paints.
        webView.setBackgroundColor(0);
        bottomAdContainer = root.findViewById(R.id.bottom_adv_container);
        bottomAdClose = root.findViewById(R.id.bottom_adv_container_close);
        bottomAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomAdProvider != null) {
                    bottomAdProvider.destroyAd();
                }
            }
        });
        topAdContainer = root.findViewById(R.id.top_adv_container);
        interstitialContainer = root.findViewById(R.id.interstitial_adv_container);
        netErrorLayout = root.findViewById(R.id.net_error_layout_id);
        TextView btnRetry = root.findViewById(R.id.net_error_text);
        btnRetry.setText(" " + getString(R.string.net_error) +" ");
        loadingView = root.findViewById(R.id.customLoading);
        // The retry area opens the network-permission and Wi-Fi flow instead of reloading;
        // onRefresh does the reload.
        root.findViewById(R.id.set_net_btn).setOnClickListener(v -> onSetNetClick(v));
        // Back stays disabled and its button hidden until showBackButtonAfterDelay fires.
        canBack = false;
        backButton = root.findViewById(R.id.pic_btn_back);
        backButton.setImageResource(R.mipmap.back_close);
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(v -> onBackClick(v));
        root.findViewById(R.id.pic_btn_back_error).setOnClickListener(v -> onBackErrorClick(v));
        // Must run after webView is assigned above, since setup reads that field.
        setupWebView();

        url=getArguments().getString("url");
        //过滤url
        if (url != null && url.contains("\"")) {
            url = url.replace("\"", "");
        }
        Logger.i("PicDetailsFragment","webView.loadUrl=="+url);
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            netErrorLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.GONE);
            if (webView != null) {
                // The same Accept-Language header from buildHeaders goes with the first load, with
                // URLs this fragment loads itself, and with refresh loads.
                webView.loadUrl(url, buildHeaders());
            }
        }
        showBackButtonAfterDelay();
    }

    /**
     * Sets canBack before calling handleBack, so the error screen's back button works even before
     * the timed back button appears.
     */
    private void onBackErrorClick(View b) {
        canBack = true;
        // Close type 1 marks a tap on a back button; 2 marks the system back key or
        // finishActivity.
        notifyCloseType(1);
        handleBack();
    }

    private void onBackClick(View view) {
        notifyCloseType(1);
        handleBack();
    }

    /**
     * Tears everything down. It unregisters the network listener, destroys all three ad providers
     * if present, then destroys the WebView. Afterwards webView is null, so WebView calls
     * elsewhere are skipped.
     */
    @Override
    public void onShow() {
        unregisterNetworkListener(getContext());
        if (nativeInterstitialAd != null) {
            nativeInterstitialAd.destroyAd();
        }
        if (bottomAdProvider != null) {
            bottomAdProvider.destroyAd();
        }
        if (topAdProvider != null) {
            topAdProvider.destroyAd();
        }
        destroyWebView();
    }

    @Override
    public void onHide() {
        if (loadingView != null) {
            loadingView.hide();
        }
        destroyWebView();
    }

    /**
     * Starts the ad flow: it resets stepState to init and logs it, creates the factory, then runs
     * the keyguard check and the top and bottom ad loads before registering for network changes.
     * Any throwable is logged, and the steps after the failing one are skipped.
     */
    @Override
    public void onRelease() {
        try {
            stepState = "init";
            Analytics.getInstance().trackOpenDetailUnlock("enter_detail_step", contentType, from, adType, requestId, traceId, style, stepState, infoId);
            // Must come before the load calls below, because they use adFactory.
            adFactory = new AdProviderFactory();
            checkUnlockAndLoadAd();
            loadTopAd(topAdContainer);
            loadBottomAd(bottomAdContainer);
            registerNetworkListener(getContext());
        } catch (Throwable e) {
            Logger.e("PicDetailsFragment", "initData", e);
        }
    }

    private void onSetNetClick(View v) {
        requestPermissionAndOpenWifi();
    }

    /**
     * Order matters only in that settings are applied before the ads library registers the WebView
     * and before the clients and key listener are attached.
     */
    public final void setupWebView() {
        configureWebSettings();
        MobileAds.registerWebView(webView);
        setWebViewClients();
        setupKeyListener();
    }

    public final void setWebViewClients() {
        webView.setWebViewClient(new WebViewClient() {

            // Used by the default request overload below as well. An empty URL, or one equal to
            // lastUrl, goes to the default handling. Any other URL is loaded here with the extra
            // headers and the event is consumed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("PicDetailsFragment", "shouldOverrideUrlLoading url:"+url);
                if (TextUtils.isEmpty(url) || url.equals(lastUrl)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                lastUrl = url;
                view.loadUrl(url, buildHeaders());
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
                try {
                    if (request.getUrl().getHost() == null && request.getUrl().getScheme() == null) {
                        Logger.d("PicDetailsFragment", " host is empty");
                        return false;
                    }
                    if (request.getUrl().getScheme() != null && !request.getUrl().getScheme().equals("http") && !request.getUrl().getScheme().equals("https")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Logger.d("TAG", "Failed to load URL with scheme:" + request.getUrl().getScheme());
                        }
                        return true;
                    }
                    String targetDomain = null;
                    try {
                        // The current page's host; if its URL cannot be parsed, the WebView simply
                        // loads the new request.
                        targetDomain = new URI(view.getUrl()).toURL().getHost();
                    } catch (URISyntaxException | MalformedURLException e) {
                        Logger.e("PicDetailsFragment", "exception", e);
                        return false;
                    }
                    String host = request.getUrl().getHost();
                    if (targetDomain.equals(host)) {
                        Logger.d("PicDetailsFragment", " targetDomain equals:" + host);
                        return false;
                    }
                } catch (Throwable e) {
                    Logger.e("PicDetailsFragment", "exception", e);
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.i("PicDetailsFragment","onPageFinished url:" + url + " progress:" + webView.getProgress());
                try {
                    // The loading animation hides only at 100 percent progress, so a finish
                    // callback at a lower progress leaves it showing.
                    if (webView != null && webView.getProgress() == 100) {
                        loadingView.setVisibility(View.GONE); // 页面加载完成，隐藏加载动画
                    }
                } catch(Throwable e) {
                    Logger.e("PicDetailsFragment", "onPageFinished", e);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.i("PicDetailsFragment","onReceivedError="+(error == null ? "null" : error.getDescription()) + "," + request.getUrl());
                try {
                    // The error screen appears only when the device is offline and the description
                    // is exactly the disconnected error; then the WebView is hidden too. Any other
                    // error only stops the loading animation.
                    if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                        if (error != null && "net::ERR_INTERNET_DISCONNECTED".equals(error.getDescription())) {
                            netErrorLayout.setVisibility(View.VISIBLE);
                            if (webView != null) {
                                webView.setVisibility(View.GONE);
                            }
                        }
                    }
                    loadingView.setVisibility(View.GONE);
                } catch (Throwable e) {
                    Logger.e("PicDetailsFragment", "onReceivedError", e);
                }
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                List<String> granted = new ArrayList<>();
                String[] resources = request.getResources();
                if (resources != null) {
                    for (String resource : resources) {
                        if (PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID.equals(resource)) {
                            granted.add(resource);
                        }
                    }
                }
                if (granted.isEmpty()) {
                    request.deny();
                } else {
                    request.grant(granted.toArray(new String[0]));
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles that are null or empty are ignored, so the title view keeps its last
                // non-empty text.
                setTitle(title);
            }
        });
    }

    public final void setupKeyListener() {
        webView.setOnKeyListener((v, keyCode, event) -> onWebKey(v, keyCode, event));
    }

    /**
     * On back key-down, it steps back in WebView history and consumes the key when possible. With
     * no history, it records close type 2 and calls handleBack, but returns false so the key still
     * goes on to other handlers. Key-up events are always passed on.
     */
    public final boolean onWebKey(View v, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                notifyCloseType(2);
                handleBack();
            }
        }
        return false;
    }

    public final void configureWebSettings() {
        // Enables JavaScript, DOM storage and databases, and fits the page to the screen width. It
        // also allows third-party cookies, mixed content and media autoplay without a user
        // gesture.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webView.setNestedScrollingEnabled(true);
    }

    /**
     * Holds just the Accept-Language header, built from the app context each time it is called.
     */
    public final Map buildHeaders() {
        Map extraHeaders = new HashMap();
        extraHeaders.put("Accept-Language", AppContextHolder.getAcceptLanguage(AppContextHolder2.getAppContext()));
        return extraHeaders;
    }

    /**
     * Removes the WebView from its parent, clears history and cache, pauses it, then destroys it.
     * Detaching before destroy keeps the destroyed view out of the hierarchy. Setting the field to
     * null makes every later null-checked use skip it. Errors are logged, not thrown.
     */
    public final void destroyWebView() {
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
        } catch (Throwable e) {
            Logger.e("PicDetailsFragment", "clearWebview exception", e);
        }
    }


    /**
     * Only for news pages; other types hide the slot. A load needs both the global switch and the
     * top-ad switch to be on, and the stored count to be under the configured maximum. For
     * example, with a maximum of 3, counts 0, 1 and 2 load and 3 stops.
     */
    public final void loadTopAd(FrameLayout container) {
        if (getActivity() == null || getActivity().isFinishing() || container == null) {
            return;
        }
        if(!"news".equalsIgnoreCase(adType)){
            container.setVisibility(View.GONE);
            return;
        }

        if (!RemoteConfig.getInstance().isPictorialAdSwitchOn(context)) { // 总广告开关
            Logger.i("PicDetailsFragment", "loadTopAd ad Switch false");
            return;
        }
        if (!RemoteConfig.getInstance().isInfoDetailTopAdSwitch(context)) { // info detail 广告开关
            Logger.i("PicDetailsFragment", "loadTopAd ad info detail banner Switch false");
            return;
        }
        int infoDetailBannerAdCount = PictorialPrefs.getInfoDetailTopAdCount(context);
        int maxAdCount = RemoteConfig.getInstance().getInfoDetailTopAdMax(context);
        if (infoDetailBannerAdCount >= maxAdCount) {
            Logger.i("PicDetailsFragment", "loadTopAd ad count:" + infoDetailBannerAdCount + " > maxCount:" + maxAdCount);
            return;
        }
        // The stored count goes up before the request, so it counts attempts, whether or not the
        // ad later fills.
        PictorialPrefs.putIntPref(context, "info_detail_top_ad_count", infoDetailBannerAdCount + 1);
        int adLoadStyle = RemoteConfig.getInstance().getInfoDetailTopAdStyle(context);
        // Style 1 asks for the banner unit; any other value asks for the card unit.
        String m = adLoadStyle == 1 ? "AD_DETAIL_TOP_BANNER" : "AD_DETAIL_TOP_CARD";
        topAdProvider = adFactory.load(getActivity(), m, container);
    }

    /**
     * Game and news each have their own switch, stored counter and maximum, checked in the same
     * way as the top ad. Any other adType loads nothing. A BottomAdListener sets the visibility of
     * the close control.
     */
    public final void loadBottomAd(FrameLayout container) {
        if (getActivity() == null || getActivity().isFinishing() || container == null) {
            return;
        }
        if (!RemoteConfig.getInstance().isPictorialAdSwitchOn(context)) { // 总广告开关
            Logger.i("PicDetailsFragment", "loadBottomAd ad Switch false");
            return;
        }
        if ("game".equalsIgnoreCase(adType)) {
            if (!RemoteConfig.getInstance().isGameDetailBannerAdSwitch(context)) { // game detail 广告开关
                Logger.i("PicDetailsFragment", "loadBottomAd ad game detail banner Switch false");
                return;
            }
            int gameDetailBannerAdCount = PictorialPrefs.getGameDetailBannerAdCount(context);
            int maxAdCount = RemoteConfig.getInstance().getGameDetailBannerAdMax(context);
            if (gameDetailBannerAdCount >= maxAdCount) {
                Logger.i("PicDetailsFragment", "loadBottomAd ad count:" + gameDetailBannerAdCount + " > maxCount:" + maxAdCount);
                return;
            }
            PictorialPrefs.putIntPref(context, "game_detail_banner_ad_count", gameDetailBannerAdCount + 1);
            bottomAdProvider = adFactory.loadAd(getActivity(), "AD_GAME_BANNER", container, new BottomAdListener());
        } else if ("news".equalsIgnoreCase(adType)) {
            if (!RemoteConfig.getInstance().isInfoDetailBannerAdSwitch(context)) { // info detail 广告开关
                Logger.i("PicDetailsFragment", "loadBottomAd ad info detail banner Switch false");
                return;
            }
            int infoDetailBannerAdCount = PictorialPrefs.getInfoDetailBannerAdCount(context);
            int maxAdCount = RemoteConfig.getInstance().getInfoDetailBannerAdMax(context);
            if (infoDetailBannerAdCount >= maxAdCount) {
                Logger.i("PicDetailsFragment", "loadBottomAd ad count:" + infoDetailBannerAdCount + " > maxCount:" + maxAdCount);
                return;
            }
            PictorialPrefs.putIntPref(context, "info_detail_banner_ad_count", infoDetailBannerAdCount + 1);
            bottomAdProvider = adFactory.loadAd(getActivity(), "AD_DETAIL_BOTTOM_MREC", container, new BottomAdListener());
        }
    }

    /**
     * Sets stepState to the step where it stopped, so analytics and onResume can see it. Checks
     * run in order: activity state, the global switch, the per-type switch, the stored maximum,
     * then the show interval. Game and news use separate counters. Style 1 loads a full-screen
     * unit into the inner frame; any other style uses the native flow.
     */
    public final void loadInterstitialAd(RelativeLayout container) {
        stepState = "startAd";
        if (getActivity() == null || getActivity().isFinishing() || container == null) {
            Logger.d("PicDetailsFragment", "loadInterstitialAd activity error");
            return;
        }
        if (!RemoteConfig.getInstance().isPictorialAdSwitchOn(context)) { // 总广告开关
            Logger.i("PicDetailsFragment", "loadInterstitialAd ad Switch false");
            stepState = "adSwitch";
            return;
        }
        if ("game".equalsIgnoreCase(adType)) {
            if (!RemoteConfig.getInstance().isGameDetailFullAdSwitch(context)) { // game detail 广告开关
                Logger.i("PicDetailsFragment", "loadInterstitialAd ad game detail banner Switch false");
                stepState = "game_full_switch";
                return;
            }
            int gameDetailFullAdCount = PictorialPrefs.getGameDetailFullAdCount(context);
            int maxAdCount = RemoteConfig.getInstance().getGameDetailFullAdMax(context);
            if (gameDetailFullAdCount >= maxAdCount) {
                Logger.i("PicDetailsFragment", "loadInterstitialAd ad game count:" + gameDetailFullAdCount + " > maxCount:" + maxAdCount);
                stepState = "game_ad_max";
                return;
            }
            // The session page counter goes up before the interval check, even when no ad is then
            // shown. With an interval of 3, pages 1, 3, 6 and 9 pass, while 2, 4, 5 and 7 are
            // skipped. An interval of 0 lets every page pass.
            ListRepository.getInstance().pageIndex++;
            int interval = RemoteConfig.getInstance().getGameDetailFullInterval(context);
            if (ListRepository.getInstance().pageIndex != 1 && interval != 0 && (ListRepository.getInstance().pageIndex % interval != 0)) {
                Logger.i("PicDetailsFragment", "loadInterstitialAd ad game gameDetailFullAdCount:" + ListRepository.getInstance().pageIndex);
                stepState = "game_ad_interval";
                return;
            }
            // Only a load that passes every check adds to the stored maximum count.
            PictorialPrefs.putIntPref(context, "game_detail_full_ad_count", gameDetailFullAdCount + 1);
            Logger.i("PicDetailsFragment", "loadInterstitialAd game");
            if (RemoteConfig.getInstance().getGameDetailFullAdStyle(context) == 1) {// 全屏G
                FrameLayout interFrameLayout = container.findViewById(R.id.interstitial_adv_frame);
                adFactory.load(getActivity(), "AD_GAME_G_INTERSTITIAL", interFrameLayout);
                stepState = "game_ad_full_load";
            } else {
                stepState = "game_ad_native_load";
                loadNativeInterstitial(container, "AD_GAME_INTERSTITIAL");
            }
        } else if ("news".equalsIgnoreCase(adType)) {
            if (!RemoteConfig.getInstance().isInfoDetailFullAdSwitch(context)) { // info detail 广告开关
                Logger.i("PicDetailsFragment", "loadInterstitialAd ad info detail banner Switch false");
                stepState = "detail_full_switch";
                return;
            }
            Logger.i("PicDetailsFragment", "adTypeFrom=" + adType);
            //ad类型不显示插屏
            if ("ad".equals(adType)) {
                return;
            }
            int fullAdCount = PictorialPrefs.getInfoDetailFullAdCount(context);
            int maxAdCount = RemoteConfig.getInstance().getInfoDetailFullAdMax(context);
            if (fullAdCount >= maxAdCount) {
                Logger.i("PicDetailsFragment", "loadInterstitialAd ad info count:" + fullAdCount + " > maxCount:" + maxAdCount);
                stepState = "detail_ad_max";
                return;
            }
            // Same interval rule as the game branch, but on the separate count counter. For
            // example, with an interval of 2, counts 1, 2 and 4 load and 3 skips.
            ListRepository.getInstance().count++;
            int interval = RemoteConfig.getInstance().getInfoDetailFullInterval(context);
            if (ListRepository.getInstance().count != 1 && interval != 0 && (ListRepository.getInstance().count % interval != 0)) {
                Logger.i("PicDetailsFragment", "loadInterstitialAd ad info infoDetailFullAdCount:" + ListRepository.getInstance().count + " interval:" + interval);
                stepState = "detail_ad_interval";
                return;
            }
            PictorialPrefs.putIntPref(context, "info_detail_full_ad_count", fullAdCount + 1);
            Logger.i("PicDetailsFragment", "loadInterstitialAd " + RemoteConfig.getInstance().getInfoDetailFullAdStyle(context) + " infoDetailFullAdCount:" + ListRepository.getInstance().count);
            if (RemoteConfig.getInstance().getInfoDetailFullAdStyle(context) == 1) {// 全屏G
                stepState = "detail_ad_full_load";
                FrameLayout interstitialLayout = container.findViewById(R.id.interstitial_adv_frame);
                adFactory.load(getActivity(), "AD_DETAIL_INTERSTITIAL_NEW", interstitialLayout);
            } else {
                stepState = "detail_ad_native_load";
                loadNativeInterstitial(container, "AD_DETAIL_INTERSTITIAL_NATIVE");
            }
        }
    }

    /**
     * Keeps the outer container hidden until the native ad loads, then shows it. A failure or a
     * click on the ad hides it again. The close button hides the container and destroys the ad.
     * The container and close button must exist in the layout passed in.
     */
    public final void loadNativeInterstitial(RelativeLayout container, String adUnitId) {
        FrameLayout adContainer = container.findViewById(R.id.interstitial_adv_frame);
        ImageView closeBtn = container.findViewById(R.id.interstitial_adv_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.setVisibility(View.GONE);
                if (nativeInterstitialAd != null) {
                    nativeInterstitialAd.destroyAd();
                }
            }
        });
        nativeInterstitialAd = adFactory.loadAd(getActivity(), adUnitId, adContainer, new AdEventListener.AdCallback() {
            @Override
            public void onAdShown(String name) {

            }

            @Override
            public void onLoadSuccess2() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFail(String adUnitId, String errorCode, String errorMessage) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick() {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * When offline, it shows the error screen and stops the spinner. When online, it shows the
     * WebView again and reloads the original launch URL with the headers, which reverses the
     * hiding done after a disconnected error. Each view is checked for null, because
     * destroyWebView or an early call may leave them unset.
     */
    @Override
    public void onRefresh(boolean left) {
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            if (netErrorLayout != null) {
                netErrorLayout.setVisibility(View.VISIBLE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        } else {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            if (netErrorLayout != null) {
                netErrorLayout.setVisibility(View.GONE);
            }
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(url, buildHeaders());
            }
        }
    }

    /**
     * Acts like the system back key: it records close type 2, then defers to handleBack, which
     * still ignores the request until canBack is true.
     */
    @Override
    public void finishActivity() {
        notifyCloseType(2);
        handleBack();
    }

    public boolean isBackEnabled() {
        return canBack;
    }

    public boolean isCanBack() {
        return canBack;
    }

    /**
     * Only a hosting PicDetailsActivity receives the close type. Any other host, or no host, only
     * gets the log line.
     */
    public void notifyCloseType(int type) {
        Logger.i("PicDetailsFragment", "closeType:" + type);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof PicDetailsActivity) {
                ((PicDetailsActivity) activity).setCloseType(type);
            }
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Shows or hides the bottom close control from the bottom ad's callbacks.
     */
    public class BottomAdListener implements AdEventListener.AdCallback {

        @Override
        public void onLoadSuccess2() {

        }

        @Override
        public void onAdShown(String name) {
            if (bottomAdClose != null) {
                // For a provider reported under the name PANGLE, matched ignoring case, the close
                // control stays hidden; any other provider shows it.
                if ("PANGLE".equalsIgnoreCase(name)) {
                    bottomAdClose.setVisibility(View.GONE);
                } else {
                    bottomAdClose.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onLoadFail(String adUnitId, String errorCode, String errorMessage) {

        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdClosed() {
            // When the ad is closed, both the close control and the whole bottom slot are hidden,
            // so the space is freed.
            if (bottomAdClose != null) {
                bottomAdClose.setVisibility(View.GONE);
            }
            if (bottomAdContainer != null) {
                bottomAdContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Exception e) {

        }
    }

    @Override
    public void onPause() {
        // The bottom ad is always paused, but the WebView only when the remote flag allows it.
        super.onPause();
        Logger.i("PicDetailsFragment","onPause:" + webViewPauseEnabled);
        if (bottomAdProvider != null) {
            bottomAdProvider.pauseAd();
        }
        if (webView != null && webViewPauseEnabled) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("PicDetailsFragment","onResume:" + webViewPauseEnabled);
        if (bottomAdProvider != null) {
            bottomAdProvider.resumeAd();
        }
        if (webView != null && webViewPauseEnabled) {
            webView.onResume();
        }

        // Retry the interstitial once the screen is unlocked, unless one is already loading
        if (!KeyguardUtil2.isKeyguardLocked2(requireActivity())) {
            // When the keyguard is not locked, the interstitial is retried unless stepState shows
            // a full-screen or native load already started. For example, after unlock_onCancel or
            // game_ad_interval the load runs again. Each retry through the interval check raises
            // its page counter again.
            if ("game_ad_full_load".equals(stepState)) {
                return;
            }
            if ("game_ad_native_load".equals(stepState)) {
                return;
            }
            if ("detail_ad_full_load".equals(stepState)) {
                return;
            }
            if ("detail_ad_native_load".equals(stepState)) {
                return;
            }
            LOG.d("PicDetailsFragment", "loadInterstitialAd onResume");
            loadInterstitialAd(interstitialContainer);
        }
    }
}
