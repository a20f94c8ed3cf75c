/*
 * Contract a settings screen implements so another object can set its switch states, picture mode
 * and item text, and report the stages of a content update: updating, loading, download progress,
 * failure, up to date, plus plain toasts. Because it extends ViewInitializer, implementers also
 * supply initView.
 */
package com.yandex.laz;

import android.view.View;

import com.yandex.pictorial.ViewInitializer;

/**
 * View of the lock-screen settings page, driven by LockScreenSettingPresenter. initView is
 * redeclared from ViewInitializer with the same signature.
 */
public interface LockScreenSettingView extends ViewInitializer {

    public void setPictorialChecked(boolean checked);

    public void setPicMode(int mode);

    public void setSecondItemText(String text);

    public void setCarouselChecked(boolean checked);

    public void showUpdating();

    public void showUpdatingText();

    public void setLockWidgetChecked(boolean checked);

    public void setAutoUpdateChecked(boolean checked);

    public void showUpdatingLoading();

    /**
     * progress and total arrive as separate ints; the interface does not define their units or how
     * they relate.
     */
    public void showDownloadProgress(int progress, int total);

    public void showUpdateFailed(String message);

    public void showToast(String message);

    /**
     * The three ints are passed through as given; the interface does not check them.
     */
    public void showUpToDate(int currentVersion, int newVersion, int wallpaperCount);

    @Override
    public void initView(View view);

}
