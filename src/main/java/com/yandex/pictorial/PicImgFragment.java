/*
 * Full-screen vertical pager of wallpapers taken from a list already held in ListRepository, with
 * ads inserted by the presenter and further pages loaded on demand. newInstance stores the start
 * image id and two flags in the arguments. initView wires the buttons and error layouts, builds
 * the pager and adapter, fills them from the repository, then sets up the date and clock. The
 * presenter reports back through onDataLoaded and onError2, which append items or reveal the
 * network or data error layout. onRefresh and the retry buttons hide those layouts and reload.
 */
package com.yandex.pictorial;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.view.CustomTextClock;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class PicImgFragment extends PresenterFragment<ImgListPresenter> implements LoadableView {

    public AVLoadingIndicatorView loadingView;
    public View netErrorLayout;
    public View dataErrorLayout;
    public TextView dateView;

    public CustomTextClock timeClock;
    public View backButton;

    public ViewPager2 viewPager;

    public WallpaperAdapter adapter;

    /**
     * Starts undefined, so the first configuration callback always counts as an orientation
     * change.
     */
    public int orientation = Configuration.ORIENTATION_UNDEFINED;

    public PicImgFragment() {

    }

    /**
     * Returns false when the fragment was created without arguments.
     */
    private boolean isChecked() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getBoolean("checked");
        }
        return false;
    }

    /**
     * Requires initViewPager to have run first, since it uses both the adapter and the pager;
     * without arguments it does nothing.
     */
    public final void loadImages() {
        Bundle args = getArguments();
        if (args != null) {
            boolean isChecked = args.getBoolean("checked");
            List images = null;

            boolean showBannerOnly = args.getBoolean("banner_list"); //只显示banner
            // The banner flag overrides the checked flag when choosing the source list, but the
            // page index below is still copied from whichever list the checked flag picks.
            if (showBannerOnly) {
                images = ListRepository.getInstance().getDefaultList().getBannerList();
            } else {
                if (isChecked) {
                    images = ListRepository.getInstance().getCheckedList().getWallpapers();
                } else {
                    images = ListRepository.getInstance().getDefaultList().getWallpapers();
                }
            }
            // A null or empty source list leaves the adapter's data unchanged apart from the full
            // redraw below.
            if (null != images && !images.isEmpty()) {
                String startIndex = args.getString("imageId");
                List actualItems = ((ImgListPresenter) presenter).insertAdsAfter(getContext(),startIndex, images);
                // paging goes on after the pages the grid's list already holds
                ((ImgListPresenter) presenter).pageIndex = (isChecked ? ListRepository.getInstance().getCheckedList() : ListRepository.getInstance().getDefaultList()).pageIndex;
                adapter.setData(actualItems);

                // Jumps without smooth scrolling to the position the presenter computed while
                // inserting ads after the start image id.
                viewPager.setCurrentItem(((ImgListPresenter) presenter).getAdPosition(), false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public static ViewPager2 getViewPager(PicImgFragment fragment) {
        return fragment.viewPager;
    }

    public static WallpaperAdapter getAdapter(PicImgFragment fragment) {
        return fragment.adapter;
    }

    public static BasePresenter getPresenter(PicImgFragment fragment) {
        return fragment.presenter;
    }

    private void onBackClick(View view) {
        finishActivityFade();
    }

    public static PicImgFragment newInstance(String imgId, boolean isChecked,boolean showBannerOnly) {
        Bundle args = new Bundle();
        args.putString("imageId", imgId);
        args.putBoolean("checked", isChecked);
        args.putBoolean("banner_list", showBannerOnly);
        PicImgFragment fragment = new PicImgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onNetRetryClick(View view) {
        requestPermissionAndOpenWifi();
    }

    @Override
    public void onShow() {
        // Stops network monitoring and releases the adapter; onRelease registers the network
        // listener again.
        unregisterNetworkListener(getContext());
        if (adapter != null) {
            adapter.destroy();
        }
    }

    @Override
    public void onHide() {
        // Detaches this view from the presenter's listeners and hides the loading spinner if it
        // exists.
        if (presenter != null) {
            ((ImgListPresenter) presenter).removeListener(this);
        }
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    @Override
    public void onRelease() {
        registerNetworkListener(getContext());
    }

    @Override
    public void onDataLoaded(boolean hasMore, String tag, List data) {
        // Tells the refresh control whether anything came back: true only for a non-null,
        // non-empty list.
        finishRefreshOnUiThread(data != null && (!data.isEmpty()));
        loadingView.setVisibility(View.GONE);
        // The network error appears only when offline and the load returned nothing; any items
        // that did arrive are still added below.
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            if (data == null || data.isEmpty()) {
                netErrorLayout.setVisibility(View.VISIBLE);
            }

        }

        try {
            //加载完成的数据
            if (adapter != null) {

                //1.先获取当前的position
                int startIndex = adapter.getItemCount();

                //2.再进行数据添加
                adapter.setData(data);

                //3.再获取新增后的大小
                int endIndex = adapter.getItemCount();

                adapter.clearCaches();

                Logger.d("PicImgFragment","startIndex:" + startIndex + " endIndex:" + endIndex);

                // Announces only the newly added span. For example, 10 items before and 15 after
                // gives notifyItemRangeInserted(10, 5), which relies on setData adding at the end.
                adapter.notifyItemRangeInserted(startIndex,endIndex - startIndex);

            }
        } catch (Throwable e) {
            // Any failure while updating the adapter is logged here instead of propagating.
            Logger.e("PicImgFragment", "refreshData", e);
        }
    }

    @Override
    public void onError2(@NonNull String msg) {
        try {
            loadingView.setVisibility(View.GONE);
            // An error only replaces the content when nothing is displayed; otherwise the existing
            // items stay and no error layout appears.
            if (adapter == null || adapter.getItemCount() == 0) {
                if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                    netErrorLayout.setVisibility(View.VISIBLE);
                } else {
                    dataErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Throwable e) {
            Logger.e("PicImgFragment", "onRefreshDataError", e);
        }
    }

    @Override
    public void onRefresh(boolean smartRefresh) {
        // Does nothing unless an error layout is showing; both layouts are hidden before
        // reloading.
        if ((netErrorLayout.getVisibility() == View.VISIBLE) ||
                (dataErrorLayout.getVisibility() == View.VISIBLE)) {
            netErrorLayout.setVisibility(View.GONE);
            dataErrorLayout.setVisibility(View.GONE);
            // A smart refresh reloads only when the adapter is missing or empty, while a plain
            // refresh always reloads.
            if (smartRefresh) {
                try {
                    if (presenter != null) {
                        if (adapter == null || adapter.getItemCount() <= 0) {
                            ((ImgListPresenter) presenter).loadListData(getContext(), true);
                        }
                    }
                } catch (Throwable e) {
                    Logger.e("PicImgFragment", "smartRefreshData", e);
                }
            } else {
                if (presenter != null) {
                    ((ImgListPresenter) presenter).loadListData(getContext(), true);
                }
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pic_img_view;
    }

    @Override
    public ImgListPresenter createPresenter() {
        // Reuses an existing presenter instead of creating a second one.
        if (presenter == null) {
            presenter = new ImgListPresenter();
        }
        return (ImgListPresenter) presenter;
    }

    private void onDataRetryClick(View v) {
        dataErrorLayout.setVisibility(View.GONE);
        if (presenter != null) {
            ((ImgListPresenter) presenter).loadListData(getContext(), true);
        }
    }

    @Override
    public void initView(View view) {
        EdgeToEdgeUtils.applyPaddingInsets(getActivity(),view);
        backButton = view.findViewById(R.id.pic_btn_back);
        backButton.setOnClickListener(this::onBackClick);

        // Both error texts get a space on each side of the localized string.
        netErrorLayout = view.findViewById(R.id.net_error_layout_id);
        ((TextView) view.findViewById(R.id.net_error_text)).setText(" " + getString(R.string.net_error) + " ");

        dataErrorLayout = view.findViewById(R.id.data_error_layout_id);
        ((TextView) view.findViewById(R.id.data_error_text)).setText(" " + getString(R.string.data_error) + " ");

        loadingView = view.findViewById(R.id.customLoading);
        netErrorLayout.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.net_error_text)).setText(" " + getString(R.string.net_error) + " ");
        loadingView.setVisibility(View.GONE);

        // The network retry goes through requestPermissionAndOpenWifi, the data retry hides its
        // layout and reloads, and the error layout's own back button is hidden.
        view.findViewById(R.id.set_net_btn).setOnClickListener(this::onNetRetryClick);
        //data error
        view.findViewById(R.id.pic_btn_back_error).setVisibility(View.GONE);
        view.findViewById(R.id.set_data_btn).setOnClickListener(this::onDataRetryClick);

        // Registers as a listener only if the presenter already exists at this point.
        if (presenter != null) {
            ((ImgListPresenter) presenter).addListener(this);
        }
        // The pager and adapter must exist before loadImages fills them.
        initViewPager(view);
        loadImages();

        initDateAndClock(view);
    }

    public final void initViewPager(View view) {
        // The adapter starts empty and is told whether this pager shows the checked list.
        adapter = new WallpaperAdapter(getContext(), getActivity(), new ArrayList<>(), isChecked());
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setUserInputEnabled(true);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Keeps two pages on each side of the current one laid out ahead of time.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                //state 0空闲状态 1滑动状态 2松开手指状态

            }

            @Override
            public void onPageScrolled(
                    int position,
                    float positionOffset,
                    int positionOffsetPixels
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                Logger.d("PicImgFragment", "startIndex onPageSelected " + position);

                // Position 0 is excluded, so a single-item list never triggers paging. With 20
                // items, selecting index 19 requests the next page, passing false where refresh
                // and retry pass true.
                try {
                    // load the next page once the last item is selected
                    if (getViewPager(PicImgFragment.this) != null &&
                            getAdapter(PicImgFragment.this) != null &&
                            position == getAdapter(PicImgFragment.this).getItemCount() - 1 &&
                            position != 0){

                        if (getPresenter(PicImgFragment.this) != null){
                            ((ImgListPresenter) getPresenterOf(PicImgFragment.this)).loadListData(getContext(),false);
                        }
                    }

                }catch (Throwable e){
                    // Paging failures are logged rather than thrown out of the pager callback.
                    Logger.e("PicImgFragment","onPageSelected Throwable",e);
                }

            }
        });

    }

    /**
     * Same lookup as getPresenter; both return the inherited presenter field.
     */
    public static BasePresenter getPresenterOf(PicImgFragment fragment) {
        return fragment.presenter;
    }

    public final void initDateAndClock(View view) {
        dateView = view.findViewById(R.id.date_view);

        // The date text is computed here from the current resources.
        dateView.setText(StringUtils2.getDateText(getResources()));

        timeClock = view.findViewById(R.id.time_clock);
        timeClock.setAppearances(R.style.pic_textColor_begin, R.style.pic_textColor_end);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横竖屏切换
        try {
            if (orientation != newConfig.orientation) {
                Logger.d("PicImgFragment", "onConfigurationChanged");
                orientation = newConfig.orientation;
                // Only on tablets with a pager that has its adapter are the images refreshed,
                // anchored at the current item; the new orientation is recorded either way.
                if (getContext() != null && DisplayUtils.isTablet(getContext()) && adapter != null && viewPager != null) {
                    if (viewPager.getAdapter() != null) {
                        adapter.refreshImages(viewPager.getCurrentItem());
                    }
                }
            }
        } catch (Throwable e) {
            Logger.e("PicImgFragment","onConfigurationChanged ",e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both lifecycle overrides only log after calling through to the superclass.
        Logger.d("PicImgFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("PicImgFragment","onResume");
    }
}
