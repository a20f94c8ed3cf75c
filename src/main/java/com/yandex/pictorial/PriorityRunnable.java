/*
 * Lowers the priority of the thread that calls run to Android's background level, then runs the
 * wrapped task on that same thread.
 */
package com.yandex.pictorial;

import android.os.Process;

public class PriorityRunnable implements Runnable {

    public final DefaultThreadFactory factory;
    public final Runnable runnable;

    public PriorityRunnable(DefaultThreadFactory factory, Runnable runnable) {
        this.factory = factory;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        runnable.run();
    }
}
