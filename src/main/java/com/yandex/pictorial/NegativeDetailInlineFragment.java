/*
 * Fragment that shows a detail header followed by a paged list, and decides whether to show a
 * full-screen ad when a detail opens. Arguments arrive through setArgs, from newInstance or
 * onNewBundle. They feed reportPageChange for enter and close analytics, bindNativeDetail for the
 * header, and the ad checks in showInterstitialIfAllowed and loadInterstitialAd. The presenter
 * loads list pages and calls back setItems or refresh, which fill the adapter or show the
 * network-error, data-error or loading views. adStatus is a shared string that each ad step
 * overwrites, and onResume reads it so the same ad is not requested twice.
 */
package com.yandex.pictorial;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.ad.AdProviderFactory;
import com.lanlelin.pictorial.detail.NativeDetailBean;
import com.lanlelin.pictorial.http.discover.NegativeItem;
import com.lanlelin.pictorial.http.lable.TabData;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class NegativeDetailInlineFragment extends PresenterFragment<NegativePresenter>
        implements ViewListener {

    private static final String TAG = "NegativeDetailInlineFragment";

    private static final String MODE_ISOLATE = "isolate";

    /**
     * Argument key read by isIsolated; when its value equals MODE_ISOLATE, the presenter is built
     * in isolated mode.
     */
    private static final String KEY_MODE = "NegativeDetailInlineFragment";
    private static final String KEY_INFO_ID = "info_id";
    private static final String KEY_FROM = "from";
    private static final String KEY_AD_TYPE = "ad_type";
    private static final String KEY_REQUEST_ID = "request_id";
    private static final String KEY_CONTENT_TYPE = "contentType";
    private static final String KEY_STYLE = "style";


    private static final String AD_STATUS_INIT = "init";

    private static final String AD_STATUS_UNLOCK_SUCCESS = "unlock_success";

    private static final String DEFAULT_RETURN = "";

    public AdProviderFactory adHelper;
    public NegativeAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Set in initView from the RecyclerView right after layoutManager is installed, so it is the
     * same object.
     */
    public LinearLayoutManager recyclerLayoutManager;
    public View netErrorLayout;
    public View dataErrorLayout;
    /**
     * Records the last step the ad logic reached; each ad method overwrites it, and only onResume
     * reads it back, checking for detail_ad_full_load.
     */
    public String adStatus = AD_STATUS_INIT;
    public String from;
    public String infoId;
    public String adType;
    public String requestId;
    public AVLoadingIndicatorView loadingView;
    public boolean optFlag;
    public String tabLabel;
    public String contentType;
    public String style;
    /**
     * Time the current infoId was opened, in epoch milliseconds; it is zero until reportPageChange
     * records an id, and while it is zero no close report is sent.
     */
    public long infoEnterTime;
    public Bundle arguments = new Bundle();

    /**
     * Sets adStatus to unlock, then picks one path. If the screen is locked, not in PC mode and
     * lock-screen ads are enabled, it asks to unlock first and loads the ad only on success.
     * Otherwise it loads directly when the keyguard is not secure or not locked. A secure, locked
     * keyguard in PC mode or with lock-screen ads disabled loads nothing and leaves adStatus at
     * unlock.
     */
    private void showInterstitialIfAllowed() {
        adStatus = "unlock";
        if (getActivity() != null && KeyguardUtil2.isKeyguardLocked2(getActivity())
                && !DisplayUtils.isPcMode(context)
                && RemoteConfig.getInstance().isLockScreenEnabled(getContext())) {
            unlockScreenForAd();
        } else if (!KeyguardUtil2.isKeyguardSecure(getActivity())) {
            adStatus = "no_Secured";
            Logger.info(TAG, "no_Secured loadInterstitialAd call");
            loadInterstitialAd();
        } else if (!KeyguardUtil2.isKeyguardLocked2(getActivity())) {
            adStatus = "no_lock";
            Logger.info(TAG, "no_lock loadInterstitialAd call");
            loadInterstitialAd();
        }
    }

    public static NegativeDetailInlineFragment newInstance(Bundle args) {
        NegativeDetailInlineFragment fragment = new NegativeDetailInlineFragment();
        fragment.setArgs(args);
        return fragment;
    }

    /**
     * Called when loading ends without new items: it stops the refresh animation as failed and
     * hides the spinner. Online, the data-error view appears only when an adapter exists and is
     * empty; offline, the network-error view appears when there is no adapter or it is empty.
     */
    @Override
    public void refresh() {
        finishRefreshOnUiThread(false);
        loadingView.setVisibility(View.GONE);
        NegativeAdapter adapter = this.adapter;
        if (NetworkUtils2.isNetworkConnected(getContext())) {
            if (adapter != null && adapter.countItems() == 0) {
                dataErrorLayout.setVisibility(View.VISIBLE);
            } else {
                dataErrorLayout.setVisibility(View.GONE);
            }
        } else {
            if (adapter == null || adapter.countItems() == 0) {
                netErrorLayout.setVisibility(View.VISIBLE);
            } else {
                netErrorLayout.setVisibility(View.GONE);
            }
        }
        if (adapter != null) {
            adapter.setShowAdArea(false);
        }
    }

    /**
     * Receives a page from the presenter; refresh true replaces the list and false appends to it.
     */
    @Override
    public void setItems(boolean refresh, List items) {
        NegativeItem adItem = new NegativeItem();

        // header item placed at the top of a refreshed list
        adItem.dataType = 11;
        if (items != null && refresh) {
            items.add(0, adItem);
        }
        if (items != null) {
            Logger.info(TAG, "refreshData data=" + items.size());
        }
        // Pull-to-refresh is finished as successful only when items are present.
        finishRefreshOnUiThread(items != null && !items.isEmpty());
        loadingView.setVisibility(View.GONE);
        // An empty or null page keeps the current items. Online, refresh() is called only when
        // nothing is listed yet; offline, the network error is shown or hidden the same way.
        if (NetworkUtils2.isNetworkConnected(getContext())) {
            if (items == null || items.isEmpty()) {
                NegativeAdapter adapter = this.adapter;
                if (adapter == null || adapter.countItems() <= 0) {
                    refresh();
                }
                return;
            }
        } else {
            if (items == null || items.isEmpty()) {
                NegativeAdapter adapter = this.adapter;
                if (adapter == null || adapter.countItems() == 0) {
                    netErrorLayout.setVisibility(View.VISIBLE);
                } else {
                    netErrorLayout.setVisibility(View.GONE);
                }
                return;
            }
            netErrorLayout.setVisibility(View.GONE);
        }
        // On the first page, the adapter is filled before it is attached with layoutManager, so no
        // change notification is needed; later pages fill it and then call notifyDataSetChanged.
        if (recyclerView.getAdapter() == null) {
            if (refresh) {
                adapter.updateItems(true, items);
            } else {
                adapter.appendItems(items);
            }
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            if (refresh) {
                adapter.updateItems(true, items);
            } else {
                adapter.appendItems(items);
            }
            adapter.notifyDataSetChanged();
        }
        NegativeAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setShowAdArea(false);
        }

    }

    public void setArgs(Bundle args) {
        this.arguments = args;
    }

    /**
     * Created once and reused. The mode string is systemui when the arguments mark the fragment as
     * isolated and tab otherwise, so the arguments must be set before the first call.
     */
    @Override
    public NegativePresenter createPresenter() {
        if (presenter == null) {
            presenter = new NegativePresenter(isIsolated() ? "systemui" : "tab");
        }
        return (NegativePresenter) presenter;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause");
    }

    /**
     * Stops the network callbacks registered in initView.
     */
    @Override
    public void onShow() {
        Logger.info(TAG, "uninitData");
        unregisterNetworkListener(getContext());
    }

    @Override
    public void onHide() {
        Logger.info(TAG, "uninitView");
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    /**
     * Starts a fresh detail session with the current arguments: it resets adStatus, rebinds the
     * header, runs the ad checks and asks for stored list data. adHelper is created before the
     * checks because loadInterstitialAd uses it.
     */
    @Override
    public void onRelease() {
        Logger.info(TAG, "initData hashCode=" + hashCode());
        adStatus = AD_STATUS_INIT;
        adHelper = new AdProviderFactory();
        bindNativeDetail();
        showInterstitialIfAllowed();
        loadNativeAd();
        Analytics.getInstance().trackEventOnly("new_detail_native");
    }

    /**
     * While unlocked, repeats the ad checks on every resume unless a compose ad load was already
     * issued, which is recorded as detail_ad_full_load.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        if (!KeyguardUtil2.isKeyguardLocked2(requireActivity())) {
            if (!"detail_ad_full_load".equals(adStatus)) {
                loadInterstitialAd();
            }
        }
    }

    /**
     * Shows the spinner only when nothing is listed yet, so reconnecting while items are shown
     * changes nothing visible.
     */
    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();

        NegativeAdapter adapter = this.adapter;
        if ((adapter == null) || (adapter.countItems() == 0)) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        if (this.presenter != null) {
            presenter.loadListData(getContext(), false, tabLabel);
        }
    }

    /**
     * Hides both error views first. With clear true, a first page is requested only when the list
     * is empty, so shown items are not reloaded; with clear false, one is always requested.
     */
    @Override
    public void onRefresh(boolean clear) {
        this.netErrorLayout.setVisibility(View.GONE);
        this.dataErrorLayout.setVisibility(View.GONE);
        if (clear) {
            if (this.presenter != null) {
                NegativeAdapter adapter = this.adapter;
                if (adapter == null || adapter.countItems() == 0) {
                    presenter.loadListData(getContext(), true, tabLabel);
                }
            }
        } else if (this.presenter != null) {
            presenter.loadListData(getContext(), true, tabLabel);
        }
    }

    /**
     * True only when the arguments hold MODE_ISOLATE under KEY_MODE; null arguments give false.
     */
    private boolean isIsolated() {
        if (getArgs() != null) {
            return MODE_ISOLATE.equals(getArgs().getString(KEY_MODE));
        }
        return false;
    }

    /**
     * Applies the ad rules in order and stops at the first that fails, naming it in adStatus: the
     * global ad switch, the detail full-ad switch, ad_type equal to ad, then the stored count
     * against its maximum. Without an activity nothing runs and adStatus stays startAd.
     */
    private void loadInterstitialAd() {
        adStatus = "startAd";
        if (getActivity() != null) {
            // 广告开关为false的时候不在走广告逻辑
            if (!RemoteConfig.getInstance().isPictorialAdSwitchOn(context)) {
                adStatus = "adSwitch";
                Logger.info(TAG, "loadInterstitialAd ad Switch false");
                return;
            }
            if (!RemoteConfig.getInstance().isInfoDetailFullAdSwitch(context)) {
                adStatus = "detail_full_switch";
                Logger.info(TAG, "loadInterstitialAd ad info detail banner Switch false");
                return;
            }
            String adTypeFrom = getArgs().getString(KEY_AD_TYPE);
            Logger.info(TAG, "adTypeFrom=" + adTypeFrom);
            if ("ad".equals(adTypeFrom)) {
                adStatus = "detail_ad";
                return;
            }
            int infoDetailFullAdCount = PictorialPrefs.getInfoDetailFullAdCount(context);
            int infoDetailFullAdMax = RemoteConfig.getInstance().getInfoDetailFullAdMax(context);
            if (infoDetailFullAdCount >= infoDetailFullAdMax) {
                Logger.info(TAG, "loadInterstitialAd ad info count:" + infoDetailFullAdCount + " > maxCount:" + infoDetailFullAdMax);
                adStatus = "detail_ad_max";
                return;
            }
            // The shared ListRepository counter rises on every call that passes the checks above,
            // while the stored count rises only when a slot is chosen.
            ListRepository.getInstance().count++;
            int infoDetailFullInterval = RemoteConfig.getInstance().getInfoDetailFullInterval(context);
            // A slot is chosen on the first pass, on every pass when the interval is zero, and
            // otherwise on multiples of the interval; the zero test also keeps the modulo from
            // dividing by zero. Example: interval 3 gives slots at counts 1, 3, 6 and 9.
            if (ListRepository.getInstance().count == 1 || infoDetailFullInterval == 0 || ListRepository.getInstance().count % infoDetailFullInterval == 0) {
                PictorialPrefs.putIntPref(context, "info_detail_full_ad_count", ++infoDetailFullAdCount);
                Logger.info(TAG, "loadInterstitialAd " + RemoteConfig.getInstance().getInfoDetailFullAdStyle(context) + " infoDetailFullAdCount:" + ListRepository.getInstance().count);

                // The stored count was already increased, so a slot counts toward the maximum even
                // when the compose ad is disabled and nothing loads.
                if (RemoteConfig.getInstance().isComposeInfoDetailFullAd(requireActivity())) {
                    adStatus = "detail_ad_full_load";
                    adHelper.load(getActivity(), "COMPOSE_INFO_DETAIL_FULL_AD", null);
                }
            } else {
                Logger.info(TAG, "loadInterstitialAd ad info infoDetailFullAdCount:" + ListRepository.getInstance().count + " interval:" + infoDetailFullInterval);
                adStatus = "detail_ad_interval";
            }
        }
    }

    /**
     * Asks the keyguard to unlock. Only on success does it report the unlock result and continue
     * into loadInterstitialAd; error and cancel just record the outcome in adStatus.
     */
    private void unlockScreenForAd() {
        KeyguardUtil2.unlockScreen(getActivity(), new KeyguardUtil2.UnlockCallback() {
            @Override
            public void onSucceed() {
                Logger.info(TAG, "loadInterstitialAd unlockScreen onSucceed, call");
                Analytics.getInstance().trackOpenDetailUnlockResult("enter_new_detail_unlock", contentType, from, adType, requestId, style, "1", infoId);
                adStatus = AD_STATUS_UNLOCK_SUCCESS;
                loadInterstitialAd();
            }

            @Override
            public void onError() {
                Logger.info(TAG, "loadInterstitialAd unlockScreen onError");
                adStatus = "unlock_onError";
            }

            @Override
            public void onCancel() {
                Logger.info(TAG, "loadInterstitialAd unlockScreen onCancel");
                adStatus = "unlock_onCancel";
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.pic_inline_negative_detail;
    }

    /**
     * Builds the list, error and loading views; it must run before setItems or refresh, which use
     * them.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        Logger.info(TAG, "initView");
        // Reads the arguments set by newInstance to fill the analytics fields and tabLabel before
        // any list request uses them.
        reportPageChange();
        adStatus = "iniView";
        this.recyclerView = (RecyclerView) view.findViewById(R.id.data_list);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Starts with an empty list and is not attached here; setItems attaches it when the
        // RecyclerView has no adapter.
        adapter = new NegativeAdapter(getActivity(), getContext(), new ArrayList(), presenter);

        // Prefetches up to 100 items and keeps up to 40 off-screen views for reuse without
        // rebinding.
        layoutManager.setInitialPrefetchItemCount(100);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.setItemViewCacheSize(40);
        recyclerView.setDrawingCacheEnabled(true);

        setupLoadMore(getContext(), view);
        setupRefresh(getContext(), view);
        // mRefreshLayout is configured only after setupRefresh; a pull calls onRefresh(false),
        // which always requests a fresh first page.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> onPullRefresh(refreshLayout));
        this.netErrorLayout = view.findViewById(R.id.net_error_layout_id);

        TextView errorText = (TextView) view.findViewById(R.id.net_error_text);
        errorText.setText(" " + getString(R.string.net_error) + " ");
        this.dataErrorLayout = view.findViewById(R.id.data_error_layout_id);
        TextView errorDataText = (TextView) view.findViewById(R.id.data_error_text);
        errorDataText.setText(" " + getString(R.string.data_error) + " ");
        loadingView = (AVLoadingIndicatorView) view.findViewById(R.id.customLoading);
        view.findViewById(R.id.pic_btn_back_error).setVisibility(View.GONE);

        // Needs recyclerView and adapter assigned above, since the exposure tracker is built from
        // them; the network listener is registered last and removed in onShow.
        setupViewListeners(view);
        registerNetworkListener(getContext());
    }

    /**
     * Switches to a new detail without recreating the fragment; setItems or refresh hides the
     * spinner shown here.
     */
    public void onNewBundle(Bundle bundle) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // setArgs must come before reportPageChange, bindNativeDetail and showInterstitialIfAllowed,
        // which read the arguments. Old items are cleared before the header is rebound, and
        // onRefresh(false) always requests a new list.
        adStatus = AD_STATUS_INIT;
        setArgs(bundle);
        reportPageChange();
        resetAdapter();
        bindNativeDetail();
        showInterstitialIfAllowed();
        onRefresh(false);
        Analytics.getInstance().trackEventOnly("new_detail_native");
    }

    public final Bundle getArgs() {
        return arguments;
    }

    /**
     * Copies header fields from the arguments into a NativeDetailBean; a missing key leaves its
     * field null. optFlag comes from the latest reportPageChange, so for a new bundle that call
     * must come first.
     */
    public final void bindNativeDetail() {
        String title = getArgs().getString("name");
        String desc = getArgs().getString("news_title");
        String imgPath = getArgs().getString("img_path");
        String authorName = getArgs().getString("author_name");
        String clickUrl = getArgs().getString("click_url");
        String time = getArgs().getString("time");
        NativeDetailBean bean = new NativeDetailBean();
        bean.title = title;
        bean.desc = desc;
        bean.imgPath = imgPath;
        bean.authorName = authorName;
        bean.clickUrl = clickUrl;
        bean.time = time;
        adapter.setDetailBean(bean);
        adapter.setOptOverride(optFlag);
    }

    /**
     * Asks the presenter for stored list data for the current tab label; it does nothing while
     * there is no presenter.
     */
    public final void loadNativeAd() {
        if (presenter != null) {
            presenter.loadListDbData(getContext(), tabLabel);
        }
    }

    private void resetAdapter() {
        if (NegativeDetailInlineFragment.this.adapter != null) {
            NegativeDetailInlineFragment.this.adapter.clearItems();
            NegativeDetailInlineFragment.this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the analytics session of the previous item and opens one for the item in the
     * arguments. The close report runs before the fields are reassigned, so it still carries the
     * previous item's values. Example: infoId a entered at 1000 and new id b read at 4000 give a
     * close for a with 3000 ms stayed, then an enter for b at 4000.
     */
    public final void reportPageChange() {
        String tmpPreId;
        if (getArgs() != null) {
            tmpPreId = getArgs().getString(KEY_INFO_ID);
        } else {
            tmpPreId = "";
        }
        if (!TextUtils.isEmpty(infoId) && !infoId.equals(tmpPreId)) {
            if (infoEnterTime != 0) {
                long infoStayTime = System.currentTimeMillis();
                long overTime = Math.abs(infoStayTime - infoEnterTime);
                Analytics.getInstance().trackCloseDetail("close_detail", contentType, from, overTime,
                        infoEnterTime, infoStayTime, adType, requestId, 5, style, infoId);
            }
        }
        // Without arguments these fall back to DEFAULT_RETURN; a missing key gives null.
        from = getArgs() != null ? getArgs().getString(KEY_FROM) : DEFAULT_RETURN;
        adType = getArgs() != null ? getArgs().getString(KEY_AD_TYPE) : DEFAULT_RETURN;
        requestId = getArgs() != null ? getArgs().getString(KEY_REQUEST_ID) : DEFAULT_RETURN;
        contentType = getArgs() != null ? getArgs().getString(KEY_CONTENT_TYPE) : DEFAULT_RETURN;
        style = getArgs() != null ? getArgs().getString(KEY_STYLE) : DEFAULT_RETURN;
        // tabLabel follows the first global tab and keeps its old value when the tab list is null,
        // empty or starts with null.
        if (PictorialApp.tabList != null && !PictorialApp.tabList.isEmpty() && PictorialApp.tabList.get(0) != null) {
            tabLabel = ((TabData) PictorialApp.tabList.get(0)).getLabel();
        }
        optFlag = getArgs() != null && getArgs().getBoolean("opt");

        // A repeated call with the same id reports nothing, and an empty new id leaves infoId and
        // infoEnterTime unchanged.
        if (!TextUtils.isEmpty(tmpPreId)
                && (TextUtils.isEmpty(infoId) || !tmpPreId.equals(infoId))) {
            infoId = tmpPreId;
            infoEnterTime = System.currentTimeMillis();
            Analytics.getInstance().trackOpenDetail("enter_detail", contentType, from, adType,
                    requestId, "H5", style, infoId);
        }
    }

    private void onPullRefresh(RefreshLayout layout) {
        onRefresh(false);
    }

    public final void onRetryNetClick(View view) {
        this.requestPermissionAndOpenWifi();
    }

    /**
     * Hides the data error, shows the spinner and requests a first page; setItems or refresh hides
     * the spinner again.
     */
    public final void onRetryDataClick(View v) {
        this.dataErrorLayout.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        if (this.presenter != null) {
            presenter.loadListData(getContext(), true, tabLabel);
        }
    }

    public final void setupViewListeners(View view) {
        view.findViewById(R.id.set_net_btn).setOnClickListener(v -> {
            onRetryNetClick(v);
        });
        view.findViewById(R.id.set_data_btn).setOnClickListener(v -> {
            onRetryDataClick(v);
        });

        // The tracker reports visible positions in batches, and each position goes to
        // reportExposure; the batch callback returns true whether or not the batch is empty.
        new ExposureTracker(recyclerView, adapter, new ExposureTracker.ExposureCallback() {

            @Override
            public void onItemExposed(int position) {
                Logger.debug(TAG, "exposure-onExposure:" + position);
            }

            @Override
            public boolean onBatchExposed(List rawPositions) {
                if (rawPositions != null && !rawPositions.isEmpty()) {
                    Logger.debug(TAG, "exposure-onUpload:" + rawPositions.size());
                    rawPositions.forEach((Consumer<Integer>) position -> reportExposure(position));
                }
                return true;
            }
        });
        TouchConflictFixer.attachViewPager2ConflictFix(recyclerView);
    }

    /**
     * Passes one position and the adapter's current data to the presenter's visibility tracking;
     * nothing is sent while there is no adapter.
     */
    private void reportExposure(int position) {
        NegativeAdapter adapter = this.adapter;
        if (adapter != null) {
            presenter.trackVisible(position, adapter.getData());
        }
    }
}
