// Stand-in for the ByteDance CSJ SDK (not served here): constants the callers compare with.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    private TTAdConstant() {
    }

    public enum RitScenes {
        GAME_GIFT_BONUS,
        GAME_START_BONUS
    }
}
