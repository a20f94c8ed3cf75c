/*
 * Shows the settings screen: entries for gallery, system settings, user agreement, privacy and
 * about, each opening its own screen; a title laid out one of two ways depending on whether the
 * fragment was created in isolated mode; and a native ad slot. Ads load only after the agreement
 * check in onRelease passes, either at once or after the user accepts a queued agreement dialog,
 * which goes through onRetry. Icons and text direction are applied again on each configuration
 * change so that RTL layouts and drawables follow the new configuration.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.ad.AdProviderFactory;
import com.lanlelin.pictorial.home.topic.TopicActivity;
import com.lanlelin.pictorial.setting.AboutActivity;
import com.lanlelin.pictorial.setting.MyGalleryActivity;
import com.lanlelin.pictorial.setting.PrivacyStatementActivity;
import com.lanlelin.pictorial.setting.UserAgreementActivity;
import com.yandex.laz.AppContextHolder;

public class SettingFragment extends PresenterFragment<PictorialSettingPresenter> implements SettingView {

    /**
     * Set just before each ad load in onRelease or onRetry; it stays null until one of those runs.
     */
    public AdProviderFactory adManager;

    /**
     * Ad slot looked up in initView and handed to the ad manager in loadAd, so initView must run
     * before any load.
     */
    public FrameLayout adContainer;

    /**
     * Accepts a null view because onConfigurationChanged may pass an inherited root view that is
     * not created yet.
     */
    private void setTextDirections(View view) {
        if (view == null) {
            return;
        }

        // In RTL layouts each label takes its direction from its first strong character; otherwise
        // it inherits the direction of its parent.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            view.findViewById(R.id.pro_gallery_text).setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            view.findViewById(R.id.pro_setting_text).setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            view.findViewById(R.id.pro_user_text).setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            view.findViewById(R.id.pro_privacy_text).setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            view.findViewById(R.id.pro_about_text).setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        } else {
            view.findViewById(R.id.pro_gallery_text).setTextDirection(View.TEXT_DIRECTION_INHERIT);
            view.findViewById(R.id.pro_setting_text).setTextDirection(View.TEXT_DIRECTION_INHERIT);
            view.findViewById(R.id.pro_user_text).setTextDirection(View.TEXT_DIRECTION_INHERIT);
            view.findViewById(R.id.pro_privacy_text).setTextDirection(View.TEXT_DIRECTION_INHERIT);
            view.findViewById(R.id.pro_about_text).setTextDirection(View.TEXT_DIRECTION_INHERIT);
        }
    }

    private void onGalleryClick(View view) {
        Analytics.getInstance().trackEventOnly("favorite_wallpaper_list");
        launchActivity(getContext(), MyGalleryActivity.class);
    }

    private void onSettingClick(View view) {
        // Sends the context and whether the keyguard is currently locked to the presenter, which
        // opens the setting screen.
        presenter.openSettingScreen(getContext(), KeyguardUtil2.isKeyguardLocked2(getContext()));
    }

    private void onUserAgreementClick(View view) {
        launchActivity(getContext(), UserAgreementActivity.class);
    }

    private void onPrivacyClick(View view) {
        launchActivity(getContext(), PrivacyStatementActivity.class);
    }

    /**
     * Reloads every icon drawable from resources so the icons follow configuration changes, and
     * does nothing when the fragment has no view or context.
     */
    private void setIcons() {
        View view = getView();
        Context context = getContext();
        if (view == null || context == null) {
            return;
        }
        view.findViewById(R.id.pro_gallery_icon).setBackground(AppCompatResources.getDrawable(context, R.mipmap.ic_gallery));
        view.findViewById(R.id.pro_setting_icon).setBackground(AppCompatResources.getDrawable(context, R.mipmap.ic_setting));
        view.findViewById(R.id.pro_user_icon).setBackground(AppCompatResources.getDrawable(context, R.mipmap.ic_pro));
        view.findViewById(R.id.pro_privacy_icon).setBackground(AppCompatResources.getDrawable(context, R.mipmap.ic_privacy));
        view.findViewById(R.id.pro_about_icon).setBackground(AppCompatResources.getDrawable(context, R.mipmap.ic_about));
    }

    /**
     * The tag is stored under the "HySettingFragment" key; passing "isolate" makes isIsolated true
     * and gives initView the standalone title with a back button.
     */
    public static SettingFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("HySettingFragment", tag);
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onAboutClick(View view) {
        launchActivity(getContext(), AboutActivity.class);
    }

    /**
     * Missing arguments, a null tag or any tag other than "isolate" all mean embedded mode.
     */
    private boolean isIsolated() {
        if (getArguments() != null) {
            return "isolate".equals(getArguments().getString("HySettingFragment"));
        }
        return false;
    }

    @Override
    public void onShow() {
        Logger.log("HySettingFragment", "uninitData");
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRelease() {
        Logger.log("HySettingFragment", "initData");
        // While the agreement still needs showing, ad loading waits for a queued agreement dialog;
        // otherwise a new ad manager is created and the ad is requested at once.
        if (AgreementStore.shouldShowAgreement(getContext())) {
            DialogQueue.enqueue(getActivity(), new AgreementDialogTask() {

                @Override
                public void onStateChanged(DialogState state) {
                    // Only a positive answer reaches onRetry and loads the ad; any other state
                    // leaves ads unloaded.
                    if (DialogState.POSITIVE == state) {
                        SettingFragment.this.onRetry();
                    }
                }

            });
        } else {
            adManager = new AdProviderFactory();
            loadAd();
        }
    }

    private void loadAd() {
        // Both remote switches must be on: first the global pictorial ad switch, then the
        // setting-screen native ad switch.
        if (!RemoteConfig.getInstance().isPictorialAdSwitchOn(getContext())) {
            Logger.log("HySettingFragment", "settings pictorial ad switch false");
            return;
        }

        if (RemoteConfig.getInstance().isSettingAdSwitch(getContext())) {
            adManager.load(getActivity(), "setting_ad_native", adContainer);
        } else {
            Logger.log("HySettingFragment", "settings setting ad native false");
        }

    }

    @Override
    public void onRetry() {
        // A new ad manager is created for every retry, and loadAd needs it to be set before it
        // runs.
        adManager = new AdProviderFactory();
        loadAd();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pic_hy_settings;
    }

    @Override
    public PictorialSettingPresenter createPresenter() {
        // Reuses an existing presenter and creates one only on the first call.
        if (presenter == null) {
            presenter = new PictorialSettingPresenter();
        }
        return (PictorialSettingPresenter) presenter;
    }


    private void onBackClick(View view) {
        finishActivity();
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        setTextDirections(view);

        adContainer = view.findViewById(R.id.ad_view);
        // Isolated mode shows the left title and the back button; embedded mode shows the centred
        // title and hides back. Both pad the setting string with one space on each side.
        if (isIsolated()) {
            view.findViewById(coil.base.R.id.title).setVisibility(View.VISIBLE);
            view.findViewById(R.id.title_center).setVisibility(View.GONE);
            ((TextView) view.findViewById(coil.base.R.id.title)).setText(" " + getResources().getString(R.string.setting) + " ");
            view.findViewById(R.id.pic_btn_back).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(coil.base.R.id.title).setVisibility(View.GONE);
            view.findViewById(R.id.title_center).setVisibility(View.VISIBLE);
            view.findViewById(R.id.pic_btn_back).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.title_center)).setText(" " + getResources().getString(R.string.setting) + " ");
        }

        // The back listener is attached even when the button is hidden.
        view.findViewById(R.id.pic_btn_back).setOnClickListener(this::onBackClick);
        view.findViewById(R.id.pro_gallery_item).setOnClickListener(this::onGalleryClick);
        view.findViewById(R.id.pro_setting_item).setOnClickListener(this::onSettingClick);
        view.findViewById(R.id.pro_user_item).setOnClickListener(this::onUserAgreementClick);
        view.findViewById(R.id.pro_privacy_item).setOnClickListener(this::onPrivacyClick);
        view.findViewById(R.id.pro_about_item).setOnClickListener(this::onAboutClick);

        // The test entry stays hidden, yet its click listener that opens the topic screen is still
        // attached.
        view.findViewById(R.id.test_activity).setVisibility(View.GONE);
        view.findViewById(R.id.test_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TopicActivity.class);
                startActivity(intent);
            }
        });

        // Hides the system settings entry when the prefs report a non-factory build.
        if (PictorialPrefs.isNotFactoryVersion(AppContextHolder.getAppContext())) {
            view.findViewById(R.id.pro_setting_item).setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Queued dialogs are adjusted for the activity first, then icons and text direction are
        // applied again for the new configuration.
        DialogQueue.onConfigChanged(getActivity());
        setIcons();
        setTextDirections(rootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("HySettingFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("HySettingFragment", "onResume");
    }
}
