/*
 * Provides a fragment base that inflates a view binding supplied by the subclass and obtains a
 * ViewModel of the class the subclass names. After the view is created, it stores the ViewModel,
 * calls initObservers and then initViews, and marks the view as created. loadData is guarded by
 * isLoaded and runs only when the view exists and the fragment reports itself visible. That check
 * happens on view creation and again on each resume. The binding is held only between onCreateView
 * and onDestroyView.
 */
package com.yandex.pictorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;

public abstract class BindingViewModelFragment<VB extends ViewBinding, VM extends ViewModel> extends RefreshFragment {
    @Nullable
    public ViewBinding binding;
    @Nullable
    public VM viewModel;

    /**
     * Set after loadData runs, so later visibility checks skip reloading.
     */
    public boolean isLoaded;
    public boolean viewCreated;

    @NonNull
    public abstract VB createBinding(@NonNull LayoutInflater inflater,
                                  @Nullable ViewGroup container);
    @NonNull
    public final VM createViewModel() {
        return new ViewModelProvider(this)
                .get(getViewModelClass());
    }

    public void initObservers() {
    }

    public void initViews() {
    }

    public void loadData() {
    }

    @NonNull
    public abstract Class<VM> getViewModelClass();

    @NonNull
    public final VB getBinding() {
        ViewBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        // Throws when called outside the onCreateView to onDestroyView window, because binding is
        // null then.
        return (VB) binding;
    }

    @NonNull
    public final VM getViewModel() {
        VM viewModel = this.viewModel;
        if (viewModel != null) {
            return viewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        return null;
    }

    public final void setViewModel(@NonNull VM vm) {
        Intrinsics.checkNotNullParameter(vm, "<set-?>");
        this.viewModel = vm;
    }

    /**
     * All three conditions must hold: a created view, no earlier load, and a visible hint. For
     * example, a resume before onViewCreated loads nothing.
     */
    public final void loadIfVisible() {
        if (viewCreated && !isLoaded && getUserVisibleHint()) {
            loadData();
            isLoaded = true;
        }
    }

    @Override
    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        binding = createBinding(inflater, container);
        View root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // The ViewModel is set before the hooks so that observers and views can call getViewModel.
        setViewModel(createViewModel());
        initObservers();
        initViews();
        viewCreated = true;
        loadIfVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
