package com.garrivik.showcase.Components.MaxproCharts.interfaces.datasets;

import android.graphics.Typeface;

import com.garrivik.showcase.Components.MaxproCharts.data.BarEntry;
import com.garrivik.showcase.Components.MaxproCharts.formatter.IValueFormatter;

/**
 * What a bar chart reads from one data set.
 */
public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** Colour of the bar at this entry index; the colours repeat when there are fewer of them. */
    int getColor(int index);

    void setValueFormatter(IValueFormatter formatter);

    /** Formats the value label drawn at each bar; null draws no value labels. */
    IValueFormatter getValueFormatter();

    void setValueTypeface(Typeface tf);

    Typeface getValueTypeface();

    /** Text size of the value labels, in dp. */
    void setValueTextSize(float size);

    float getValueTextSize();
}
