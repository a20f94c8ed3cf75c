/*
 * Shows the user's gallery as a three-column grid with a full-width header that offers local
 * picking, network image selection and a start-mix hint. Data comes from the shared
 * GalleryPresenter: the fragment registers itself as a listener in initView, asks for loads on
 * refresh, load-more and release, and receives results in onItemsChanged. That method first
 * attaches the adapter and afterwards only notifies it. Local picking goes through an
 * activity-result launcher that is registered once, is unlocked first when the keyguard is up, and
 * hands the chosen URIs back to the presenter for saving. The mode string in the arguments decides
 * whether the back button is shown.
 */
package com.yandex.pictorial;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.home.PicImgSelectActivity;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends PresenterFragment<GalleryPresenter> implements ViewCallbacks {

    /**
     * Used both as the arguments key for the mode string and as the log tag.
     */
    private static final String FRAGMENT_KEY = "MyGalleryFragment";
    /**
     * Mode value that isIsolateMode matches; only in this mode is the back button visible and
     * clickable.
     */
    static final String FRAGMENT_TY_MODE = "isolate";

    public View headerView;
    public RecyclerView recyclerView;
    public View errorLayout;
    public TextView titleView;
    public ImageView backButton;
    public ContentLoadingProgressBar loadingBar;
    public View netItem;
    public GalleryAdapter adapter;
    public GridLayoutManager layoutManager;
    public View startMixItem;
    /**
     * Stays null until initPickerLauncher registers it; openPhotoPicker checks for null before
     * launching.
     */
    public ActivityResultLauncher<String[]> openMultipleLauncher;
    public ProgressDialog progressDialog;
    public View localItem;


    /**
     * The mode goes into the fragment arguments, which are kept across recreation. Because of
     * this, getArguments is non-null and onRelease's load runs for instances created here.
     */
    public static GalleryFragment newInstance(String mode) {
        Bundle args = new Bundle();
        args.putString(FRAGMENT_KEY, mode);

        GalleryFragment fragment = new GalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pic_gallery_grid;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        titleView = rootView.findViewById(coil.base.R.id.title);
        titleView.setText(" " + getString(R.string.my_gallery) + " ");
        backButton = rootView.findViewById(R.id.pic_btn_back);
        backButton.setVisibility(isIsolateMode() ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.pic_btn_right).setVisibility(View.GONE);

        recyclerView = rootView.findViewById(R.id.pic_data_list);

        layoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        // The header row spans all columns and every other cell spans one. With spanCount 3, the
        // header fills a full row and photos sit three per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        // The adapter starts empty and is not attached to the RecyclerView here; onItemsChanged
        // attaches it together with the header on the first delivery.
        adapter = new GalleryAdapter(getActivity(), getContext(), new ArrayList<>());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemViewCacheSize(40);
        recyclerView.setDrawingCacheEnabled(true);

        backButton.setOnClickListener(this::onBackClicked);
        // The header is inflated through the adapter before any data exists, so its click targets
        // can be wired now and the view handed to the adapter later.
        headerView = adapter.createHeaderView(recyclerView);
        localItem = headerView.findViewById(R.id.pic_local_item);
        netItem = headerView.findViewById(R.id.pic_net_item);
        startMixItem = headerView.findViewById(R.id.start_mix_item);

        localItem.setOnClickListener(this::onLocalItemClicked);
        netItem.setOnClickListener(this::onNetItemClicked);
        setupRefresh(getContext(), rootView);
        setupLoadMore(getContext(), rootView);

        errorLayout = rootView.findViewById(R.id.data_error_layout_id);
        errorLayout.setBackground(getResources().getDrawable(R.drawable.widget_bg_transparent));
        ((TextView) rootView.findViewById(R.id.data_error_text)).setText(" " + getString(R.string.data_error) + " ");
        // A click listener makes the error layout clickable, so taps on it are consumed and do not
        // reach the list beneath it.
        errorLayout.setOnClickListener(GalleryFragment::ignoreClick);

        loadingBar = rootView.findViewById(R.id.customLoading);
        rootView.findViewById(R.id.set_data_btn).setVisibility(View.GONE);
        headerView.findViewById(R.id.start_mix_des).setSelected(true);
        // The presenter is a shared instance, so this listener must be removed again; onHide does
        // that.
        if (presenter != null) {
            ((GalleryPresenter) presenter).addListener(this);
        }
        // Called last so the progress dialog and launcher exist before any header click can reach
        // openPhotoPicker.
        initPickerLauncher();
    }


    // Consumes clicks on the error layout
    private static void ignoreClick(View view) {

    }

    public final void initPickerLauncher() {
        // Guards against registering a second launcher when initView runs again for the same
        // fragment.
        if (openMultipleLauncher != null) {
            Logger.w(FRAGMENT_KEY, "initOpenMultipleLauncher has been initialized");
            return;
        }

        progressDialog = new ProgressDialog(getActivity());
        // OpenMultipleDocuments delivers a list of URIs, which is empty when the user cancels the
        // picker.
        openMultipleLauncher = registerForActivityResult(
                new ActivityResultContracts.OpenMultipleDocuments(),
                this::onPicturesPicked
        );
    }

    private void onBackClicked(View view) {
        finishActivity();
    }

    private void onLocalItemClicked(View view) {
        openPhotoPicker();
    }

    private void onNetItemClicked(View view) {
        openImageSelect();
    }

    public final void onPicturesPicked(List<Uri> uris) {
        // A cancelled pick (null or empty list) does nothing; otherwise the presenter saves the
        // files, showing progressDialog over the fragment's root view.
        if (uris != null && !uris.isEmpty()) {
            if (presenter != null) {
                ((GalleryPresenter) presenter).saveFilesWithProgress(context, uris, progressDialog, (ViewGroup) requireView());
            }
        }
    }

    public final void openPhotoPicker() {
        try {
            // On a locked device the picker opens only after a successful unlock; an error or
            // cancel from the unlock is just logged.
            if (KeyguardUtil2.isKeyguardLocked2(getContext())) {
                KeyguardUtil2.unlockScreen(getActivity(), new KeyguardUtil2.UnlockCallback() {
                    @Override
                    public void onSucceed() {
                        Logger.i(FRAGMENT_KEY, "unlockScreen onSucceed, call");
                        if (openMultipleLauncher != null) {
                            openMultipleLauncher.launch(new String[]{"image/*"});
                        }
                        else {
                            Logger.w(FRAGMENT_KEY, "openPhotoPicker openMultipleLauncher is null");
                        }
                    }
                    @Override
                    public void onError() {
                        Logger.i(FRAGMENT_KEY, "unlockScreen onError");
                    }
                    @Override
                    public void onCancel() {
                        Logger.i(FRAGMENT_KEY, "unlockScreen onCancel");
                    }
                });
            }
            else if (openMultipleLauncher != null) {
                openMultipleLauncher.launch(new String[]{"image/*"});
            } else {
                Logger.w(FRAGMENT_KEY, "openPhotoPicker openMultipleLauncher is null");
            }
        } catch (Throwable throwable) {
            Logger.e(FRAGMENT_KEY, "openPhotoPicker", throwable);
        }
    }


    @Override
    public void onRefresh(boolean fromCache) {
        try {
            errorLayout.setVisibility(View.GONE);
            // Only load when nothing is shown yet
            if (fromCache) {
                // A cached refresh reloads only when nothing is shown yet. Example: fromCache true
                // with 12 items skips the load; with 0 items it loads. A non-cached refresh always
                // loads.
                if (presenter != null && (adapter == null || adapter.getItemCount() <= 0)) {
                    ((GalleryPresenter) presenter).loadListData(getContext());
                }
            } else if (presenter != null)  {
                ((GalleryPresenter) presenter).loadListData(getContext());
            }
        } catch (Throwable throwable) {
            Logger.e(FRAGMENT_KEY, "smartRefreshData", throwable);
        }
    }

    @Override
    public void onAction() {
        // Replaces the spinner with the generic data-error message.
        loadingBar.setVisibility(View.GONE);
        TextView errView = errorLayout.findViewById(R.id.data_error_text);
        errView.setText(" " + getString(R.string.data_error) + " ");
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            ((GalleryPresenter) presenter).loadListData(getContext());
        }
    }

    @Override
    public void onRelease() {
        // Starts listening for network changes and reloads when arguments are present; onShow
        // stops the listening.
        registerNetworkListener(getContext());
        if (getArguments() != null) {
            if (presenter != null) {
                ((GalleryPresenter) presenter).loadListData(getContext());
            }
        }
    }

    @Override
    public void onHide() {
        // Detaching here keeps the shared presenter from calling back into a hidden fragment; the
        // spinner is hidden too.
        if (presenter != null) {
            ((GalleryPresenter) presenter).removeListener(this);
        }
        if (loadingBar != null) {
            loadingBar.hide();
        }
    }

    @Override
    public GalleryPresenter createPresenter() {
        // Reuses the process-wide GalleryPresenter instance rather than creating one per fragment.
        if (presenter == null) {
            presenter = GalleryPresenter.getInstance();
        }
        return (GalleryPresenter) presenter;
    }

    @Override
    public void onShow() {
        unregisterNetworkListener(getContext());
    }

    @Override
    public void onItemsChanged(boolean hasCache, List wallpaperList) {
        // Refresh finishes as successful only when the list has at least one item.
        finishRefreshOnUiThread(wallpaperList != null && !wallpaperList.isEmpty());
        if (startMixItem != null) {
            // The start-mix hint appears only while the list is null or empty.
            startMixItem.setVisibility(wallpaperList != null && !wallpaperList.isEmpty() ? View.GONE : View.VISIBLE);
        }
        loadingBar.setVisibility(View.GONE);
        adapter.setData(wallpaperList);
        // The first delivery attaches the header, layout manager and adapter; later deliveries
        // only notify the already attached adapter.
        if (recyclerView.getAdapter() == null) {
            adapter.setHeaderView(headerView);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Counts data items through getDataItemCount, so an empty result shows the no-data message
        // over the grid.
        if (adapter.getDataItemCount() == 0) {
            errorLayout.setVisibility(View.VISIBLE);
            TextView errView = errorLayout.findViewById(R.id.data_error_text);
            errView.setText(" " + getString(R.string.no_data) + " ");
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    public void openImageSelect() {

        try {
            if (getActivity() != null) {
                Intent intent = new Intent();
                // NEW_TASK lets the activity start even when the context is not in the foreground
                // task; the explicit class and package keep the intent inside this app.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getActivity(), PicImgSelectActivity.class);
                intent.setPackage(getActivity().getPackageName());
                getActivity().startActivity(intent);
            }
        } catch (Throwable e) {
            // Only the exception message is logged; the stack trace is dropped.
            Log.i(FRAGMENT_KEY, String.valueOf(e.getMessage()));
        }

    }

    /**
     * False when no arguments are set or the stored mode differs from "isolate", including null.
     */
    private boolean isIsolateMode() {
        if (getArguments() != null) {
            String val = getArguments().getString(FRAGMENT_KEY);
            return FRAGMENT_TY_MODE.equals(val);
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.i(FRAGMENT_KEY, "onConfigurationChanged");
        // Re-attach the adapter so the grid is laid out again
        refreshRecyclerView();
    }

    private void refreshRecyclerView() {
        if (getContext() == null) {
            return;
        }

        // Only tablets are handled; on other devices a configuration change leaves the grid
        // untouched.
        if (DisplayUtils.isTablet(getContext())) {
            if (adapter != null && recyclerView != null) {
                // Setting the same adapter again forces the RecyclerView to rebuild its item views
                // for the new configuration. It then scrolls back to the adapter's selected
                // position.
                recyclerView.setAdapter(adapter);
                recyclerView.scrollToPosition(adapter.getSelectedPosition());
            }
        }
    }

    @Override
    public void onPause() {
        // These lifecycle overrides only add logging around the superclass behaviour.
        super.onPause();
        Logger.i(FRAGMENT_KEY, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(FRAGMENT_KEY, "onResume");
    }
}
