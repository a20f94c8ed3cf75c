/*
 * Asks the system to redraw this app's PictorialWidgetProvider widgets, at most once per update
 * interval. requestUpdate queues a task on Tasks that checks the feature switch, compares the
 * stored last refresh time against StyleRotationManager's interval, looks up the placed widget ids
 * and, if there are any, sends ACTION_APPWIDGET_UPDATE addressed to the provider with those ids.
 */
package com.yandex.pictorial;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lanlelin.pictorial.appwidget.PictorialWidgetProvider;

public class WidgetUpdater {
    private static final String TAG = "[LauncherAppWidget][AWU]";

    /**
     * Returns at once; every check runs inside the queued task, so a null context is only detected
     * and logged there.
     */
    public static void requestUpdate(final Context appContext) {
        Tasks.execute(new Tasks.Task() {
            @Override
            public void doRun() {
                if (appContext == null) {
                    Logger.error(TAG, "requestWidgetUpdate context is null");
                    return;
                }
                // The application context is used for prefs, the widget manager and the broadcast,
                // while isEnabled receives the context as passed in.
                Context context = appContext.getApplicationContext();
                if (!StyleRotationManager.getInstance().isEnabled(appContext)) {
                    Logger.info(TAG, "updateWidget isEnable false");
                    return;
                }
                long totalInterval = StyleRotationManager.getInstance().getUpdateInterval(context);
                long lastTime = PictorialPrefs.getLongPref(context, "app_widget_last_refresh_time", 0L);
                long currentTime = System.currentTimeMillis();
                // Example: with an interval of 1,800,000 ms and a last refresh 1,000,000 ms ago,
                // 1,000,000 < 1,800,000, so no broadcast is sent; the default stamp 0 lets the
                // first request through, and a stamp ahead of the clock by less than the interval
                // also blocks.
                long gap = Math.abs(currentTime - lastTime);
                if (gap < totalInterval) {
                    Logger.warn(TAG, "requestWidgetUpdate time invalid" +
                            " dis:" + gap +
                            " refreshIntervals：" + totalInterval);
                    return;
                }
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, PictorialWidgetProvider.class);
                int widgetIds[] = appWidgetManager.getAppWidgetIds(componentName);
                // With no placed widgets there is nothing to redraw, so no broadcast is sent.
                if (widgetIds == null || widgetIds.length == 0) {
                    Logger.warn(TAG, "requestWidgetUpdate widgetIds is empty");
                    return;
                }
                // 发送更新组件的广播
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                // The explicit component means only this provider receives the broadcast, together
                // with the ids it should redraw.
                intent.setComponent(componentName);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                context.sendBroadcast(intent);
                Logger.info(TAG, "requestWidgetUpdate success" +
                        " dis:" + gap +
                        " refreshIntervals：" + totalInterval);
            }
        });
    }
}
