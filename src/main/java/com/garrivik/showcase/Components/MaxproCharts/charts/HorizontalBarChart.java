package com.garrivik.showcase.Components.MaxproCharts.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.garrivik.showcase.Components.MaxproCharts.components.XAxis;

/**
 * Bar chart with the axes swapped: x runs from the content's bottom (axis minimum) to its top,
 * values from its left to its right, so bars grow rightwards. The x axis labels go on the left
 * (BOTTOM) or inside the right edge (TOP_INSIDE); the left value axis runs along the top, the
 * right one along the bottom.
 */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RectF dataRect(float x, float width, float fromY, float toY) {
        float x1 = toPixel(mXAxis, x - width / 2f);
        float x2 = toPixel(mXAxis, x + width / 2f);
        float y1 = toPixel(mAxisLeft, fromY);
        float y2 = toPixel(mAxisLeft, toY);
        return new RectF(Math.min(y1, y2), Math.min(x1, x2), Math.max(y1, y2), Math.max(x1, x2));
    }

    @Override
    protected float xFractionToPixel(float f) {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - f * c.height();
    }

    @Override
    protected float yFractionToPixel(float f) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + f * c.width();
    }

    @Override
    protected int xAxisEdge() {
        return mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? LEFT : RIGHT;
    }

    @Override
    protected int yAxisEdge(boolean left) {
        return left ? TOP : BOTTOM;
    }

    @Override
    protected int valueEdge() {
        return RIGHT;
    }
}
