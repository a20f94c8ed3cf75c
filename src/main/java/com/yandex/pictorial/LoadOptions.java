/*
 * Mutable set of optional load settings whose fields default to null, with has-checks reporting
 * which settings are present.
 */
package com.yandex.pictorial;

public class LoadOptions {
    public RequestOptionsBase.Spec sourceSpec = null;
    public Transformation transform = null;
    public String key = null;
    public Geometry.Bounds cropArea = null;
    public String tag = null;
    public Geometry.Bounds padding = null;

    public LoadOptions() {
    }

    /**
     * Copies references only, so both objects share the same spec, transform and bounds; a null
     * source leaves every field null.
     */
    public LoadOptions(LoadOptions options) {
        if (options == null) {
            return;
        }

        sourceSpec = options.sourceSpec;
        transform = options.transform;
        key = options.key;
        cropArea = options.cropArea;
        tag = options.tag;
        padding = options.padding;
    }

    /**
     * Replaces any previous padding with new bounds built from the four values, in the order
     * received.
     */
    public LoadOptions setInsets(float t, float l, float b, float r) {
        padding = new Geometry.Bounds(t, l, b, r);
        return this;
    }

    public boolean hasSourceSpec() {
        // A spec whose count is 0 is treated as absent, the same as null.
        return sourceSpec != null && sourceSpec.count() > 0;
    }

    public boolean hasTransform() {
        return transform != null;
    }

    public boolean hasKey() {
        return key != null;
    }

    public boolean hasCropArea() {
        return cropArea != null;
    }

    public boolean hasPadding() {
        return padding != null;
    }

    public boolean hasTag() {
        return tag != null;
    }
}
