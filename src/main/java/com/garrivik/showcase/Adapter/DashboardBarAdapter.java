/*
 * Backs a ListView of dashboard items, each row an underlined name beside a one-bar horizontal
 * chart of Completed against Total. getView reuses rows through a Holder stored in the view's tag
 * and passes the chart to doLoadChart. doLoadChart rebuilds the chart's axes, data, colours and
 * label on every call. The bar is labelled with a fixed "completed / total" string rather than its
 * numeric value.
 */
package com.garrivik.showcase.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Components.MaxproCharts.charts.HorizontalBarChart;
import com.garrivik.showcase.Components.MaxproCharts.components.XAxis;
import com.garrivik.showcase.Components.MaxproCharts.components.YAxis;
import com.garrivik.showcase.Components.MaxproCharts.data.BarData;
import com.garrivik.showcase.Components.MaxproCharts.data.BarDataSet;
import com.garrivik.showcase.Components.MaxproCharts.data.BarEntry;
import com.garrivik.showcase.Components.MaxproCharts.data.Entry;
import com.garrivik.showcase.Components.MaxproCharts.formatter.IValueFormatter;
import com.garrivik.showcase.Components.MaxproCharts.interfaces.datasets.IBarDataSet;
import com.garrivik.showcase.Components.MaxproCharts.utils.ColorTemplate;
import com.garrivik.showcase.Components.MaxproCharts.utils.ViewPortHandler;
import com.garrivik.showcase.Components.RandomColor.RandomColor;
import com.garrivik.showcase.Interface.DashboardItem;
import com.garrivik.showcase.R;

import java.util.ArrayList;

public class DashboardBarAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Activity context;
    private ArrayList<DashboardItem> allitems;
    RandomColor randomColor = new RandomColor();
    int[] color;

    public DashboardBarAdapter(Activity context, ArrayList<DashboardItem> allitems) {
        this.context = context;
        this.allitems = allitems;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return allitems.size();
    }

    @Override
    public DashboardItem getItem(int position) {
        return allitems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the item's own ID, not from its position.
        return allitems.get(position).ID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh Holder is kept only when a row is inflated. For a recycled row it is replaced
        // by the Holder stored in the view's tag.
        Holder holder = new Holder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lay_dsd_bar, parent, false);
            holder.lay_base = (LinearLayout) convertView.findViewById(R.id.lay_base);
            holder.txt_itemname = (NText) convertView.findViewById(R.id.txt_itemname);
            // The underline flag is added once, at inflation, and stays on the view when it is
            // reused.
            holder.txt_itemname.setPaintFlags(holder.txt_itemname.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.mChart = (HorizontalBarChart) convertView.findViewById(R.id.mChart);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        DashboardItem item = getItem(position);

        holder.txt_itemname.setText(item.Name);

        doLoadChart(holder.mChart, position, item);

        return convertView;
    }

    private void doLoadChart(final HorizontalBarChart mChart, int position, DashboardItem item) {

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "SourceSansProSemibold.otf");

        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);
        mChart.setClickable(false);
        mChart.setDoubleTapToZoomEnabled(false);

        mChart.setDrawGridBackground(false);

        mChart.setPadding(0, 0, 0, 0);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.TOP_INSIDE);
        xAxis.setGranularity(10f);
        xAxis.setEnabled(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // Scaling the hidden axis to Total makes the bar's length Completed divided by Total of
        // the chart width, so 3 of 12 fills a quarter.
        leftAxis.setAxisMaximum(item.Total);
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTypeface(tf);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);

        ArrayList<BarEntry> values = new ArrayList<>();

        // A single entry at x = 0 carries the completed count.
        values.add(new BarEntry(0, item.Completed, null));

        BarDataSet set1;

        set1 = new BarDataSet(values, "DataSet 1");

        set1.setDrawIcons(false);
        // Colours are taken by entry index, and with the one entry only index 0 applies, so the
        // bar is drawn in FirstColor.
        set1.setColors(ColorTemplate.rgb(item.FirstColor), ColorTemplate.rgb(item.SecondColor), ColorTemplate.rgb(item.FirstColor), ColorTemplate.rgb(item.SecondColor));

        // The label is built once per bind. Completed 3 and Total 12 gives "3 / 12" above the bar,
        // whatever value the chart passes to the formatter.
        set1.setValueFormatter(new MyValueFormatter(String.valueOf(item.Completed) + " / " + String.valueOf(item.Total)));
        set1.setValueTypeface(tf);
        set1.setFormLineWidth(5);


        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(tf);
        data.setBarWidth(15f);
        data.setHighlightEnabled(false);

        mChart.setData(data);
        // Zero offsets let the bar use the whole chart area, with no room reserved for axes or
        // labels.
        mChart.setViewPortOffsets(0, 0, 0, 0);
        mChart.setFitBars(true);
        // The bar animates from zero each time getView binds the row.
        mChart.animateY(1500);

        mChart.getLegend().setEnabled(false);

        // Posting the redraw queues it on the UI thread, so it runs after the current getView call
        // has finished setting data and offsets.
        mChart.post(new Runnable() {
            @Override
            public void run() {
                mChart.invalidate();
            }
        });
    }


    /**
     * Ignores the value, entry and data-set index, and returns the label it was built with.
     */
    private class MyValueFormatter implements IValueFormatter {
        String lable = "0 / 0";

        public MyValueFormatter(String lable) {
            this.lable = lable;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return lable;
        }
    }

    public class Holder {
        LinearLayout lay_base;
        NText txt_itemname;
        HorizontalBarChart mChart;
    }
}
