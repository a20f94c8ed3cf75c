package com.yandex.pictorial;

/**
 * View of the settings tab (SettingFragment), attached to PictorialSettingPresenter.
 */
public interface SettingView extends ViewInitializer {
}
