package com.garrivik.showcase.Components.MaxproCharts.data;

/**
 * One data point: x is its position on the x axis, y its value.
 */
public class Entry {

    private float mX;
    private final float mY;
    /** Caller's payload; the chart does not read it. */
    final Object mData;

    protected Entry(float x, float y, Object data) {
        mX = x;
        mY = y;
        mData = data;
    }

    public float getX() {
        return mX;
    }

    /** Moved by BarData.groupBars. */
    void setX(float x) {
        mX = x;
    }

    public float getY() {
        return mY;
    }
}
