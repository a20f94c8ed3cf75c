/*
 * Shows the privacy statement through UserAgreementFragment, created with the string
 * "PrivacyStatementActivity", in the shared container. The theme and translucency are set before
 * super.onCreate, and isFixedOrientation is true because isSupportedDevice returns true.
 */
package com.lanlelin.pictorial.setting;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.base.BaseActivity;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.UserAgreementFragment;

public class PrivacyStatementActivity extends BaseActivity {

    @Override
    public boolean isSupportedDevice() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Logger.v("PrivacyStatementActivity", "onConfigurationChanged");
        isFixedOrientation = isSupportedDevice();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isFixedOrientation = isSupportedDevice();
        setTheme(R.style.Theme_Pictorial_NoTrans);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setTranslucent(false);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_activity_container);

        backPressListener = UserAgreementFragment.newInstance("PrivacyStatementActivity");

        // Uses replace instead of add with a saved-state check: any fragment restored into the
        // container is removed and a fresh one takes its place, so the container holds one
        // fragment after recreation.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.pic_fragment_container, backPressListener)
                .commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
