/*
 * Runs a background image update as a chain of guards: user agreement, feature enabled, factory
 * build, network available, and on mobile data the auto-update switch. The first failing guard
 * returns failure; otherwise startUpdate hands the storage an update type read from the input data
 * and success is returned without checking any result of autoUpdate.
 */
package com.yandex.pictorial;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import com.yandex.laz.AppContextHolder;

/**
 * 类名: WorkManagerWrapper2 </br>
 * 描述：更新工具类 </br>
 */
public class WorkManagerWrapper2 {

    public ListenableWorker.Result doWork(Context context, Data inputData) {
        // The default for the agreement flag comes from the global non-factory check.
        if (!PictorialPrefs.isUserAgreed(context, PictorialPrefs.isNotFactoryVersionGlobal())) {
            Logger.debug("WorkManagerWrapper", "isUserAgreementAllow false");
            return ListenableWorker.Result.failure();
        }
        if (!PictorialPrefs.isPictorialEnabled(context, true)) {
            Logger.debug("WorkManagerWrapper", "isPicEnable false");
            return ListenableWorker.Result.failure();
        }
        // 合规渠道不做同步
        if (PictorialPrefs.isNotFactoryVersion(AppContextHolder.getAppContext())) {
            Logger.debug("WorkManagerWrapper", "isGp channel not sync");
            return ListenableWorker.Result.failure();
        }
        // 检查设备是否有可用的网络
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            Logger.info("WorkManagerWrapper", "network is not available");
            return ListenableWorker.Result.failure();
        }
        if (NetworkUtils2.isMobileNetwork(context)) {
            // On mobile data the switch defaults to off, so updates run only if the user enabled
            // it; both branches then start the same update.
            if (!PictorialPrefs.isMobileAutoUpdateEnabled(context, false)) {
                Logger.info("WorkManagerWrapper", "network is mobile and auto update switch closed");
                return ListenableWorker.Result.failure();
            }
            this.startUpdate(context, inputData);
        } else {
            this.startUpdate(context, inputData);
        }
        Logger.info("WorkManagerWrapper", "update success");
        return ListenableWorker.Result.success();
    }

    public final String getUpdateType(Data inputData) {
        // A missing key gives null, which fails the comparison; anything other than "auto_network"
        // becomes "auto_normal".
        String type = inputData.getString("update_type");
        if ("auto_network".equals(type)) return type;
        return "auto_normal";
    }

    /**
     * Starts the image sync with this update type, within the storage's request limits.
     */
    public final void startUpdate(Context context, Data inputData) {
        AppComponents.getInstance().getStorage().autoUpdate(context, this.getUpdateType(inputData));
    }
}
