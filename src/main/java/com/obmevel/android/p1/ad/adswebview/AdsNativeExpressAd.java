/*
 * Shows a web-page ad in a WebView placed inside a container the caller supplies, and reports each
 * stage through the BasicAd callbacks. setContainerView and setUrl must be called before load.
 * load reads the container's Integer tag as a position and goes on only when it is 0; it then
 * builds the WebView on the UI thread and starts loading. A six-second timeout reports failure and
 * destroys the WebView, unless the page script first calls AndroidBridge with "Ad loaded
 * successfully". That call cancels the timeout, hands the WebView to AdsWebViewManager and
 * overlays an "AD" label. Navigations after the first page finish are opened outside the app as
 * clicks.
 */
package com.obmevel.android.p1.ad.adswebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;

public class AdsNativeExpressAd extends BasicAd implements NativeExpressAd {
    /**
     * Timeout in seconds; loadExpressAd multiplies it by 1000, so 6 becomes a 6000 ms postDelayed.
     */
    private static final int delayTime = 6;
    /**
     * Set from the container's tag in load and stays -1 if there is no tag; only a value of 0 lets
     * load go on.
     */
    private int mPosition = -1;
    WebView mWebView;
    /**
     * One-shot guards that make the first page start and the first page finish each report only
     * once per instance; nothing resets them, so a second load on the same object reports neither
     * again.
     */
    boolean isFinish = false;
    boolean isStart = false;
    /**
     * Bound to the main looper so the timeout and the label insertion run on the UI thread, even
     * though JavascriptInterface calls arrive on a WebView background thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup mContainer;
    private String url;

    public AdsNativeExpressAd(Activity activity) {
        super(activity, "AdsNativeExpressAd");
        mContext = activity;
    }

    public AdsNativeExpressAd(Context context) {
        super(context, "AdsNativeExpressAd");
    }

    /**
     * Creates a new WebView on each call; it must run on the UI thread, which load ensures by
     * calling it through runOnUiThread.
     */
    private void initWebView() {
        mWebView = new WebView(mContext);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);    //支持js
        settings.setDomStorageEnabled(true);    //开启本地DOM存储
        settings.setDatabaseEnabled(true);      //启动数据库的缓存
        settings.setMediaPlaybackRequiresUserGesture(false);

        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Exposes JsBridge to page script as window.AndroidBridge; the page signals a finished ad
        // load through sendDataToAndroid.
        mWebView.addJavascriptInterface(new JsBridge(), "AndroidBridge");
        // Registers the view with the Google Mobile Ads SDK so it can work with ads shown inside
        // this WebView.
        MobileAds.registerWebView(mWebView);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LOG.d(TAG, "title==" + title);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LOG.d(TAG, "onPageFinished");
                if (!isFinish) {
                    isFinish = true;
                    callbackOnAdShowed(SourceEnum.ADS_WEB.toString(), mPosId);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LOG.d(TAG, "onPageStarted");
                super.onPageStarted(view, url, favicon);
                // Load success is reported when the first page starts, before any content has
                // finished loading.
                if (!isStart) {
                    isStart = true;
                    callbackOnLoadSuccess(SourceEnum.ADS_WEB.toString(), mPosId, "webview");
                }

            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LOG.d(TAG, "onReceivedError==" + error.getDescription());

            }


            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LOG.d(TAG, "onReceivedHttpError==" + errorResponse.getStatusCode() + "," + errorResponse.getReasonPhrase());


            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);

                LOG.d(TAG, "onReceivedSslError==" + handler.toString());
                // Cancelling aborts the load instead of proceeding past the certificate error, and
                // the failure is reported with the reason "onReceivedSslError".
                handler.cancel();
                callbackOnLoadFail(SourceEnum.ADS_WEB.toString(), mPosId, "onReceivedSslError");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LOG.d(TAG, "request=" + request.getUrl());

                // Until the first page finishes, redirects stay in the WebView through default
                // handling. After that, every navigation counts as a click. The click is reported
                // with the ad url rather than the posId and is opened in an external activity.
                // NEW_TASK is required because mContext may not be an Activity.
                if (isFinish) {
                    callbackOnAdClicked(SourceEnum.ADS_WEB.toString(), url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mContext.startActivity(intent);
                    return true;
                }


                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }


    public class JsBridge {
        @JavascriptInterface
        public void sendDataToAndroid(String data) {
            LOG.d(TAG, "data==" + data);

            // Only this exact message from the page counts as a successful ad load; any other data
            // is just logged.
            if ("Ad loaded successfully".equals(data)) {
                handler.removeCallbacks(callFail);
                AdsWebViewManager.getInstance().addAdsWeb(mWebView);
                // View changes must happen on the UI thread, so they are posted through the
                // main-looper handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TextView textView = new TextView(mContext);
                        textView.setText("AD");
                        textView.setTextColor(Color.WHITE);
                        textView.setBackgroundColor(Color.parseColor("#FFCC66"));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        // Added after the WebView, so the label draws above it.
                        mContainer.addView(textView, param);
                    }
                });

            }

        }
    }

    /**
     * Armed by loadExpressAd and cancelled only by the bridge's success message; if it fires, it
     * reports the URL and delay and destroys the WebView.
     */
    Runnable callFail = new Runnable() {
        @Override
        public void run() {
            LOG.d(TAG, "callFail timeout=" + mPosition + "," + delayTime);
            callbackOnLoadFail(SourceEnum.ADS_WEB.toString(), mPosId, "load url timeout=" + url + ",delayTime=" + delayTime);
            if (mWebView != null) {
                mWebView.destroy();
            }
        }
    };

    private void loadExpressAd( String posId) {
        LOG.i(TAG, "load native express AD: posId=" + posId + "," + url + "," + mPosition);

        // The timeout is armed before loading starts, so a page that never sends the success
        // message still ends in a failure report.
        handler.postDelayed(callFail, delayTime * 1000);
        removeAdViews();
        callbackToLoad(SourceEnum.ADS_WEB.toString(), posId);
        mWebView.loadUrl(url);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        mContainer.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                width,
                height
        );
        param.gravity = Gravity.CENTER;
        mContainer.addView(mWebView, param);
    }

    private void removeAdViews() {
        UiUtils.runOnUiThread(mContext, new Implementable("removeAdViews") {
            @Override
            public void implement() {
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }

            }
        });
    }

    @Override
    public void close() {
        // Acts only while the container is visible, so calling it on an ad that was never loaded
        // or shown reports no close.
        if (mContainer != null && mContainer.getVisibility() == View.VISIBLE) {
            if (mWebView != null) mWebView.destroy();
            removeAdViews();
            callbackOnClosed();
        }
    }

    @Override
    public void load(int width) throws Exception {

        // Position id "110" returns without any callback, unlike the other ad classes, which
        // report an error for it.
        if ("110".equals(mPosId)) {
            return;
        }
        if (mContainer.getTag() != null) {
            // The tag is cast straight to Integer, so a tag of any other type throws
            // ClassCastException here.
            mPosition = (Integer) mContainer.getTag();
        }
        LOG.d(TAG, "load native express AD: mSlotWidth=" + width + "," + mPosition);
        // Any position other than 0, including the default -1 when the container has no tag, fails
        // immediately without creating a WebView.
        if (mPosition != 0) {
            callbackOnLoadFail(SourceEnum.ADS_WEB.toString(), mPosId, "url showed=" + url + ",delayTime=" + delayTime);
            return;
        }
        UiUtils.runOnUiThread(mContext, new Implementable("load") {
            @Override
            public void implement() {
                initWebView();
                callbackSetSdkVersion(SourceEnum.ADS_WEB.toString(), "1.0");
                loadExpressAd( mPosId);
            }
        });

    }

    @Override
    public void setNewUserProtect(boolean newUserProtect) {

    }

    @Override
    public void setSlotViewSize(int width, int height) {

    }

    @Override
    public void loadCache(int width) throws Exception {

    }

    @Override
    public void setContainerView(ViewGroup containerView) {
        mContainer = containerView;
    }

    /**
     * Must be set before load; both the WebView load and the timeout message use it.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void show() {
        if (mContainer != null) {
            // Only makes the container visible; loadExpressAd already does this when it adds the
            // WebView.
            mContainer.setVisibility(View.VISIBLE);
        } else {
            LOG.i(TAG, "AD not prepared ...");
        }
    }
}
