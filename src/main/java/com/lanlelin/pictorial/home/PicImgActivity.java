/*
 * Hosts the full-size picture screen. A PicImgFragment built from the intent's imageId, checked
 * and banner_list extras fills the container and also serves as the back-press listener. Window
 * setup happens before super.onCreate, and an exposure event is tracked on each creation. System
 * bars are made transparent on create and on each configuration change. When the activity is
 * destroyed, GalleryPresenter reloads the list data.
 */
package com.lanlelin.pictorial.home;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.base.BaseActivity;
import com.yandex.pictorial.DisplayUtils;
import com.yandex.pictorial.EdgeToEdgeUtils;
import com.yandex.pictorial.Analytics;
import com.yandex.pictorial.GalleryPresenter;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.PicImgFragment;
import com.yandex.pictorial.RemoteConfig;

/**
 * 大图页面
 */
public class PicImgActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These BaseActivity fields and the content-transitions feature are set before
        // super.onCreate. requestFeature must come before any content is set.
        isFixedOrientation = true;
        // isShowKeyguard is true in PC mode, or when RemoteConfig reports the lock-screen feature
        // disabled.
        isShowKeyguard = DisplayUtils.isPcMode(getApplicationContext()) || !RemoteConfig.getInstance().isLockScreenEnabled(getApplicationContext());
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        Logger.info("PicImgActivity", "onCreate");
        setContentView(R.layout.pic_img_container);

        // After recreation the fragment manager has already restored the fragment, so it is reused
        // as the listener. Adding a new one would stack a second fragment in the container.
        if (savedInstanceState != null && getSupportFragmentManager()
                .findFragmentById(R.id.pic_img_fragment_container) instanceof PicImgFragment) {
            backPressListener = (PicImgFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.pic_img_fragment_container);
        } else {
            backPressListener = PicImgFragment.newInstance(
                    getIntent().getStringExtra("imageId"),
                    getIntent().getBooleanExtra("checked", false),
                    getIntent().getBooleanExtra("banner_list", false));

            getSupportFragmentManager().beginTransaction().add(
                    R.id.pic_img_fragment_container, backPressListener)
                    .commit();
        }
        // 曝光
        Analytics.getInstance().trackEventOnly("pic_image");
        EdgeToEdgeUtils.setSystemBarsStyle(this, Color.TRANSPARENT, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("PicImgActivity", "onDestroy");
        // The gallery list is reloaded every time this activity is destroyed, whatever the reason.
        GalleryPresenter.getInstance().loadListData(getApplicationContext());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EdgeToEdgeUtils.setSystemBarsStyle(this, Color.TRANSPARENT, false);
    }
}
