package com.bumptech.glide.manager;

import android.content.Context;

import com.bumptech.glide.OooO00o;
import com.yandex.pictorial.KeySetProvider;
import com.yandex.pictorial.LifecycleListener;
import com.yandex.pictorial.RequestManagerBase;

// Glide's RequestManagerRetriever under its obfuscated name (com.bumptech.glide.manager.OooO0O0), holding
// the factory interface that GlideRequestManagerFactory implements.
public final class OooO0O0 {
    private OooO0O0() {
    }

    public interface OooO0O0_2 {
        RequestManagerBase OooO00o(OooO00o glide, LifecycleListener lifecycle, KeySetProvider treeNode,
                                   Context context);
    }
}
