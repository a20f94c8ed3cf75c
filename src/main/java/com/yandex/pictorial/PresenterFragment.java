package com.yandex.pictorial;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlelin.pictorial.home.PictorialSlideActivity;
import com.lanlelin.pictorial.negative.NegativeActivity;


/**
 * Base fragment that inflates getLayoutId(), attaches the presenter from createPresenter() as this
 * view, then runs initView on the root.
 */
public abstract class PresenterFragment<T extends Presenter> extends RefreshFragment implements ViewInitializer {

    public View rootView;
    public T presenter;

    public abstract int getLayoutId();

    public abstract T createPresenter();

    @Override
    public void initView(View rootView) {
        // Insets are applied to the root view for every host except PictorialSlideActivity.
        if (!(getActivity() instanceof PictorialSlideActivity)) {
            EdgeToEdgeUtils.applyInsetsToView(getActivity(), rootView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(getLayoutId(), container, false);

        // createPresenter may return null; each presenter call here checks for that.
        presenter = createPresenter();
        if (presenter != null) presenter.setView(this);
        initView(rootView);
        onRelease();
        return rootView;
    }

    /**
     * Whether back may leave the page now; a page that holds back for a while overrides this.
     */
    public boolean isBackEnabled() {
        return true;
    }

    /**
     * Leaves the page the way its own back button does; a page that routes back elsewhere overrides this.
     */
    public void handleBack() {
        finishActivity();
    }

    /**
     * Back from a detail page: with opt (isBacktoSence) set, opens the scene it came from first, home for
     * a push or the launcher widget, the negative screen for the system UI, else the served back
     * sense; then the page closes.
     */
    public void backToScene(boolean isBacktoSence, String from, String adType) {
        int sense = RemoteConfig.getInstance().getWidgetDetailBackSense(context);

        Logger.i("PicDetailsFragment", "backSense, sense:" + sense + " isBacktoSence:" + isBacktoSence + ",adType:" + adType + " from:" + from);
        if (isBacktoSence) {
            if ("push".equals(from) || "app_widget".equals(from)){
                startHomeActivity(adType);
            }else if ("systemui".equals(from)){
                startNegativeActivity();
            }else if (sense == 1) {
                startHomeActivity(adType);
            } else if (sense == 2) {
                startNegativeActivity();
            }
        }

        if (Build.VERSION.SDK_INT > 31) {
            finishActivityFade();
        }else {
            finishActivityWithMoveTask();
        }
    }

    private void startNegativeActivity() {
        try {
            Intent intent = new Intent();
            intent.setClass(context, NegativeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "detail");
            intent.setPackage(context.getPackageName());
            if (RemoteConfig.getInstance().isBackSceneInterAd(getContext())) {
                intent.putExtra("inter_ad", true);
            }
            startActivity(intent);
        } catch (Throwable e) {
            Log.e("PicDetailsFragment", "startNegativeAct: " + e.getMessage());
        }
    }

    public void startHomeActivity(String adType) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(context, PictorialSlideActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("from", adType);
            startActivity(intent);
        } catch (Throwable e) {
            Log.e("PicDetailsFragment", "startHomeActivity: " + e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onShow();
        onHide();
        if (presenter != null) presenter.setView(this);
    }
}
