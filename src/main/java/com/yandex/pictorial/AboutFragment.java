/*
 * Shows the about screen from layout pic_hy_about, with the title and description padded by one
 * space on each side. The back button appears only when the argument stored under ARG_PARAM is
 * "isolate", and pressing it finishes the activity. When onRelease runs, the fragment asks its
 * presenter to load the version name. The presenter later calls showVersion, which sets the
 * version text. The presenter is created lazily once and is released in onDestroyView.
 */
package com.yandex.pictorial;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blackview.artorial.client.R;

public class AboutFragment extends PresenterFragment<AboutPresenter> implements AboutView {
    /**
     * Bundle key for the newInstance parameter; the same string is also used as a log tag.
     */
    private final static String ARG_PARAM = "AboutFragment";

    public ImageView backButton;
    public TextView versionText;
    public ImageView iconView;

    public AboutFragment() {
    }
    /**
     * Returns false when there are no arguments or the stored value is missing or not exactly
     * "isolate"; calling equals on the literal keeps a null value from throwing.
     */
    private boolean isIsolated() {
        if (getArguments() != null) {
            return "isolate".equals(getArguments().getString(ARG_PARAM));
        }
        return false;
    }

    private void onBackClicked(View view) {
        finishActivity();
    }
    /**
     * Use this factory method to create a new instance off this fragment using the provided
     * parameters.
     * @param param1 Parameter 1.
     * @return A new instance of AboutFragment.
     */
    public static AboutFragment newInstance(String param1) {
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param1);
        AboutFragment fragment = new AboutFragment();
        // Passing "isolate" as param1 is what makes initView show the back button.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRelease() {
        ((AboutPresenter) presenter).loadVersion();
    }

    @Override
    public void showVersion(String version) {
        // The version arrives asynchronously from the presenter, possibly after the fragment has
        // been detached; getString needs an attached fragment, so the update is skipped then.
        if (isAdded()) {
            final String versionPrefix = getString(R.string.pic_app_version);
            // The prefix and version are joined with no separator and padded with spaces, so
            // prefix "v" and version "2.0" give " v2.0 ".
            String modifiedVersion = " " + versionPrefix + version + " ";
            versionText.setText(modifiedVersion);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pic_hy_about;
    }

    @Override
    public AboutPresenter createPresenter() {
        // Reuses an existing presenter, so repeated calls return the same instance.
        if (null == presenter) {
            presenter = new AboutPresenter();
        }
        return (AboutPresenter) presenter;
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        TextView titleView = (TextView) view.findViewById(coil.base.R.id.title);
        String appTitle = getString(R.string.about_pic_app);
        String titleText2 = " "+appTitle +" ";
        titleView.setText(titleText2);

        backButton = view.findViewById(R.id.pic_btn_back);
        // Hidden with GONE rather than INVISIBLE, so it takes no layout space outside the isolated
        // mode.
        backButton.setVisibility(isIsolated() ? View.VISIBLE : View.GONE);
        versionText = view.findViewById(R.id.about_app_version);
        iconView=view.findViewById(R.id.icon_img);
        TextView aboutText = view.findViewById(R.id.about_sub_text);
        String appDes = getString(R.string.about_app_des);
        String aboutSubText= " "+appDes +" ";
        aboutText.setText(aboutSubText);

        // Looks up the same view as backButton again; the listener is attached even when the
        // button is GONE.
        view.findViewById(R.id.pic_btn_back).setOnClickListener(view1 -> onBackClicked(view1));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // iconView is null until initView has run, and a configuration change can come before
        // that.
        if (iconView!=null)
        iconView.setBackground(getResources().getDrawable(R.mipmap.ic_app));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            ((AboutPresenter) presenter).release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("AboutFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("AboutFragment", "onResume");
    }
}
