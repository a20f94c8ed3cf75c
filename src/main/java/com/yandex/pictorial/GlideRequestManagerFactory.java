/*
 * Factory hook that builds a GlideRequests from the given Glide context, lifecycle listener,
 * key-set provider and Android Context, passing each one through unchanged.
 */
package com.yandex.pictorial;

import android.content.Context;

import com.bumptech.glide.OooO00o;

public final class GlideRequestManagerFactory implements com.bumptech.glide.manager.OooO0O0.OooO0O0_2 {

    @Override
    public RequestManagerBase OooO00o(OooO00o glideCtx, LifecycleListener lifecycleListener,
                                      KeySetProvider treeListener, Context context) {
        return new GlideRequests(glideCtx, lifecycleListener, treeListener, context);
    }
}
