/*
 * Recycles a Resource on the calling thread unless a recycle is already in progress or the caller
 * forces deferral. In those cases the resource is posted to a main-looper handler, whose callback
 * recycles it later.
 */
package com.yandex.pictorial;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class RecycleHandler {

    private static final int RECYCLE_MSG = 1;

    public final Handler handler = new Handler(Looper.getMainLooper(), new RecycleCallback());

    public boolean recycling;

    public synchronized void recycleOrPost(final Resource resource, final boolean forceEnsureDealloc) {
        // Because the method is synchronized, recycling is true here only for a nested call made
        // on the same thread from inside recycle(), which is deferred instead of recursing.
        if (recycling || forceEnsureDealloc) {
            handler.obtainMessage(RECYCLE_MSG, resource).sendToTarget();
        } else {
            recycling = true;
            resource.recycle();
            recycling = false;
        }
    }

    public static final class RecycleCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(final Message message) {
            if (message.what == RECYCLE_MSG) {
                ((Resource) message.obj).recycle();
                return true;
            }
            return false;
        }
    }
}
