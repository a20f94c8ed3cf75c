package com.yandex.pictorial;

// Geometry types of the render options (AndroidSVG's SVG.Box).
public final class Geometry {
    private Geometry() {
    }

    // A box given by its four edges or insets, as LoadOptions.setInsets builds it.
    public static final class Bounds {
        public final float top;
        public final float left;
        public final float bottom;
        public final float right;

        public Bounds(float top, float left, float bottom, float right) {
            this.top = top;
            this.left = left;
            this.bottom = bottom;
            this.right = right;
        }
    }
}
