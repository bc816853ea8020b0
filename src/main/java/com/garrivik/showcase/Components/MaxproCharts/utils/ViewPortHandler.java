package com.garrivik.showcase.Components.MaxproCharts.utils;

import android.graphics.RectF;

/**
 * Holds the chart's content area: the rectangle, in view pixels, that the bars are drawn in.
 */
public class ViewPortHandler {

    private final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }
}
