/*
 * Implements SplashAd for this ad source by storing a container view. The skip view, new-user
 * protection and load() have no effect here, so loading through this class produces neither an ad
 * nor any callbacks.
 */
package com.obmevel.android.p1.ad.apiad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.ad.common.BasicAd;

public class ApiSplashAd extends BasicAd implements SplashAd {
    private static final int AD_TIME_OUT = 5000;
    private static final int LOAD_TIMEOUT = 3000;

    private ViewGroup mContainer;

    public ApiSplashAd(Activity context) {
        super(context, "AppLovinSplashAd");
    }

    @Override
    public void setContainerView(ViewGroup view) {
        this.mContainer = view;
    }

    @Override
    public void setSkipView(TextView textView) {
    }

    @Override
    public void setNewUserProtect(boolean newUserProtect) {
    }

    @Override
    public synchronized void load() throws Exception {

    }
}
