/*
 * Shows dialog tasks one at a time, in enqueue order, on top of a single activity held weakly.
 * enqueue drops a task whose non-empty name is already pending or showing, stores the activity and
 * calls showNext. showNext polls one task, marks it showing and runs its canShow check on a single
 * background thread. The result returns to the main thread through the handler, where the task is
 * shown at once or after its delay, and its state callback in onResult clears the current task and
 * moves on to the next one. A listener set with registerListener is posted once when the queue
 * next drains, and showing, blocked, currentTask and taskKeys are the shared state these steps
 * read and reset.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DialogQueue implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "[PicDialog]DialogQueue";

    /**
     * Pending tasks in FIFO order; the task being shown has already been polled out and lives in
     * currentTask.
     */
    public final Queue<DialogTask> queue = new ArrayDeque<>();
    /**
     * Names of queued and current tasks, used to drop duplicates; a name leaves the set on
     * cleanup, on destroy of the stored activity or when the queue is cleared, after which the
     * same name can be enqueued again.
     */
    public final Set<String> taskKeys = new HashSet<>();
    /**
     * Main-thread handler: canShow results, delayed shows and idle notifications are all posted
     * here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs each canShow check off the main thread, one after another.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    // 阻塞弹窗场景的标志位
    public volatile boolean blocked;
    // 是否显示中，一次只显示一个
    public volatile boolean showing;
    /**
     * Task handed out by showNext; stays set while its canShow check or delayed show is pending
     * and while the dialog is up.
     */
    public DialogTask currentTask;
    // 延迟显示任务
    public Runnable dismissRunnable;
    /**
     * Replaced on every enqueue, so tasks still in the queue are shown on the activity passed most
     * recently.
     */
    public WeakReference<Activity> activityRef;
    public Runnable2 listener;
    /**
     * True while no listener is waiting; setListener clears it and notifyIdleIfEmpty sets it back
     * before posting, so one drain notifies once.
     */
    public boolean idle = true;

    // 单例实现，全局实例 make it a single instance for global dialog display
    public static final DialogQueue INSTANCE = new DialogQueue();

    // 注册监听
    public static void register(Application app) {
        // Of the lifecycle callbacks, only onActivityDestroyed does any work here; the rest are
        // empty.
        app.registerActivityLifecycleCallbacks(INSTANCE);
    }

    // add a new dialog item
    public static void enqueue(Activity activity, DialogTask task) {
        INSTANCE.enqueueInternal(activity, task);
    }

    public static void onConfigChanged(Activity activity) {
        INSTANCE.handleConfigChanged(activity);
    }

    public static void registerListener(Runnable2 submitBlock) {
        INSTANCE.setListener(submitBlock);
    }

    /**
     * Clears the listener, the queue and the current task of DialogQueue
     */
    public static void clear(Activity activity) {
        try {
            Logger.debug(TAG, "clear");
            INSTANCE.listener = null;
            INSTANCE.idle = true;
            INSTANCE.clearQueue();
            // Resets the current task only if activity is the stored one; the line above has
            // already emptied the queue.
            INSTANCE.onActivityDestroyed(activity);
        } catch (Throwable e) {
            Logger.error(TAG, "clear");
        }
    }

    // 队列空闲检测，所有任务完成后，通知队列已空闲
    public final synchronized void notifyIdleIfEmpty() {
        if (listener == null) {
            return;
        }
        // Idle means nothing showing, nothing pending and no check in flight; the idle flag keeps
        // a second call from posting again before setListener resets it.
        if (currentTask == null && !showing && queue.isEmpty() && !idle) {
            idle = true;
            Logger.info(TAG, "DialogQueue idle, notify listener");
            handler.post(this::invokeListenerIdle);
        }
    }

    /**
     * Runs on the main thread through the handler. The listener is dropped afterwards, so each
     * registration gets at most one run.
     */
    public final void invokeListenerIdle() {
        Runnable2 l = this.listener;
        if (l != null) {
            l.run();
        }
        this.listener = null; // 只通知一次，防止重复触发, 再次注册监听即可
    }

    public final void cleanupCurrent(DialogTask task) {
        try {
            if (dismissRunnable != null) {
                // Cancels a show still waiting for its delay, so a task cleaned up early never
                // appears.
                handler.removeCallbacks(dismissRunnable);
                dismissRunnable = null;
            }
            if (task != null) {
                String key = task.getName();
                if (!StringUtils2.isEmpty(key)) {
                    // Frees the name so a task with the same name can be enqueued again.
                    taskKeys.remove(key);
                }
                Logger.debug(TAG, "cleanupCurrent, key:" + key);
            }

            this.blocked = false;
            this.currentTask = null;
            this.showing = false;
            // Each finished or skipped task gives the idle listener a chance to fire.
            notifyIdleIfEmpty();
        } catch (Throwable th) {
            Logger.error(TAG, "cleanupCurrent exception");
        }
    }

    // 清空所有弹窗任务
    public final void clearQueue() {
        Logger.debug(TAG, "clearQueue");
        queue.clear();
        taskKeys.clear(); // 清空队列时，同步清理key
    }

    public final synchronized void showNext() {
        // 有正在显示的任务，等待，不下发
        if (showing || blocked) {
            return;
        }

        // With no live activity the queue is left untouched; the next enqueue stores a new
        // activity and calls showNext again.
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing()) { // activity finish, return
            return;
        }

        DialogTask task = queue.poll();
        if (task == null) { // 没有队列任务，不下发
            return;
        }

        // Always show one at a time
        showing = true;
        // Set before the background check starts, so a second showNext while canShow runs returns
        // early.
        currentTask = task;
        // canShow runs on the executor; checkShouldShow sends its outcome back to the main thread
        // through the handler.
        executor.execute(() -> checkShouldShow(task, activity));
    }

    public final void checkShouldShow(DialogTask task, Activity activity) {
        boolean should = false;
        try {
            // Any exception from canShow counts as false, so a failing check skips the task
            // instead of leaving showing set.
            should = task.canShow(activity.getApplicationContext());
        } catch (Throwable ignored) {
        }
        // 不应该显示，执行重置，防止阻塞
        if (!should) {
            Logger.debug(TAG, "dispatch shouldShow false, task:" + task.getName());
            // resetAndDispatch clears showing and currentTask on the main thread and moves to the
            // next task.
            handler.post(this::resetAndDispatch);
            return;
        }

        handler.post(() -> postShow(activity, task));
    }

    public final void postShow(Activity activity, DialogTask task) {
        showOnMain(activity, task);
    }

    public final void showOnMain(Activity activity, DialogTask task) {
        // activity is finishing
        if (activity.isFinishing()) {
            Logger.debug(TAG, "dispatch showOnMain isFinishing false, key:" + task.getName());
            // The polled task is dropped and the queue moves on.
            resetAndDispatch();
            return;
        }

        // block dialog
        if (task.isCancelable()) {
            // Set on the main thread before the dialog appears; only cleanupCurrent or
            // onActivityDestroyed clears it.
            blocked = true;
            Logger.info(TAG, "Enter blocked state by key:" + task.getName());
        }

        Runnable r = () -> showTask(task, activity);
        // delay show
        long delayTime = task.getDelayMs();
        if (delayTime > 0) {
            // Kept so cleanupCurrent and onActivityDestroyed can cancel the show before it runs.
            // Example: with a 500 ms delay, a destroy inside that window removes the post and the
            // task never shows.
            dismissRunnable = r;
            handler.postDelayed(r, delayTime);
        } else { // dispatch immediately
            r.run();
        }
    }

    public final void showTask(DialogTask task, Activity activity) {
        Logger.debug(TAG, "dispatch showOnMain running, key:" + task.getName());
        // Every state the dialog reports goes through onResult; the lambda captures the task so
        // each result is matched to it.
        task.show(activity, state -> dispatchResult(task, state));
    }

    public final void dispatchResult(DialogTask task, DialogState state) {
        onResult(task, state);
    }

    public final synchronized void setListener(Runnable2 submitBlock) {
        this.listener = submitBlock;
        // Makes the next drain count as a change; without it notifyIdleIfEmpty would find idle
        // already true and never post.
        this.idle = false; // 取消空闲状态
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    // 监听配置变化需要更新弹窗页面
    public final synchronized void handleConfigChanged(Activity activity) {
        // ignore
        if (currentTask == null || !showing) {
            Logger.warn(TAG, "onConfigChangedInternal currentTask is null, or isShowing false");
            return;
        }

        // activity is the one the dialog was enqueued with
        if (activityRef == null || activityRef.get() != activity) {
            Logger.warn(TAG, "onConfigChangedInternal activity finish");
            return;
        }

        currentTask.onConfigurationChanged(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            // Only the stored activity matters; destroying any other activity leaves the queue
            // alone.
            Activity w = activityRef != null ? activityRef.get() : null;
            if (w != activity) { // 类似WeakReference逻辑，判断是否是同一个activity
                return;
            }

            if (dismissRunnable != null) {
                handler.removeCallbacks(dismissRunnable);
                dismissRunnable = null;
            }

            // 清除当前任务，防止遗漏，
            if (currentTask != null) {
                String key = currentTask.getName();
                Logger.debug(TAG, "onActivityDestroyed key:" + key);
                // Unlike cleanupCurrent, this path also calls onRelease on the task.
                currentTask.onRelease();
                if (!StringUtils2.isEmpty(key)) {
                    taskKeys.remove(key);
                }
                currentTask = null;
            }
            // Queued tasks stay in place and no showNext follows, so they wait for the next
            // enqueue.
            showing = false;
            blocked = false;
        } catch (Throwable ignored) {
            Logger.error(TAG, "onActivityDestroyed exception");
        }
    }

    public final synchronized void onResult(DialogTask task, DialogState state) {
        // The task hears every state, including SHOW, before the queue reacts.
        task.onStateChanged(state);

        // 阻塞弹窗关闭，开始下个弹窗
        if (task.isCancelable()) {
            // For a blocking task, DISMISSED drops every pending task and returns without
            // showNext, so nothing more shows until new tasks are enqueued; POSITIVE falls through
            // to the normal flow below.
            if (state == DialogState.DISMISSED) {
                Logger.warn(TAG, "Blocking dialog rejected, stop all dialogs task key:" + task.getName());
                clearQueue(); // reject, clear all events
                cleanupCurrent(task);
                return;
            } else if (state == DialogState.POSITIVE) {
                Logger.info(TAG, "Blocking dialog accepted, unblock");
            }
        }

        // show end
        if (state != DialogState.SHOW) { // normal flow
            cleanupCurrent(task);
            showNext();
        }
    }

    public final synchronized void enqueueInternal(Activity activity, DialogTask task) {
        String key = task.getName();
        // Tasks with an empty name are never deduplicated; a named task is dropped while one with
        // that name is queued or current.
        if (!StringUtils2.isEmpty(key) && taskKeys.contains(key)) {
            Logger.warn(TAG, "enqueueInternal key exist in set, key:" + key);
            return;
        }

        if (!StringUtils2.isEmpty(key)) {
            taskKeys.add(key);
        }
        queue.offer(task);
        activityRef = new WeakReference<>(activity);
        showNext();
    }

    public final synchronized void resetAndDispatch() {
        try {
            // currentTask may already be null here; cleanupCurrent then only resets the flags and
            // cancels any delayed show.
            cleanupCurrent(currentTask);
            showNext();
            notifyIdleIfEmpty();
        } catch (Throwable th) {
            Logger.error(TAG, "resetAndDispatch exception");
        }
    }
}
