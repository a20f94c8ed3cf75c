package com.obmevel.android.p1.ad.common;

import com.obmevel.android.p1.common.async.Implementable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A task whose result another thread waits for. implement() must call setResult once, and get
 * waits until then or until the timeout passes.
 */
public abstract class FutureImpl<T> extends Implementable {
    private final CountDownLatch mDone = new CountDownLatch(1);
    private volatile T mResult;

    public FutureImpl(String name) {
        super(name);
    }

    public void setResult(T result) {
        this.mResult = result;
        mDone.countDown();
    }

    /**
     * Throws TimeoutException when no result was set within the timeout.
     */
    public T get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        if (!mDone.await(timeout, unit)) {
            throw new TimeoutException("no result after " + timeout + " " + unit);
        }
        return mResult;
    }
}
