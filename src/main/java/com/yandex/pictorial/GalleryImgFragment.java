/*
 * Shows gallery images as vertical pages in a ViewPager2, fed by the shared GalleryPresenter
 * instance. createPresenter fetches that instance, and initView wires the views, subscribes to the
 * presenter and builds the pager. The pager is first seeded from the presenter's current items at
 * the position passed to newInstance. The presenter callbacks onItemsChanged and onAction later
 * replace the adapter data and switch between the loading indicator, the network-error layout and
 * the data-error layout. onRefresh clears a visible error layout and asks the presenter to load
 * again, and onHide stops the callbacks.
 */
package com.yandex.pictorial;

import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.blackview.artorial.client.R;
import com.wang.avi.AVLoadingIndicatorView;
import com.yandex.laz.GalleryImgAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryImgFragment extends PresenterFragment<GalleryPresenter> implements ViewCallbacks {
    private static final String TAG = "MyGalleryImgFragment";
    public GalleryImgAdapter adapter;
    public View backButton;
    public View dataErrorLayout;
    public AVLoadingIndicatorView loadingIndicator;
    public View netErrorLayout;
    public ViewPager2 viewPager;

    /**
     * The adapter starts with an empty list, so the pager is valid even when the presenter has no
     * items yet. Orientation 1 is ViewPager2's vertical mode, and the offscreen limit of 2 keeps
     * two pages built on each side of the current one.
     */
    private void initViewPager(View rootView) {
        this.adapter = new GalleryImgAdapter(getContext(), getActivity(), new ArrayList());
        ViewPager2 pager = (ViewPager2) rootView.findViewById(R.id.viewPager);
        this.viewPager = pager;
        pager.setUserInputEnabled(true);
        this.viewPager.setOrientation(1);
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setAdapter(this.adapter);
        initViewPagerData();
    }

    private void initViewPagerData() {
        List data;
        BaseBundle arguments = getArguments();
        // Returns with the empty adapter when there are no arguments, no presenter, or no items;
        // the pager then stays empty until onItemsChanged supplies data.
        if (arguments == null || this.presenter == null || (data = ((GalleryPresenter) this.presenter).getItems()) == null || data.isEmpty()) {
            return;
        }
        // Bundle.getInt gives 0 when "position" was never stored, so a fragment created without
        // newInstance opens on the first page.
        int position = arguments.getInt("position");
        GalleryImgAdapter galleryAdapter = this.adapter;
        if (galleryAdapter != null) {
            galleryAdapter.setData(data);
        }
        try {
            if (this.viewPager != null && this.adapter != null) {
                // Passing false jumps straight to the page with no scroll animation. Any exception
                // here is only logged, so a bad position never fails view creation.
                this.viewPager.setCurrentItem(position, false);
                if (position == this.adapter.getItemCount() - 1 && position != 0) {
                    ((GalleryPresenter) this.presenter).getItems();
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "initViewPagerData", e);
        }
    }

    private void onBackClicked(View v) {
        finishActivityFade();
    }

    private void onRetryNetClicked(View v) {
        requestPermissionAndOpenWifi();
    }

    /**
     * The error layout is hidden before reloading, so only the presenter's next callback decides
     * what is shown.
     */
    private void onRetryDataClicked(View v) {
        this.dataErrorLayout.setVisibility(View.GONE);
        if (this.presenter != null) {
            ((GalleryPresenter) this.presenter).loadListData(getContext());
        }
    }

    /**
     * Stores the start page in the arguments, where initViewPagerData reads it once the view
     * exists.
     */
    public static GalleryImgFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        GalleryImgFragment galleryImgFragment = new GalleryImgFragment();
        galleryImgFragment.setArguments(bundle);
        return galleryImgFragment;
    }

    /**
     * Treats the callback as a failed load. The spinner is hidden, then the network-error layout
     * is shown when offline, otherwise the data-error layout with the data_error text padded by a
     * space on each side.
     */
    @Override
    public void onAction() {
        this.loadingIndicator.setVisibility(View.GONE);
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            this.netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            ((TextView) this.dataErrorLayout.findViewById(R.id.data_error_text)).setText(" " + getString(R.string.data_error) + " ");
            this.dataErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refresh is reported as successful only for a non-empty list. The adapter data is replaced
     * and fully redrawn. Then the network error wins when offline, and otherwise a zero imageCount
     * shows the data-error layout with the no_data text.
     */
    @Override
    public void onItemsChanged(boolean isFirst, List items) {
        finishRefreshOnUiThread(items != null && items.size() > 0);
        this.loadingIndicator.setVisibility(View.GONE);
        this.adapter.setData(items);
        this.adapter.notifyDataSetChanged();
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            this.netErrorLayout.setVisibility(View.VISIBLE);
        } else if (this.adapter.imageCount() == 0) {
            this.dataErrorLayout.setVisibility(View.VISIBLE);
            ((TextView) this.dataErrorLayout.findViewById(R.id.data_error_text)).setText(" " + getString(R.string.no_data) + " ");
        }
    }

    /**
     * Becoming visible stops the network listener, and onRelease registers it again.
     */
    @Override
    public void onShow() {
        unregisterNetworkListener(getContext());
    }

    /**
     * Unsubscribes from the presenter so a hidden fragment gets no list updates. The indicator is
     * null-checked because this can run before initView has assigned it.
     */
    @Override
    public void onHide() {
        if (this.presenter != null) {
            ((GalleryPresenter) this.presenter).removeListener(this);
        }
        AVLoadingIndicatorView loadingIndicatorView = this.loadingIndicator;
        if (loadingIndicatorView != null) {
            loadingIndicatorView.hide();
        }
    }

    @Override
    public void onRelease() {
        registerNetworkListener(getContext());
    }

    /**
     * Acts only while an error layout is visible, since 0 is View.VISIBLE. A timer refresh reloads
     * only when the adapter is missing or empty, while a manual refresh always reloads. For
     * example, a timer tick with 5 items loaded just hides the error layouts.
     */
    @Override
    public void onRefresh(boolean fromTimer) {
        if (this.netErrorLayout.getVisibility() == 0 || this.dataErrorLayout.getVisibility() == 0) {
            this.netErrorLayout.setVisibility(View.GONE);
            this.dataErrorLayout.setVisibility(View.GONE);
            try {
                if (fromTimer) {
                    if (this.presenter != null) {
                        GalleryImgAdapter galleryAdapter = this.adapter;
                        if (galleryAdapter == null || galleryAdapter.getItemCount() <= 0) {
                            ((GalleryPresenter) this.presenter).loadListData(getContext());
                        }
                    }
                } else if (this.presenter != null) {
                    ((GalleryPresenter) this.presenter).loadListData(getContext());
                }
            } catch (Throwable e) {
                Logger.error(TAG, "smartRefreshData", e);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pic_img_view;
    }

    /**
     * Keeps an existing presenter. Otherwise it takes the shared GalleryPresenter instance, so
     * every fragment sees the same item list.
     */
    @Override
    public GalleryPresenter createPresenter() {
        if (this.presenter == null) {
            this.presenter = GalleryPresenter.getInstance();
        }
        return (GalleryPresenter) this.presenter;
    }

    /**
     * The listener is added before initViewPager so the presenter already holds this fragment when
     * the pager is seeded. The error layout's own back button is hidden, leaving pic_btn_back as
     * the only way out.
     */
    @Override
    public void initView(View view) {
        EdgeToEdgeUtils.applyPaddingInsets(getActivity(), view);
        this.backButton = view.findViewById(R.id.pic_btn_back);
        this.backButton.setOnClickListener(v -> onBackClicked(v));
        this.netErrorLayout = view.findViewById(R.id.net_error_layout_id);
        ((TextView) view.findViewById(R.id.net_error_text)).setText(" " + getString(R.string.net_error) + " ");
        this.dataErrorLayout = view.findViewById(R.id.data_error_layout_id);
        ((TextView) view.findViewById(R.id.data_error_text)).setText(" " + getString(R.string.data_error) + " ");
        this.loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.customLoading);
        this.netErrorLayout.setVisibility(View.GONE);
        this.loadingIndicator.setVisibility(View.GONE);
        view.findViewById(R.id.set_net_btn).setOnClickListener(v -> onRetryNetClicked(v));
        view.findViewById(R.id.pic_btn_back_error).setVisibility(View.GONE);
        view.findViewById(R.id.set_data_btn).setOnClickListener(v -> onRetryDataClicked(v));
        if (this.presenter != null) {
            ((GalleryPresenter) this.presenter).addListener(this);
        }
        initViewPager(view);
    }

    /**
     * Only on tablets, and only once the adapter is attached, asks the adapter to prefetch around
     * the current page after rotation or resize. Failures are logged, not rethrown.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        try {
            if (getContext() != null && DisplayUtils.isTablet(getContext()) && this.adapter != null && this.viewPager != null && this.viewPager.getAdapter() != null) {
                Logger.debug(TAG, "onConfigurationChanged");
                this.adapter.prefetchNearby(this.viewPager.getCurrentItem());
            }
        } catch (Throwable e) {
            Logger.error(TAG, "onConfigurationChanged ", e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
    }
}
