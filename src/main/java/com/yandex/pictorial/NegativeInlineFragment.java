/*
 * Shows a vertical list of NegativeItem rows loaded by NegativePresenter. initView builds the
 * RecyclerView, adapter, load-more footer, refresh layout and exposure tracking. onRelease
 * registers for network changes and requests page 1. Results come back through setItems or
 * refresh, which attach the adapter on first data and drive the loading, empty and error states;
 * those states, card mode and the transparent footer take effect only once a DetailViewCallback is
 * supplied. The "NegativeInlineFragment" argument selects isolated mode, which picks the
 * presenter's "systemui" source and attaches a pull-to-refresh handler.
 */
package com.yandex.pictorial;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.http.discover.NegativeItem;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NegativeInlineFragment extends PresenterFragment<NegativePresenter>  implements ViewListener {


    /**
     * layoutManager is attached in initView, and recyclerLayoutManager is read back from the
     * RecyclerView right after, so both refer to the same manager.
     */
    public LinearLayoutManager layoutManager, recyclerLayoutManager;
    public RecyclerView recyclerView;
    public NegativeAdapter adapter;
    public DetailViewCallback listener;
    public String title;

    /**
     * Needs recyclerView and adapter to exist, so initView calls it last. Each batch of exposed
     * positions is reported one at a time through reportExposure, and true is returned even for an
     * empty or null batch.
     */
    private void setupExposureTracking() {
        ExposureTracker.ExposureCallback exposureListener = new ExposureTracker.ExposureCallback() {
            @Override
            public void onItemExposed(int position) {
                Logger.info("NegativeInlineFragment", "exposure-onExposure:" + position);
            }

            @Override
            public boolean onBatchExposed(List<Integer> positions) {
                if (positions != null && !positions.isEmpty()) {
                    Logger.info("NegativeInlineFragment", "exposure-onUpload:" + positions.size());
                    positions.forEach(this::onBatchItem);
                }
                return true;
            }

            private void onBatchItem(Integer integer) {
                reportExposure(integer);
            }
        };
        // 1. 初始化曝光追踪器
        new ExposureTracker(
                recyclerView,
                adapter,
                exposureListener
        );

        // 2. 解决ViewPager2内嵌RecyclerView的滚动冲突
        TouchConflictFixer.attachViewPager2ConflictFix(recyclerView);
    }
    /**
     * Returns true only when the "NegativeInlineFragment" argument equals "isolate"; a missing
     * bundle or key gives false.
     */
    private boolean isIsolated() {
        if (getArguments() != null) {
            return "isolate".equals(getArguments().getString("NegativeInlineFragment"));
        }
        return false;
    }

    private void reportExposure(int pos) {
        if (adapter != null) {
            presenter.trackVisible(pos, adapter.getData());
        }
    }

    /**
     * Pull-to-refresh maps to onRefresh(false), which reloads page 1 whenever a presenter exists.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        onRefresh(false);
    }

    /**
     * needView is stored under both "NegativeInlineFragment" and "from"; only the first is read in
     * this class.
     */
    public static NegativeInlineFragment newInstance(String needView, String title) {
        Bundle args = new Bundle();
        args.putString("NegativeInlineFragment", needView);
        args.putString("from", needView);
        args.putString("title", title);
        NegativeInlineFragment fragment = new NegativeInlineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
	public void refresh() {
        finishRefreshOnUiThread(false);
        setLoadingState(false);
        if (!NetworkUtils2.isNetworkConnected(getContext())) {
            setEmptyState(adapter == null || adapter.countItems() == 0);
        } else {
            setErrorState(adapter != null && adapter.countItems() == 0);
        }
        if (adapter != null) {
            adapter.setShowAdArea(false);
        }
    }

    @Override
    public void setItems(boolean refreshData, List firstPageRecommend) {
        Logger.debug("NegativeInlineFragment", "refreshData=" + title);
        finishRefreshOnUiThread(firstPageRecommend != null && !firstPageRecommend.isEmpty());
        setLoadingState(false);
        if (!NetworkUtils2.isNetworkConnected(getContext())) {
            if (firstPageRecommend == null || firstPageRecommend.isEmpty()) {
                setEmptyState(adapter == null || adapter.countItems() == 0);
                return;
            } else {
                setEmptyState(false);
            }
        } else if (firstPageRecommend == null || firstPageRecommend.isEmpty()) {
            if (adapter == null || adapter.countItems() <= 0) {
                refresh();
            }
            return;
        }
        // The adapter is attached to the RecyclerView only with the first page of data; later
        // pages just notify the attached adapter.
        if (recyclerView.getAdapter() == null) {
            if (refreshData) {
                adapter.updateItems(true, firstPageRecommend);
            } else {
                adapter.appendItems(firstPageRecommend);
            }
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            if (refreshData) {
                adapter.updateItems(true, firstPageRecommend);
            } else {
                adapter.appendItems(firstPageRecommend);
            }
            adapter.notifyDataSetChanged();
        }
        if (adapter != null) {
            adapter.setShowAdArea(false);
        }
    }

    @Override
    public void onShow() {
        Logger.debug("NegativeInlineFragment", "uninitData");
        unregisterNetworkListener(getContext());
    }

    @Override
    public void onHide() {
        Logger.debug("NegativeInlineFragment", "uninitView");
        setLoadingState(false);
    }

    @Override
    public void onRelease() {
        title = getArguments() != null ? getArguments().getString("title", "") : "";
        Logger.debug("NegativeInlineFragment", "initData hashCode=" + hashCode());
        registerNetworkListener(getContext());
        if (getArguments() != null && presenter != null) {
            presenter.loadListData(getContext(), true, title);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("issolate", "" + isIsolated());
        Analytics.getInstance().trackEventMap("news_list", params);
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // A reconnect raises the loading state only while no rows are shown.
        if (adapter == null || adapter.countItems() == 0) {
            setLoadingState(true);
        }
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            presenter.loadListData(getContext(), false, title);
        }
    }

    @Override
    public void onRefresh(boolean isRefresh) {
        setEmptyState(false);
        setErrorState(false);
        if (isRefresh) {
            if (presenter != null) {
                if (adapter == null || adapter.countItems() == 0) {
                    presenter.loadListData(getContext(), true, title);
                }
            }
        } else {
            // 下拉刷新
            if (presenter != null) {
                presenter.loadListData(getContext(), true, title);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pic_inline_negative;
    }

    @Override
    public NegativePresenter createPresenter() {
        if (presenter == null) {
            presenter = new NegativePresenter(isIsolated() ? "systemui" : "tab");
        }
        return presenter;
    }

    /**
     * Reassigns view types for every row except type 14. In card mode, a landscape pad gets 12 for
     * the first row and 13 for the rest, while other devices get 12 for all rows. Otherwise each
     * row whose index is a multiple of PictorialApp.tabCount gets 10 and the rest get 0. Example:
     * tabCount 3 marks indices 0, 3 and 6 as 10.
     */
    public void refreshItemTypes() {
        if (adapter == null) {
            return;
        }
        List<NegativeItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            NegativeItem item = data.get(i);
            if (14 != item.dataType) {
                if (presenter.isCardMode()) {
                    if (DisplayUtils.isPadLandscape(getContext())) {
                        if (i == 0) {
                            item.dataType = 12;
                        } else {
                            item.dataType = 13;
                        }
                    } else {
                        item.dataType = 12;
                    }
                } else if ((i % PictorialApp.tabCount) == 0) {
                    item.dataType = 10;
                } else {
                    item.dataType = 0;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        Logger.debug("NegativeInlineFragment", "initView");
        recyclerView = rootView.findViewById(R.id.data_list);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        // A listener set before the view is built switches the presenter to card mode here;
        // setListener does the same when the listener arrives later.
        if (presenter != null) {
            if (listener != null) {
                presenter.setCardMode(true);
            }
        }
        // Created with an empty list and not yet attached to the RecyclerView; setItems attaches
        // it on the first non-empty page.
        adapter = new NegativeAdapter(getActivity(), getContext(), new ArrayList<NegativeItem>(), presenter);
        adapter.setListener(listener);
        layoutManager.setInitialPrefetchItemCount(100);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.setItemViewCacheSize(40);
        recyclerView.setDrawingCacheEnabled(true);
        setupLoadMore(getContext(), rootView);
        if (listener != null) {
            setFooterBackground(R.drawable.widget_bg_transparent);
        }
        setupRefresh(getContext(), rootView);
        // Both branches enable refresh, but only isolated mode attaches this fragment's
        // pull-to-refresh handler here.
        if (isIsolated()) {
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setOnRefreshListener(this::onRefresh);
        } else {
            mRefreshLayout.setEnableRefresh(true);
        }
        setupExposureTracking();
    }


    /**
     * Works before or after initView, updating the adapter and presenter only if they already
     * exist. Only a non-null listener turns on card mode and the transparent footer; passing null
     * does not turn card mode off.
     */
    public void setListener(DetailViewCallback listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setListener(listener);
        }
        if (presenter != null) {
            if (listener != null) {
                presenter.setCardMode(true);
                setFooterBackground(R.drawable.widget_bg_transparent);
            }
        }
    }

    /**
     * These state setters do nothing without a listener.
     */
    public final void setErrorState(boolean isError) {
        if (listener != null) {
            listener.onErrorChanged(isError);
        }
    }

    public final void setLoadingState(boolean isLoading) {
        if (listener != null) {
            listener.onLoadingChanged(isLoading);
        }
    }

    public final void setEmptyState(boolean isEmpyt) {
        if (listener != null) {
            listener.onEmptyChanged(isEmpyt);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("NegativeInlineFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("NegativeInlineFragment", "onResume");
    }

    /**
     * The loading state is raised before the first-page request is made.
     */
    public void reloadData() {
        setLoadingState(true);
        if (presenter != null) {
            presenter.loadListData(getContext(), true, title);
        }
    }
}
