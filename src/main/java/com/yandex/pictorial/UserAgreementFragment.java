/*
 * Shows either the privacy statement or the user agreement in a WebView, chosen by the type string
 * passed to newInstance. initView wires the layout and configures the WebView through initWebView.
 * It then builds the URL with language, country and tablet query parameters and either loads it
 * behind a spinner or, when offline, shows the error layout instead. The WebViewClient callbacks
 * hide the spinner and bring up the error layout when loading ends without a network. onHide
 * destroys the WebView and nulls the field, so the null-checking methods do nothing afterwards.
 */
package com.yandex.pictorial;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.blackview.artorial.client.R;
import com.wang.avi.AVLoadingIndicatorView;
import com.yandex.laz.AppContextHolder;

public class UserAgreementFragment extends PresenterFragment {

    /**
     * Reset to false in initView, onRefresh and shouldOverrideUrlLoading.
     */
    public boolean reloadPending = false;

    public View errorLayout;
    /**
     * Full page URL built in initView; onRefresh reloads exactly this string.
     */
    public String url;
    public WebView webView;
    public AVLoadingIndicatorView loadingView;

    public static UserAgreementFragment newInstance(String type) {
        Bundle args = new Bundle();
        // initView compares this value with "PrivacyStatementActivity" to pick the privacy page;
        // any other value, including null, yields the user agreement page.
        args.putString("UserAgreementFragment", type);
        UserAgreementFragment fragment = new UserAgreementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pic_user_pro;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        reloadPending = false;

        TextView titleText = view.findViewById(coil.base.R.id.title);
        webView = view.findViewById(R.id.webview);
        // Colour 0 is fully transparent, so the layout behind the WebView shows through until page
        // content draws.
        webView.setBackgroundColor(0);
        errorLayout = view.findViewById(R.id.net_error_layout_id);
        TextView netErrorText = view.findViewById(R.id.net_error_text);
        netErrorText.setText(" " + getString(R.string.net_error) + " ");
        loadingView = view.findViewById(R.id.customLoading);

        view.findViewById(R.id.set_net_btn).setOnClickListener(v -> onRetryClick(v));

        View backErrorBtn = view.findViewById(R.id.pic_btn_back_error);
        backErrorBtn.setVisibility(View.GONE);

        view.findViewById(R.id.pic_btn_back).setOnClickListener(v -> onBackClick(v));

        // Settings and the client must be installed before loadUrl below; otherwise the first load
        // would run without JavaScript and without the callbacks that hide the spinner.
        initWebView();

        if ("PrivacyStatementActivity".equals(getArguments().getString("UserAgreementFragment"))) {
            url = context.getString(R.string.privacy_url) + "?lang=" + AppContextHolder.getLanguage(getContext()) + "&cc=" + AppContextHolder.getCountryCode(getContext()) + "&isTablet=" + DisplayUtils.isTablet(getContext());
            titleText.setText(" " + getString(R.string.user_privacy_title) + " ");
        } else {
            url = context.getString(R.string.pro_url) + "?lang=" + AppContextHolder.getLanguage(getContext()) + "&cc=" + AppContextHolder.getCountryCode(getContext()) + "&isTablet=" + DisplayUtils.isTablet(getContext());
            titleText.setText(" " + getString(R.string.user_pro_title) + " ");
        }

        // When offline the page is not requested at all; the retry button and onRefresh are the
        // ways it gets loaded later.
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            errorLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            webView.loadUrl(url);
        }
    }

    /**
     * While the WebView has history, both the down and up events of the back key are consumed, but
     * navigation happens only on ACTION_DOWN, so one press goes back one page. With no history it
     * returns false, and the back key is handled normally.
     */
    public final boolean onKeyBack(View v, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                webView.goBack();
            }
            return true;
        }
        return false;
    }

    private void onBackClick(View v) {
        finishActivity();
    }

    private void onRetryClick(View v) {
        requestPermissionAndOpenWifi();
    }

    @Override
    public void onShow() {
        // The network listener is unregistered while shown and registered again in onRelease; both
        // are inherited helpers.
        unregisterNetworkListener(getContext());
    }

    @Override
    public void onHide() {
        // After this webView is null, so onRefresh skips reloading until initView runs again.
        destroyWebView();
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    @Override
    public void onRelease() {
        registerNetworkListener(getContext());
    }

    @Override
    public void onRefresh(boolean b) {
        // Reloads the stored URL and hides the error layout; each step is skipped on its own when
        // its view is null.
        if (webView != null) {
            reloadPending = false;
            webView.loadUrl(url);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled for script-driven pages; LOAD_DEFAULT uses cached
        // content while it is valid and the network otherwise.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // HTTP subresources may load inside HTTPS pages.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.info("UserAgreementFragment", "onPageFinished url:" + url
                        + " progress:" + webView.getProgress());

                // Acts only at full progress; earlier calls leave the spinner showing.
                if (webView.getProgress() == 100) {
                    if (NetworkUtils2.isNetworkAvailable(getContext())) {
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        // When offline at completion, both the WebView and the error layout are
                        // made visible.
                        webView.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                Logger.info("UserAgreementFragment", "onReceivedError");
                // The parameter webView shadows the field, hence
                // UserAgreementFragment.this.webView below. The page is replaced only when offline
                // and the description is exactly net::ERR_INTERNET_DISCONNECTED. The spinner is
                // hidden for every error, and any exception is logged instead of thrown.
                try {
                    if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                        if (webResourceError != null && "net::ERR_INTERNET_DISCONNECTED".equals(webResourceError.getDescription())) {
                            errorLayout.setVisibility(View.VISIBLE);
                            UserAgreementFragment.this.webView.setVisibility(View.GONE);
                        }
                    }
                    loadingView.setVisibility(View.GONE);
                } catch (Throwable e) {
                    Logger.error("UserAgreementFragment", "onReceivedError", e);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.info("UserAgreementFragment", "shouldOverrideUrlLoading url:" + url);
                // Non-empty links load in this same WebView and return true, keeping navigation
                // inside the fragment; empty URLs fall back to the default handling.
                if (!TextUtils.isEmpty(url)) {
                    reloadPending = false;
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setOnKeyListener((v, keyCode, event) -> onKeyBack(v, keyCode, event));
    }

    /**
     * Destroys and nulls the WebView so later null checks skip it; a failure during destroy is
     * logged and swallowed.
     */
    public final void destroyWebView() {
        try {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        } catch (Throwable e) {
            Logger.error("UserAgreementFragment", "uninitWebView exception ", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Only landscape and portrait trigger a reload; other orientation values, such as
        // undefined, are ignored.
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
            case Configuration.ORIENTATION_PORTRAIT:
                webView.reload();
                break;
        }
    }
}
