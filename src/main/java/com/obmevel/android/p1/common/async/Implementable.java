package com.obmevel.android.p1.common.async;

import com.obmevel.android.p1.common.log.LOG;

/**
 * A named task. run() calls implement() and catches and logs anything it throws, so a failing
 * task posted to the UI thread cannot crash the app.
 */
public abstract class Implementable implements Runnable {
    private static final String TAG = "Implementable";
    private final String mName;

    public Implementable(String name) {
        this.mName = name;
    }

    public abstract void implement();

    @Override
    public void run() {
        try {
            implement();
        } catch (Throwable e) {
            LOG.e(TAG, "task(" + mName + ") failed: " + e, e);
        }
    }
}
