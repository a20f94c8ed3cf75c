package com.yandex.pictorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlelin.pictorial.home.PictorialSlideActivity;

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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onShow();
        onHide();
        if (presenter != null) presenter.setView(this);
    }
}
