/*
 * Shows a two-column grid of Game items fetched through GamePresenter and switches between a
 * loading indicator, a network-error view and a data-error view. The presenter reports back
 * through onDataLoaded, onDataRefreshed and onLoadFailed. Refresh, retry and load-more requests
 * call loadGameList with true for a fresh list and false to append. initView must run before these
 * callbacks, because it creates the adapter, layout manager and status views that most of them use
 * without null checks. An "isolate" argument moves the title and shows a back button.
 */
package com.yandex.pictorial;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.http.info.Game;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class GameFragment extends PresenterFragment<GamePresenter> implements GameListView {
    public ImageView backButton;// 返回按钮
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public GameGridAdapter adapter;

    public AVLoadingIndicatorView loadingView;// loading view
    public View netErrorView;// 网络异常
    public View dataErrorView;// 数据异常

    /**
     * The flag is stored under the "GameFragment" argument key, and isIsolatedMode compares it
     * with "isolate". Any other value, or no value, gives the embedded layout.
     */
    public static GameFragment newInstance(String flag) {
        Bundle args = new Bundle();
        args.putString("GameFragment", flag);
        GameFragment fragment = new GameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The refresh is always finished as unsuccessful. Offline, the network-error view appears only
     * when there are no games to show. Online, the data-error view appears only when an adapter
     * exists and is empty. A null adapter therefore shows the network error offline but leaves the
     * data error hidden online.
     */
    @Override
    public void onLoadFailed() {
        finishRefreshOnUiThread(false);
        loadingView.setVisibility(View.GONE);

        if (!NetworkUtils2.isNetworkAvailable(getContext())) {// 无网络连接加载失败
            if (adapter != null && adapter.getGameCount() != 0) {
                netErrorView.setVisibility(View.GONE);
            } else {
                netErrorView.setVisibility(View.VISIBLE);
            }
        } else {// 有网络连接加载失败
            if (adapter != null && adapter.getGameCount() == 0)
                dataErrorView.setVisibility(View.VISIBLE);
            else
                dataErrorView.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.setShowAds(false);
        }
    }

    /**
     * The refresh counts as successful only for a non-empty list. When the list is null or empty,
     * offline it shows the network error unless games are already shown and then returns. Online
     * it keeps any existing games silently, or falls into onLoadFailed when there are none. For
     * example, with 10 games displayed, an empty offline result keeps those 10 games and the error
     * view stays hidden.
     */
    @Override
    public void onDataLoaded(boolean refresh, List<Game> gameList) {
        finishRefreshOnUiThread(gameList != null && gameList.size() > 0);
        loadingView.setVisibility(View.GONE);

        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            if (gameList == null || gameList.isEmpty()) {
                if (adapter != null && adapter.getGameCount() != 0) {
                    netErrorView.setVisibility(View.GONE);
                } else {
                    netErrorView.setVisibility(View.VISIBLE);
                }
                return;
            } else {
                netErrorView.setVisibility(View.GONE);
            }
        } else {
            if (gameList == null || gameList.isEmpty()) {
                if (adapter != null && adapter.getGameCount() > 0) {
                } else {
                    onLoadFailed();
                }
                return;
            }
        }

        // A refresh rebuilds the grid from a new empty list with ads inserted. A load-more appends
        // the new games, with ads, to a copy of the games already shown.
        if (refresh) {
            adapter.setData(((GamePresenter) presenter).insertAds(getContext(), new ArrayList<Game>(), gameList));
        } else {
            adapter.setGames(((GamePresenter) presenter).insertAds(getContext(), adapter.getGamesCopy(), gameList));
        }
        // The adapter is attached on the first successful load, because initView creates it
        // without attaching it. Later loads only notify it of the change.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.setShowAds(false);
    }

    /**
     * The new games are appended to a copy of the current ones, and the adapter and layout manager
     * are attached again. The refresh layout's automatic refresh starts when refresh is true or
     * the list is null or empty. This method uses the adapter without a null check, so initView
     * must have run first.
     */
    @Override
    public void onDataRefreshed(boolean refresh, List<Game> gameList) {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        adapter.setData(((GamePresenter) presenter).insertAds(getContext(), adapter.getGamesCopy(), gameList));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setShowAds(false);
        if (refresh || gameList == null || gameList.isEmpty()) {
            if (mRefreshLayout != null)
                mRefreshLayout.autoRefresh();
        }

    }

    /**
     * Registering here pairs with unregisterNetworkListener in onRelease.
     */
    @Override
    public void onShow() {
        registerNetworkListener(getContext());
        if (adapter != null)
            adapter.destroy();
    }

    @Override
    public void onHide() {
        if (loadingView != null)
            loadingView.hide();
    }

    /**
     * The cached list is loaded only when arguments exist and a presenter has been created. The
     * "game_list" event is tracked on every call.
     */
    @Override
    public void onRelease() {
        unregisterNetworkListener(getContext());
        if (getArguments() != null) {
            if (presenter != null)
                ((GamePresenter) presenter).loadCachedList(getContext());
        }
        Analytics.getInstance().trackEventOnly("game_list");
    }


    /**
     * The loading indicator appears only when nothing is shown yet, so an existing grid is not
     * covered by it.
     */
    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        if (adapter == null || adapter.getGameCount() == 0)
            loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        if (presenter != null)
            ((GamePresenter) presenter).loadGameList(getContext(), false);
    }

    /**
     * Both error views are hidden first, so a new failure decides which one shows again. On
     * reconnect, a fresh list is requested only when no adapter exists or it has no items.
     * Otherwise the refresh is marked successful without a request, and any exception is logged
     * and not rethrown. A plain refresh always requests when a presenter exists.
     */
    @Override
    public void onRefresh(boolean reconnect) {
        netErrorView.setVisibility(View.GONE);
        dataErrorView.setVisibility(View.GONE);
        if (reconnect) {
            try {
                if (presenter != null && (adapter == null || adapter.getItemCount() <= 0))
                    ((GamePresenter) presenter).loadGameList(getContext(), true);
                else
                    finishRefreshOnUiThread(true);
            } catch (Throwable e) {
                Logger.error("GameFragment", "smartRefreshData", e);
            }
        } else {
            if (presenter != null)
                ((GamePresenter) presenter).loadGameList(getContext(), true);
        }
    }

    private void onBackClick(View v) {
        finishActivitySlide();
    }

    private void onNetRetryClick(View view) {
        requestPermissionAndOpenWifi();
    }

    /**
     * The loading indicator replaces the error view before the request, so the user sees progress
     * until a callback hides it.
     */
    private void onDataRetryClick(View view) {
        dataErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        if (presenter != null)
            ((GamePresenter) presenter).loadGameList(getContext(), true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pic_grid;
    }

    /**
     * An existing presenter is reused, so repeated calls return the same instance.
     */
    @Override
    public GamePresenter createPresenter() {
        if (presenter == null)
            presenter = new GamePresenter();
        return (GamePresenter) presenter;
    }

    private boolean isIsolatedMode() {
        if (getArguments() != null)
            return "isolate".equals(getArguments().getString("GameFragment"));
        return false;
    }

    /**
     * Isolated mode shows the title view and the back button, and the embedded mode shows the
     * centred title and hides the back button. Each title is padded with one space on each side.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        if (isIsolatedMode()) {
            view.findViewById(coil.base.R.id.title).setVisibility(View.VISIBLE);
            view.findViewById(R.id.title_center).setVisibility(View.GONE);
            ((TextView) view.findViewById(coil.base.R.id.title)).setText(" " + getResources().getString(R.string.game) + " ");
        } else {
            view.findViewById(coil.base.R.id.title).setVisibility(View.GONE);
            view.findViewById(R.id.title_center).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.title_center)).setText(" " + getResources().getString(R.string.game) + " ");
        }
        backButton = view.findViewById(R.id.pic_btn_back);
        backButton.setVisibility(isIsolatedMode() ? View.VISIBLE : View.GONE);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.pic_data_list);

        // Two spans per row. An item whose view type is 2 takes both spans, so it fills a full
        // row, and every other item takes one column.
        layoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                if (2 == GameFragment.getAdapter(GameFragment.this).getItemViewType(position)) {
                    return 2;
                }
                return 1;
            }
        });

        // The adapter starts with an empty list and is not attached here. A data callback or
        // restoreScrollPosition attaches it.
        adapter = new GameGridAdapter(getActivity(), getContext(), new ArrayList<Game>(), (GamePresenter) presenter);

        recyclerView.setLayoutManager(layoutManager);
        // Up to 40 off-screen item views are kept for reuse.
        recyclerView.setItemViewCacheSize(40);
        recyclerView.setDrawingCacheEnabled(true);
        view.findViewById(R.id.pic_btn_back).setOnClickListener(v -> onBackClick(v));
        setupLoadMore(getContext(), view);
        setupRefresh(getContext(), view);
        mRefreshLayout.setEnableRefresh(true);
        netErrorView = view.findViewById(R.id.net_error_layout_id);
        ((TextView) view.findViewById(R.id.net_error_text)).setText(" " + getString(R.string.net_error) + " ");
        dataErrorView = view.findViewById(R.id.data_error_layout_id);
        ((TextView) view.findViewById(R.id.data_error_text)).setText(" " + getString(R.string.data_error) + " ");
        loadingView = (AVLoadingIndicatorView) view.findViewById(R.id.customLoading);

        view.findViewById(R.id.set_net_btn).setOnClickListener(v -> onNetRetryClick(v));
        // The back button inside the error layout is always hidden.
        view.findViewById(R.id.pic_btn_back_error).setVisibility(View.GONE);
        view.findViewById(R.id.set_data_btn).setOnClickListener(v -> onDataRetryClick(v));

        // Entries listed in getAdTags with dataType 2 are removed only once scrolling stops, and
        // then the tag list is cleared. Any exception ends the cleanup, is logged, and the tags are
        // cleared.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        if (!getAdapter(GameFragment.this).getAdTags().isEmpty()) {
                            List<Game> games = getAdapter(GameFragment.this).getGamesCopy();
                            // Indexes are visited from highest to lowest, so removing one never
                            // shifts an index still waiting to be visited, and duplicate tags
                            // collapse into one. With tags [3, 7], item 7 goes first and then item
                            // 3. In ascending order, removing 3 would move the old item 7 to index
                            // 6.
                            for (int tag : new TreeSet<Integer>((List<Integer>) getAdapter(GameFragment.this).getAdTags()).descendingSet()) {
                                // A tagged entry whose dataType is not 2 is kept, but its tag is
                                // still cleared below.
                                if (games.get(tag).dataType == 2) {
                                    games.remove(tag);
                                    getAdapter(GameFragment.this).notifyItemRemoved(tag);
                                }
                            }
                            // The edited copy goes back to the adapter only after the per-item
                            // removal notices.
                            getAdapter(GameFragment.this).setData(games);
                            getAdapter(GameFragment.this).getAdTags().clear();
                        }
                    } catch (Exception e) {
                        Logger.error("GameFragment", "onScrollStateChanged", e);
                        getAdapter(GameFragment.this).getAdTags().clear();
                    }
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug("GameFragment", "onConfigurationChanged");
        restoreScrollPosition();
    }

    /**
     * This runs only on tablets and only once the adapter and list exist. The first fully visible
     * position is read before the adapter is set again, and the grid then scrolls back to that
     * position.
     */
    private void restoreScrollPosition() {
        if ((getContext() == null) || !DisplayUtils.isTablet(getContext()) ||
                (adapter == null) || (recyclerView == null)) return;

        int offset = 0;
        if (layoutManager != null) {
            offset = layoutManager.findFirstCompletelyVisibleItemPosition();
        }

        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(offset);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns whatever the field holds at call time, which is null before initView runs.
     */
    public static GameGridAdapter getAdapter(GameFragment fragment) {
        return fragment.adapter;
    }
}
