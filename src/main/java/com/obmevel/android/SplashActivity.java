package com.obmevel.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.Glide;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.ad.stub.SplashEventManager;
import com.obmevel.android.p1.common.log.LOG;
import com.soldarel.android.p1.R;

import java.util.HashMap;

/**
 * Full-screen splash for an own-server (API_AD) ad, started by ApiNativeExpressAd with the ad's
 * texts in the extras. It closes itself after SHOW_MS, on back, or after a click, which opens the
 * H5Url. Clicks and the close go to SplashEventManager, which is how the waiting ad learns of them.
 */
public class SplashActivity extends Activity {
    private static final String TAG = "AdxSplashActivity";
    private static final long SHOW_MS = 5000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = this::close;
    private String mPosId;
    private String mH5Url;
    private boolean mClosed = false;

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adx_splash);
        Intent intent = getIntent();
        mPosId = intent.getStringExtra("posId");
        mH5Url = intent.getStringExtra("H5Url");

        setText(findViewById(R.id.ad_title_text), intent.getStringExtra("title"));
        setText(findViewById(R.id.ad_name_text), intent.getStringExtra("name"));
        setText(findViewById(R.id.ad_author_name_text), intent.getStringExtra("authorText"));
        setText(findViewById(R.id.ad_call_to_action), intent.getStringExtra("btnText"));
        ImageView icon = findViewById(R.id.ad_icon);
        String iconUrl = intent.getStringExtra("iconUrl");
        if (icon != null && !TextUtils.isEmpty(iconUrl)) {
            Glide.with(this).load(iconUrl).into(icon);
        }

        View clickArea = findViewById(R.id.ad_layout);
        if (clickArea != null) {
            clickArea.setOnClickListener(v -> onAdClick());
        }
        mHandler.postDelayed(mTimeout, SHOW_MS);
    }

    private void onAdClick() {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("url", mH5Url);
        SplashEventManager.getInstance().onSplashCLick(SourceEnum.API_AD.toString(), mPosId, extras);
        if (!TextUtils.isEmpty(mH5Url)) {
            try {
                new CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(mH5Url));
            } catch (Exception e) {
                Intent web = new Intent(this, AdWebViewActivity.class);
                web.putExtra(AdWebViewActivity.EXTRA_URL, mH5Url);
                startActivity(web);
                LOG.e(TAG, "no custom tab: " + e, e);
            }
        }
        close();
    }

    /**
     * Reports the close once and finishes.
     */
    private void close() {
        mHandler.removeCallbacks(mTimeout);
        if (!mClosed) {
            mClosed = true;
            SplashEventManager.getInstance().onSplashCLose(SourceEnum.API_AD.toString(), mPosId);
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onDestroy() {
        close();
        super.onDestroy();
    }
}
