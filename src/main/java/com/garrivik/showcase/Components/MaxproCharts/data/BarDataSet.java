package com.garrivik.showcase.Components.MaxproCharts.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.garrivik.showcase.Components.MaxproCharts.formatter.IValueFormatter;
import com.garrivik.showcase.Components.MaxproCharts.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled list of bars with their colours and value-label settings.
 */
public class BarDataSet implements IBarDataSet {

    private final List<BarEntry> mEntries;
    private final List<Integer> mColors = new ArrayList<>();
    private IValueFormatter mValueFormatter = null;
    private Typeface mValueTypeface = null;
    private float mValueTextSize = 10f;

    public BarDataSet(List<BarEntry> values, String label) {
        mEntries = values == null ? new ArrayList<BarEntry>() : values;
        mColors.add(Color.rgb(140, 234, 255));
    }

    /** One colour for every bar. */
    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    /** Bar i gets colors[i % colors.length]. */
    public void setColors(int... colors) {
        mColors.clear();
        for (int color : colors) {
            mColors.add(color);
        }
    }

    /** Entries carry no icons here, so there is nothing to draw either way. */
    public void setDrawIcons(boolean enabled) {
    }

    /** Line width of the legend form; the legend draws squares, so it is not used. */
    public void setFormLineWidth(float width) {
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public int getColor(int index) {
        if (mColors.isEmpty()) {
            return Color.BLACK;
        }
        return mColors.get(index % mColors.size());
    }

    @Override
    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    @Override
    public void setValueTypeface(Typeface tf) {
        mValueTypeface = tf;
    }

    @Override
    public Typeface getValueTypeface() {
        return mValueTypeface;
    }

    @Override
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }
}
