/*
 * Hosts the about screen in a single container. onCreate either reattaches the AboutFragment that
 * the fragment manager restored after recreation, or creates and adds a new one built with
 * "isolate". In both cases the fragment is stored in backPressListener. isFixedOrientation comes
 * from isSupportedDevice, which returns true; it is set before super.onCreate and again on each
 * configuration change.
 */
package com.lanlelin.pictorial.setting;

import android.content.res.Configuration;
import android.os.Bundle;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.base.BaseActivity;
import com.yandex.pictorial.AboutFragment;
import com.yandex.pictorial.Logger;

public class AboutActivity extends BaseActivity {

    public boolean destroyed=false;

    @Override
    public boolean isSupportedDevice() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Logger.v("AboutActivity", "onConfigurationChanged");
        isFixedOrientation = isSupportedDevice();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set when the base class's
        // onCreate runs.
        isFixedOrientation = isSupportedDevice();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_activity_container);
        Logger.d("AboutActivity", "onCreate isHome:" + isFixedOrientation);

        // After recreation the fragment manager puts the fragment back into the container itself;
        // reusing it here avoids adding a second AboutFragment on top of it.
        if (savedInstanceState != null && getSupportFragmentManager()
                .findFragmentById(R.id.pic_fragment_container) instanceof AboutFragment) {
            backPressListener = (AboutFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.pic_fragment_container);
            return;
        }
        backPressListener = AboutFragment.newInstance("isolate");

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.pic_fragment_container,backPressListener)
                .commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed=false;
        Logger.d("AboutActivity", "onDestroy isHome:" + isFixedOrientation);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
