/*
 * Supplies two shared executors: one hands each task to Util.postOnMainThread, the other runs it
 * at once on the calling thread.
 */
package com.yandex.pictorial;

import java.util.concurrent.Executor;

public abstract class AppExecutors {
    public static final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            Util.postOnMainThread(command);
        }
    };
    public static final Executor directExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Runs synchronously, so an exception thrown by the task reaches whoever called
            // execute.
            command.run();
        }
    };

    public static Executor getDirectExecutor() {
        return directExecutor;
    }

    public static Executor getMainExecutor() {
        return mainExecutor;
    }
}
