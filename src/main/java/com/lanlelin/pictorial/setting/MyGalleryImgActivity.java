/*
 * Shows one gallery image. The "position" extra, 0 when missing, picks the image for a new
 * GalleryImgFragment, while a fragment already in the container is reused. System bar style is
 * applied after creation and on each configuration change, and on destroy the gallery list data is
 * reloaded through GalleryPresenter.
 */
package com.lanlelin.pictorial.setting;

import android.content.res.Configuration;
import android.os.Bundle;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.base.BaseActivity;
import com.yandex.pictorial.EdgeToEdgeUtils;
import com.yandex.pictorial.GalleryImgFragment;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.GalleryPresenter;

public class MyGalleryImgActivity extends BaseActivity {

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        EdgeToEdgeUtils.setSystemBarsStyle(this, 0, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isFixedOrientation = true;
        // Window.FEATURE_ACTIVITY_TRANSITIONS
        getWindow().requestFeature(13);

        super.onCreate(savedInstanceState);
        Logger.v("MyGalleryImgActivity", "onCreate");
        setContentView(R.layout.pic_img_container);
        int position = getIntent().getIntExtra("position", 0);
        // Looked up without checking savedInstanceState: on a fresh start the container is empty,
        // the lookup returns null and a new fragment is added.
        Object restored = getSupportFragmentManager().findFragmentById(R.id.pic_img_fragment_container);
        if (restored instanceof GalleryImgFragment) {
            backPressListener = (GalleryImgFragment) restored;
        } else {
            backPressListener = GalleryImgFragment.newInstance(position);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.pic_img_fragment_container, backPressListener)
                    .commit();
        }
        EdgeToEdgeUtils.setSystemBarsStyle(this, 0, false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.v("MyGalleryImgActivity", "onDestroy");
        // The application context is passed so the reload does not hold on to this destroyed
        // activity.
        GalleryPresenter.getInstance().loadListData(getApplicationContext());
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
