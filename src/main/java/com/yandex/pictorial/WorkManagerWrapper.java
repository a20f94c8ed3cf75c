/*
 * Decides, on a background task, whether to enqueue a single deferred UpdateWork run. The user
 * must have agreed, pictorial must be enabled and the build must not be the non-factory channel.
 * The last update must be more than six hours old, and unless forced, the last enqueue from this
 * instance more than an hour old. An accepted request waits 60 seconds and needs battery not low,
 * an idle device and a suitable network.
 */
package com.yandex.pictorial;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.lanlelin.pictorial.http.UpdateWork;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Google work manager wrapper that controls enqueue update work
 */
public class WorkManagerWrapper {
    /**
     * Milliseconds of this instance's last enqueue; it starts at 0, so the first call is never
     * blocked by the one-hour limit.
     */
    public final AtomicLong lastSyncTime = new AtomicLong(0L);

    public WorkManagerWrapper(Context context) {
    }

    /**
     * Enqueue update work, unless policy forbids work
     *
     * @param force skip the one-hour limit between enqueue attempts
     */
    public void enqueueUpdate(boolean force) {
        Tasks.execute(new Tasks.Task() {
            @Override
            public void doRun() {
                Logger.info("WorkManagerWrapper", "------- job execute now");

                if (!PictorialPrefs.isUserAgreed(AppContextHolder2.getAppContext(), PictorialPrefs.isNotFactoryVersionGlobal())) {
                    Logger.warn("WorkManagerWrapper", "isUserAgreementAllow false");
                } else if (!PictorialPrefs.isPictorialEnabled(AppContextHolder2.getAppContext(), true)) {
                    Logger.warn("WorkManagerWrapper", "isPicEnable false");
                } else if (PictorialPrefs.isNotFactoryVersion(AppContextHolder2.getAppContext())) {
                    Logger.warn("WorkManagerWrapper", "isGp channel not sync");
                } else {
                    long localTime = PictorialPrefs.getLastUpdateTime(AppContextHolder2.getAppContext(), -1L);
                    // force bypasses only the one-hour check, never the six-hour one. Math.abs
                    // also blocks timestamps up to six hours in the future. With the default -1
                    // the difference is huge, so a missing update time passes.
                    if (Math.abs(System.currentTimeMillis() - localTime) <= TimeUnit.HOURS.toMillis(6L)
                            || !force && Math.abs(System.currentTimeMillis() - lastSyncTime.get()) <= TimeUnit.HOURS.toMillis(1L)) {
                        Logger.info("WorkManagerWrapper", "sync time is invalid first:" + Math.abs(System.currentTimeMillis() - localTime) + " second:" + Math.abs(System.currentTimeMillis() - lastSyncTime.get()));
                    } else {
                        // The time is recorded before enqueueing, so a failed enqueue still counts
                        // toward the one-hour limit.
                        lastSyncTime.set(System.currentTimeMillis());
                        Logger.info("WorkManagerWrapper", "work enqueue");
                        OneTimeWorkRequest request = createWorkRequest(createConstraints());
                        // KEEP leaves any existing "pic_update_now" work in place and drops this
                        // request.
                        WorkManager.getInstance(AppContextHolder2.getAppContext())
                                .enqueueUniqueWork("pic_update_now", ExistingWorkPolicy.KEEP, request);
                    }
                }
            }
        });
    }

    /**
     * Create work request
     *
     * @param constraints that must be met
     * @return work request
     */
    public final OneTimeWorkRequest createWorkRequest(Constraints constraints) {
        // The 60-second initial delay applies on top of the constraints; the work runs only once
        // both are satisfied.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(UpdateWork.class)
                .setInitialDelay(60, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .build();
        return workRequest;
    }

    /**
     * Create task constraints
     *
     * @return task's constraints
     */
    public final Constraints createConstraints() {
        NetworkType networkType = NetworkType.UNMETERED;
        // The default is unmetered networks only; enabling mobile auto update allows any connected
        // network.
        if (PictorialPrefs.isMobileAutoUpdateEnabled(AppContextHolder2.getAppContext(), false)) {
            networkType = NetworkType.CONNECTED;
        }

        // Requiring device idle as well as battery not low can hold the work back until the device
        // is idle.
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiresDeviceIdle(true)
                .setRequiredNetworkType(networkType)
                .build();
        return constraints;
    }
}
