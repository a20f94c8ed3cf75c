package com.yandex.pictorial;

import android.content.Context;

/**
 * The AI entry the host can show on the lock screen: it opens AIRouterActivity with the extra
 * from=getFrom(), which opens the widget's current item (AiWidget). The entry is available while
 * the remote setting "ai_widget_open" is on ("1" or "true").
 */
public class AiConfig {
    private static final AiConfig INSTANCE = new AiConfig();

    public static AiConfig getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable(Context context) {
        String open = RemoteConfig.getInstance().getAiWidgetOpen(context);
        return "1".equals(open) || "true".equalsIgnoreCase(open);
    }

    /**
     * The "from" extra AIRouterActivity acts on.
     */
    public String getFrom() {
        return "AI";
    }
}
