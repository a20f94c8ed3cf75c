/*
 * Chooses which display style, 1, 2 or 3, each widget id shows. The style and the time it was
 * chosen are kept in preferences under keys that include the widget id. The remote config is
 * parsed lazily, and a parse result replaces the volatile config only when it is non-null.
 * getStyle checks in order: no stored style, where it saves 1 and returns 0; a forced style from
 * the config; a stored style whose rotation interval has not elapsed; a weighted random pick; and
 * finally cycling to the next style. Every new choice goes through saveStyle, which also stamps
 * the time that isRotationExpired measures.
 */
package com.yandex.pictorial;

import android.content.Context;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 小组件展示风格的选择与轮换
 */
public class StyleRotationManager {

    private static final String LOG = "[LauncherAppWidget][SPM]";

    /**
     * The single instance is created when this holder class is first initialized, normally through
     * getInstance.
     */
    public abstract static class InstanceHolder {
        public static StyleRotationManager INSTANCE = new StyleRotationManager();
    }

    public final ConfigParser configParser = new ConfigParser();

    public static StyleRotationManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final int[] styles = new int[]{1, 2, 3};

    public volatile PrefetchConfig config;

    /**
     * Returns null when there are no weights, the weight total is not positive, or no valid style
     * is reached.
     */
    public final Integer pickStyleByWeight() {
        if (config == null || config.weights.isEmpty()) {
            Logger.w(LOG, "getStyleByWeight mConfig or weightPolicy is empty");
            return null;
        }
        int total = 0;
        for (IntPair mapItem : config.weights) {
            total = total + mapItem.second;
        }
        if (total <= 0) {
            Logger.w(LOG, "getStyleByWeight total :" + total);
            return null;
        }
        Random random = ThreadLocalRandom.current();
        // Picks a point in the cumulative weight range. With weights (1,2),(2,3),(3,5), the total
        // is 10. A target of 4 passes the running sums 2 and 5, so style 2 is chosen.
        int target = random.nextInt(total);
        int current = 0;
        for (IntPair mapItem : config.weights) {
            current = current + mapItem.second;
            if (target < current) {
                int style = mapItem.first;
                // If the hit entry's style is invalid, the loop continues. Later running sums also
                // exceed the target, so the first valid style after it wins.
                if (isValidStyle(style)) {
                    return style;
                }
            }
        }
        Logger.w(LOG, "getStyleByWeight null ");
        return null;
    }

    public final int getNextStyle(Context context, int widgetId) {
        int currentStyle = getLocalStyle(context, widgetId);
        for (int i = 0; i < styles.length; i++) {
            if (styles[i] == currentStyle) {
                // Cycles in array order. A stored 3 gives (2+1)%3=0, which is style 1. A stored
                // value not in the list falls through to style 1.
                return styles[(i + 1) % styles.length];
            }
        }
        return styles[0];
    }

    public final Integer getFirstInstallStyle(Context context, int widgetId) {
        // 如果本地没有存档，直接返回0
        int value = PictorialPrefs.getIntPref(context, styleKey(widgetId), -1);
        // Any stored value, even an invalid one, means the widget is not new.
        if (value != -1) {
            return null;
        }
        return 0;
    }

    public final Integer getForceStyle() {
        if (config == null) {
            Logger.w(LOG, "getForceStyle mConfig is empty");
            return null;
        }
        // The config's limit field acts as the forced style, but only when it matches one of the
        // known styles.
        int style = config.limit;
        if (!isValidStyle(style)) {
            Logger.i(LOG, "getForceStyle isValidStyle is false");
            return null;
        }
        return style;
    }

    public long getUpdateInterval(Context context) {
        ensureConfigLoaded(context);
        // Falls back to 30 seconds when no config could be parsed.
        return config != null ? config.timeoutMillis : 30_000L;

    }

    public int getStyle(Context context, int widgetId) {
        ensureConfigLoaded(context);
        Integer firstInstallStyle = getFirstInstallStyle(context, widgetId);
        if (firstInstallStyle != null) {
            // Style 1 is saved while 0 is returned. The save also stamps the rotation time, so the
            // next call sees a stored style.
            saveStyle(context, widgetId, 1);
            Logger.i(LOG, "getStyle return firstInstallStyle:" + firstInstallStyle);
            return firstInstallStyle;
        }
        // 看到配置有限制风格就直接返回
        Integer forceStyle = getForceStyle();
        if (forceStyle != null) {
            Logger.i(LOG, "getStyle return getForceStyle:" + forceStyle);
            return forceStyle;
        }
        // 轮换间隔未到，沿用本地保存的风格
        if (!isRotationExpired(context, widgetId)) {
            int style = getLocalStyle(context, widgetId);
            Logger.i(LOG, "getStyle return getLocalStyle:" + style);
            return style;
        }
        Integer weightStyle = pickStyleByWeight();
        if (weightStyle != null) {
            saveStyle(context, widgetId, weightStyle);
            Logger.i(LOG, "getStyle return getStyleByWeight:" + weightStyle);
            return weightStyle;
        }
        // 按权重未选出风格时，取下一个循环风格(兜底)
        int fallbackStyle = getNextStyle(context, widgetId);
        saveStyle(context, widgetId, fallbackStyle);
        Logger.i(LOG, "getStyle return fallback:" + fallbackStyle);
        return fallbackStyle;
    }

    public boolean isEnabled(Context context) {
        ensureConfigLoaded(context);
        // Treated as enabled when no config is available.
        return config == null || config.enabled;
    }

    public final boolean isValidStyle(int style) {
        for (int validStyle : styles) {
            if (validStyle == style) {
                return true;
            }
        }
        return false;
    }

    public final String rotateKey(int widgetId) {
        return "app_widget_style_rotate_" + widgetId;
    }

    public long getCacheDuration(Context context) {
        ensureConfigLoaded(context);
        // Falls back to 48 when no config could be parsed.
        return config != null ? config.expiryMillis : 48;
    }

    public final boolean isRotationExpired(Context context, int widgetId) {
        // A widget that has never been saved reads 0, so its elapsed time is the whole current
        // epoch time and it counts as expired.
        long lastTime = PictorialPrefs.getLongPref(context, rotateKey(widgetId), 0);
        // The interval comes from config.lastUpdated when positive. Otherwise it is 0, which makes
        // any elapsed millisecond count as expired.
        long rotationDuration = (config != null && config.lastUpdated > 0)
                ? config.lastUpdated
                : 0;
        long current = System.currentTimeMillis();
        // The absolute value also treats a clock set backwards as elapsed time. Example: saved at
        // t with an interval of 3600000, at t+1000 it is not expired.
        return Math.abs(current - lastTime) > rotationDuration;
    }

    public final int getLocalStyle(Context context, int widgetId) {
        return PictorialPrefs.getIntPref(context, styleKey(widgetId), 1);
    }

    public final void saveStyle(Context context, int widgetId, int style) {
        PictorialPrefs.putIntPref(context, styleKey(widgetId), style);
        PictorialPrefs.putLongPref(context, rotateKey(widgetId), System.currentTimeMillis());
    }

    public final String styleKey(int widgetId) {
        return "app_widget_style_" + widgetId;
    }

    public final void ensureConfigLoaded(Context context) {
        // Loads only while config is null. A failed parse leaves it null, so the next call tries
        // again.
        if (config != null) return;
        String json = RemoteConfig.getInstance().getAppWidgetDataConfig(context);
        updateConfig(json);
    }

    public void updateConfig(String json) {
        PrefetchConfig parsed = configParser.parse(json);
        if (parsed != null) {
            this.config = parsed;
            Logger.i(LOG, "updateRemoteConfig remote policy updated");
        }
    }

}
