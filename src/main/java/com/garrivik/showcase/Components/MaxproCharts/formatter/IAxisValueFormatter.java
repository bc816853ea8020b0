package com.garrivik.showcase.Components.MaxproCharts.formatter;

import com.garrivik.showcase.Components.MaxproCharts.components.AxisBase;

/**
 * Turns an axis position into the label drawn there.
 */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
