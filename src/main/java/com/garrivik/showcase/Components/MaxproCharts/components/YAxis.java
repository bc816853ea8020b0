package com.garrivik.showcase.Components.MaxproCharts.components;

/**
 * A value axis. An end taken from the data gets some room added: spaceTop percent of the range
 * above the maximum (10 by default) and 10 percent below the minimum.
 */
public class YAxis extends AxisBase {

    private static final float SPACE_BOTTOM = 10f;

    private float mSpaceTop = 10f;

    /** Room above the highest value, in percent of the range; unused when the maximum is fixed. */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        super.calculate(dataMin, dataMax);
        float range = mAxisMaximum - mAxisMinimum;
        if (!mCustomAxisMin) {
            mAxisMinimum -= range / 100f * SPACE_BOTTOM;
        }
        if (!mCustomAxisMax) {
            mAxisMaximum += range / 100f * mSpaceTop;
        }
    }
}
