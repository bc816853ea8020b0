package com.garrivik.showcase.Components.MaxproCharts.data;

/**
 * One bar: drawn at x, from 0 to y.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y, null);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
