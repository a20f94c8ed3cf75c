package com.yandex.laz;

import android.view.View;

/**
 * Setter-only view contract. initView is redeclared from ViewInitializer with the same signature,
 * and setRgb takes the three channels separately.
 */
public interface LockScreenSettingView extends ViewInitializer {

    public void setSwitchChecked(boolean checked);

    public void setMode(int mode);

    public void setTitle(String title);

    public void setPreviewVisible(boolean visible);

    public void refresh();

    public void hideLoading();

    public void setLockScreenEnabled(boolean enabled);

    public void setSwitchEnabled(boolean enabled);

    public void clear();

    public void setRange(int start, int end);

    public void setSummary(String message);

    public void setMessage(String message);

    public void setRgb(int r, int g, int b);

    @Override
    public void initView(View view);

}
