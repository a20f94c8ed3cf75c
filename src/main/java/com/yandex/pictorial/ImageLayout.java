/*
 * Mutable holder for one image's layout: size, offset, item list, target and counters, all in
 * public fields. index starts at -1 and the offsets start at 0; the getters only return fields.
 */
package com.yandex.pictorial;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ImageLayout {

    public int[] sizes = null;
    public int width;
    public int height;
    public int offsetX = 0;
    public int offsetY = 0;
    public final List items = new ArrayList<>();
    public LayoutTarget target;

    public int count;
    public int index = -1;
    public boolean visible;
    public int flagsA;
    public int flagsB;
    public int flagsC;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
