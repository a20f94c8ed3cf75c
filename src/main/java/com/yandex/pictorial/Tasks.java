/*
 * Holds five shared executors and static helpers that submit work to them. Each helper first
 * checks whether its executor is shut down or terminated, and if so it logs and drops the task.
 * scheduleNow and scheduleOnSingle return the ScheduledFuture, or null when the task is dropped,
 * while the execute variants return nothing. executeOnSingle and scheduleOnSingle share one
 * single-threaded executor, so their tasks never overlap. NamedRunnable wraps doRun so that the
 * thread priority is lowered and any Throwable is logged with the task's name.
 */
package com.yandex.pictorial;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Tasks {
    /**
     * All five executors are created when the class is first loaded and live for the whole
     * process.
     */
    public static ScheduledExecutorService priorExecutor = Executors.newScheduledThreadPool(3);
    public static ScheduledExecutorService executor = Executors.newScheduledThreadPool(3);
    /**
     * One worker thread, so tasks submitted here run one at a time, in submission order when their
     * delays are equal.
     */
    public static ScheduledExecutorService singleExecutor = Executors.newSingleThreadScheduledExecutor();
    public static ScheduledExecutorService singleWidgetExecutor = Executors.newSingleThreadScheduledExecutor();
    public static ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(5);

    public static ScheduledFuture scheduleNow(Runnable runnable) {
        if (scheduledExecutor.isShutdown() || scheduledExecutor.isTerminated()) {
            Logger.log("Executor", "[executor:" + scheduledExecutor.hashCode() + "] executor is shutdown, schedule failed");
            return null;
        }
        // A zero delay runs the task as soon as a pool thread is free; the returned future can
        // still cancel it before then.
        return scheduledExecutor.schedule(runnable, 0, TimeUnit.SECONDS);
    }

    public static void execute(Runnable runnable) {
        if (executor.isShutdown() || executor.isTerminated()) {
            Logger.log("Executor", "[executor:" + executor.hashCode() + "] executor is shutdown, execute failed");
        } else {
            executor.execute(runnable);
        }
    }

    public static void executePrior(Runnable runnable) {
        if (priorExecutor.isShutdown() || priorExecutor.isTerminated()) {
            Logger.log("Executor", "[priorExecutor:" + priorExecutor.hashCode() + "] priorExecutor is shutdown, execute failed");
        } else {
            priorExecutor.execute(runnable);
        }
    }

    public static ScheduledFuture scheduleOnSingle(Runnable runnable, long delay, TimeUnit timeUnit) {
        if (singleExecutor.isShutdown() || singleExecutor.isTerminated()) {
            Logger.log("Executor", "[singleExecutor:" + singleExecutor.hashCode() + "] singleExecutor is shutdown, schedule failed");
            return null;
        } else {
            return singleExecutor.schedule(runnable, delay, timeUnit);
        }
    }

    public static void executeOnWidget(Runnable runnable) {
        if (singleWidgetExecutor.isShutdown() || singleWidgetExecutor.isTerminated()) {
            Logger.log("Executor", "[singleWidgetExecutor:" + singleWidgetExecutor.hashCode() + "] singleWidgetExecutor is shutdown, execute failed");
        } else {
            singleWidgetExecutor.execute(runnable);
        }
    }

    public static void executeOnSingle(Runnable runnable) {
        if (singleExecutor.isShutdown() || singleExecutor.isTerminated()) {
            Logger.log("Executor", "[singleExecutor:" + singleExecutor.hashCode() + "] singleExecutor is shutdown, execute failed");
        } else {
            singleExecutor.execute(runnable);
        }

    }

    /**
     * A NamedRunnable without a name, for work posted to executors, handlers and views.
     */
    public abstract static class Task extends NamedRunnable {
    }

    /**
     * A second empty named-runnable base, with the same default name and run behavior as Task.
     */
    public abstract static class DoRunTask extends NamedRunnable {
    }

    public abstract static class NamedRunnable implements Runnable {
        public String name;

        public NamedRunnable() {
            // This default name is what appears in error logs when a subclass supplies no name.
            this("[unknown]");
        }

        public NamedRunnable(String name) {
            this.name = name;
        }

        /**
         * Subclasses put their work here; run is final, so every task gets the priority change and
         * the error logging.
         */
        public abstract void doRun();

        @Override
        public final void run() {
            try {
                // Sets background priority on the current pool thread, and the thread keeps that
                // priority for the later tasks it runs.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                doRun();
            } catch (Throwable e) {
                // Catching Throwable means a failing task never propagates to the executor, so a
                // scheduled task's future completes normally and the error shows only in the log.
                Logger.logError("Executor", this.name + " rundo failed(Throwable)", e);
            }
        }
    }
}
