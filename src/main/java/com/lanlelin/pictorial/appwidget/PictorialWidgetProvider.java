package com.lanlelin.pictorial.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.yandex.pictorial.Logger;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.laz.WidgetUpdater;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All widget refreshes run on one shared background thread, so they run one at a time and off the
 * main thread.
 */
public class PictorialWidgetProvider extends AppWidgetProvider {
    /**
     * Static so that every receiver instance queues onto the same thread.
     */
    public final static ExecutorService executor = Executors.newSingleThreadExecutor();
    public final WidgetUpdater widgetUpdater = new WidgetUpdater();

    public final void resetUpdate(Context context, int[] appWidgetIds, AppWidgetManager appWidgetManager) {
        // Both widget update times are zeroed before any widget is redrawn, so every redraw follows the
        // reset.
        PictorialPrefs.setLastAppWidgetGamesUpdateTime(context, 0L);
        PictorialPrefs.setLastAppWidgetInfoUpdateTime(context, 0L);
        for (int appWidgetId : appWidgetIds) {
            Logger.info("[LauncherAppWidget][PWP]", "onResetUpdate id:" + appWidgetId);
            widgetUpdater.updateWidget(context.getApplicationContext(), appWidgetManager, appWidgetId);
        }
    }

    public final void updateWidgets(int[] appWidgetIds, Context context, AppWidgetManager appWidgetManager) {
        for (int appWidgetId : appWidgetIds) {
            Logger.info("[LauncherAppWidget][PWP]", "onUpdate id:" + appWidgetId);
            widgetUpdater.updateWidget(context.getApplicationContext(), appWidgetManager, appWidgetId);
        }
    }

    public final void updateAsync(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        executor.execute(() -> resetUpdate(context,appWidgetIds,appWidgetManager));
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive still sends the standard widget broadcasts, such as updates, on to
        // onUpdate.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Empty when no widget is placed, and the loops then do nothing.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, PictorialWidgetProvider.class));
        switch (action) {
            case Intent.ACTION_TIME_CHANGED:
            case Intent.ACTION_DATE_CHANGED:
                Logger.info("[LauncherAppWidget][PWP]", "onReceive action:" + action);
                // 当系统时间发生改变时更新小部件
                onUpdate(context, appWidgetManager, appWidgetIds);
                break;
            // A locale change also runs the reset in resetUpdate, while time and date changes only
            // redraw.
            case Intent.ACTION_LOCALE_CHANGED:
                Logger.info("[LauncherAppWidget][PWP]", "onReceive action:" + action);
                // 当系统语言环境发生变更时重置并更新小部件
                updateAsync(context,appWidgetManager, appWidgetIds);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        executor.execute(() -> updateWidgets(appWidgetIds, context, appWidgetManager));
    }
}
