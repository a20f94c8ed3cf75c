/*
 * Shows the settings fragment in the shared container. It reuses the SettingFragment restored
 * after recreation, or creates one with the argument "0", and keeps it in backPressListener. It
 * overrides neither isSupportedDevice nor isFixedOrientation, so the logged value is whatever the
 * base class holds.
 */
package com.lanlelin.pictorial.setting;

import android.os.Build;
import android.os.Bundle;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.base.BaseActivity;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.SettingFragment;

public class HySettingActivity extends BaseActivity {

    public boolean destroyed=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_activity_container);
        // Translucency is cleared only on API 30 and up; unlike the neighbouring screens, this
        // runs after super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setTranslucent(false);
        }
        Logger.d("HySettingActivity", "onCreate isHome:" + isFixedOrientation);

        if (savedInstanceState != null && getSupportFragmentManager()
                .findFragmentById(R.id.pic_fragment_container) instanceof SettingFragment) {
            backPressListener = (SettingFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.pic_fragment_container);
            return;
        }

        backPressListener = SettingFragment.newInstance("0");

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.pic_fragment_container, backPressListener)
                .commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed=false;
        Logger.d("HySettingActivity", "onDestroy isHome:" + isFixedOrientation);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
