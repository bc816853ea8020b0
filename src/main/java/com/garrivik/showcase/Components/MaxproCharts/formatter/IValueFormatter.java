package com.garrivik.showcase.Components.MaxproCharts.formatter;

import com.garrivik.showcase.Components.MaxproCharts.data.Entry;
import com.garrivik.showcase.Components.MaxproCharts.utils.ViewPortHandler;

/**
 * Turns a bar's value into the label drawn at the bar.
 */
public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
