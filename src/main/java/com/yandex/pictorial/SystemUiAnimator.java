/*
 * Decides whether an arrow animation may be shown and records each show. canShowArrow reads remote
 * configuration and stored preferences, and it passes only when the feature switch is on, enough
 * hours have passed since both the last-in time and the last arrow show, and today's show count is
 * below the configured maximum. updateShowCondition increments the stored count and stamps the
 * show time, so the next canShowArrow call sees both. One shared instance is reached through
 * getInstance.
 */
package com.yandex.pictorial;

import android.content.Context;

public class SystemUiAnimator {

    public boolean canShowArrow(Context context) {
        if (context == null) {
            Logger.warn("aistudio_SystemUIAnimator", "context is null");
            return false;
        } else if (!RemoteConfig.getInstance().isArrowViewAnimatorSwitch(context)) {
            Logger.debug("aistudio_SystemUIAnimator", "arrowViewAnimatorSwitch is false");
            return false;
        } else {
            int arrowViewLastInInterval = RemoteConfig.getInstance().getArrowLastInInterval(context);
            // A missing entry reads as 0, the epoch.
            long lastInTime = PictorialPrefs.getLongPref(context, "key_last_in_time", 0L);
            // The interval is in hours: with 2, the window is 2 * 3600 * 1000 = 7,200,000 ms.
            // Math.abs makes a stored time up to that far in the future block as well.
            if (Math.abs(System.currentTimeMillis() - lastInTime) < arrowViewLastInInterval * 3600 * 1000L) {
                Logger.debug("aistudio_SystemUIAnimator", "getArrowViewLastInInterval :" + arrowViewLastInInterval + " hours, distance :" + Math.abs(System.currentTimeMillis() - lastInTime));
                return false;
            } else {
                int arrowViewAnimatorInterval = RemoteConfig.getInstance().getArrowViewAnimatorInterval(context);
                long lastShowTime = PictorialPrefs.getLongPref(context, "key_last_arrow_show_time", 0L);
                if (Math.abs(System.currentTimeMillis() - lastShowTime) < arrowViewAnimatorInterval * 3600 * 1000L) {
                    Logger.debug("aistudio_SystemUIAnimator", "arrowViewAnimatorInterval :" + arrowViewAnimatorInterval + " hours, distance :" + Math.abs(System.currentTimeMillis() - lastShowTime));
                    return false;
                } else {
                    // The show counter is reset when the last show was not on the same day
                    int arrowShowCount;
                    // The reset is written to prefs at once, even if the maximum check below then
                    // returns false.
                    if (!DateUtils.isSameDay(lastShowTime)) {
                        PictorialPrefs.putIntPref(context, "key_arrow_show_count", 0);
                        arrowShowCount = 0;
                    } else {
                        arrowShowCount = PictorialPrefs.getIntPref(context, "key_arrow_show_count", 0);
                    }

                    int arrowViewAnimatorMax = RemoteConfig.getInstance().getArrowViewAnimatorMax(context);
                    // Example: with a maximum of 3, counts 0 through 2 pass and a count of 3
                    // blocks.
                    if (arrowShowCount >= arrowViewAnimatorMax) {
                        Logger.debug("aistudio_SystemUIAnimator", "arrowShowCount :" + arrowShowCount + " arrowViewAnimatorMax :" + arrowViewAnimatorMax);
                        return false;
                    } else {
                        Logger.info("aistudio_SystemUIAnimator", "getCondition true");
                        return true;
                    }
                }
            }
        }
    }

    public void updateShowCondition(Context context) {
        // The count is read before it is written, so the log shows the value from before this
        // show.
        int arrowShowCount = PictorialPrefs.getIntPref(context, "key_arrow_show_count", 0);
        PictorialPrefs.putIntPref(context, "key_arrow_show_count", arrowShowCount + 1);
        PictorialPrefs.putLongPref(context, "key_last_arrow_show_time", System.currentTimeMillis());
        Logger.info("aistudio_SystemUIAnimator", "updateShowCondition, arrowShowCount:" + arrowShowCount);
    }

    /**
     * The holder's static field is created once, when getInstance first touches Holder and the JVM
     * initializes the class.
     */
    public abstract static class Holder {
        public static final SystemUiAnimator INSTANCE = new SystemUiAnimator();
    }

    public static SystemUiAnimator getInstance() {
        return Holder.INSTANCE;
    }
}
