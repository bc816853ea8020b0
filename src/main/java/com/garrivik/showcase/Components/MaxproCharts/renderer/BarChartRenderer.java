package com.garrivik.showcase.Components.MaxproCharts.renderer;

import android.graphics.Paint;

/**
 * Holds the Paint a bar chart fills its bars with. The chart sets the paint's colour for each
 * bar; a shader set on the paint by the caller paints over that colour.
 */
public class BarChartRenderer {

    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartRenderer() {
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    public Paint getPaintRender() {
        return mRenderPaint;
    }
}
