/*
 * Runs the lock-screen picture settings screen: initView inflates pic_lockscreen_settings, caches
 * its switches, radio buttons and update-status views in fields, and wires row clicks to handlers
 * that write PictorialPrefs, record Analytics states and call the presenter. The presenter pushes
 * state back through the LockScreenSettingView callbacks; most of them return early when the
 * fragment is no longer added. A SharedPreferences listener re-applies enabled and dimmed states
 * when the "pictorial_enable" key changes. A gallery listener reloads the carousel way using
 * picMode. initView must run before any callback or click handler, because they all use the view
 * fields it fills.
 */
package com.yandex.pictorial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obmevel.android.p1.common.utils.PropertyUtil;
import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.setting.AboutActivity;
import com.lanlelin.pictorial.setting.MyGalleryActivity;
import com.lanlelin.pictorial.setting.PrivacyStatementActivity;
import com.lanlelin.pictorial.setting.UserAgreementActivity;
import com.yandex.laz.AppContextHolder;
import com.yandex.laz.LockScreenSettingView;

import java.util.List;

public class LockScreenSettingFragment2 extends PresenterFragment<LockScreenSettingPresenter> implements LockScreenSettingView{


    /**
     * Null means no listener is registered; registerPreferenceListener and
     * unregisterPreferenceListener use this as their flag.
     */
    public LockScreenSettingFragment2.PreferenceListener preferenceListener;
    public View rootView4;
    /**
     * When set and carrying the matching extras, initView seeds the picture, carousel and widget
     * switches from it before the presenter reports stored values.
     */
    public Intent intent;
    public View loadingView;
    public TextView updateSecondText;//更新时间
    public TextView updateThirdText;//正在更新
    public ToggleButton autoUpdateSwitch;
    public ToggleButton pictorialSwitch;
    public ToggleButton carouselSwitch;
    public ToggleButton widgetSwitch;
    /**
     * Carousel way (1, 2 or 3) last chosen or read by the handlers; the wallpaper listener passes
     * it to loadCarouselWay.
     */
    public int picMode;
    /**
     * Created once and reused, so add and remove calls on the gallery presenter always refer to
     * the same object.
     */
    public LockScreenSettingFragment2.WallpaperListener wallpaperListener;

    public View favPicItem;

    public RadioButton netPicRadio;
    public RadioButton mixPicRadio;
    public RadioButton userPicRadio;
    /**
     * These two rows and favPicItem are shown or hidden together, following the picture switch.
     */
    public View    carouselMode;
    public View    carouselModeView;

    /**
     * onRelease calls this each time, and the null check keeps repeated calls to a single
     * registration.
     */
    private void registerPreferenceListener() {
        if (preferenceListener == null) {
            preferenceListener = new LockScreenSettingFragment2.PreferenceListener();
            PictorialPrefs.registerPrefsListener(getContext(), preferenceListener);
        }
    }

    private void onAboutClick(View v) {
        launchActivity(getContext(), AboutActivity.class);
    }

    private void onUpdateClick(View v)
    {
        ((LockScreenSettingPresenter) presenter).updateImgs(getContext());
    }


    /**
     * The click is received by the row rather than the ToggleButton, so the switch is flipped by
     * hand and its new state is read back for every later step.
     */
    private void onPictorialSwitchClick(View v) {
        pictorialSwitch.setChecked(!pictorialSwitch.isChecked());

        // Both resume-dialog counters are reset to zero on every toggle, whichever direction it
        // goes.
        PictorialPrefs.setResumeMagazineDialogShowCount(getContext(), 0);
        PictorialPrefs.setLastResumeMagazineDialogShowTime(getContext(), 0L);
        PictorialPrefs.setPictorialSwitchFromUser(getContext(), pictorialSwitch.isChecked());
        if (pictorialSwitch.isChecked()) {
            favPicItem.setVisibility(View.VISIBLE);
            carouselMode.setVisibility(View.VISIBLE);
            carouselModeView.setVisibility(View.VISIBLE);
            Analytics.getInstance().trackState("lockscreen_setting_state", "open");
            // The close-time key holds 0 while the feature is on and the current time once it is
            // switched off, so it records when the user turned it off.
            PictorialPrefs.putLongPref(getContext(), "settings_close_start_pic_time", 0L);
        } else {
            favPicItem.setVisibility(View.GONE);
            carouselMode.setVisibility(View.GONE);
            carouselModeView.setVisibility(View.GONE);
            Analytics.getInstance().trackState("lockscreen_setting_state", "close");
            PictorialPrefs.putLongPref(getContext(), "settings_close_start_pic_time", System.currentTimeMillis());
        }

    }

    /**
     * The value given as from is stored under the key that isIsolated reads; "isolate" makes
     * initView show the left-hand title and the back button instead of the centered title.
     */
    public static LockScreenSettingFragment2 newInstance(String from) {
        Bundle args = new Bundle();
        args.putString("LockScreenSettingFragment", from);

        LockScreenSettingFragment2 fragment = new LockScreenSettingFragment2();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Reads the enabled flag again and applies it to each row; disabled switches are dimmed to
     * alpha 0.4. The auto-update row stays hidden on tablets whatever the flag is.
     * PreferenceListener and refreshFromListener call this.
     */
    private void refreshItemStates() {
        final boolean pictorialEnabled = isPictorialEnabled();
        rootView4.findViewById(R.id.update_item).setEnabled(pictorialEnabled);
        rootView4.findViewById(R.id.switch_item_id).setEnabled(pictorialEnabled);
        pictorialSwitch.setAlpha(pictorialEnabled ? 1.0f : 0.4f);

        rootView4.findViewById(R.id.switch_slide_item_id).setEnabled(pictorialEnabled);
        carouselSwitch.setAlpha(pictorialEnabled ? 1.0f : 0.4f);

        rootView4.findViewById(R.id.switch_widget_item_id).setEnabled(pictorialEnabled);
        widgetSwitch.setAlpha(pictorialEnabled ? 1.0f : 0.4f);

        final View advUpdate = rootView4.findViewById(R.id.adv_auto_update_item);
        advUpdate.setEnabled(pictorialEnabled);
        advUpdate.setVisibility(isTablet() ? View.GONE : View.VISIBLE);
        autoUpdateSwitch.setAlpha(pictorialEnabled ? 1.0f : 0.4f);
    }

    /**
     * Returns false when the fragment was created without arguments, for example without
     * newInstance.
     */
    private boolean isIsolated() {
        if (getArguments() != null) {
            return "isolate".equals(getArguments().getString("LockScreenSettingFragment"));
        }
        return false;
    }

    private void unregisterPreferenceListener() {
        if (preferenceListener != null) {
            PictorialPrefs.unregisterPrefsListener(getContext(), preferenceListener);
            preferenceListener = null;
        }
    }

    /**
     * Only the "pictorial_enable" key, matched without regard to case, triggers a refresh; changes
     * to other keys are ignored.
     */
    public class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if ("pictorial_enable".equalsIgnoreCase(key)) {
                Logger.i("LockScreenSettingFragment", "onSharedPreferenceChanged");
                refreshItemStates();
            }
        }
    }

    private void onPrivacyClick(View v) {
        launchActivity(getContext(), PrivacyStatementActivity.class);
    }

    private void onUserAgreementClick(View v) {
        launchActivity(getContext(), UserAgreementActivity.class);
    }

    /**
     * A device without the telephony feature counts as a tablet. Any exception from the package
     * manager is swallowed, and the check falls through to the system property, compared with
     * "tablet_wifi" and defaulting to an empty string.
     */
    private boolean isTablet() {
        try{
            if(getContext() != null && !getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)){
                return true;
            }
        }catch (Throwable t) {}
        return DeviceUtil2.isEqual("tablet_wifi", PropertyUtil.getProperty("ro.blackview.device.type", ""));
    }

    private boolean isPictorialEnabled() {
        // When nothing is stored, the default of true treats the feature as enabled.
        return PictorialPrefs.isPictorialEnabled(getContext(), true);
    }

    /**
     * The back button is visible only in isolated mode, so only that mode can reach this.
     */
    private void onBackClick(View v) {
        finishActivity();
    }


    @Override
    public void setLockWidgetChecked(boolean checked) {
        // Presenter callbacks can arrive after the fragment is detached, and getString would then
        // throw, so nothing is touched.
        if (!isAdded()) {
            return;
        }

        widgetSwitch.setChecked(checked);
        widgetSwitch.setContentDescription(getString(R.string.lock_widget_switch));
    }

    @Override
    public void onShow() {

    }

    /**
     * Unlike the other setters there is no isAdded guard, so this relies on bindPicRadios having
     * run.
     */
    @Override
    public void setPicMode(int mode) {
        checkPicMode(mode);
    }

    @Override
    public void setPictorialChecked(boolean checked) {
        if (!isAdded()) {
            return;
        }

        // Shows or hides the favorites and carousel rows to match the switch. The not-factory
        // check below runs afterwards and hides the carousel rows even when the switch is on, so
        // the order of the two steps matters.
        pictorialSwitch.setChecked(checked);
        pictorialSwitch.setContentDescription(getString(R.string.start_pic));
        if (pictorialSwitch.isChecked()) {
            favPicItem.setVisibility(View.VISIBLE);
            carouselMode.setVisibility(View.VISIBLE);
            carouselModeView.setVisibility(View.VISIBLE);
        } else {
            favPicItem.setVisibility(View.GONE);
            carouselMode.setVisibility(View.GONE);
            carouselModeView.setVisibility(View.GONE);
        }

        if (PictorialPrefs.isNotFactoryVersion(AppContextHolder.getAppContext())) {
            carouselMode.setVisibility(View.GONE);
            carouselModeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSecondItemText(String text) {
        if (!isAdded()) {
            return;
        }
        updateSecondText.setText(text);
    }

    @Override
    public void setCarouselChecked(boolean checked) {
        if (!isAdded()) {
            return;
        }
        carouselSwitch.setChecked(checked);
        carouselSwitch.setContentDescription(getString(R.string.lock_carousel_switch));
    }

    /**
     * 正在更新
     */
    @Override
    public void showUpdating() {
        if (!isAdded()) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (updateThirdText != null) {
            updateThirdText.setVisibility(View.VISIBLE);
            updateThirdText.setText(" " + getString(R.string.updating_res) + " ");
            updateThirdText.setTextColor(this.getResources().getColor(com.soldarel.android.p1.R.color.text_sub_color));
            // The cast requires update_third_item to sit inside a RelativeLayout; any other parent
            // would throw ClassCastException.
            final ViewGroup.MarginLayoutParams lp = (RelativeLayout.LayoutParams) updateThirdText.getLayoutParams();
            lp.setMarginStart(DisplayUtils.dipToPx(getContext(), 17.0F));
            updateThirdText.setLayoutParams(lp);
            updateThirdText.announceForAccessibility(updateThirdText.getText());
        }
    }

    @Override
    public void showUpdatingText() {
        if (!isAdded()) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (updateThirdText != null) {
            updateThirdText.setText(" " + getString(R.string.updating_res) + " ");
            updateThirdText.setTextColor(this.getResources().getColor(com.soldarel.android.p1.R.color.text_sub_color));
            final ViewGroup.MarginLayoutParams lp = (RelativeLayout.LayoutParams) updateThirdText.getLayoutParams();
            lp.setMarginStart(DisplayUtils.dipToPx(getContext(), 10.0F));
            updateThirdText.setLayoutParams(lp);
        }
    }

    @Override
    public void setAutoUpdateChecked(boolean checked) {
        if (!isAdded()) {
            return;
        }
        autoUpdateSwitch.setChecked(checked);
        autoUpdateSwitch.setContentDescription(getString(R.string.network_check_update));
    }

    /**
     * Removes the gallery listener and hides the spinner; there is no isAdded guard, since neither
     * step needs resources.
     */
    @Override
    public void onHide() {
        cancelWallpaperListener();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the stored settings, subscribes to update events, logs the screen event and registers
     * the preference listener; onDestroyView undoes the subscription and the registration.
     */
    @Override
    public void onRelease() {
        ((LockScreenSettingPresenter) presenter).loadSettings();
        ((LockScreenSettingPresenter) presenter).observeUpdate();

        Analytics.getInstance().trackEventOnly("lock_screen_settings");
        registerPreferenceListener();

    }

    @Override
    public void showUpdatingLoading() {
        if (!isAdded()) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (updateThirdText != null) {
            updateThirdText.setVisibility(View.VISIBLE);
            updateThirdText.setText(" " + getString(R.string.updating_res) + " ");
            updateThirdText.setTextColor(this.getResources().getColor(com.soldarel.android.p1.R.color.text_sub_color));
            final ViewGroup.MarginLayoutParams lp = (RelativeLayout.LayoutParams) updateThirdText.getLayoutParams();
            lp.setMarginStart(DisplayUtils.dipToPx(getContext(), 17.0F));
            updateThirdText.setLayoutParams(lp);
        }
    }

    @Override
    public void showDownloadProgress(int progress, int total) {
        if (!isAdded()) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // progress and total are not read. The label is rewritten only when its current text
        // differs from the updating_res string, ignoring case.
        if (updateThirdText != null && !(getResources().getString(R.string.updating_res).equalsIgnoreCase(updateThirdText.getText().toString()))) {
            updateThirdText.setVisibility(View.VISIBLE);
            updateThirdText.setText(" " + getString(R.string.updating_res) + " ");
            updateThirdText.setTextColor(this.getResources().getColor(com.soldarel.android.p1.R.color.text_sub_color));
            final ViewGroup.MarginLayoutParams lp = (RelativeLayout.LayoutParams) updateThirdText.getLayoutParams();
            lp.setMarginStart(DisplayUtils.dipToPx(getContext(), 17.0F));
            updateThirdText.setLayoutParams(lp);
        }
    }

    /**
     * 更新失败
     */
    @Override
    public void showUpdateFailed(final String message) {
        if (!isAdded()) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (updateThirdText != null) {
            updateThirdText.setVisibility(View.VISIBLE);
            updateThirdText.setText(getString(R.string.update_check));
            updateThirdText.setTextColor(this.getResources().getColor(com.soldarel.android.p1.R.color.text_selected_color));
            final ViewGroup.MarginLayoutParams lp = (RelativeLayout.LayoutParams) updateThirdText.getLayoutParams();
            lp.setMarginStart(DisplayUtils.dipToPx(getContext(), 12.0F));
            updateThirdText.setLayoutParams(lp);
        }
        ToastUtil.showToast(getContext(),getActivity(), getString(R.string.update_failed));
    }

    @Override
    public void showToast(final String message) {
        if (!isAdded()) {
            return;
        }
        ToastUtil.showToast(getContext(),getActivity(), message);
    }

    @Override
    public void showUpToDate(int currentVersion, int newVersion, int wallpaperCount) {
        if (!isAdded()) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (updateThirdText != null) {
            updateThirdText.setVisibility(View.VISIBLE);
            updateThirdText.setText(getString(R.string.update_check));
            updateThirdText.setTextColor(this.getResources().getColor(com.soldarel.android.p1.R.color.text_selected_color));
            final ViewGroup.MarginLayoutParams lp = (RelativeLayout.LayoutParams) updateThirdText.getLayoutParams();
            lp.setMarginStart(DisplayUtils.dipToPx(getContext(), 12.0F));
            updateThirdText.setLayoutParams(lp);
        }
        boolean maintenance = (newVersion == 0);
        if (maintenance) {
            ToastUtil.showToast(getContext(), getActivity(), getString(R.string.now_new));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pic_lockscreen_settings;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        rootView4 = view;
        view.findViewById(R.id.line).setVisibility(View.GONE);

        //显示标题
        boolean isIsolated = isIsolated();
        // In isolated mode the screen shows the left-hand title with a back button; otherwise it
        // shows only the centered title.
        if (isIsolated) {
            view.findViewById(coil.base.R.id.title).setVisibility(View.VISIBLE);
            view.findViewById(R.id.title_center).setVisibility(View.GONE);
            ((TextView) view.findViewById(coil.base.R.id.title)).setText(" " + this.getResources().getString(R.string.pic_setting) + " ");
            view.findViewById(R.id.pic_btn_back).setVisibility(View.VISIBLE);

        } else {
            view.findViewById(coil.base.R.id.title).setVisibility(View.GONE);
            view.findViewById(R.id.title_center).setVisibility(View.VISIBLE);
            view.findViewById(R.id.pic_btn_back).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.title_center)).setText(" " + this.getResources().getString(R.string.pic_setting) + " ");

        }

        view.findViewById(R.id.pic_btn_back).setOnClickListener(v -> onBackClick(v));


        view.findViewById(R.id.pro_user_item).setVisibility(View.VISIBLE);
        view.findViewById(R.id.pro_privacy_item).setVisibility(View.VISIBLE);
        view.findViewById(R.id.pro_about_item).setVisibility(View.VISIBLE);

        view.findViewById(R.id.pro_user_item).setOnClickListener(v -> onUserAgreementClick(v));
        view.findViewById(R.id.pro_privacy_item).setOnClickListener(v -> onPrivacyClick(v));
        view.findViewById(R.id.pro_about_item).setOnClickListener(v -> onAboutClick(v));


        loadingView = view.findViewById(R.id.updateLoading);
        updateSecondText = (TextView) view.findViewById(R.id.update_second_item);//更新时间
        updateThirdText = (TextView) view.findViewById(R.id.update_third_item);//正在更新
        // Before any update callback arrives, the status label shows the update_check text.
        updateThirdText.setText(getString(R.string.update_check));
        autoUpdateSwitch = (ToggleButton) view.findViewById(R.id.adv_auto_update_setting_swith);
        pictorialSwitch = (ToggleButton) view.findViewById(R.id.setting_swith);//画报开关
        carouselSwitch = (ToggleButton) view.findViewById(R.id.slide_setting_swith);//轮播开关
        widgetSwitch = (ToggleButton) view.findViewById(R.id.widget_setting_swith);//Widget开关

        // Each switch is seeded only when its extra is present; otherwise it keeps its layout
        // state until the presenter's setter runs.
        if (intent != null && intent.hasExtra("key_pictorial_switch_value")) {
            pictorialSwitch.setChecked(intent.getBooleanExtra("key_pictorial_switch_value", true));
        }
        if (intent != null && intent.hasExtra("pictorial_carousel_switch")) {
            carouselSwitch.setChecked(intent.getBooleanExtra("pictorial_carousel_switch", true));
        }
        if (intent != null && intent.hasExtra("pictorial_widget_switch")) {
            widgetSwitch.setChecked(intent.getBooleanExtra("pictorial_widget_switch", true));
        }


        // Read once here; later changes to the preference reach the rows through refreshItemStates
        // instead.
        final boolean pictorialEnabled = isPictorialEnabled();

        View updateItem = view.findViewById(R.id.update_item);//立即更新
        updateItem.setEnabled(pictorialEnabled);
        updateItem.setOnClickListener(v -> onUpdateClick(v));
        //最佳壁纸
        favPicItem = view.findViewById(R.id.fav_pic_item);
        carouselMode = view.findViewById(R.id.carousel_mode);
        carouselModeView = view.findViewById(R.id.carousel_mode_view);


        View switchItem = view.findViewById(R.id.switch_item_id);
        switchItem.setEnabled(pictorialEnabled);
        pictorialSwitch.setAlpha(pictorialEnabled ? 1.0f : 0.4f);
        switchItem.setOnClickListener(v -> onPictorialSwitchClick(v));

        // Row visibility follows the switch as it stands after the intent seeding above.
        if (pictorialSwitch.isChecked()) {
            favPicItem.setVisibility(View.VISIBLE);
            carouselMode.setVisibility(View.VISIBLE);
            carouselModeView.setVisibility(View.VISIBLE);
        } else {
            favPicItem.setVisibility(View.GONE);
            carouselMode.setVisibility(View.GONE);
            carouselModeView.setVisibility(View.GONE);
        }

        // This is the carousel row (switch_slide_item_id), wired to onCarouselSwitchClick.
        View widgetSwitchView = view.findViewById(R.id.switch_slide_item_id);
        widgetSwitchView.setEnabled(pictorialEnabled);
        carouselSwitch.setAlpha(pictorialEnabled ? 1.0f : 0.4f);
        widgetSwitchView.setOnClickListener(v -> onCarouselSwitchClick(v));

        View widgetSwitchItem = view.findViewById(R.id.switch_widget_item_id);
        widgetSwitchItem.setEnabled(pictorialEnabled);
        widgetSwitch.setAlpha(pictorialEnabled ? 1.0f : 0.4f);
        widgetSwitchItem.setOnClickListener(v -> onWidgetSwitchClick(v));

        final View autoUpdateItem = view.findViewById(R.id.adv_auto_update_item);
        // The auto-update row is hidden on tablets, the same rule refreshItemStates applies.
        autoUpdateItem.setVisibility(isTablet() ? View.GONE : View.VISIBLE);
        autoUpdateItem.setEnabled(pictorialEnabled);
        autoUpdateSwitch.setAlpha(pictorialEnabled ? 1.0f : 0.4f);
        autoUpdateItem.setOnClickListener(v -> onAutoUpdateClick(v));

        // Runs after the visibility steps above, so on a non-factory build the picture switch row,
        // the carousel rows and the more-settings section stay hidden whatever state the switch is
        // in.
        if (PictorialPrefs.isNotFactoryVersion(AppContextHolder.getAppContext())) {
            switchItem.setVisibility(View.GONE);
            carouselMode.setVisibility(View.GONE);
            carouselModeView.setVisibility(View.GONE);
            view.findViewById(R.id.more_setting).setVisibility(View.GONE);
            view.findViewById(R.id.more_setting_view_id).setVisibility(View.GONE);
        }

        view.findViewById(R.id.fav_pic_item).setOnClickListener(v -> onFavoriteClick(v));
        bindPicRadios(view);
        registerWallpaperListener();
    }

    /**
     * The close-time key holds 0 while carousel is on and the current time once it is turned off.
     */
    public final void onCarouselSwitchClick(View v) {
        carouselSwitch.setChecked(!carouselSwitch.isChecked());
        PictorialPrefs.setPictorialCarouselEnabled(getContext(), carouselSwitch.isChecked());
        if (carouselSwitch.isChecked()) {
            // 开启轮播: analytics
            Analytics.getInstance().trackState("lockscreen_setting_carousel_state", "open");
            PictorialPrefs.putLongPref(getContext(), "settings_close_carousel_switch_time", 0L);
        } else {
            //关闭轮播: analytics
            Analytics.getInstance().trackState("lockscreen_setting_carousel_state", "close");
            PictorialPrefs.putLongPref(getContext(), "settings_close_carousel_switch_time", System.currentTimeMillis());
        }
    }

    /**
     * Turning the switch on with a network available starts an update at once through the
     * presenter; turning it off, or being offline, starts nothing.
     */
    public final void onAutoUpdateClick(View v) {
        autoUpdateSwitch.setChecked(!autoUpdateSwitch.isChecked());
        PictorialPrefs.migrateMobileAutoUpdateSwitch(getContext(), autoUpdateSwitch.isChecked());
        if (autoUpdateSwitch.isChecked()) {
            Analytics.getInstance().trackState("auto_update", "open");
            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                ((LockScreenSettingPresenter) presenter).updateImgs(getContext());
            }
        } else {
            Analytics.getInstance().trackState("auto_update", "close");
        }
    }

    public final void onWidgetSwitchClick(View v) {
        widgetSwitch.setChecked(!widgetSwitch.isChecked());
        PictorialPrefs.setPictorialWidgetEnabled(getContext(), widgetSwitch.isChecked());
        if (widgetSwitch.isChecked()) {
            Analytics.getInstance().trackState("lockscreen_widget_switch_state", "open");
        } else {
            Analytics.getInstance().trackState("lockscreen_widget_switch_state", "close");
        }
    }

    /**
     * Stores the saved carousel way (default 1) in picMode before opening the gallery, so the
     * later gallery callback reloads with that mode.
     */
    public final void onFavoriteClick(View v) {
        picMode = PictorialPrefs.getCarouselWay(getContext(), 1);
        Analytics.getInstance().trackEventOnly("favorite_wallpaper_list");
        launchActivity(getContext(), MyGalleryActivity.class);
    }

    /**
     * Mode 1 needs no carousel images, so it is saved at once; picMode is not changed here.
     */
    public final void onNetPicClick(View v) {
        Analytics.getInstance().trackState("CAROUSEL_MODE_CLICK", String.valueOf(1));
        PictorialPrefs.setCarouselWay(getContext(), 1);
        netPicRadio.setChecked(true);
        mixPicRadio.setChecked(false);
        userPicRadio.setChecked(false);
    }

    /**
     * picMode becomes 2 before the check. Without carousel images the gallery opens and the stored
     * way stays as it was, and when the gallery reports changes the listener calls
     * loadCarouselWay(2).
     */
    public final void onMixPicClick(View v) {
        Analytics.getInstance().trackState("CAROUSEL_MODE_CLICK", String.valueOf(2));
        picMode = 2;
        if (!((LockScreenSettingPresenter) presenter).hasCarouselImgs()) {
            launchActivity(getContext(), MyGalleryActivity.class);
            return;
        }
        PictorialPrefs.setCarouselWay(getContext(), 2);
        netPicRadio.setChecked(false);
        mixPicRadio.setChecked(true);
        userPicRadio.setChecked(false);
    }

    /**
     * Same flow as onMixPicClick, with mode 3.
     */
    public final void onUserPicClick(View v) {
        Analytics.getInstance().trackState("CAROUSEL_MODE_CLICK", String.valueOf(3));
        picMode = 3;
        if (!((LockScreenSettingPresenter) presenter).hasCarouselImgs()) {
            launchActivity(getContext(), MyGalleryActivity.class);
            return;
        }
        PictorialPrefs.setCarouselWay(getContext(), 3);
        netPicRadio.setChecked(false);
        mixPicRadio.setChecked(false);
        userPicRadio.setChecked(true);
    }

    /**
     * Values other than 1, 2 or 3 leave all three radios as they are.
     */
    public final void checkPicMode(int mode) {
        if (mode == 1) {
            netPicRadio.setChecked(true);
            mixPicRadio.setChecked(false);
            userPicRadio.setChecked(false);
        } else if (mode == 2) {
            netPicRadio.setChecked(false);
            mixPicRadio.setChecked(true);
            userPicRadio.setChecked(false);
        } else if (mode == 3) {
            netPicRadio.setChecked(false);
            mixPicRadio.setChecked(false);
            userPicRadio.setChecked(true);
        }
    }

    /**
     * Click listeners go on the rows, not on the radios, so each handler sets all three radios
     * itself to keep only one checked.
     */
    public final void bindPicRadios(View view) {
        netPicRadio = (RadioButton) view.findViewById(R.id.net_pic_setting_radio);
        mixPicRadio = (RadioButton) view.findViewById(R.id.mix_pic_setting_radio);
        userPicRadio = (RadioButton) view.findViewById(R.id.go_user_pic_setting_radio);
        view.findViewById(R.id.switch_net_pic_item_id).setOnClickListener(v -> onNetPicClick(v));
        view.findViewById(R.id.mix_pic_item_id).setOnClickListener(v -> onMixPicClick(v));
        view.findViewById(R.id.go_user_pic_item).setOnClickListener(v -> onUserPicClick(v));
    }

    /**
     * Each call adds the same instance to the gallery presenter again, including when initView
     * runs a second time.
     */
    public final void registerWallpaperListener() {
        if (wallpaperListener == null) {
            wallpaperListener = new LockScreenSettingFragment2.WallpaperListener();
        }
        GalleryPresenter.getInstance().addListener(wallpaperListener);
    }

    /**
     * Removes the listener but keeps the reference, so a later registerWallpaperListener adds the
     * same object again.
     */
    public final void cancelWallpaperListener() {
        if (wallpaperListener != null) {
            GalleryPresenter.getInstance().removeListener(wallpaperListener);
        }

    }

    /**
     * Creates the presenter only once, so repeated calls return the same instance.
     */
    @Override
    public LockScreenSettingPresenter createPresenter() {
        if(presenter == null){
            presenter = new LockScreenSettingPresenter();
        }
        return (LockScreenSettingPresenter) presenter;
    }

    /**
     * 系统配置发生变化
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The toggle_btn drawable is loaded again for each switch so it resolves against the new
        // configuration's resources; any failure is logged and not rethrown.
        super.onConfigurationChanged(newConfig);
        Logger.i("LockScreenSettingFragment", "onConfigurationChanged");
        try {
            if (autoUpdateSwitch != null) {
                autoUpdateSwitch.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.toggle_btn));
            }

            if (pictorialSwitch != null) {
                pictorialSwitch.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.toggle_btn));
            }

            if (carouselSwitch != null) {
                carouselSwitch.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.toggle_btn));
            }

            if (widgetSwitch != null) {
                widgetSwitch.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.toggle_btn));
            }
        } catch (Throwable t) {
            Logger.e("LockScreenSettingFragment", "onConfigurationChanged", t);
        }
    }


    @Override
    public void onDestroyView() {
        // Removes the preference listener and the presenter's update listener, pairing with
        // registerPreferenceListener and observeUpdate in onRelease.
        super.onDestroyView();
        unregisterPreferenceListener();

        if (presenter != null) {
            ((LockScreenSettingPresenter) presenter).clearUpdateListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i("LockScreenSettingFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("LockScreenSettingFragment", "onResume");
        // Settings are reloaded on each resume, so values changed on other screens, such as the
        // gallery, appear when the user returns.
        if (presenter != null) {
            ((LockScreenSettingPresenter) presenter).loadSettings();
        }

    }

    /**
     * Both callbacks reload the carousel way with the fragment's current picMode; isUnlocked and
     * items are not read.
     */
    public class WallpaperListener implements ViewCallbacks {
        public WallpaperListener() {
        }

        @Override
        public void onItemsChanged(boolean isUnlocked, List items) {
            if (LockScreenSettingFragment2.getPresenterForWallpaper(LockScreenSettingFragment2.this) != null) {
                ((LockScreenSettingPresenter) LockScreenSettingFragment2.getPresenterForChange(LockScreenSettingFragment2.this)).loadCarouselWay(LockScreenSettingFragment2.getPicMode(LockScreenSettingFragment2.this));
            }

        }

        @Override
        public void onAction() {
            if (LockScreenSettingFragment2.getPresenterForCallback(LockScreenSettingFragment2.this) != null) {
                ((LockScreenSettingPresenter) LockScreenSettingFragment2.getPresenterForRefresh(LockScreenSettingFragment2.this)).loadCarouselWay(LockScreenSettingFragment2.getPicMode(LockScreenSettingFragment2.this));
            }

        }

        @Override
        public void initView(View view) {
        }

    }

    /**
     * This and the following static accessors all read the same presenter field of the given
     * fragment; the inner listener reaches the outer fragment through them.
     */
    public static Presenter getPresenterForWallpaper(LockScreenSettingFragment2 lockScreenSettingFragment2) {
        return lockScreenSettingFragment2.presenter;
    }

    public static Presenter getPresenterForChange(LockScreenSettingFragment2 lockScreenSettingFragment2) {
        return lockScreenSettingFragment2.presenter;
    }

    /**
     * Gives code outside the fragment a way to run refreshItemStates, which is private.
     */
    public static void refreshFromListener(LockScreenSettingFragment2 lockScreenSettingFragment2) {
        lockScreenSettingFragment2.refreshItemStates();
    }

    public static Presenter getPresenterForCallback(LockScreenSettingFragment2 lockScreenSettingFragment2) {
        return lockScreenSettingFragment2.presenter;
    }

    public static Presenter getPresenterForRefresh(LockScreenSettingFragment2 lockScreenSettingFragment2) {
        return lockScreenSettingFragment2.presenter;
    }

    /**
     * Returns picMode as last set by the click handlers, 0 if none has set it yet.
     */
    public static int getPicMode(LockScreenSettingFragment2 lockScreenSettingFragment2) {
        return lockScreenSettingFragment2.picMode;
    }
}
