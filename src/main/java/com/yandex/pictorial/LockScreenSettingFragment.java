/*
 * Builds and drives the lock-screen pictorial settings screen. initView looks up the rows and
 * toggles, applies intent extras and the current enabled state, and wires each toggle row's click
 * to a handler that flips the toggle, writes the new value through PictorialPrefs and reports it
 * to Analytics. The presenter reports update progress back through the show* callbacks, which
 * rewrite the update row's status text, color and margin and show or hide the loading indicator.
 * onRetry, or onRelease once no agreement is pending, starts settings loading, update observation,
 * the native ad and a preference listener that re-dims the rows when the enable flag changes.
 * onDestroyView removes that listener and the presenter's update listener.
 */
package com.yandex.pictorial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obmevel.android.p1.common.utils.PropertyUtil;
import com.lanlelin.pictorial.ad.AdProviderFactory;
import com.blackview.artorial.client.R;
import com.wang.avi.AVLoadingIndicatorView;
import com.yandex.laz.LockScreenSettingView;

/**
 * Settings screen for the lock-screen pictorial feature. Each toggle mirrors a preference in
 * PictorialPrefs, and presenter callbacks go through the LockScreenSettingView methods below.
 */
public class LockScreenSettingFragment extends PresenterFragment<LockScreenSettingPresenter> implements LockScreenSettingView {

    private static final String TAG = "HyLockScreenSettingFragment";

    /**
     * Bundle key under which newInstance stores the caller's source string.
     */
    private static final String KEY_SOURCE = "HyLockScreenSettingFragment";
    /**
     * Launch intent supplied through setIntent; initView reads its switch extras, so it has effect
     * only if set before the view is built.
     */
    public Intent intent;
    public TextView secondItem;
    public AVLoadingIndicatorView loadingIndicator;
    public ToggleButton slideSwitch;
    /**
     * Status text of the update row; the show* callbacks rewrite its text, color and start margin
     * to show the updating, failed or up-to-date state.
     */
    public TextView thirdItem;
    public ToggleButton settingSwitch;
    public ToggleButton widgetSwitch;
    public ToggleButton autoUpdateSwitch;

    /**
     * Native ad loader, recreated on each onRetry or onRelease; loadPictorialAd dereferences it,
     * so it must be assigned first.
     */
    public AdProviderFactory pictorialAd;

    public FrameLayout adContainer;

    /**
     * Non-null exactly while registered with PictorialPrefs; registerPrefsListener and
     * unregisterPrefsListener test it to avoid registering twice or removing a listener that was
     * never added.
     */
    public PictorialEnableListener prefsListener;
    // Корневая view, используется в refreshEnabledState
    public View rootView2;

    /**
     * The back button on the pic layout closes the hosting activity.
     */
    private void onBackClicked(View view) {
        finishActivity();
    }

    /**
     * The toggle is flipped in code, and its checked state is read back after setChecked, so the
     * stored preference and the tracked state match what the user now sees.
     */
    private void onWidgetSwitchClicked(View view) {
        widgetSwitch.setChecked(!widgetSwitch.isChecked());
        PictorialPrefs.setPictorialWidgetEnabled(getContext(), widgetSwitch.isChecked());
        if (widgetSwitch.isChecked()) {
            Analytics.getInstance().trackState("lockscreen_widget_switch_state", "open");
        } else {
            Analytics.getInstance().trackState("lockscreen_widget_switch_state", "close");
        }
    }

    /**
     * Besides storing the carousel flag, records when the user turned the carousel off: the
     * current time in milliseconds on close, and 0 on open to clear that mark.
     */
    private void onSlideSwitchClicked(View view) {
        slideSwitch.setChecked(!slideSwitch.isChecked());
        PictorialPrefs.setPictorialCarouselEnabled(getContext(), slideSwitch.isChecked());

        if (slideSwitch.isChecked()) {
            Analytics.getInstance().trackState("lockscreen_setting_carousel_state", "open");
            PictorialPrefs.putLongPref(getContext(), "settings_close_carousel_switch_time", 0L);
        } else {
            Analytics.getInstance().trackState("lockscreen_setting_carousel_state", "close");
            PictorialPrefs.putLongPref(getContext(), "settings_close_carousel_switch_time", System.currentTimeMillis());
        }
    }

    /**
     * Each toggle of the main switch, on or off, first resets the resume-magazine dialog counter
     * and its last-shown time to zero, then stores the choice as user-made and stamps the close
     * time the same way the carousel handler does.
     */
    private void onSettingSwitchClicked(View view) {
        settingSwitch.setChecked(!settingSwitch.isChecked());
        PictorialPrefs.setResumeMagazineDialogShowCount(getContext(), 0);
        PictorialPrefs.setLastResumeMagazineDialogShowTime(getContext(), 0L);
        PictorialPrefs.setPictorialSwitchFromUser(getContext(), settingSwitch.isChecked());
        if (settingSwitch.isChecked()) {
            Analytics.getInstance().trackState("lockscreen_setting_state", "open");
            PictorialPrefs.putLongPref(getContext(), "settings_close_start_pic_time", 0L);
        } else {
            Analytics.getInstance().trackState("lockscreen_setting_state", "close");
            PictorialPrefs.putLongPref(getContext(), "settings_close_start_pic_time", System.currentTimeMillis());
        }
    }

    private void onUpdateItemClicked(View view) {
        // Asks the presenter to update images with the current context; no local state changes
        // here.
        presenter.updateImgs(getContext());
    }

    /**
     * Stores source in the fragment's arguments bundle, which Android keeps across fragment
     * recreation.
     */
    public static LockScreenSettingFragment newInstance(String source) {
        Bundle args = new Bundle();
        args.putString(KEY_SOURCE, source);
        LockScreenSettingFragment fragment = new LockScreenSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPicMode(int i) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void showUpdatingLoading() {
        // Like most callbacks below, returns early when the fragment is not attached, because
        // getString and getResources need a host and a late callback could otherwise throw. This
        // variant pads the status with one space on each side and uses a 17dp start margin.
        if (!isAdded()) return;
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }

        if (thirdItem != null) {
            thirdItem.setVisibility(View.VISIBLE);
            thirdItem.setText(" " + getString(R.string.updating_res) + " ");
            thirdItem.setTextColor(getResources().getColor(com.soldarel.android.p1.R.color.text_sub_color));
            // The cast assumes thirdItem sits in a RelativeLayout; the margin is converted from dp
            // so the spacing matches across screen densities.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thirdItem.getLayoutParams();
            lp.setMarginStart(DisplayUtils.dipToPx(getContext(), 17.0F));
            thirdItem.setLayoutParams(lp);
        }

    }

    @Override
    public void setLockWidgetChecked(boolean z) {
        // Sets the checked state in code; the click listeners sit on the rows, so no preference
        // write or analytics event follows.
        if (!isAdded()) return;
        widgetSwitch.setChecked(z);
    }

    @Override
    public void setPictorialChecked(boolean z) {
        if (!isAdded()) return;
        settingSwitch.setChecked(z);
    }

    @Override
    public void setAutoUpdateChecked(boolean z) {
        if (!isAdded()) return;
        autoUpdateSwitch.setChecked(z);
    }

    @Override
    public void showToast(String text) {
        if (!isAdded()) return;
        ToastUtil.showToast(getContext(), getActivity(), text);
    }

    @Override
    public void setCarouselChecked(boolean z) {
        if (!isAdded()) return;
        slideSwitch.setChecked(z);
    }

    @Override
    public void setSecondItemText(String s) {
        if (!isAdded()) return;
        secondItem.setText(s);
    }

    @Override
    public void showUpdatingText() {
        if (!isAdded()) return;
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }

        if (thirdItem != null) {
            thirdItem.setText(R.string.updating_res);
            thirdItem.setTextColor(getResources().getColor(com.soldarel.android.p1.R.color.text_sub_color));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thirdItem.getLayoutParams();
            lp.setMarginStart(DisplayUtils.dipToPx(getContext(), 10.0F));
            thirdItem.setLayoutParams(lp);
        }
    }

    @Override
    public void showDownloadProgress(int oldVersion, int newVersion) {
        if (!isAdded()) return;
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        // Without a status view the indicator stays visible and nothing else is done.
        if (thirdItem == null) {
            return;
        }

        // The comparison uses the unpadded string, so it only matches the text left by
        // showUpdatingText. Padded text fails the check and is rewritten with the same
        // content.
        if (!getResources().getString(R.string.updating_res).equalsIgnoreCase(thirdItem.getText().toString())) {
            thirdItem.setVisibility(View.VISIBLE);
            thirdItem.setText(" " + getString(R.string.updating_res) + " ");
            thirdItem.setTextColor(getResources().getColor(com.soldarel.android.p1.R.color.text_sub_color));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thirdItem.getLayoutParams();
            lp.setMarginStart(DisplayUtils.dipToPx(getContext(), 17.0F));
            thirdItem.setLayoutParams(lp);
        }
    }

    @Override
    public void showUpdateFailed(String str) {
        if (!isAdded()) return;
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
        if (thirdItem != null) {
            thirdItem.setVisibility(View.VISIBLE);
            thirdItem.setText(" " + getString(R.string.update_check) + " ");
            thirdItem.setTextColor(getResources().getColor(com.soldarel.android.p1.R.color.text_selected_color));

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thirdItem.getLayoutParams();
            lp.setMarginStart(DisplayUtils.dipToPx(getContext(), 17.0F));
            thirdItem.setLayoutParams(lp);
        }

        ToastUtil.showToast(getContext(), getActivity(), getString(R.string.update_failed));
    }

    @Override
    public void showUpdating() {
        if (!isAdded()) return;
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        if (thirdItem != null) {
            thirdItem.setVisibility(View.VISIBLE);
            thirdItem.setText(" " + getString(R.string.updating_res) + " ");
            thirdItem.setTextColor(getResources().getColor(com.soldarel.android.p1.R.color.text_sub_color));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thirdItem.getLayoutParams();
            lp.setMarginStart(DisplayUtils.dipToPx(getContext(), 17.0F));
            thirdItem.setLayoutParams(lp);
        }
    }

    @Override
    public void onHide() {
        if (loadingIndicator != null) {
            loadingIndicator.hide();
        }
    }

    @Override
    public void onRetry() {
        presenter.loadSettings();
        presenter.observeUpdate();
        Analytics.getInstance().trackEventOnly("lock_screen_settings");
        pictorialAd = new AdProviderFactory();
        loadPictorialAd();
        registerPrefsListener();
    }

    @Override
    public void onRelease() {
        if (!AgreementStore.shouldShowAgreement(this.getContext())) {
            presenter.loadSettings();
            presenter.observeUpdate();
            Analytics.getInstance().trackEventOnly("lock_screen_settings");
            pictorialAd = new AdProviderFactory();
            loadPictorialAd();
            registerPrefsListener();
        }
    }

    @Override
    public void showUpToDate(int code, int errorCode, int level) {
        if (!isAdded()) return;
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
        if (thirdItem != null) {
            thirdItem.setVisibility(View.VISIBLE);
            thirdItem.setText(" " + getString(R.string.update_check) + " ");
            thirdItem.setTextColor(getResources().getColor(com.soldarel.android.p1.R.color.text_selected_color));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thirdItem.getLayoutParams();
            lp.setMarginStart(DisplayUtils.dipToPx(getContext(), 17.0F));
            thirdItem.setLayoutParams(lp);
        }
        if (errorCode == 0) {
            ToastUtil.showToast(getContext(), getActivity(), getString(R.string.now_new));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pic_hy_lockscreen_settings;
    }

    @Override
    public LockScreenSettingPresenter createPresenter() {
        if (presenter == null) {
            presenter = new LockScreenSettingPresenter();
        }
        return presenter;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        rootView2 = view;
        adContainer = view.findViewById(R.id.ad_view);
        applyTextDirection(view);
        TextView titleText = view.findViewById(coil.base.R.id.title);
        titleText.setText(" " + getString(R.string.pic_setting) + " ");

        View line = view.findViewById(R.id.line);
        line.setVisibility(View.GONE);

        View linearLayout = view.findViewById(R.id.settings_bg);
        Drawable drawable = context.getDrawable(com.soldarel.android.p1.R.drawable.drawable_F7F7FF);
        linearLayout.setBackground(drawable);

        View settingsBack = view.findViewById(R.id.settings_btn_back);
        settingsBack.setVisibility(View.GONE);

        View picBack = view.findViewById(R.id.pic_btn_back);
        picBack.setVisibility(View.VISIBLE);
        picBack.setOnClickListener(this::onBackClicked);
        loadingIndicator = view.findViewById(R.id.updateLoading);
        secondItem = view.findViewById(R.id.update_second_item);

        thirdItem = view.findViewById(R.id.update_third_item);
        // Idle label; the show* callbacks replace it while an update runs and restore it when one
        // ends.
        thirdItem.setText(" " + getString(R.string.update_check) + " ");

        autoUpdateSwitch = view.findViewById(R.id.adv_auto_update_setting_swith);

        settingSwitch = view.findViewById(R.id.setting_swith);
        slideSwitch = view.findViewById(R.id.slide_setting_swith);
        widgetSwitch = view.findViewById(R.id.widget_setting_swith);

        // Each extra overrides its switch only when present, so the true fallback passed to
        // getBooleanExtra never applies; without an intent the switches keep their layout
        // defaults.
        if (intent != null && intent.hasExtra("key_pictorial_switch_value")) {
            boolean isSwitchOn = intent.getBooleanExtra("key_pictorial_switch_value", true);
            settingSwitch.setChecked(isSwitchOn);
        }
        if (intent != null && intent.hasExtra("pictorial_carousel_switch")) {
            boolean isSlideSwitchOn = intent.getBooleanExtra("pictorial_carousel_switch", true);
            slideSwitch.setChecked(isSlideSwitchOn);
        }
        if (intent != null && intent.hasExtra("pictorial_widget_switch")) {
            boolean isWidgetSwitchOn = intent.getBooleanExtra("pictorial_widget_switch", true);
            widgetSwitch.setChecked(isWidgetSwitchOn);
        }

        // When the feature is off, the update row and the four toggle rows are disabled and each
        // toggle is drawn at 0.4 alpha; refreshEnabledState repeats this when the flag changes
        // later.
        boolean enabled = isFeatureEnabled();

        View updateItem = view.findViewById(R.id.update_item);
        updateItem.setEnabled(enabled);
        updateItem.setOnClickListener(this::onUpdateItemClicked);

        View switchItem = view.findViewById(R.id.switch_item_id);
        switchItem.setEnabled(enabled);
        settingSwitch.setAlpha(enabled ? 1.0f : 0.4f);
        // Click listeners go on the rows, not on the toggles, and each handler flips its toggle
        // itself.
        switchItem.setOnClickListener(this::onSettingSwitchClicked);

        View switchSlideItem = view.findViewById(R.id.switch_slide_item_id);
        switchSlideItem.setEnabled(enabled);
        slideSwitch.setAlpha(enabled ? 1.0f : 0.4f);
        switchSlideItem.setOnClickListener(this::onSlideSwitchClicked);

        View switchWidgetItem = view.findViewById(R.id.switch_widget_item_id);
        switchWidgetItem.setEnabled(enabled);
        widgetSwitch.setAlpha(enabled ? 1.0f : 0.4f);
        switchWidgetItem.setOnClickListener(this::onWidgetSwitchClicked);

        View autoUpdateItem = view.findViewById(R.id.adv_auto_update_item);
        autoUpdateItem.setEnabled(enabled);
        autoUpdateSwitch.setAlpha(enabled ? 1.0f : 0.4f);
        autoUpdateItem.setOnClickListener(this::onAutoUpdateClicked);

        // On tablets (see isTabletDevice) the auto-update row is removed from the layout, though
        // its listener and enabled state are still set.
        view.findViewById(R.id.adv_auto_update_item).setVisibility(isTabletDevice() ? View.GONE : View.VISIBLE);
    }

    // Devices without telephony, or reporting the "tablet_wifi" device type, count as tablets.
    public final boolean isTabletDevice() {
        // Any exception while querying the package manager is swallowed, and the check falls
        // through to the system property.
        try {
            if (getContext() != null && !getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                return true;
            }
        } catch (Throwable th2) {
        }

        // A missing property reads as the empty string, which does not match, so such devices
        // count as phones unless they lack telephony.
        return DeviceUtil2.textEquals("tablet_wifi", PropertyUtil.getProperty("ro.blackview.device.type", ""));
    }

    /**
     * Loads the native ad into adContainer only when both remote switches are on: the general
     * pictorial ad switch and the settings-screen ad switch. Only the first refusal is logged.
     */
    public final void loadPictorialAd() {
        if (!RemoteConfig.getInstance().isPictorialAdSwitchOn(getContext())) {
            Logger.info(TAG, "settings pictorial ad switch false");
            return;
        }
        if (RemoteConfig.getInstance().isSettingAdSwitch(getContext())) {
            pictorialAd.load(getActivity(), "setting_ad_native", adContainer);
        }
    }

    /**
     * Stores the new auto-update state; when it is turned on with a network connection, starts an
     * image update right away, while turning it off only records the event.
     */
    public final void onAutoUpdateClicked(View view) {
        autoUpdateSwitch.setChecked(!autoUpdateSwitch.isChecked());
        PictorialPrefs.migrateMobileAutoUpdateSwitch(getContext(), autoUpdateSwitch.isChecked());
        if (autoUpdateSwitch.isChecked()) {
            Analytics.getInstance().trackState("auto_update", "open");
            if (NetworkUtils2.isConnected(getContext())) {
                presenter.updateImgs(getContext());
            }
        } else {
            Analytics.getInstance().trackState("auto_update", "close");
        }
    }

    /**
     * Reacts only to the pictorial_enable key, matched case-insensitively, and re-applies the
     * enabled state; refreshEnabledState reads rootView2 and the toggles, so it relies on initView
     * having run.
     */
    public class PictorialEnableListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("pictorial_enable".equalsIgnoreCase(key)) {
                Logger.info(TAG, "onSharedPreferenceChanged");
                refreshEnabledState();
            }
        }
    }

    public final void registerPrefsListener() {
        if (prefsListener == null) {
            prefsListener = new PictorialEnableListener();
            PictorialPrefs.registerPrefsListener(getContext(), prefsListener);
        }
    }

    /**
     * Called from onDestroyView so the preferences stop holding this inner-class listener, which
     * keeps a reference to the fragment and its destroyed views.
     */
    public final void unregisterPrefsListener() {
        if (prefsListener != null) {
            PictorialPrefs.unregisterPrefsListener(getContext(), prefsListener);
            prefsListener = null;
        }
    }

    /**
     * In right-to-left layouts the eight title and subtitle texts take their direction from their
     * first strong character; otherwise they inherit it from their parent.
     */
    public final void applyTextDirection(View view) {
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            view.findViewById(R.id.main_text).setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            view.findViewById(R.id.sub_text).setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            view.findViewById(R.id.slide_main_text).setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            view.findViewById(R.id.slide_sub_main_text).setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            view.findViewById(R.id.widget_main_text).setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            view.findViewById(R.id.widget_sub_main_text).setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            view.findViewById(R.id.adv_auto_update_main_text).setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            view.findViewById(R.id.adv_auto_update_sub_main_text).setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        } else {
            view.findViewById(R.id.main_text).setTextDirection(View.TEXT_DIRECTION_INHERIT);
            view.findViewById(R.id.sub_text).setTextDirection(View.TEXT_DIRECTION_INHERIT);
            view.findViewById(R.id.slide_main_text).setTextDirection(View.TEXT_DIRECTION_INHERIT);
            view.findViewById(R.id.slide_sub_main_text).setTextDirection(View.TEXT_DIRECTION_INHERIT);
            view.findViewById(R.id.widget_main_text).setTextDirection(View.TEXT_DIRECTION_INHERIT);
            view.findViewById(R.id.widget_sub_main_text).setTextDirection(View.TEXT_DIRECTION_INHERIT);
            view.findViewById(R.id.adv_auto_update_main_text).setTextDirection(View.TEXT_DIRECTION_INHERIT);
            view.findViewById(R.id.adv_auto_update_sub_main_text).setTextDirection(View.TEXT_DIRECTION_INHERIT);
        }
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * Mirrors the enable block of initView without touching click listeners: a disabled row
     * ignores taps, and the alpha dims its toggle.
     */
    public final void refreshEnabledState() {
        boolean enabled = isFeatureEnabled();
        rootView2.findViewById(R.id.update_item).setEnabled(enabled);
        rootView2.findViewById(R.id.switch_item_id).setEnabled(enabled);
        settingSwitch.setAlpha(enabled ? 1.0f : 0.4f);
        rootView2.findViewById(R.id.switch_slide_item_id).setEnabled(enabled);
        slideSwitch.setAlpha(enabled ? 1.0f : 0.4f);
        rootView2.findViewById(R.id.switch_widget_item_id).setEnabled(enabled);
        widgetSwitch.setAlpha(enabled ? 1.0f : 0.4f);
        rootView2.findViewById(R.id.adv_auto_update_item).setEnabled(enabled);
        autoUpdateSwitch.setAlpha(enabled ? 1.0f : 0.4f);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info(TAG, "onConfigurationChanged");
        try {
            if (autoUpdateSwitch != null) {
                autoUpdateSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.toggle_btn));
            }
            if (settingSwitch != null) {
                settingSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.toggle_btn));
            }
            if (slideSwitch != null) {
                slideSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.toggle_btn));
            }
            if (widgetSwitch != null) {
                widgetSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.toggle_btn));
            }
        } catch (Throwable th) {
            Logger.error(TAG, "onConfigurationChanged", th);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterPrefsListener();
        if (presenter != null) {
            presenter.clearUpdateListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        if (presenter != null && !AgreementStore.shouldShowAgreement(getContext())) {
            presenter.loadSettings();
        }
    }

    /**
     * Passes true as the second argument; initView and refreshEnabledState both use this result to
     * enable or dim the rows.
     */
    public final boolean isFeatureEnabled() {
        return PictorialPrefs.isPictorialEnabled(getContext(), true);
    }
}
