/*
 * Wraps the inflated splash layout. Its root ConstraintLayout is exposed both as the binding root
 * and as splashLayout, so both fields point to one view.
 */
package com.yandex.pictorial;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.blackview.artorial.client.R;

public final class ActivitySplashBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout splashLayout;

    public ActivitySplashBinding(ConstraintLayout rootView, ConstraintLayout splashLayout) {
        this.rootView = rootView;
        this.splashLayout = splashLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The layout is always inflated with attach set to false and then added by hand, so a caller
     * passing true must also pass a non-null viewGroup.
     */
    public static ActivitySplashBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.activity_splash, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * A null view throws NullPointerException("rootView"), and a root that is not a
     * ConstraintLayout fails the cast with ClassCastException.
     */
    public static ActivitySplashBinding bind(View view) {
        if (view != null) {
            ConstraintLayout layout = (ConstraintLayout) view;
            return new ActivitySplashBinding(layout, layout);
        }
        throw new NullPointerException("rootView");
    }
}
