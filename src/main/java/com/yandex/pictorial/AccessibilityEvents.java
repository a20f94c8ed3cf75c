package com.yandex.pictorial;

import android.view.accessibility.AccessibilityEvent;

/**
 * Makes making accessibility events easier.
 */
public abstract class AccessibilityEvents {
    /**
     * Creates an instance of {@link AccessibilityEvent} of the specific {@code eventType}.
     */
    public static AccessibilityEvent createEvent(int eventType) {
        return new AccessibilityEvent(eventType);
    }
}
