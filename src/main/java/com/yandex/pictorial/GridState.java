/*
 * Holds plain mutable fields for a grid's size, padding, margins, span layout, item count and
 * scrollability.
 */
package com.yandex.pictorial;

public class GridState {

    public int width;


    public int height;


    public boolean isHorizontal;

    public int paddingLeft;

    public int paddingTop;

    public int marginStart;

    public int marginEnd;

    public int[] spanSizes;

    public int spanCount;


    public int itemCount;


    public boolean isScrollable;

}
