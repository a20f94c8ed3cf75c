/*
 * Creates a new Android view inspector UninitializedPropertyMapException on each call and returns
 * it without throwing it.
 */
package com.yandex.pictorial;

import android.view.inspector.InspectionCompanion;

public abstract class UninitializedPropertyExceptions {
    public static InspectionCompanion.UninitializedPropertyMapException createUninitializedPropertyException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }
}
