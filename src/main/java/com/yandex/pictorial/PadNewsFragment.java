/*
 * Shows a two-pane screen with a list on the left (leftListContainer) and a detail pane on the
 * right (rightDetailContainer), each a child fragment. The "from" and "title" arguments that
 * newInstance stores are read lazily and passed on to the list fragment. initObservers reuses
 * child fragments it finds by tag, or creates the list when none is found. It then calls
 * bindCallbacks, which wires the list's DetailViewCallback. That callback makes the list's
 * loading, error and empty states toggle overlay views in the binding, and makes argument changes
 * open or refresh a native or web detail fragment. The retry button reloads the list, and the
 * network button asks for Wi-Fi.
 */
package com.yandex.pictorial;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blackview.artorial.client.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PadNewsFragment extends BindingViewModelFragment<FragmentMainPadnewsBinding, PadNewsViewModel> {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = "PadNewsFragment";
    /**
     * Cached reference to the detail fragment tagged NATIVE_DETAILS. It is null until one is found
     * or created, and it is replaced each time a new one is added.
     */
    public NegativeDetailInlineFragment nativeDetailsFragment;
    /**
     * Cached reference to the detail fragment tagged WEB_DETAILS. It follows the same lifecycle as
     * nativeDetailsFragment.
     */
    public PicDetailsInlineFragment webDetailsFragment;
    /**
     * The list fragment tagged NEGATIVE_LIST. It is null until initObservers runs, and every
     * callback below checks for null before using it.
     */
    public NegativeInlineFragment negativeListFragment;
    /**
     * Read from the arguments on the first getValue and then cached. The result is null when no
     * arguments were set or the key is absent.
     */
    public final Lazy fromLazy = LazyKt.lazy(new Function0() {
        @Override
        public final String invoke() {
            Bundle arguments = PadNewsFragment.this.getArguments();
            if (arguments != null) {
                return arguments.getString("from");
            }
            return null;
        }
    });
    public final Lazy titleLazy = LazyKt.lazy(new Function0() {
        @Override
        public final String invoke() {
            Bundle arguments = PadNewsFragment.this.getArguments();
            if (arguments != null) {
                return arguments.getString("title");
            }
            return null;
        }
    });

    /**
     * Delegates to Companion.newInstance. Creating the fragment this way is what fills the "from"
     * and "title" arguments that the two lazy fields read.
     */
    public static final PadNewsFragment newInstance(String from, String title) {
        return Companion.newInstance(from, title);
    }

    @Override
    public void initViews() {
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * These keys must match the ones read by fromLazy and titleLazy. A null value is stored as
         * it is and comes back as null.
         */
        public final PadNewsFragment newInstance(String from, String title) {
            PadNewsFragment fragment = new PadNewsFragment();
            Bundle args = new Bundle();
            args.putString("from", from);
            args.putString("title", title);
            fragment.setArguments(args);
            return fragment;
        }
    }

    public final String getFrom() {
        return (String) this.fromLazy.getValue();
    }

    public final String getTitle() {
        return (String) this.titleLazy.getValue();
    }

    public final NegativeDetailInlineFragment getNativeDetails() {
        return this.nativeDetailsFragment;
    }

    public final void setNativeDetails(NegativeDetailInlineFragment fragment) {
        this.nativeDetailsFragment = fragment;
    }

    public final PicDetailsInlineFragment getWebDetails() {
        return this.webDetailsFragment;
    }

    public final void setWebDetails(PicDetailsInlineFragment fragment) {
        this.webDetailsFragment = fragment;
    }

    @Override
    public Class<PadNewsViewModel> getViewModelClass() {
        return PadNewsViewModel.class;
    }

    @Override
    public void initObservers() {
        PicDetailsInlineFragment picDetailsInlineFragment;
        NegativeDetailInlineFragment negativeDetailInlineFragment;
        // Children are looked up by tag first, so instances the fragment manager has recreated are
        // reused instead of replaced with new ones.
        Fragment existingNegative = getChildFragmentManager().findFragmentByTag("NEGATIVE_LIST");
        NegativeInlineFragment negativeInlineFragment = existingNegative instanceof NegativeInlineFragment ? (NegativeInlineFragment) existingNegative : null;
        // A new list is created and committed only when none is attached. commit is asynchronous,
        // so the new list is not yet added when bindCallbacks sets its listener.
        if (negativeInlineFragment == null) {
            this.negativeListFragment = NegativeInlineFragment.newInstance(getFrom(), getTitle());
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
            NegativeInlineFragment negativeInlineFragment2 = this.negativeListFragment;
            beginTransaction.replace(R.id.leftListContainer, negativeInlineFragment2, "NEGATIVE_LIST");
            beginTransaction.commit();
        } else {
            this.negativeListFragment = negativeInlineFragment;
        }
        Fragment existingWeb = getChildFragmentManager().findFragmentByTag("WEB_DETAILS");
        if (existingWeb instanceof PicDetailsInlineFragment) {
            picDetailsInlineFragment = (PicDetailsInlineFragment) existingWeb;
        } else {
            picDetailsInlineFragment = null;
        }
        Fragment existingNative = getChildFragmentManager().findFragmentByTag("NATIVE_DETAILS");
        if (existingNative instanceof NegativeDetailInlineFragment) {
            negativeDetailInlineFragment = (NegativeDetailInlineFragment) existingNative;
        } else {
            negativeDetailInlineFragment = null;
        }
        // Detail fragments are never created here. They stay null until the list reports arguments
        // through onArgumentsChanged.
        this.webDetailsFragment = picDetailsInlineFragment;
        this.nativeDetailsFragment = negativeDetailInlineFragment;
        // Must run after negativeListFragment is assigned, because the listener is attached only
        // to a non-null list.
        bindCallbacks();
    }

    @Override
    public void loadData() {
    }

    /**
     * Only the exact openType "native" selects the native detail; any other value, or a missing
     * key, selects the web detail. arguments must not be null.
     */
    public final boolean isNativeOpen(Bundle arguments) {
        return "native".equals(arguments.getString("openType"));
    }

    private final void bindCallbacks() {
        NegativeInlineFragment negativeList = this.negativeListFragment;
        if (negativeList != null) {
            negativeList.setListener(new DetailViewCallback() {
                @Override
                public void onErrorChanged(boolean isError) {
                    // An error result ends loading, so the spinner is hidden whether the error
                    // view is shown or hidden.
                    PadNewsFragment.this.getBinding().customLoading.setVisibility(View.GONE);
                    PadNewsFragment.this.getBinding().dataErrorBinding.getRoot().setVisibility(isError ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onEmptyChanged(boolean isEmpty) {
                    PadNewsFragment.this.getBinding().customLoading.setVisibility(View.GONE);
                    // An empty result reuses the network-error layout with its back button hidden.
                    // Only the root's visibility follows isEmpty.
                    PadNewsFragment.this.getBinding().netErrorBinding.picBtnBackError.setVisibility(View.GONE);
                    PadNewsFragment.this.getBinding().netErrorBinding.getRoot().setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onLoadingChanged(boolean loading) {
                    // The only callback that can show the spinner. The error and empty callbacks
                    // always hide it.
                    PadNewsFragment.this.getBinding().customLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onArgumentsChanged(Bundle arguments) {
                    // A call creates the detail fragment and adds it under its tag when it is not
                    // added; otherwise it refreshes the existing instance with the new arguments. Both kinds share
                    // rightDetailContainer, so adding one replaces whatever is shown there.
                    if (PadNewsFragment.this.isNativeOpen(arguments)) {
                        NegativeDetailInlineFragment nativeDetails = PadNewsFragment.this.getNativeDetails();
                        // A cached instance that is not added is treated as absent. A fresh one is
                        // built from these arguments and replaces whatever sits in the right
                        // container.
                        if (nativeDetails == null || !nativeDetails.isAdded()) {
                            PadNewsFragment.this.setNativeDetails(NegativeDetailInlineFragment.newInstance(arguments));
                            FragmentManager childFragmentManager = PadNewsFragment.this.getChildFragmentManager();
                            FragmentTransaction transaction = childFragmentManager.beginTransaction();
                            NegativeDetailInlineFragment nativeDetails2 = PadNewsFragment.this.getNativeDetails();
                            transaction.replace(R.id.rightDetailContainer, nativeDetails2, "NATIVE_DETAILS");
                            transaction.commit();
                            return;
                        }
                        NegativeDetailInlineFragment nativeDetails3 = PadNewsFragment.this.getNativeDetails();
                        if (nativeDetails3 != null) {
                            // An existing native detail gets the new bundle through onNewBundle
                            // and is not recreated.
                            nativeDetails3.onNewBundle(arguments);
                            return;
                        }
                        return;
                    }
                    PicDetailsInlineFragment webDetails = PadNewsFragment.this.getWebDetails();
                    // The web path mirrors the native one. A missing or detached web detail is
                    // recreated under WEB_DETAILS, which replaces a native detail if one is
                    // showing.
                    if (webDetails == null || !webDetails.isAdded()) {
                        PadNewsFragment.this.setWebDetails(PicDetailsInlineFragment.newInstance(arguments));
                        FragmentManager childFragmentManager2 = PadNewsFragment.this.getChildFragmentManager();
                        FragmentTransaction transaction2 = childFragmentManager2.beginTransaction();
                        PicDetailsInlineFragment webDetails2 = PadNewsFragment.this.getWebDetails();
                        transaction2.replace(R.id.rightDetailContainer, webDetails2, "WEB_DETAILS");
                        transaction2.commit();
                        return;
                    }
                    PicDetailsInlineFragment webDetails3 = PadNewsFragment.this.getWebDetails();
                    if (webDetails3 != null) {
                        // An attached web detail is updated in place through refresh with the new
                        // arguments.
                        webDetails3.refresh(arguments);
                    }
                }
            });
        }
        getBinding().dataErrorBinding.setDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PadNewsFragment.onRetryClick(PadNewsFragment.this, view);
            }
        });
        getBinding().netErrorBinding.setNetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PadNewsFragment.onRefreshClick(PadNewsFragment.this, view);
            }
        });
    }

    /**
     * Shows the spinner and hides the data-error view before reloading, so the list's next
     * callbacks decide the final state. Nothing is reloaded when the list is null.
     */
    public static final void onRetryClick(PadNewsFragment this$0, View it) {
        this$0.getBinding().customLoading.setVisibility(View.VISIBLE);
        this$0.getBinding().dataErrorBinding.getRoot().setVisibility(View.GONE);
        NegativeInlineFragment negativeList = this$0.negativeListFragment;
        if (negativeList != null) {
            negativeList.reloadData();
        }
    }

    /**
     * The network button only requests permission and Wi-Fi. It does not reload the list itself.
     */
    public static final void onRefreshClick(PadNewsFragment this$0, View it) {
        this$0.requestPermissionAndOpenWifi();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.i(TAG, "onConfigurationChanged");
        // Anything thrown by refreshItemTypes is logged and swallowed, so it never propagates out
        // of the configuration-change callback.
        try {
            NegativeInlineFragment negativeList = this.negativeListFragment;
            if (negativeList != null) {
                negativeList.refreshItemTypes();
            }
        } catch (Throwable th) {
            Logger.e(TAG, "negativeFragment loadData", th);
        }
    }

    @Override
    public FragmentMainPadnewsBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // Passing false leaves attaching the view to the fragment manager, which adds the returned
        // view to the container itself.
        FragmentMainPadnewsBinding inflate = FragmentMainPadnewsBinding.inflate(inflater, container, false);
        return inflate;
    }
}
