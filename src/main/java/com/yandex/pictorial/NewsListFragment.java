/*
 * Shows a vertically scrolling news list whose data comes from a NegativePresenter, and switches
 * between the list, a network-error panel, a data-error panel and a loading indicator. initView
 * builds the views and an empty NegativeAdapter but leaves the RecyclerView without an adapter;
 * the first setItems call with data fills the adapter and attaches it, and later calls change it
 * and notify. onRelease reads the title, registers the network listener and asks the presenter for
 * stored list data, while pull-to-refresh, load-more and the retry button call loadListData with
 * that title. Rows scrolled into view are reported to the presenter through an ExposureTracker.
 */
package com.yandex.pictorial;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blackview.artorial.client.R;
import com.obmevel.android.p1.ad.adswebview.AdsWebViewManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

public class NewsListFragment extends PresenterFragment<NegativePresenter> implements ViewListener {

    /**
     * Handler given to newInstance; kept in this field, not in the arguments Bundle.
     */
    public Handler handler2;
    public LinearLayoutManager layoutManager;
    public NegativeAdapter adapter;
    /**
     * Read back from recyclerView right after setLayoutManager, so it is the same object as
     * layoutManager.
     */
    public LinearLayoutManager currentLayoutManager;

    public RecyclerView recyclerView;
    public View netErrorLayout;
    public View dataErrorLayout;
    public AVLoadingIndicatorView loadingView;
    /**
     * Filled from the "title" argument in onRelease and passed to every presenter load call.
     */
    public String title;

    /**
     * from is stored under both "NegativeFragment" and "from"; isIsolated checks the first, so a
     * from of "isolate" makes the fragment isolated and its presenter use "systemui".
     */
    public static NewsListFragment newInstance(String from, String title, Handler handler) {
        Bundle args = new Bundle();
        args.putString("NegativeFragment", from);
        args.putString("from", from);
        args.putString("title", title);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        fragment.handler2 = handler;
        return fragment;
    }

    @Override
    public void refresh() {
        finishRefreshOnUiThread(false);
        loadingView.setVisibility(View.GONE);
        // 没有网络
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            //无网络处理
            if (adapter != null && adapter.countItems() != 0) {
                netErrorLayout.setVisibility(View.GONE);
            } else {
                netErrorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            //有网络
            if (adapter != null && adapter.countItems() == 0) {
                //无数据处理
                dataErrorLayout.setVisibility(View.VISIBLE);
            } else {
                dataErrorLayout.setVisibility(View.GONE);
            }
        }
        if (adapter != null) {
            adapter.setShowAdArea(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pic_negative;
    }

    @Override
    public NegativePresenter createPresenter() {
        // Created once and reused; the mode string is "systemui" for an isolated fragment and
        // "tab" otherwise.
        if (presenter == null) {
            presenter = new NegativePresenter(isIsolated() ? "systemui" : "tab");
        }
        return presenter;
    }

    @Override
    public void setItems(boolean isClear, List data) {
        Logger.d("NegativeFragment", "refreshData=" + title);
        // Passes whether this delivery brought any items.
        finishRefreshOnUiThread(data != null && !data.isEmpty());
        loadingView.setVisibility(View.GONE);
        // 有网络
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            if (data == null || data.isEmpty()) {
                if (adapter == null || adapter.countItems() <= 0) {
                    refresh();
                }
                return;
            }
        } else {
            //无网络处理
            if (data == null || data.isEmpty()) {
                if (adapter != null && adapter.countItems() != 0) {
                    netErrorLayout.setVisibility(View.GONE);
                } else {
                    netErrorLayout.setVisibility(View.VISIBLE);
                }
                return;
            } else {
                netErrorLayout.setVisibility(View.GONE);
            }
        }
        // The RecyclerView gets its adapter only here, on the first delivery with data and after
        // the adapter is filled; later deliveries change the same adapter and call
        // notifyDataSetChanged.
        if (recyclerView.getAdapter() == null) {
            if (isClear) {
                adapter.setData(data);
            } else {
                adapter.appendItems(data);
            }
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            if (isClear) {
                adapter.setData(data);
            } else {
                adapter.appendItems(data);
            }
            adapter.notifyDataSetChanged();
        }
        if (adapter != null) {
            adapter.setShowAdArea(false);
        }
    }

    @Override
    public void onShow() {
        Logger.d("NegativeFragment", "uninitData");
        unregisterNetworkListener(getContext());
    }

    @Override
    public void onHide() {
        Logger.d("NegativeFragment", "uninitView");
        if (loadingView != null) {
            loadingView.hide();
        }
        // Asks the shared AdsWebViewManager instance to remove its WebView.
        AdsWebViewManager.getInstance().removeWebView();
    }

    @Override
    public void onRelease() {
        // Read first because the stored-data load below and every later presenter load use it; a
        // missing key gives an empty title.
        title = getArguments().getString("title", "");
        Logger.d("NegativeFragment", "initData hashCode=" + hashCode());
        registerNetworkListener(getContext());
        if (getArguments() != null) {
            if (presenter != null) {
                presenter.loadListDbData(getContext(), title);
            }
        }
        HashMap map = new HashMap<>();
        // Records whether this instance is isolated, as the text "true" or "false".
        map.put("issolate", isIsolated() + "");
        Analytics.getInstance().trackEventMap("news_list", map);
    }

    /**
     * Null arguments or any other "NegativeFragment" value count as not isolated; calling equals
     * on the literal keeps a missing key from throwing.
     */
    private boolean isIsolated() {
        if (getArguments() != null) {
            return "isolate".equals(getArguments().getString("NegativeFragment"));
        } else {
            return false;
        }
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        Logger.d("NegativeFragment", "initView");
        recyclerView = contentView.findViewById(R.id.data_list);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // The adapter starts with an empty list and the presenter as it is at this moment; it is
        // not attached to recyclerView until setItems receives data.
        adapter = new NegativeAdapter(getActivity(),getContext(), new ArrayList<>(), presenter);
        layoutManager.setInitialPrefetchItemCount(100);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        currentLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.setItemViewCacheSize(40);
        recyclerView.setDrawingCacheEnabled(true);

        setupLoadMore(getContext(), contentView);

        setupRefresh(getContext(), contentView);
        // Refresh is enabled in both modes, but only an isolated fragment gets a listener that
        // maps pull-to-refresh to onRefresh(false), a forced reload.
        if (isIsolated()) {
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setOnRefreshListener(this::onRefresh);
        } else {
            mRefreshLayout.setEnableRefresh(true);
        }

        netErrorLayout = contentView.findViewById(R.id.net_error_layout_id);
        TextView textView = (TextView) contentView.findViewById(R.id.net_error_text);
        // The message is padded with one space on each side.
        textView.setText(" " + getString(R.string.net_error) + " ");

        dataErrorLayout = contentView.findViewById(R.id.data_error_layout_id);
        TextView dataErrorText = (TextView) contentView.findViewById(R.id.data_error_text);
        dataErrorText.setText(" " + getString(R.string.data_error) + " ");

        loadingView = contentView.findViewById(R.id.customLoading);
        View netBack = contentView.findViewById(R.id.set_net_btn);
        // The network-error button asks for permission and Wi-Fi instead of reloading, while the
        // data-error button below retries the load.
        netBack.setOnClickListener(this::onNetErrorRetry);

        View backBtn = contentView.findViewById(R.id.pic_btn_back_error);
        // The back button on the error screen is hidden in this list.
        backBtn.setVisibility(View.GONE);

        View dataBack = contentView.findViewById(R.id.set_data_btn);
        dataBack.setOnClickListener(this::retryLoad);

        // Uses recyclerView and adapter, so it runs after both are set up.
        setupExposureTracking();

    }

    private void setupExposureTracking() {
        new ExposureTracker(recyclerView, adapter, new ExposureTracker.ExposureCallback() {

            @Override
            public void onItemExposed(int position) {
                Logger.i("NegativeFragment", "exposure-onExposure:" + position);
            }

            @Override
            public boolean onBatchExposed(List positions) {
                if (positions != null && !positions.isEmpty()) {
                    Logger.i("NegativeFragment", "exposure-onUpload:" + positions.size());
                    // The raw list is iterated as Integers, so it has to hold boxed positions.
                    positions.forEach((Consumer<Integer>) this::reportItem);
                }
                return true;
            }

            private void reportItem(Integer it) {
                reportExposure(it);
            }
        });

    }

    private void reportExposure(int position) {
        // Only the adapter is checked; trackVisible gets the position together with the adapter's
        // current data.
        if (adapter != null) {
            presenter.trackVisible(position, adapter.getData());
        }
    }

    private void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh always forces a load, never the cache-only path.
        onRefresh(false);
    }

    private void onNetErrorRetry(View it) {
        requestPermissionAndOpenWifi();
    }

    private void retryLoad(View it) {
        // Hides the data-error panel and shows the loading view before asking for a load with the
        // same true flag the refresh paths use.
        dataErrorLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        if (presenter != null) {
            presenter.loadListData(getContext(), true, title);
        }
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // Shows the loading view only while the list is empty; this override requests no data
        // itself.
        if (adapter == null || adapter.countItems() == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            // Passes false, unlike the refresh and retry paths, which pass true.
            presenter.loadListData(getContext(), false, title);
        }
    }

    @Override
    public void onRefresh(boolean isCache) {
        // Both panels are hidden first. With isCache true a request goes out only when nothing is
        // shown: 10 items on screen skip it, while a null or empty adapter triggers it; with false
        // a request always goes out.
        netErrorLayout.setVisibility(View.GONE);
        dataErrorLayout.setVisibility(View.GONE);
        if (isCache) {
            // 仅在没有数据时请求接口
            if (presenter != null && (adapter == null || adapter.countItems() == 0)) {
                presenter.loadListData(getContext(), true, title);
            }
        } else {
            if (presenter != null) {
                presenter.loadListData(getContext(), true, title);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("NegativeFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("NegativeFragment", "onResume");
    }
}
