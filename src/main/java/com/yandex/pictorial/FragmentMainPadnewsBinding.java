/*
 * Holds typed references to the views of the fragment_main_padnews layout: a loading frame, left
 * list and right detail containers, and nested bindings for the data-error and network-error
 * layouts. inflate builds the layout and hands it to bind. bind looks up each child by id in a
 * fixed order and stops at the first one missing, throwing a NullPointerException that names that
 * id's resource. getRoot returns the ConstraintLayout the binding was built from.
 */
package com.yandex.pictorial;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blackview.artorial.client.R;

public final class FragmentMainPadnewsBinding implements ViewBinding {
    @NonNull
    public final FrameLayout customLoading;
    @NonNull
    public final DataErrorBinding dataErrorBinding;

    @NonNull
    public final FrameLayout leftListContainer;

    @NonNull
    public final NetErrorLayoutBinding netErrorBinding;

    @NonNull
    public final FrameLayout rightDetailContainer;

    @NonNull
    public final ConstraintLayout rootView;

    public FragmentMainPadnewsBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout customLoading, @NonNull DataErrorBinding dataErrorBinding, @NonNull FrameLayout leftListContainer, @NonNull NetErrorLayoutBinding netErrorBinding, @NonNull FrameLayout rightDetailContainer) {
        this.rootView = rootView;
        this.customLoading = customLoading;
        this.dataErrorBinding = dataErrorBinding;
        this.leftListContainer = leftListContainer;
        this.netErrorBinding = netErrorBinding;
        this.rightDetailContainer = rightDetailContainer;
    }

    @NonNull
    public static FragmentMainPadnewsBinding bind(@NonNull View rootView) {
        int id;
// Each failed lookup breaks out of this block with id still holding the missing view's id, so the
// code after the block can name it. Reaching the return means every view was found.
missingId: {
            id = R.id.customLoading;
            FrameLayout customLoading = ViewBindings.findChildViewById(rootView, id);
            if (customLoading == null) {
                break missingId;
            }

            id = R.id.data_error_layout_id;
            View dataErrorLayout = ViewBindings.findChildViewById(rootView, id);
            if (dataErrorLayout == null) {
                break missingId;
            }
            // A nested error layout is bound through its own binding class once its root view is
            // found.
            DataErrorBinding dataErrorBinding = DataErrorBinding.bind(dataErrorLayout);

            id = R.id.leftListContainer;
            FrameLayout leftListContainer = ViewBindings.findChildViewById(rootView, id);
            if (leftListContainer == null) {
                break missingId;
            }

            id = R.id.net_error_layout_id;
            View netErrorLayout = ViewBindings.findChildViewById(rootView, id);
            if (netErrorLayout == null) {
                break missingId;
            }
            NetErrorLayoutBinding netErrorBinding = NetErrorLayoutBinding.bind(netErrorLayout);

            id = R.id.rightDetailContainer;
            FrameLayout rightDetailContainer = ViewBindings.findChildViewById(rootView, id);
            if (rightDetailContainer == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout, so a root of any other type fails here with a
            // ClassCastException.
            return new FragmentMainPadnewsBinding((ConstraintLayout) rootView, customLoading,
                    dataErrorBinding, leftListContainer, netErrorBinding, rightDetailContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentMainPadnewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToParent false and then added by hand, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_main_padnews, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
