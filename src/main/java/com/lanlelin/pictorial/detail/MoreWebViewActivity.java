/*
 * Full-screen browser page: it opens the address passed in the "url" extra in a WebView, or
 * finishes at once when there is none. initWebView prepares the back button and the WebView
 * (JavaScript, DOM storage, database, autoplay, third-party cookies, Mobile Ads registration)
 * before the page loads. A progress bar follows loading, and the window may appear over the lock
 * screen.
 */
package com.lanlelin.pictorial.detail;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.base.BaseActivity;
import com.google.android.gms.ads.MobileAds;

public class MoreWebViewActivity extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        // Must run before loadUrl so the settings and clients apply to the first page.
        initWebView();
        // setShowWhenLocked exists from API 27; older releases use the window flag instead.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        //get the passed URL
        String url = getIntent().getStringExtra("url");
        //load the webPage
        if (url != null) {
            webView.loadUrl(url);
        }else {
            // Without an address there is nothing to show, so the activity closes.
            finish();
        }
    }

    private void initWebView() {

        ImageView back = findViewById(R.id.pic_btn_back);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.mipmap.back);
        // Back only finishes the activity; it does not step back through WebView history.
        findViewById(R.id.pic_btn_back).setOnClickListener(v -> onBackClick(v));
        WebSettings webSettings = webView.getSettings();
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        // 允许DomStorage
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //播放视频不用任何手势操作
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        CookieManager cookieManager = CookieManager.getInstance();
        // Allows third-party cookies for this WebView only.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        MobileAds.registerWebView(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d("WebViewActivity","newProgress="+newProgress);
                // Values 0–99 show the bar at that progress; 100 hides it.
                if (newProgress < 100) {
                    getProgressBar(MoreWebViewActivity.this).setVisibility(View.VISIBLE);
                    getProgressBar(MoreWebViewActivity.this).setProgress(newProgress);
                } else {
                    getProgressBar(MoreWebViewActivity.this).setVisibility(View.GONE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Defers to the default, which returns false and lets the WebView load the link
                // itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

        });
    }

    /**
     * Accessor used by the anonymous WebChromeClient.
     */
    public static ProgressBar getProgressBar(MoreWebViewActivity activity) {
        return activity.progressBar;
    }


    public final void onBackClick(View v) {
        finish();
    }
}
