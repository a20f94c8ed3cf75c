/*
 * Hosts a WebView page for a given URL in one of two layouts: with a search callback, a search bar
 * whose rotating hint is handed to that callback on tap; without one, an action bar whose title
 * style depends on whether the fragment was created as isolated. initView wires the action bar,
 * then the search bar, then the WebView, in that order because the search bar reuses the back
 * frame found by the action bar step. Navigations after the first page load, or to URLs lacking a
 * non-empty checkFinish marker, are opened outside the WebView. A self-reposting handler message
 * rotates the search hint every ten seconds while the fragment is visible.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.android.manager.track.utils.SystemUtils;
import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.home.PictorialSlideActivity;
import com.google.android.gms.ads.MobileAds;
import com.obmevel.android.AdWebViewActivity;
import com.obmevel.android.p1.common.log.LOG;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

public class WebMainFragment extends PresenterFragment {

    public WebView webView;
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * Set by newInstance; when non-null it selects the search-bar layout in getLayoutId,
     * setupActionBar and setupSearchBar, and receives the hint text on a tap.
     */
    public PictorialSlideActivity.ResultCallback slideListener;
    public View searchLayout;
    /**
     * Root view from initView; the setup methods look up views through it, so it must be assigned
     * before they run.
     */
    public View rootView3;
    public EditText searchInput;
    public View netErrorLayout;
    public ImageView searchLeft;
    /**
     * Becomes true on page finish or 100 percent progress; until then navigation inside the
     * WebView is left to default handling.
     */
    public boolean pageLoaded = false;
    /**
     * Written only in onRelease from remote config; it gates forwarding of onPause and onResume to
     * the WebView and stays false until onRelease runs.
     */
    public boolean canShowWeb;
    /**
     * Set as fields by newInstance, not stored in the arguments Bundle.
     */
    public String url, title;
    public ImageView backButton;
    public View backFrame;
    /**
     * Message 5000 sets the next topic hint on the search input and reposts itself after 10000 ms,
     * so one send starts an endless chain; onHiddenChanged, onConfigurationChanged and onDestroy
     * remove pending 5000 messages.
     */
    public Handler handler3 = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (5000 == message.what) {
                TopicHintManager.getInstance().showHint(getContext(), new TextConsumer() {
                    @Override
                    public void accept(CharSequence s) {
                        // searchInput is found only in the search-bar layout, so it stays null
                        // without a slideListener.
                        if (searchInput != null) {
                            searchInput.setHint(s);
                        }
                    }
                });
                handler3.sendEmptyMessageDelayed(5000, 10000);
            }
            // Returning false lets the Handler's own handleMessage run too, which does nothing for
            // a plain Handler.
            return false;
        }
    });

    /**
     * via is stored as ISOLATE_TAG, where "isolate" selects the isolated action bar; the listener
     * must be set before the view is inflated because getLayoutId reads it.
     */
    public static WebMainFragment newInstance(String via, PictorialSlideActivity.ResultCallback listener, String url, String title) {
        Bundle args = new Bundle();
        args.putString("ISOLATE_TAG", via);
        WebMainFragment fragment = new WebMainFragment();
        fragment.setArguments(args);
        fragment.slideListener = listener;
        fragment.url = url;
        fragment.title = title;
        return fragment;
    }

    private boolean isIsolated() {
        if (getArguments() != null) {
            // Missing arguments count as not isolated.
            return "isolate".equals(getArguments().getString("ISOLATE_TAG"));
        }
        return false;
    }

    private void bindKeyListener() {
        webView.setOnKeyListener((v, keyCode, event) -> onWebKey(v, keyCode, event));
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        // Removes the listener that setupWebView registers.
        unregisterNetworkListener(getContext());
    }

    @Override
    public void onRelease() {
        // The only write of canShowWeb; the remote flag read here decides whether later onPause
        // and onResume reach the WebView.
        canShowWeb = RemoteConfig.getInstance().isWebviewPause(AppContextHolder2.getAppContext());
    }

    @Override
    public void finishActivitySlide() {
        // Skips finish when there is no activity or it is already finishing; any throwable is
        // logged rather than rethrown.
        try {
            if (getActivity() != null && !getActivity().isFinishing()) getActivity().finish();
        } catch (Throwable e) {
            Logger.e("WebMainFragment", "finishActSlide exception ", e);
        }
    }

    @Override
    public void onRefresh(boolean requestData) {
        // The indicator shown here is hidden again by page finish or full progress; with
        // requestData false only the views are reset and nothing reloads.
        netErrorLayout.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.VISIBLE);
        if (requestData) {
            if (webView != null) webView.loadUrl(url);
        }
    }

    @Override
    public int getLayoutId() {
        return slideListener != null ? R.layout.fragment_main_webview_negative : R.layout.fragment_main_webview;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Order matters: setupActionBar finds backFrame through rootView3, and setupSearchBar then
        // reads backFrame.
        rootView3 = view;
        setupActionBar(view);
        setupSearchBar(rootView3);
        setupWebView();
    }

    public final void setupSearchBar(View rootView2) {
        if (slideListener != null) {
            // Once topics load, onSettingsChanged sends the first hint message, starting the
            // rotation chain.
            TopicLoader.loadTopics(topicManager -> onSettingsChanged(topicManager), true);
            searchLayout = rootView2.findViewById(R.id.search_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
            boolean isTablet = DisplayUtils.isTablet(getContext());
            Logger.d("WebMainFragment", "backFrame==" + backFrame + "," + isTablet);
            // On tablets the search bar loses its start margin and the back frame is shown and
            // focusable; on phones the back frame is hidden.
            if (isTablet) {
                params.setMarginStart(0);
                backFrame.setFocusable(true);
                backFrame.setVisibility(View.VISIBLE);
            } else {
                backFrame.setVisibility(View.GONE);
            }
            searchLeft = rootView3.findViewById(R.id.search_left);
            searchInput = rootView2.findViewById(R.id.search_input);
            // Consuming every touch keeps the field from taking focus for typing; a press instead
            // hands the current hint to slideListener as the search text.
            searchInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (slideListener != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        slideListener.onResult(searchInput.getHint().toString());
                        Analytics.getInstance().trackEventOnly("search_edit_enter_activity");
                    }
                    return true;
                }
            });
            searchInput.setHintTextColor(Color.parseColor("#FF4B4F58"));
            searchLeft.setImageResource(R.drawable.ic_menu_search);
        }
    }

    public final void setupWebView() {
        loadingIndicator = rootView3.findViewById(R.id.customLoading);
        webView = rootView3.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the back-key path, which evaluates history checks inside the
        // page.
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        settings.setLoadsImagesAutomatically(true);
        MobileAds.registerWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("WebMainFragment", "Page finished: " + url);
                pageLoaded = true;
                loadingIndicator.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("WebMainFragment", "Page started: " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                Logger.d("WebMainFragment", "shouldOverrideUrlLoading ==" + request.getUrl());
                String url = request.getUrl().toString();
                // Example: with checkFinish empty isLeave is always false, so before the first
                // load finishes every navigation stays in the WebView; once pageLoaded is true
                // every navigation is sent out.
                boolean isLeave = !TextUtils.isEmpty(PictorialApp.checkFinish) && !url.contains(PictorialApp.checkFinish);
                if (!pageLoaded && !isLeave) {
                    return super.shouldOverrideUrlLoading(webView, request);
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("url", url);
                Analytics.getInstance().trackEventMap("EVENT_WEB_CLICK", params);
                // Version 0 opens the URL in the in-app picture detail screen with a fresh short
                // request id; other versions try a Custom Tab and fall back to AdWebViewActivity
                // if launching throws.
                if (PictorialApp.configVersion == 0) {
                    String requestId = SystemUtils.generateShortRequestId();
                    PicDetailOpener.openPicDetailByUrl(getActivity(), url, "news", false, "webView", "news", requestId, "", "", null);
                } else {
                    try {
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        customTabsIntent.launchUrl(getActivity(), request.getUrl());
                    } catch (Exception e) {
                        Intent intent = new Intent(getActivity(), AdWebViewActivity.class);
                        intent.putExtra("url", request.getUrl());
                        getActivity().startActivity(intent);
                        LOG.e("WebMainFragment", e.getLocalizedMessage(), e);
                    }
                }
                // Returning true stops the WebView from loading the URL itself.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d("WebMainFragment", "newProgress=" + newProgress);
                // Full progress ends the loading state the same way onPageFinished does; whichever
                // comes first hides the indicator.
                if (newProgress >= 100) {
                    loadingIndicator.setVisibility(View.GONE);
                    pageLoaded = true;
                }
            }
        });
        netErrorLayout = rootView3.findViewById(R.id.net_error_layout_id);
        // The URL loads only if the network is up at setup; otherwise the error layout stays up
        // and nothing loads until onRefresh with requestData true.
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            netErrorLayout.setVisibility(View.VISIBLE);
            loadingIndicator.setVisibility(View.GONE);
        } else {
            netErrorLayout.setVisibility(View.GONE);
            webView.loadUrl(url);
        }
        rootView3.findViewById(R.id.set_net_btn).setOnClickListener(this::onRetryClick);
        rootView3.findViewById(R.id.pic_btn_back_error).setOnClickListener(this::onErrorBackClick);
        bindKeyListener();
        registerNetworkListener(getContext());
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("title", title);
        Analytics.getInstance().trackEventMap("EVENT_WEB_MAIN_LOAD", params);
    }

    public final void onBackClick(View v) {
        // Finishes the host activity, then calls the application's finishActivities.
        finishActivitySlide();
        PictorialApp.getInstance().finishActivities();
    }

    public final void onCanGoBackResult(String result) {
        // evaluateJavascript delivers the boolean as a JSON string, so only the exact text "true"
        // goes back in page history; anything else, including null, closes through finishActivity.
        if ("true".equals(result)) {
            webView.evaluateJavascript("history.back()", null);
        } else {
            super.finishActivity();
        }
    }

    public final void onErrorBackClick(View v) {
        getActivity().finish();
    }

    public final void onSettingsChanged(TopicHintManager topicManager) {
        handler3.sendEmptyMessage(5000);
    }

    public final String getTitleText(Context v) {
        // Falls back to the info string when title is null or empty.
        if (TextUtils.isEmpty(title)) {
            return v.getResources().getString(R.string.info);
        } else {
            return title;
        }
    }

    public final boolean onWebKey(View v, int keyCode, KeyEvent event) {
        // Only back key presses are handled: WebView history is tried first, otherwise the page's
        // history length is queried asynchronously and handled in onCanGoBackResult, and that path
        // returns false, leaving the key event unconsumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                webView.evaluateJavascript("window.history.length > 1", value -> onCanGoBackResult(value));
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TopicHintManager.getInstance().resetPosition();
        // Pending 5000 messages are removed before the new send so that only one chain runs;
        // otherwise each configuration change would add another ten-second chain.
        handler3.removeMessages(5000);
        handler3.sendEmptyMessage(5000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the hint chain so the handler no longer updates views after destroy.
        handler3.removeMessages(5000);
        if (webView != null) {
            // 清除历史记录
            webView.clearHistory();
            // 释放WebView资源
            webView.destroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            handler3.removeMessages(5000);
        } else {
            // Visible again: the chain restarts at once when the topic list has updated, otherwise
            // after 10000 ms.
            handler3.sendEmptyMessageDelayed(5000, TopicHintManager.getInstance().isListUpdated() ? 0 : 10000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i("WebMainFragment", "onPause:" + canShowWeb);
        // The WebView is paused only when canShowWeb is true, which onRelease alone sets.
        if (webView != null && canShowWeb)
            webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("WebMainFragment", "onResume:" + canShowWeb);
        // Mirrors onPause under the same canShowWeb condition.
        if (webView != null && canShowWeb)
            webView.onResume();
    }

    public final void onRetryClick(View v) {
        // Retry goes through the inherited permission and Wi-Fi flow; the page is not reloaded
        // here.
        requestPermissionAndOpenWifi();
    }

    public final void setupActionBar(View v) {
        backButton = v.findViewById(R.id.pic_btn_back);
        // Three title layouts: no slideListener and not isolated shows a centered title without
        // back button; isolated shows a left title with back button; with slideListener the action
        // bar is hidden and the left title and back button sit on a transparent background. Titles
        // get one space of padding on each side.
        if (slideListener == null) {
            if (!isIsolated()) {
                v.findViewById(R.id.action_bar).setVisibility(View.VISIBLE);
                v.findViewById(R.id.title).setVisibility(View.GONE);
                v.findViewById(R.id.title_center).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.title_center)).setText(" " + getTitleText(getContext()) + " ");
                backButton.setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.action_bar).setVisibility(View.VISIBLE);
                v.findViewById(R.id.title).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.title)).setText(" " + getTitleText(getContext()) + " ");
                v.findViewById(R.id.title_center).setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            }
        } else {
            v.findViewById(R.id.action_bar).setVisibility(View.GONE);
            v.findViewById(R.id.title).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.title)).setText(" " + getTitleText(getContext()) + " ");
            v.findViewById(R.id.title_center).setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            v.setBackgroundResource(R.drawable.widget_bg_transparent);
        }
        // The error-screen back button starts hidden in every layout.
        v.findViewById(R.id.pic_btn_back_error).setVisibility(View.GONE);
        v.findViewById(R.id.pic_btn_back).setOnClickListener(backView -> onBackClick(backView));
        // Found through rootView3, which initView assigns before calling this method;
        // setupSearchBar reads it afterwards.
        backFrame = rootView3.findViewById(R.id.pic_btn_frame);
        backFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.d("WebMainFragment", "backFrame click " + getActivity());
                // Stops any page load before finishing the host activity.
                if (webView != null) {
                    webView.stopLoading();
                }
                if (getActivity() != null) getActivity().finish();
            }
        });
    }
}
