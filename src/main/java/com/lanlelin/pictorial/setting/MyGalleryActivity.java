/*
 * Shows the gallery fragment, built with "isolate", in the shared container. After recreation the
 * restored GalleryFragment is reused rather than adding another, and in both cases it becomes
 * backPressListener.
 */
package com.lanlelin.pictorial.setting;

import android.content.res.Configuration;
import android.os.Bundle;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.base.BaseActivity;
import com.yandex.pictorial.GalleryFragment;
import com.yandex.pictorial.Logger;

public class MyGalleryActivity extends BaseActivity {

    @Override
    public boolean isSupportedDevice() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Logger.v("MyGalleryActivity", "onConfigurationChanged");
        isFixedOrientation = isSupportedDevice();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // isSupportedDevice returns true, so isFixedOrientation is true before super.onCreate
        // runs, and it is set to true again on each configuration change.
        isFixedOrientation = isSupportedDevice();

        super.onCreate(savedInstanceState);
        Logger.v("MyGalleryActivity", "onCreate");
        setContentView(R.layout.pic_activity_container);
        // With saved state the fragment manager has already put a fragment back in the container.
        // The instanceof check also skips reuse when something else is there, in which case a new
        // GalleryFragment is added.
        if (savedInstanceState != null && getSupportFragmentManager()
                .findFragmentById(R.id.pic_fragment_container) instanceof GalleryFragment) {
            backPressListener = (GalleryFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.pic_fragment_container);
            return;
        }
        backPressListener = GalleryFragment.newInstance("isolate");
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.pic_fragment_container, backPressListener)
                .commit();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.v("MyGalleryActivity", "onDestroy");
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
