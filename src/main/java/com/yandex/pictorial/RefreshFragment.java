/*
 * Base fragment that subclasses extend for pull-to-refresh lists, closing the host activity,
 * connectivity-triggered reloads and per-day tracking of visible time. onCreateView sets the log
 * tag, the main-thread handler and the source label. A subclass then calls setupRefresh or
 * setupLoadMore with its inflated root, after which layout gestures reach the empty onRefresh and
 * onLoadMore hooks, and the subclass ends them through finishLoadMoreState or
 * finishRefreshOnUiThread. resumeTime is shared by onResume, onPause and onHiddenChanged, which
 * pass the elapsed time to recordUsageTime for storage in SharedPreferences.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.base.BaseActivity;
import com.lanlelin.pictorial.detail.PicDetailsActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yandex.laz.AppContextHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RefreshFragment extends Fragment {
    /**
     * Set in onAttach; recordUsageTime uses requireContext instead of this field.
     */
    public Context context;
    /**
     * Main-looper handler created in onCreateView; it is null before that, so finishActivityFade
     * does nothing if called earlier.
     */
    public Handler handler;
    /**
     * Shared by setupRefresh, setupLoadMore and finishLoadMoreState; cleared in onDestroyView.
     */
    public RefreshLayout mRefreshLayout;
    public NetworkListener networkListener;
    public BaseActivity activity = null;
    /**
     * Label stored in the usage-time key; filled by readArguments.
     */
    public String source = null;
    /**
     * Start of the current visible period in milliseconds; 0 means no period is open.
     */
    public long resumeTime = 0;
    public SharedPreferences prefs = null;
    /**
     * Empty until onCreateView; readArguments also uses it as an argument key.
     */
    public String logTag = "";

    // Hooks for subclasses.
    public void onRetry() {
    }

    public void onNetworkConnected() {
    }

    /**
     * isNetworkConnected is false for a user pull and true when NetworkListener triggers the
     * refresh.
     */
    public void onRefresh(boolean isNetworkConnected) {
    }

    public final void onRefreshRequested(RefreshLayout refreshLayout) {
        onRefresh(false);
    }

    public void onLoadMore() {
    }

    public final void onLoadMoreRequested(RefreshLayout refreshLayout) {
        onLoadMore();
    }

    // Unlocks the keyguard first if it is locked, then opens the Wi-Fi settings.
    public void requestPermissionAndOpenWifi() {
        if (getActivity() != null && KeyguardUtil2.isKeyguardLocked2(getActivity())) {
            // If the unlock is cancelled or fails, nothing is opened.
            KeyguardUtil2.unlockScreen(getActivity(), new KeyguardUtil2.UnlockCallback() {
                @Override
                public void onSucceed() {
                    RefreshFragment.this.openWifiSettings();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError() {
                }
            });
        } else {
            openWifiSettings();
        }
    }

    public void finishActivity() {
        // Exit goes through the same API 28 and fade handling as finishActivityWithMoveTask.
        finishActivitySlide();
    }

    public void finishActivityWithMoveTask() {
        try {
            int verCode = Build.VERSION.SDK_INT;
            // On API 28 the activity is finished without the isFinishing check or the fade
            // animation.
            if (verCode == 28) {
                if (getActivity() != null) {
                    if (getActivity() instanceof PicDetailsActivity) {
                        // With the "opt" argument the task is moved to the back instead of finishing.
                        if (getArguments() != null && getArguments().getBoolean("opt")) {
                            getActivity().moveTaskToBack(true);
                            // Zero resources turn off the animation when the task is moved to the
                            // back.
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            getActivity().finish();
                        }
                    } else {
                        getActivity().finish();
                    }
                }
            } else if (getActivity() != null && !getActivity().isFinishing()) {
                // On other API levels, finish is skipped when the activity is already finishing,
                // and the fade resources are applied afterwards.
                getActivity().finish();
                // From API 34, overrideActivityTransition is used instead of
                // overridePendingTransition; type 1 is the close transition.
                if (Build.VERSION.SDK_INT >= 34) {
                    getActivity().overrideActivityTransition(1, R.anim.fade_in, R.anim.fade_out);
                } else {
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        } catch (Throwable tr) {
            Logger.e(this.logTag, "finishMoveTask exception ", tr);
        }
    }

    public void finishActivityFade() {
        try {
            Handler handler = this.handler;
            if (handler != null) {
                // The 250 ms delayed post goes to the main handler, and removeCallbacksAndMessages
                // in onDestroyView cancels it if the view is destroyed first.
                handler.postDelayed(new Tasks.Task() {
                    @Override
                    public void doRun() {
                        // The activity is looked up when the task runs, so a fragment that is
                        // detached by then finishes nothing.
                        Activity activity = RefreshFragment.this.getActivity();
                        if (activity != null) {
                            activity.finish();
                            if (Build.VERSION.SDK_INT >= 34) {
                                RefreshFragment.this.getActivity().overrideActivityTransition(1, R.anim.fade_in, R.anim.fade_out);
                            } else {
                                RefreshFragment.this.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        }
                    }
                }, 250L);
            }
        } catch (Throwable th) {
            Logger.e(this.logTag, "finishActFade exception ", th);
        }
    }

    /**
     * Same branching as finishActivityWithMoveTask; only the log message differs.
     */
    public void finishActivitySlide() {
        try {
            if (Build.VERSION.SDK_INT == 28) {
                if (getActivity() != null) {
                    if (getActivity() instanceof PicDetailsActivity) {
                        // With the "opt" argument the task is moved to the back instead of finishing.
                        if (getArguments() != null && getArguments().getBoolean("opt")) {
                            getActivity().moveTaskToBack(true);
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            getActivity().finish();
                        }
                    } else {
                        getActivity().finish();
                    }
                }
            } else if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
                if (Build.VERSION.SDK_INT >= 34) {
                    getActivity().overrideActivityTransition(1, R.anim.fade_in, R.anim.fade_out);
                } else {
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        } catch (Throwable tr) {
            Logger.e(this.logTag, "finishActSlide exception ", tr);
        }
    }

    public void finishRefreshOnUiThread(final boolean hasMore) {
        // Nothing happens when there is no layout or no host activity; otherwise the layout update
        // is moved to the UI thread, so callers on any thread can end the refresh or load-more.
        if (this.mRefreshLayout != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    RefreshFragment.this.finishLoadMoreState(hasMore);
                }
            });
        }
    }

    public void launchActivity(Context c, Class cls) {
        try {
            Intent actUi = new Intent(c, cls);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK; c only supplies the component's package,
            // while the fragment's own startActivity launches it.
            actUi.setFlags(268435456);
            startActivity(actUi);
        } catch (Throwable tr) {
            Logger.e(this.logTag, "launchActivity", tr);
        }
    }

    public final void readArguments() {
        // Nothing is read when the arguments are missing or empty, which leaves source null.
        if (getArguments() != null && !getArguments().isEmpty()) {
            this.source = getArguments().getString("from");
            // The key is logTag, so this must run after onCreateView sets it; the value "isolate"
            // gives ISOLATE and any other non-empty value gives NOT ISOLATE, but only when "from"
            // was absent.
            String extra = getArguments().getString(this.logTag);
            if (!TextUtils.isEmpty(extra)) {
                boolean isolate = extra.equals("isolate");
                if (this.source == null) {
                    this.source = isolate ? "ISOLATE" : "NOT ISOLATE";
                }
            }
            // Last fallback: for example, an empty "from" argument with no tag value leaves source
            // as the host activity's simple class name.
            if (TextUtils.isEmpty(this.source) && getActivity() != null) {
                this.source = getActivity().getClass().getSimpleName();
            }
        }
    }

    public void setFooterBackground(int colorResId) {
        try {
            // A null mRefreshLayout throws here and ends in the catch, so the call only logs.
            RefreshFooter footer = this.mRefreshLayout.getRefreshFooter();
            // Only a ClassicsFooter is recolored; any other footer type is left as it is.
            if (footer != null && (footer instanceof ClassicsFooter)) {
                ((ClassicsFooter) footer).setBackgroundResource(colorResId);
            }
        } catch (Throwable tr) {
            Logger.e(this.logTag, "changeFooterBg", tr);
        }
    }

    public void setupLoadMore(Context context, View rootView) {
        RefreshLayout refreshLayout = this.mRefreshLayout;
        // The layout is looked up only once, and setupRefresh uses the same check, so either
        // method may run first on the same root view.
        if (refreshLayout == null) {
            this.mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.pic_refresh_layout);
        }
        RefreshLayout refreshLayout2 = this.mRefreshLayout;
        // If the root has no pic_refresh_layout, load-more stays unconfigured without an error.
        if (refreshLayout2 != null) {
            refreshLayout2.setEnableLoadMore(true);
            ClassicsFooter footer = new ClassicsFooter(context);
            // A new ClassicsFooter on a white drawable replaces any earlier footer on each call.
            footer.setBackgroundResource(com.soldarel.android.p1.R.drawable.white);
            this.mRefreshLayout.setRefreshFooter(footer);
            this.mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public final void onLoadMore(RefreshLayout refreshLayout3) {
                    RefreshFragment.this.onLoadMoreRequested(refreshLayout3);
                }
            });
        }
    }

    public final void finishLoadMoreState(boolean hasMore) {
        // The header is finished in both cases, so one call ends either a pull-to-refresh or a
        // load-more.
        this.mRefreshLayout.finishRefresh();
        if (hasMore) {
            // resetNoMoreData lets load-more fire again after an earlier no-more-data state.
            this.mRefreshLayout.resetNoMoreData();
            this.mRefreshLayout.finishLoadMore();
            return;
        }
        Logger.d(this.logTag, "finishLoadMoreWithNoMoreData ");
        // The footer is left in its no-more-data state until a later call with hasMore true resets
        // it.
        this.mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public void setupRefresh(Context context, View rootView) {
        RefreshLayout refreshLayout = this.mRefreshLayout;
        if (refreshLayout == null) {
            this.mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.pic_refresh_layout);
        }
        RefreshLayout refreshLayout2 = this.mRefreshLayout;
        if (refreshLayout2 != null) {
            refreshLayout2.setEnableRefresh(true);
            // A new MaterialHeader is created on each call and replaces any earlier header.
            MaterialHeader header = new MaterialHeader(context);
            this.mRefreshLayout.setRefreshHeader(header);
            this.mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public final void onRefresh(RefreshLayout refreshLayout3) {
                    RefreshFragment.this.onRefreshRequested(refreshLayout3);
                }
            });
        }
    }

    public final void openWifiSettings() {
        try {
            // Opens the system Wi-Fi settings screen with request code 0; if no settings activity
            // can be started, the error is caught and logged.
            Intent wifiUI = new Intent("android.settings.WIFI_SETTINGS");
            wifiUI.setFlags(268435456);
            startActivityForResult(wifiUI, 0);
        } catch (Throwable tr) {
            Logger.e(this.logTag, "openSettingUI", tr);
        }
    }

    /**
     * At most one listener is registered at a time. Repeated calls while the field is set add
     * nothing.
     */
    public void registerNetworkListener(Context context) {
        try {
            Logger.d(this.logTag, "regist network listener");
            if (this.networkListener == null) {
                this.networkListener = new NetworkListener();
                NetworkMonitor.getInstance().addListener(context, this.networkListener);
            }
        } catch (Throwable tr) {
            Logger.e(this.logTag, "regist", tr);
        }
    }

    public void unregisterNetworkListener(Context context) {
        try {
            Logger.d(this.logTag, "unRegist network listener");
            // Only the listener this fragment registered is removed, and nulling the field lets a
            // later registerNetworkListener add a fresh one.
            if (this.networkListener != null) {
                NetworkMonitor.getInstance().removeListener(context, this.networkListener);
                this.networkListener = null;
            }
        } catch (Throwable tr) {
            Logger.e(this.logTag, "unRegist", tr);
        }
    }

    // Adds the visible time in seconds to a per-day counter keyed by class, date and source.
    public final void recordUsageTime(final long elapsedTime) {
        // The storage work runs through Tasks.execute rather than inside the calling lifecycle
        // method.
        Tasks.execute(new Tasks.Task() {
            @Override
            public void doRun() {
                if (RefreshFragment.this.prefs == null) {
                    // Opened lazily with mode 0 (MODE_PRIVATE); requireContext throws if the
                    // fragment is detached when the task runs.
                    RefreshFragment.this.prefs = RefreshFragment.this.requireContext().getSharedPreferences("ActivityStatistics", 0);
                }
                SharedPreferences.Editor editor = RefreshFragment.this.prefs.edit();
                String curDateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                // The key has the form <SimpleClassName>|<yyyy-MM-dd>|<source>, so each subclass,
                // local day and source keeps its own total; a null source appears as "null".
                String key = RefreshFragment.this.getClass().getSimpleName() + "|" + curDateStr + "|" + RefreshFragment.this.source;
                // Integer division drops partial seconds: 90500 ms adds 90, and 999 ms adds 0.
                editor.putLong(key, RefreshFragment.this.prefs.getLong(key, 0L) + (elapsedTime / 1000));
                editor.apply();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // hashCode keeps the log tags of two instances of the same class apart; the tag is set
        // before readArguments because it also serves as an argument key.
        this.logTag = "BFragment" + getClass().getSimpleName() + hashCode();
        Logger.d(this.logTag, "onCreateView");
        // The host must be a BaseActivity or this cast throws ClassCastException; a null activity
        // stays null.
        this.activity = (BaseActivity) getActivity();
        this.handler = new Handler(Looper.getMainLooper());
        readArguments();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(this.logTag, "onDestroyView");
        try {
            // Dropping the layout reference lets setupRefresh and setupLoadMore look it up again
            // in the next view.
            this.mRefreshLayout = null;
            Handler handler = this.handler;
            if (handler != null) {
                // A null token removes every pending post, including a queued finishActivityFade.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable th) {
            Logger.d(this.logTag, "onDestroyView dismiss dialog error");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.i(this.logTag, "onHiddenChanged== hidden: " + hidden);
        if (!hidden) {
            // Becoming visible opens a new timing period.
            this.resumeTime = System.currentTimeMillis();
            return;
        }
        // With no open period, for example when hidden before ever being shown, nothing is
        // recorded.
        if (this.resumeTime <= 0) {
            return;
        }
        long duration = System.currentTimeMillis() - this.resumeTime;
        // Zeroing closes the period, so a later onPause skips it; for example, shown for 30000 ms
        // and then hidden adds 30 s once.
        this.resumeTime = 0L;
        recordUsageTime(duration);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(this.logTag, "onPause==");
        // resumeTime is not cleared here; onResume starts a new period anyway.
        if (this.resumeTime > 0) {
            recordUsageTime(System.currentTimeMillis() - this.resumeTime);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(this.logTag, "onResume");
        this.resumeTime = System.currentTimeMillis();
    }

    public class NetworkListener implements NetworkMonitor.NetworkListener {
        @Override
        public void onConnectivityChanged() {
            // Only a change that leaves the app connected triggers anything; a disconnect is
            // ignored.
            if (NetworkUtils2.isNetworkConnected(AppContextHolder.getAppContext())) {
                RefreshFragment.this.onNetworkConnected();
                // onNetworkConnected runs before the refresh, and true tells onRefresh that
                // connectivity triggered it.
                RefreshFragment.this.onRefresh(true);
            }
        }
    }
}
