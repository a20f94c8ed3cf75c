package com.obmevel.android.api;

import android.view.View;

import java.util.Map;

/**
 * A native ad drawn by the caller's own views, which are handed over by name.
 */
public interface INativeUnifiedAD extends IAd {

    void setContainerView(Map<String, View> views) throws Exception;

    void load(int count) throws Exception;

    void loadCache(int count) throws Exception;

    void onResume();
}
