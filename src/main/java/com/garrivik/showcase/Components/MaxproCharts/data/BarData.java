package com.garrivik.showcase.Components.MaxproCharts.data;

import android.graphics.Typeface;

import com.garrivik.showcase.Components.MaxproCharts.formatter.IValueFormatter;
import com.garrivik.showcase.Components.MaxproCharts.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data sets of one bar chart and the width of their bars (in x-axis units).
 */
public class BarData {

    private final List<IBarDataSet> mDataSets;
    private float mBarWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public BarData(List<IBarDataSet> dataSets) {
        mDataSets = new ArrayList<>(dataSets);
    }

    public List<IBarDataSet> getDataSets() {
        return mDataSets;
    }

    /** Width of every bar, in x-axis units. */
    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /** Width of one group of bars: dataSetCount * (barWidth + barSpace) + groupSpace. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
    }

    /**
     * Puts the i-th entry of every data set side by side in group i. Group i starts at
     * fromX + i * groupWidth; the j-th set's bar in it is centred at
     * start + groupSpace / 2 + j * (barWidth + barSpace) + (barWidth + barSpace) / 2.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int groups = 0;
        for (IBarDataSet set : mDataSets) {
            groups = Math.max(groups, set.getEntryCount());
        }
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        float slot = mBarWidth + barSpace;
        for (int i = 0; i < groups; i++) {
            float start = fromX + i * groupWidth;
            for (int j = 0; j < mDataSets.size(); j++) {
                IBarDataSet set = mDataSets.get(j);
                if (i < set.getEntryCount()) {
                    set.getEntryForIndex(i).setX(start + groupSpace / 2f + j * slot + slot / 2f);
                }
            }
        }
    }

    /** Sets the value-label formatter of every data set. */
    public void setValueFormatter(IValueFormatter formatter) {
        for (IBarDataSet set : mDataSets) {
            set.setValueFormatter(formatter);
        }
    }

    /** Sets the value-label typeface of every data set. */
    public void setValueTypeface(Typeface tf) {
        for (IBarDataSet set : mDataSets) {
            set.setValueTypeface(tf);
        }
    }

    /** Sets the value-label text size (dp) of every data set. */
    public void setValueTextSize(float size) {
        for (IBarDataSet set : mDataSets) {
            set.setValueTextSize(size);
        }
    }

    /** The chart has no touch highlighting, so there is nothing to switch. */
    public void setHighlightEnabled(boolean enabled) {
    }

    /** Smallest entry x over all sets; 0 when there are no entries. */
    public float getXMin() {
        return bound(true, true);
    }

    public float getXMax() {
        return bound(true, false);
    }

    /** Smallest entry y over all sets; 0 when there are no entries. */
    public float getYMin() {
        return bound(false, true);
    }

    public float getYMax() {
        return bound(false, false);
    }

    private float bound(boolean x, boolean min) {
        boolean any = false;
        float result = 0f;
        for (IBarDataSet set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float v = x ? e.getX() : e.getY();
                if (!any || (min ? v < result : v > result)) {
                    result = v;
                    any = true;
                }
            }
        }
        return result;
    }
}
