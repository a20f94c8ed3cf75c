/*
 * Shows a three-column grid of wallpapers fed by a WallpaperPresenter: the checked list from
 * ListRepository in check mode, the default list otherwise. The fragment registers as the
 * presenter's listener in initView and drops it in onHide. It starts loads from onRelease,
 * onRefresh, onLoadMore and the retry paths, each passing getSourceTag so that onDataLoaded and
 * onError2 can ignore results for other sources. Those callbacks end the refresh, hide the spinner
 * and choose among the grid, the network-error layout and the data-error layout from network state
 * and adapter size.
 */
package com.yandex.pictorial;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.manager.track.utils.LOG;
import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.home.PictorialSlideActivity;
import com.lanlelin.pictorial.http.img.Wallpaper;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class PicGridFragment extends PresenterFragment<WallpaperPresenter> implements LoadableView {
    /**
     * Last batch accepted by onDataLoaded, null until then. A size of at most one counts as no
     * real data when onRefresh and onNetworkConnected decide whether to reload or show the
     * spinner.
     */
    public List dataList;
    public PicGridAdapter picListAdapter;

    public RecyclerView recyclerView;
    /**
     * Kept so restoreScrollPosition can read the first fully visible item and onDataLoaded can set
     * it again when it first attaches the adapter.
     */
    public GridLayoutManager gridLayoutManager;

    public AVLoadingIndicatorView loadingIndicator;
    public View dataErrorLayout;
    public View netErrorLayout;
    public View addImageButton;
    public ImageView backButton;
    public ImageView headerBg;

    /**
     * Reads KEY_IS_CHECK from the arguments; with no arguments the fragment is not in check mode.
     */
    public final boolean isCheckMode(){
        return getArguments() != null ? getArguments().getBoolean("KEY_IS_CHECK") : false;
    }

    /**
     * listId is stored under the key PicGridFragment. The value isolate makes isIsolated true,
     * which shows the side title and the back button.
     */
    public static PicGridFragment newInstance(String listId, boolean isCheck) {
        Bundle args = new Bundle();
        args.putString("PicGridFragment", listId);
        args.putBoolean("KEY_IS_CHECK", isCheck);
        PicGridFragment fragment = new PicGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pic_grid;
    }

    /**
     * Assigns presenter as well as returning it, so initView can register this fragment as its
     * listener.
     */
    @Override
    public WallpaperPresenter createPresenter() {
        if(isCheckMode()){
            presenter = ListRepository.getInstance().getCheckedList();
        }else{
            presenter = ListRepository.getInstance().getDefaultList();
        }
        return presenter;
    }

    /**
     * onDataLoaded and onError2 drop results whose from differs from this tag, ignoring case. Every load
     * must pass the same tag, so a check-mode fragment accepts only "".
     */
    public final String getSourceTag() {
        return isCheckMode() ? "" : "PicGridFragment";
    }

    /**
     * True only when the list id argument equals isolate; a missing bundle or argument gives
     * false.
     */
    private boolean isIsolated() {
        return getArguments() != null ? "isolate".equals(getArguments().getString("PicGridFragment")) : false;
    }

    @Override
    public void initView(View root) {
        super.initView(root);

        // An isolated grid shows the side title, while any other grid hides it and shows the
        // centred title.
        if (isIsolated()) {
            root.findViewById(coil.base.R.id.title).setVisibility(View.VISIBLE);
            ((TextView) root.findViewById(coil.base.R.id.title)).setText(" " + getResources().getString(R.string.pictorial_app_name) + " ");
            root.findViewById(R.id.title_center).setVisibility(View.GONE);
        } else {
            root.findViewById(coil.base.R.id.title).setVisibility(View.GONE);
            root.findViewById(R.id.title_center).setVisibility(View.VISIBLE);
            ((TextView) root.findViewById(R.id.title_center)).setText(" " + getResources().getString(R.string.pictorial_app_name) + " ");
        }

        headerBg = root.findViewById(R.id.header_bg);
        addImageButton = root.findViewById(R.id.pic_add_img);
        // Only check mode shows the add button, whose click calls the adapter's saveBatch. Other
        // modes hide it.
        if (isCheckMode()){
            addImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPicListAdapter(PicGridFragment.this).saveBatch(v);
                }
            });
        }else{
            addImageButton.setVisibility(View.GONE);
        }

        backButton = root.findViewById(R.id.pic_btn_back);
        backButton.setVisibility(isIsolated() ? View.VISIBLE : View.GONE);

        recyclerView = root.findViewById(R.id.pic_data_list);

        gridLayoutManager=
                new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);

        if(!isCheckMode()) {
            // The first row, rows past the data and items of data type 2 take the whole width.
            gridLayoutManager.setSpanSizeLookup(
                    new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Example with 10 items: position 0 and every position of 10 or more
                            // span all 3 columns, a wallpaper with dataType 2 also spans 3, and
                            // every other item spans 1.
                            if ((position == 0) ||
                                    (position >= getPicListAdapter(PicGridFragment.this).getData().size())) {
                                return 3;
                            } else if (getPicListAdapter(PicGridFragment.this) != null) {
                                Wallpaper wallpaper = (Wallpaper) getPicListAdapter(PicGridFragment.this).getData().get(position);
                                if (wallpaper != null && wallpaper.dataType == 2) {
                                    return 3;
                                }
                            }
                            return 1;
                        }
                    });
        }


        // Starts empty and is attached to the RecyclerView only in onDataLoaded, once a non-empty batch
        // arrives.
        picListAdapter = new PicGridAdapter(getActivity(),getContext(), new ArrayList(), presenter, isCheckMode(), getSourceTag());
        picListAdapter.setPlaceholderImage(headerBg);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(40);
        recyclerView.setDrawingCacheEnabled(true);

        // Finishes the host activity; the button is visible only when the grid is isolated.
        root.findViewById(R.id.pic_btn_back).setOnClickListener(v -> onBackClick(v));

        setupRefresh(getContext(), root);
        setupLoadMore(getContext(), root);

        netErrorLayout = root.findViewById(R.id.net_error_layout_id);
        ((TextView)root.findViewById(R.id.net_error_text)).setText(" " + getString(R.string.net_error) + " ");
        dataErrorLayout = root.findViewById(R.id.data_error_layout_id);
        ((TextView)root.findViewById(R.id.data_error_text)).setText(" " + getString(R.string.data_error) + " ");
        loadingIndicator = root.findViewById(R.id.customLoading);

        root.findViewById(R.id.set_net_btn).setOnClickListener(v -> onSetNetButtonClick(v));
        root.findViewById(R.id.pic_btn_back_error).setVisibility(View.GONE);
        root.findViewById(R.id.set_data_btn).setOnClickListener(v -> onRetryDataClick(v));

        // Paired with removeListener in onHide.
        if (presenter != null) {
            PicGridFragment.this.presenter.addListener(this);
        }

        showSlideTitle();
    }

    /**
     * Makes the host's bottom view visible when the host is a PictorialSlideActivity; any other
     * host, or no host, is left alone.
     */
    private void showSlideTitle() {
        View vBottom = findSlideActivityView();
        if(vBottom != null){
            vBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when the fragment is detached or the host is another activity type, so callers
     * must check.
     */
    private View findSlideActivityView(){
        FragmentActivity activity = getActivity();
        if(!(activity != null && (activity instanceof PictorialSlideActivity))){
            return null;
        }
        return ((PictorialSlideActivity)activity).getBottomView();
    }

    private void onBackClick(View v) {
        finishActivity();
    }

    /**
     * Undoes the listener registration from initView, then hides the spinner if it was found.
     */
    @Override
    public void onHide() {
        if (this.presenter != null) {
            PicGridFragment.this.presenter.removeListener(this);
        }

        if (loadingIndicator != null) {
            loadingIndicator.hide();
        }
    }



    @Override
    public void onDataLoaded(boolean isRefresh, String from, List datas) {
        // Results tagged for another source are dropped before any state changes, so dataList and
        // the views stay as they were.
        if (!getSourceTag().equalsIgnoreCase(from)) {
            return;
        }
        LOG.d("PicGridFragment", "datas==" + datas.size() + " isRefresh==" + isRefresh
                + " mPicListAdapter.getDataSize==" + picListAdapter.getDataSize());

        // Stored even when the batch is empty, so an empty result makes the next onRefresh or
        // onNetworkConnected treat the list as not yet loaded.
        dataList = datas;

        // For a next page, the refresh ends successfully only when the batch is non-empty and its
        // size differs from the adapter's. For example, 30 items arriving while the adapter holds
        // 20 gives true, but 20 arriving with 20 held gives false.
        if (!isRefresh) {
            finishRefreshOnUiThread(!datas.isEmpty() && picListAdapter.getDataSize() != datas.size());
        } else {
            finishRefreshOnUiThread(true);
        }

        loadingIndicator.setVisibility(View.GONE);

        // Offline, the new batch is not put into the adapter. The net-error layout appears only if
        // the adapter holds no items; otherwise existing items stay shown with the add button
        // enabled.
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            if (picListAdapter != null && picListAdapter.getDataSize() != 0) {
                addImageButton.setEnabled(true);
                addImageButton.setVisibility(isCheckMode() ? View.VISIBLE : View.GONE);

                netErrorLayout.setVisibility(View.GONE);
            } else {
                addImageButton.setEnabled(false);

                netErrorLayout.setVisibility(View.VISIBLE);
            }

        } else {
            // An empty batch while the adapter holds no items goes through onError2, which shows
            // the data-error layout; an empty batch with items already shown changes nothing.
            if (datas.isEmpty()) {
                if (picListAdapter == null || picListAdapter.getDataSize() <= 0) {
                    onError2(from);
                }
            } else {
                addImageButton.setEnabled(true);
                addImageButton.setVisibility(isCheckMode() ? View.VISIBLE : View.GONE);

                picListAdapter.setData(datas);
                picListAdapter.setPaused(false);
                if (!datas.isEmpty()) {
                    netErrorLayout.setVisibility(View.GONE);
                    dataErrorLayout.setVisibility(View.GONE);
                }

                // The first non-empty batch attaches the adapter and layout manager. Later batches
                // only redraw the whole grid through notifyDataSetChanged.
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(picListAdapter);

                    finishRefreshOnUiThread(true);
                    LOG.d("PicGridFragment","datas2=="+datas.size());
                } else {
                    LOG.d("PicGridFragment","datas3=="+datas.size());
                    picListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Undoes onRelease's network registration and calls destroy on the adapter, keeping the
     * picListAdapter reference.
     */
    @Override
    public void onShow() {
        unregisterNetworkListener(getContext());

        if (picListAdapter != null) {
            picListAdapter.destroy();
        }
    }

    /**
     * Clears both error layouts and re-enables the add button first. With isLoading true it
     * reloads only when dataList is missing or has at most one item: a list of 1 triggers a list
     * and banner load, while a list of 2 just ends the refresh. With isLoading false it reloads
     * whenever there is a presenter.
     */
    @Override
    public void onRefresh(boolean isLoading) {
        netErrorLayout.setVisibility(View.GONE);
        dataErrorLayout.setVisibility(View.GONE);
        addImageButton.setEnabled(true);
        addImageButton.setVisibility(isCheckMode() ? View.VISIBLE : View.GONE);
        if (isLoading) {
            if (presenter != null && (dataList == null || dataList.size() <= 1)) {
                Logger.info("PicGridFragment",   "loadListData123");
                presenter.loadListData(getContext(), true, getSourceTag());
                presenter.loadBanner(getContext());
            } else {
                finishRefreshOnUiThread(true);
            }
        } else {
            if (presenter != null) {
                Logger.info("PicGridFragment",   "loadListData123");
                presenter.loadListData(getContext(), true, getSourceTag());
                presenter.loadBanner(getContext());
            }
        }

    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            Logger.info("PicGridFragment",   "loadListData12");
            // false marks this as a next page rather than a refresh. onDataLoaded handles the two cases
            // differently.
            presenter.loadListData(getContext(), false, getSourceTag());
        }
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // The spinner is shown only while no real data has arrived, meaning dataList is null or
        // has at most one item.
        if (dataList == null || dataList.size() <= 1) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError2(String from) {

        // Errors meant for another source tag are ignored, as in onDataLoaded.
        if (!getSourceTag().equalsIgnoreCase(from)) {
            return;
        }

        Logger.warn("PicGridFragment", "onRefreshDataError from:" + from);

        // For a matching tag, the refresh is always ended as failed and the spinner hidden before
        // the error view is chosen.
        finishRefreshOnUiThread(false);
        loadingIndicator.setVisibility(View.GONE);

        // Offline, the net-error layout appears only when the adapter holds no items, as in
        // onDataLoaded.
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            if (picListAdapter != null && picListAdapter.getDataSize() != 0) {
                addImageButton.setEnabled(true);
                addImageButton.setVisibility(isCheckMode() ? View.VISIBLE : View.GONE);
                netErrorLayout.setVisibility(View.GONE);
            } else {
                addImageButton.setEnabled(false);
                netErrorLayout.setVisibility(View.VISIBLE);
            }
        } else {

            // Online, the data-error layout appears only when the adapter exists and is empty. A
            // null adapter falls to the else branch, which hides that layout.
            if (picListAdapter != null && picListAdapter.getDataSize() == 0) {
                addImageButton.setEnabled(false);
                dataErrorLayout.setVisibility(View.VISIBLE);
            } else {
                addImageButton.setEnabled(true);
                addImageButton.setVisibility(isCheckMode() ? View.VISIBLE : View.GONE);
                dataErrorLayout.setVisibility(View.GONE);
            }
        }

        if (picListAdapter != null) {
            picListAdapter.setPaused(false);
        }

    }

    private void onSetNetButtonClick(View view) {
        requestPermissionAndOpenWifi();
    }

    /**
     * Static accessor used by the anonymous click listener and the span lookup; it returns null
     * until initView has built the adapter.
     */
    public static PicGridAdapter getPicListAdapter(PicGridFragment fragment) {
        return fragment.picListAdapter;
    }

    /**
     * Retry from the data-error layout: it hides both error layouts, shows the spinner and reloads
     * the list as a refresh, but unlike onRefresh it loads no banner.
     */
    private void onRetryDataClick(View view) {

        addImageButton.setEnabled(true);
        addImageButton.setVisibility(isCheckMode() ? View.VISIBLE : View.GONE);

        dataErrorLayout.setVisibility(View.GONE);
        if (netErrorLayout != null) {
            netErrorLayout.setVisibility(View.GONE);
        }
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        if (presenter != null) {
            Logger.info("PicGridFragment",   "loadListData1234");
            presenter.loadListData(getContext(), true, getSourceTag());
        }
    }

    /**
     * Does nothing without a presenter. Otherwise it clears both error layouts and shows the
     * spinner, reloads the list and banner when arguments exist, and tracks image_list even when
     * they are missing.
     */
    @Override
    public void onRetry() {
        if (presenter != null) {

            Logger.info("PicGridFragment",   "agreementOk");
            if (netErrorLayout != null) {
                netErrorLayout.setVisibility(View.GONE);
            }
            if (dataErrorLayout != null) {
                dataErrorLayout.setVisibility(View.GONE);
            }
            if (loadingIndicator != null) {
                loadingIndicator.setVisibility(View.VISIBLE);
            }
            if (getArguments() != null && presenter != null) {
                Logger.info("PicGridFragment",   "loadListData1");
                presenter.loadListData(getContext(), true, getSourceTag());
                presenter.loadBanner(getContext());
            }
            Analytics.getInstance().trackEventOnly("image_list");
        }
    }

    /**
     * Registers the network listener, then loads the list and banner and tracks image_list only if
     * AgreementStore reports that no agreement is needed; otherwise nothing is loaded here.
     */
    @Override
    public void onRelease() {
        registerNetworkListener(getContext());

        if (!AgreementStore.needsAgreement(getContext())) {
            if (getArguments() != null && presenter != null) {
                Logger.info("PicGridFragment",   "loadListData1");
                presenter.loadListData(getContext(), true, getSourceTag());
                presenter.loadBanner(getContext());
            }
            Analytics.getInstance().trackEventOnly("image_list");
        }
    }

    /**
     * Acts only on tablets, and only once the adapter and list exist. The first fully visible
     * position is read before the same adapter is set again, then scrolled back to. It stays 0
     * when there is no layout manager.
     */
    public final void restoreScrollPosition() {
        if (getContext() != null
                && DisplayUtils.isTablet(getContext())
                && picListAdapter != null && recyclerView != null) {
            int firstVisibleItem = 0;
            if (gridLayoutManager != null) {
                firstVisibleItem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
            recyclerView.setAdapter(picListAdapter);
            recyclerView.scrollToPosition(firstVisibleItem);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info("PicGridFragment",   "onConfigurationChanged");
        // Each configuration change sets the adapter on the grid again through
        // restoreScrollPosition.
        restoreScrollPosition();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("PicGridFragment",   "onHiddenChanged");
        // Hiding pauses the adapter's slider and showing resumes it, matching onPause and
        // onResume.
        if (hidden) {
            if (picListAdapter != null) {
                picListAdapter.pauseSlider();
            }
        } else {
            if (picListAdapter != null) {
                picListAdapter.resumeSlider();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("PicGridFragment",   "onPause");
        if (picListAdapter != null) {
            picListAdapter.pauseSlider();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("PicGridFragment",   "onResume");
        if (picListAdapter != null) {
            picListAdapter.resumeSlider();
        }
    }
}
