/*
 * Shows one row per CategoryItem with its name, an optional heading and divider, and a one-bar
 * horizontal chart of the item's Value. The left axis is fixed to a 0 to 100 range. The bar's own
 * value text is blanked by axisValueFormatter, while the x-axis label shows the value followed by
 * "%" through MyXAxisValueFormatter. doLoadChart fully reconfigures the chart, data included, on
 * every bind.
 */
package com.garrivik.showcase.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Components.MaxproCharts.charts.HorizontalBarChart;
import com.garrivik.showcase.Components.MaxproCharts.components.AxisBase;
import com.garrivik.showcase.Components.MaxproCharts.components.XAxis;
import com.garrivik.showcase.Components.MaxproCharts.components.YAxis;
import com.garrivik.showcase.Components.MaxproCharts.data.BarData;
import com.garrivik.showcase.Components.MaxproCharts.data.BarDataSet;
import com.garrivik.showcase.Components.MaxproCharts.data.BarEntry;
import com.garrivik.showcase.Components.MaxproCharts.data.Entry;
import com.garrivik.showcase.Components.MaxproCharts.formatter.IAxisValueFormatter;
import com.garrivik.showcase.Components.MaxproCharts.formatter.IValueFormatter;
import com.garrivik.showcase.Components.MaxproCharts.interfaces.datasets.IBarDataSet;
import com.garrivik.showcase.Components.MaxproCharts.utils.ColorTemplate;
import com.garrivik.showcase.Components.MaxproCharts.utils.ViewPortHandler;
import com.garrivik.showcase.Interface.CategoryItem;
import com.garrivik.showcase.R;

import java.util.ArrayList;

public class VacantAdapter extends RecyclerView.Adapter<VacantAdapter.HViewHolder> {
    private Context context;
    private ArrayList<CategoryItem> listitems;
    private LayoutInflater inflater;
    /**
     * Returns an empty string for every bar value, so no number is drawn beside the bar; the
     * percentage appears on the x-axis label instead. One instance is shared by all rows.
     */
    IValueFormatter axisValueFormatter = new IValueFormatter() {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return "";
        }
    };

    public VacantAdapter(Context context, ArrayList<CategoryItem> items) {
        this.context = context;
        this.listitems = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public HViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_vacantchartitem, parent, false);
        return new HViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(HViewHolder holder, int position) {
        final CategoryItem cat_item = listitems.get(position);
        holder.txt_categorytitle.setText(cat_item.Name);
        // Title must not be null here, since equals is called on it. An empty title hides both the
        // heading and the divider with GONE, so they take up no space.
        if (!cat_item.Title.equals("")) {
            holder.txt_categoryheading.setText(cat_item.Title);
            holder.txt_categoryheading.setVisibility(View.VISIBLE);
            holder.vw_line.setVisibility(View.VISIBLE);
        } else {
            holder.txt_categoryheading.setVisibility(View.GONE);
            holder.vw_line.setVisibility(View.GONE);
        }
        HorizontalBarChart barchart = holder.crt_category;
        // The same float Value drives both the bar length and the x-axis label text.
        doLoadChart(barchart, (float) cat_item.Value);
    }

    private void doLoadChart(HorizontalBarChart crt_cat, float Othervalue) {
        // The font is loaded from assets on every bind; the asset must exist under exactly this
        // name.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "SourceSansProSemibold.otf");
        crt_cat.setDrawBarShadow(true);
        crt_cat.setDrawValueAboveBar(true);
        crt_cat.getDescription().setEnabled(false);
        crt_cat.setPinchZoom(false);
        crt_cat.setClickable(false);
        crt_cat.setDoubleTapToZoomEnabled(false);
        crt_cat.setDrawGridBackground(false);
        crt_cat.setPadding(0, 0, 0, 0);
        //Sub Labels
        XAxis xl = crt_cat.getXAxis();
        // Axis labels are drawn inside the chart at the top, with no axis line or grid.
        xl.setPosition(XAxis.XAxisPosition.TOP_INSIDE);
        xl.setTypeface(tf);
        xl.setDrawAxisLine(false);
        xl.setDrawGridLines(false);
        // The formatter is fixed to this row's value, so every x-axis label reads the same text.
        // For example, 40 becomes "40.0%" and 42.5 becomes "42.5%", because String.valueOf on a
        // float keeps a decimal.
        xl.setValueFormatter(new MyXAxisValueFormatter(String.valueOf(Othervalue)));
        // Sets a minimum step of 10 between x-axis label positions.
        xl.setGranularity(10f);
        //Left Label
        YAxis leftAxis = crt_cat.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // The range is fixed at 0 to 100 on the left axis even though the axis itself is hidden
        // from view.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f);
        //Right Labels
        YAxis rightAxis = crt_cat.getAxisRight();
        rightAxis.setTypeface(tf);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        // The right axis is hidden, and only its minimum is set.
        rightAxis.setAxisMinimum(0f);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // Each chart holds exactly one entry at x = 0 whose height is the row's value.
        yVals1.add(new BarEntry(0f, Othervalue, null));
        BarDataSet set1 = new BarDataSet(yVals1, "DataSet 1");
        set1.setDrawIcons(false);
        set1.setColors(ColorTemplate.rgb("#FFCC00"), ColorTemplate.rgb("#f1c40f"), ColorTemplate.rgb("#e74c3c"), ColorTemplate.rgb("#3498db"));
        set1.setValueFormatter(axisValueFormatter);
        set1.setValueTypeface(tf);
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(tf);
        data.setBarWidth(15f);
        // Highlighting is turned off alongside the clickable and zoom settings above, so taps
        // leave the bar unchanged.
        data.setHighlightEnabled(false);
        crt_cat.setData(data);
        crt_cat.setFitBars(true);
        // The chart is rebuilt on each bind, so the 1500 ms grow animation replays whenever a row
        // is bound again.
        crt_cat.animateY(1500);
        crt_cat.getLegend().setEnabled(false);
    }

    /**
     * Ignores the axis position passed in and always returns the label fixed at construction plus
     * "%".
     */
    public class MyXAxisValueFormatter implements IAxisValueFormatter {
        String lablevalue = "0";

        public MyXAxisValueFormatter(String val) {
            this.lablevalue = val;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return lablevalue + "%";
        }
    }

    @Override
    public int getItemCount() {
        return listitems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so holders are reused only for the same position.
        return position;
    }

    public class HViewHolder extends RecyclerView.ViewHolder {
        BoldText txt_categoryheading;
        NText txt_categorytitle;
        HorizontalBarChart crt_category;
        View vw_line;

        public HViewHolder(View view, int itemType) {
            super(view);
            txt_categoryheading = (BoldText) view.findViewById(R.id.txt_categoryheading);
            txt_categorytitle = (NText) view.findViewById(R.id.txt_categorytitle);
            crt_category = (HorizontalBarChart) view.findViewById(R.id.crt_category);
            vw_line = (View) view.findViewById(R.id.vw_line);
        }
    }

}
