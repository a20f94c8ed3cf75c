/*
 * Shows a tabbed news screen: a ViewPager2 of per-label list fragments under a TabLayout strip, a
 * top bar and, when a slide callback is present, a search box whose hint rotates. Loading runs on
 * a private HandlerThread. MSG_RELOAD is sent 200 ms after the view is created, again when
 * connectivity returns, and from the data-error retry button; it runs loadTabData. loadTabData
 * refetches labels when needed, waits up to 5 s, then posts MSG_INIT_TAB to the main-thread
 * handler. That handler either shows an error layout or builds the pager once from the shared
 * PictorialApp.tabList, while a self-reposting MSG_SHOW_HINT message on the same handler drives
 * the hint rotation.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.home.PictorialSlideActivity;
import com.lanlelin.pictorial.http.lable.TabData;
import com.lanlelin.pictorial.negative.NegativeActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MainFragment extends RefreshFragment {
    private static final String TAG = "MainFragment";
    /**
     * Handled only by uiHandler; each handling updates the search hint and reposts itself 10 s
     * later, so at most one pending copy should exist at a time.
     */
    private static final int MSG_SHOW_HINT = 5000;
    /**
     * Read from the arguments in onCreateView; child pages receive it only when slideCallback is
     * set, otherwise they get null.
     */
    private String isolateTag = null;
    /**
     * Set by newInstance or, in onCreateView, taken from a NegativeActivity host; it is not stored
     * in the arguments. Its presence selects the search-bar header variant, and it receives the
     * hint text when the search box is touched.
     */
    private PictorialSlideActivity.ResultCallback slideCallback;
    /**
     * Created once; a non-null value makes registerNetworkListener skip a second registration.
     */
    private NetworkStateListener networkListener2;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private TabPagerAdapter tabAdapter;
    private View netErrorLayout;
    private View dataErrorLayout;
    private AVLoadingIndicatorView loadingIndicator;
    /**
     * Owns the looper behind delayHandler, so the blocking wait in loadTabData never runs on the
     * main thread; quit in onDestroy.
     */
    private HandlerThread initThread;
    private Handler delayHandler;
    private View backFrame;
    /**
     * Handled only by delayHandler on initThread, where it runs loadTabData.
     */
    private static final int MSG_RELOAD = 4000;
    /**
     * Handled by uiHandler on the main thread; posted by loadTabData after every load attempt.
     */
    private static final int MSG_INIT_TAB = 6000;

    /**
     * The tag goes into the arguments under "ISOLATE_TAG", where isIsolate and onCreateView read
     * it. The callback is kept only in the field.
     */
    public static MainFragment newInstance(String tag, PictorialSlideActivity.ResultCallback slideCallback) {
        Bundle args = new Bundle();
        args.putString("ISOLATE_TAG", tag);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        fragment.slideCallback = slideCallback;
        return fragment;
    }

    private ImageView searchLeftIcon, backButton;
    private EditText searchInput;
    private View rootView, searchLayout;

    /**
     * Finishes the host activity unless it is already finishing; any failure is logged rather than
     * thrown.
     */
    @Override
    public void finishActivitySlide() {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        } catch (Throwable e) {
            Logger.e(TAG, "finishActSlide exception ", e);
        }
    }

    /**
     * On each connectivity change, requests a reload only if a network is available. loadTabData
     * then decides whether a refetch is needed, and a repeated MSG_INIT_TAB is ignored by
     * setupPager once the pager has pages.
     */
    private class NetworkStateListener implements NetworkMonitor.NetworkListener {

        @Override
        public void onConnectivityChanged() {
            if (NetworkUtils2.isNetworkAvailable(AppContextHolder2.getAppContext())) {
                delayHandler.sendEmptyMessage(MSG_RELOAD);
            }
        }
    }

    /**
     * Called from onCreateView with the activity as context; registration errors are logged and
     * swallowed.
     */
    @Override
    public void registerNetworkListener(@NonNull Context context) {
        try {
            Logger.i(TAG, "regist network listener");
            if (networkListener2 == null) {
                networkListener2 = new NetworkStateListener();
                NetworkMonitor.getInstance().addListener(context, networkListener2);
            }
        } catch (Throwable throwable) {
            Logger.e(TAG, "regist", throwable);
        }
    }

    /**
     * Called from onDestroyView; removes the listener only if one was created, logging any
     * failure.
     */
    @Override
    public void unregisterNetworkListener(Context context) {
        try {
            Logger.i(TAG, "unRegist network listener");
            if (networkListener2 != null) {
                NetworkMonitor.getInstance().removeListener(context, networkListener2);
            }
        } catch (Throwable throwable) {
            Logger.e(TAG, "unRegist", throwable);
        }
    }

    /**
     * Picks one of three header variants. Without a callback and not isolated, it shows the action
     * bar with a centred title, no back button, a white background and hidden topic search.
     * Isolated, it shows the action bar with a left title and a back button. With a callback, it
     * hides the action bar and shows the title and back button on a transparent background.
     */
    private void initTopBar(View rootViews) {
        backButton = rootViews.findViewById(R.id.pic_btn_back);
        if (slideCallback == null) {
            if (!isIsolate()) {
                rootViews.findViewById(com.airbnb.lottie.R.id.action_bar).setVisibility(View.VISIBLE);
                rootViews.findViewById(coil.base.R.id.title).setVisibility(View.GONE);
                rootViews.findViewById(R.id.title_center).setVisibility(View.VISIBLE);
                ((TextView) rootViews.findViewById(R.id.title_center))
                        .setText(" " + getResources().getString(R.string.info) + " ");
                backButton.setVisibility(View.GONE);
            } else {
                rootViews.findViewById(com.airbnb.lottie.R.id.action_bar).setVisibility(View.VISIBLE);
                rootViews.findViewById(coil.base.R.id.title).setVisibility(View.VISIBLE);
                ((TextView) rootViews.findViewById(coil.base.R.id.title))
                        .setText(" " + getResources().getString(R.string.info) + " ");
                rootViews.findViewById(R.id.title_center).setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            }
            rootViews.setBackgroundResource(com.soldarel.android.p1.R.drawable.white);
            rootViews.findViewById(R.id.topic_search).setVisibility(View.GONE);
        } else {
            rootViews.findViewById(com.airbnb.lottie.R.id.action_bar).setVisibility(View.GONE);
            rootViews.findViewById(coil.base.R.id.title).setVisibility(View.VISIBLE);
            ((TextView) rootViews.findViewById(coil.base.R.id.title))
                    .setText(" " + getResources().getString(R.string.info) + " ");
            rootViews.findViewById(R.id.title_center).setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            rootViews.setBackgroundResource(R.drawable.widget_bg_transparent);
        }
        // In every variant the back button ends the activity through onBackClick and
        // finishActivitySlide.
        rootViews.findViewById(R.id.pic_btn_back).setOnClickListener(this::onBackClick);
    }

    /**
     * True only when the argument equals "isolate" exactly; missing arguments or another tag count
     * as not isolated.
     */
    private boolean isIsolate() {
        if (getArguments() != null) {
            return "isolate".equals(getArguments().getString("ISOLATE_TAG"));
        } else {
            return false;
        }
    }

    /**
     * Runs only with a callback. It requests topics, and each time the loader reports back,
     * onHintUpdate restarts the hint rotation. It also restyles the tab strip and sets up the
     * search box and back frame. It reads this.rootView, so onCreateView must assign that field
     * before calling here.
     */
    private void initSearch(View rootView) {
        if (slideCallback != null) {
            TopicLoader.loadTopics(manager -> onHintUpdate(manager), true);
            searchLayout = rootView.findViewById(R.id.search_layout);
            // The cast assumes search_layout sits in a RelativeLayout. The params are edited in
            // place before the first layout pass, so the new margin is picked up without calling
            // setLayoutParams.
            ViewGroup.MarginLayoutParams searchLayoutParams = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
            tabLayout.setBackgroundColor(Color.WHITE);
            tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), com.soldarel.android.p1.R.color.black), ContextCompat.getColor(getContext(), com.soldarel.android.p1.R.color.text_selected_color));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(com.soldarel.android.p1.R.color.text_selected_color));
            backFrame = this.rootView.findViewById(R.id.pic_btn_frame);
            // On tablets the search bar loses its start margin and a back frame appears that
            // finishes the activity; on phones the frame is hidden.
            if (DisplayUtils.isTablet(getContext())) {
                searchLayoutParams.setMarginStart(0);
                backFrame.setVisibility(View.VISIBLE);
                backFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.d(TAG, "backFrame click " + getActivity());
                        if (getActivity() != null){
                            getActivity().finish();
                        }
                    }
                });
            } else {
                backFrame.setVisibility(View.GONE);
            }
            searchInput = rootView.findViewById(R.id.search_input);
            // Returning true consumes every touch, so the input never takes focus or opens a
            // keyboard.
            searchInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN acts: it hands the currently shown hint text to the
                    // callback and logs an analytics event.
                    if (slideCallback != null) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            slideCallback.onResult(searchInput.getHint().toString());
                            Analytics.getInstance().trackEventOnly("search_edit_enter_activity");
                        }
                    }
                    return true;
                }
            });
            searchInput.setHintTextColor(Color.parseColor("#FF4B4F58"));
            searchLeftIcon = this.rootView.findViewById(R.id.search_left);
            searchLeftIcon.setImageResource(R.drawable.ic_menu_search);
        }
    }

    /**
     * Holds fragment instances built up front; createFragment returns the stored instance for a
     * position instead of creating a new one. Positions must be below the list size.
     */
    public static class TabPagerAdapter extends FragmentStateAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        /**
         * Returns the number of stored pages, and 0 when none have been added.
         */
        @Override
        public int getItemCount() {
            try {
                if (fragments != null && !fragments.isEmpty()) {
                    return fragments.size();
                }
                return 0;
            } catch (Throwable e) {
                Logger.e(TAG, "getItemCount", e);
                return 0;
            }
        }
    }


    /**
     * Points at the latch of the most recent fetch; each fetch in loadTabData replaces it.
     */
    private CountDownLatch loadLatch;

    /**
     * Runs on initThread. A refetch happens when the system language differs from the stored one
     * or the tab list is empty. For example, system "en" with stored "de" refetches even with tabs
     * present. The same language with a non-empty list goes straight to MSG_INIT_TAB.
     */
    private void loadTabData() {
        String localLanguage = Locale.getDefault().getLanguage();
        String preLanguage = PictorialPrefs.getLanguage(requireActivity(), "");
        Logger.d(TAG, "localLanguage=" + localLanguage + "," + preLanguage + "," + PictorialApp.tabList.size());

        if (!localLanguage.equals(preLanguage) || PictorialApp.tabList.isEmpty()) {
            // Each fetch gets its own latch, and the worker counts down its captured copy, so a
            // later reload that reassigns loadLatch cannot confuse the two.
            final CountDownLatch latch = new CountDownLatch(1);
            loadLatch = latch;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppComponents.getInstance().getBus().fetchLabelSort();
                        latch.countDown();
                    } catch (Throwable e) {
                        e.fillInStackTrace();
                    }
                }
            }).start();

            try {
                // The result is ignored. If fetchLabelSort throws, countDown is skipped and this
                // waits the full 5 seconds. A still empty tab list then shows one of the error
                // layouts.
                loadLatch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.e(TAG, e.getLocalizedMessage(), e);
            }
        }
        // Posted after every call, whether or not a fetch ran or succeeded; the handler then
        // judges the result from PictorialApp.tabList.
        uiHandler.sendEmptyMessage(MSG_INIT_TAB);
    }

    /**
     * Starts a background label fetch through the Tasks executor, but only when a network is
     * available. It is called from onDestroy; nothing here waits for or reads the result.
     */
    private void loadLabels() {
        Tasks.execute(new Tasks.NamedRunnable() {
            @Override
            public void doRun() {
                try {
                    if (NetworkUtils2.isNetworkAvailable(getContext())) {
                        AppComponents.getInstance().getBus().fetchLabelSort();
                    }
                } catch (final Exception e) {
                    Logger.e(TAG, "initLabel", e);
                }
            }
        });
    }

    /**
     * Bound to the main looper and created with the fragment, before any view exists; it is also
     * handed to each NewsListFragment. Returning false lets the Handler's own handleMessage run
     * after this callback.
     */
    private final Handler uiHandler =
            new Handler(
                    Looper.getMainLooper(),
                    new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            if (msg.what == MSG_INIT_TAB) {
                                // MSG_INIT_TAB comes from a background thread and may arrive after
                                // the fragment is detached, so the views are touched only while it
                                // is attached.
                                if (isAdded() && getActivity() != null) {
                                    loadingIndicator.setVisibility(View.GONE);
                                    // After a failed or empty load, shows the network error layout
                                    // if there is no connection, otherwise the data error layout.
                                    if (PictorialApp.tabList.isEmpty()) {
                                        if (rootView != null) {
                                            if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                                                netErrorLayout.setVisibility(View.VISIBLE);
                                                rootView.findViewById(R.id.pic_btn_back_error).setVisibility(View.GONE);
                                                // The settings button calls the inherited
                                                // requestPermissionAndOpenWifi; failures are logged.
                                                rootView.findViewById(R.id.set_net_btn).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        try {
                                                            ((MainFragment) MainFragment.this).requestPermissionAndOpenWifi();
                                                        } catch (Throwable e) {
                                                            Logger.e(TAG, "openSettingUI", e);
                                                        }
                                                    }
                                                });
                                            } else {
                                                dataErrorLayout.setVisibility(View.VISIBLE);
                                                rootView.findViewById(R.id.set_data_btn).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Retry hides the error, shows the spinner again and
                                                        // queues MSG_RELOAD, which reruns loadTabData on
                                                        // initThread and ends in another MSG_INIT_TAB.
                                                        dataErrorLayout.setVisibility(View.GONE);
                                                        loadingIndicator.setVisibility(View.VISIBLE);
                                                        delayHandler.sendEmptyMessage(MSG_RELOAD);
                                                    }
                                                });
                                            }
                                        }

                                    } else {
                                        // Hides any error layout a previous attempt left visible
                                        // before building the pager.
                                        netErrorLayout.setVisibility(View.GONE);
                                        dataErrorLayout.setVisibility(View.GONE);
                                        setupPager(viewPager);
                                    }
                                }
                            } else if (MSG_SHOW_HINT == msg.what) {
                                    // Asks TopicHintManager for the next hint. The consumer writes
                                    // it to the search box only when one exists; without a
                                    // callback initSearch never sets searchInput.
                                    TopicHintManager.getInstance().showHint(getContext(), new TextConsumer() {
                                    @Override
                                    public void accept(CharSequence charSequence) {
                                        if (searchInput != null) {
                                            searchInput.setHint(charSequence);
                                        }
                                    }
                                });
                                // Keeps the hint rotating every 10 s until removeMessages stops it
                                // in onHiddenChanged, onConfigurationChanged or onDestroy.
                                uiHandler.sendEmptyMessageDelayed(MSG_SHOW_HINT,10000);
                            }
                            return false;
                        }
                    });

    // 预加载tab对应fragment
    private void setupPager(ViewPager2 viewPager) {
        // Once an adapter has pages, later MSG_INIT_TAB messages from reloads or retries leave the
        // pager untouched.
        if (tabAdapter != null && tabAdapter.getItemCount() > 0) {
            // 已设置适配器，不再重复配置
            return;
        }

        // Passing this ties the page fragments to this fragment's child fragment manager and
        // lifecycle.
        tabAdapter = new TabPagerAdapter(this);

        // The tablet or phone page type is chosen once per adapter build, from the device and
        // remote pad style.
        boolean isPadLayout = isTabletLayout();

        for (TabData tab : PictorialApp.tabList) {
            if (isPadLayout) {
                // Adds one page per tab, in tabList order; configureTab relies on this order to
                // title tabs by position.
                tabAdapter.addFragment(PadNewsFragment.newInstance((slideCallback != null) ? isolateTag : null, tab.getLabel()));
            } else {
                tabAdapter.addFragment(NewsListFragment.newInstance((slideCallback != null) ? isolateTag : null, tab.getLabel(), uiHandler));
            }
        }

        // 预加载
        viewPager.setOffscreenPageLimit(1);
        // The adapter must be set before TabLayoutMediator.attach, which requires the pager to
        // have one.
        viewPager.setAdapter(tabAdapter);

        // Keeps the pager from saving and restoring its adapter's fragment state with the view
        // hierarchy.
        viewPager.setSaveEnabled(false);  // 禁用状态保存

        // 关联TabLayout和ViewPager2
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> {
                    configureTab(tab, position);
                }
        ).attach();

        // Added after attach, so the tab selected during attach does not pass through
        // onTabSelected; configureTab styles position 0 itself. Selected tabs become 18sp bold
        // blue, and deselected tabs 14sp plain grey.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    // Finds the TextView by the tag that configureTab sets on each custom tab
                    // view.
                    TextView titleTextView = customView.findViewWithTag("tabLayout");
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    titleTextView.setTextColor(Color.parseColor("#1080FB"));
                    titleTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView titleTextView = customView.findViewWithTag("tabLayout");
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    titleTextView.setTypeface(Typeface.DEFAULT);
                    titleTextView.setTextColor(Color.parseColor("#666666"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Posts to the tab strip so the work runs after pending layout. The selected tab's view then
     * asks its scrolling parent, through requestChildFocus, to bring it into view. Each null and
     * invalid-position check simply skips the scroll.
     */
    private void scrollToSelectedTab() {
        if (tabLayout != null) {
            tabLayout.post(new Tasks.NamedRunnable() {
                @Override
                public void doRun() {
                    if (tabLayout != null) {
                        int selectedPosition = tabLayout.getSelectedTabPosition();
                        if (selectedPosition != TabLayout.Tab.INVALID_POSITION) {
                            TabLayout.Tab selectedTab = tabLayout.getTabAt(selectedPosition);
                            if (selectedTab != null && selectedTab.view != null) {
                                // 获取父容器
                                ViewParent parent = selectedTab.view.getParent();
                                if (parent != null) {
                                    // 请求父容器滚动到该child
                                    parent.requestChildFocus(selectedTab.view, selectedTab.view);
                                }
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * The manager argument is unused. Clearing pending messages before sending one keeps a single
     * hint rotation chain running.
     */
    private void onHintUpdate(TopicHintManager manager) {
        uiHandler.removeMessages(MSG_SHOW_HINT);
        uiHandler.sendEmptyMessage(MSG_SHOW_HINT);
    }

    /**
     * Called by the mediator for each position. It builds a centred 16sp grey TextView tagged
     * "tabLayout" and sets the same tabList title on both the tab and the custom view.
     */
    private void configureTab(TabLayout.Tab tab, int position) {
        TextView titleTextView = new TextView(getContext());
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTextView.setTag("tabLayout");
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextColor(Color.parseColor("#666666"));
        titleTextView.setText(PictorialApp.tabList.get(position).getTitle());
        tab.setText(PictorialApp.tabList.get(position).getTitle());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        titleTextView.setLayoutParams(layoutParams);
        tab.setCustomView(titleTextView);

        // The first tab is selected when the mediator attaches, before the selection listener
        // exists, so it gets the selected style here.
        if (0 == position) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleTextView.setTextColor(Color.parseColor("#1080FB"));
            titleTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
    }

    private void onBackClick(View view) {
        finishActivitySlide();
    }

    /**
     * Resets the hint order and restarts rotation at once. On round-screen tablets it re-sets the
     * same adapter so pages are rebuilt, then restores the current page without animation, and
     * finally scrolls the selected tab into view.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);
        TopicHintManager.getInstance().resetPosition();
        uiHandler.removeMessages(MSG_SHOW_HINT);
        uiHandler.sendEmptyMessage(MSG_SHOW_HINT);
        // 平板圆屏时重新设置 adapter
        if (viewPager != null && viewPager.getAdapter() != null && getContext() != null
                && DisplayUtils.isTablet(getContext()) && DisplayUtils.isRoundScreen(getContext())) {
            int currentItem = viewPager.getCurrentItem();
            viewPager.setAdapter(viewPager.getAdapter());
            viewPager.setCurrentItem(currentItem, false);
        }
        scrollToSelectedTab();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // Assumes arguments were set, as newInstance does; otherwise this throws.
        isolateTag = getArguments().getString("ISOLATE_TAG");

        viewPager = rootView.findViewById(R.id.view_pager);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        loadingIndicator = rootView.findViewById(R.id.customLoading);
        // When no callback was supplied and the host is a NegativeActivity, the host becomes the
        // callback, which changes how initTopBar and initSearch below behave.
        if (requireActivity() instanceof NegativeActivity && slideCallback == null) {
            slideCallback = (NegativeActivity) requireActivity();
        }
        dataErrorLayout = rootView.findViewById(R.id.data_error_layout_id);
        netErrorLayout = rootView.findViewById(R.id.net_error_layout_id);
        initTopBar(rootView);
        initSearch(rootView);
        // A new thread is started for each view creation and quit in onDestroy.
        initThread = new HandlerThread("init_main_frag");
        initThread.start();
        delayHandler = new Handler(initThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_RELOAD) {
                    loadTabData();
                }
                return false;
            }
        });

        // The first load starts 200 ms later; the spinner shown below stays visible until
        // MSG_INIT_TAB hides it.
        delayHandler.sendEmptyMessageDelayed(MSG_RELOAD, 200);
        registerNetworkListener(requireActivity());
        loadingIndicator.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Quitting drops any queued MSG_RELOAD. A loadTabData already running finishes its wait,
        // and its MSG_INIT_TAB is then ignored once the fragment is no longer added.
        super.onDestroy();
        if (initThread != null) {
            initThread.quit();
        }
        // Stops the hint rotation chain so it no longer touches this fragment.
        uiHandler.removeMessages(MSG_SHOW_HINT);
        loadLabels();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterNetworkListener(getContext());
        // Releases the shared native ad cache when this view goes away.
        NativeAdCache.getInstance().destroyAds();
    }

    /**
     * Hiding stops the hint rotation. Showing restarts it at once if TopicHintManager reports an
     * updated list, otherwise after 10 s.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            uiHandler.removeMessages(MSG_SHOW_HINT);
        } else {
            uiHandler
                    .sendEmptyMessageDelayed(MSG_SHOW_HINT, TopicHintManager.getInstance().isListUpdated() ? 0 : 10000);
        }
    }

    /**
     * 是否使用平板布局
     */
    private boolean isTabletLayout() {
        // Example: a tablet with padStyle 3 gets the tablet layout inside a NegativeActivity but
        // not in any other host. A non-tablet device never gets it, whatever padStyle is.
        boolean isTablet = DisplayUtils.isTablet(getContext());

        int padStyle = RemoteConfig.getInstance().getPadStyle(getContext());
        Logger.i(TAG, "isTablet:" + isTablet + " padStyle:" + padStyle);

        if (isTablet) {
            if (getActivity() instanceof NegativeActivity) {
                return padStyle == 1 || padStyle == 3;
            } else {
                return padStyle == 1 || padStyle == 2;
            }
        }

        return false;
    }
}
