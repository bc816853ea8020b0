/*
 * Lists categories in a RecyclerView, each row a title over a single-bar horizontal chart that
 * shows the category's Value on a 0 to 100 scale. onBindViewHolder sets the title and hands the
 * chart to doLoadChart, which rebuilds axes, data, animation and a gradient bar fill from scratch
 * on every bind. The bar's own value text is blanked by axisValueFormatter, and the number is
 * drawn instead as the x-axis label through MyXAxisValueFormatter, with a percent sign added.
 */
package com.garrivik.showcase.Adapter;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.HViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CategoryItem> listitems;

    /**
     * Returns an empty string for every value, so no number is drawn beside the bar itself.
     */
    IValueFormatter axisValueFormatter = new IValueFormatter() {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return "";
        }
    };

    public CategoryAdapter(Context context, ArrayList<CategoryItem> listitems) {
        this.context = context;
        this.listitems = listitems;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CategoryAdapter.HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_categorychartitem, parent, false);
        CategoryAdapter.HViewHolder vh = new CategoryAdapter.HViewHolder(v, viewType);
        return vh;
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.HViewHolder holder, int position) {
        CategoryItem item = listitems.get(position);

        holder.txt_categorytitle.setText(item.Name);

        // Value is narrowed to float for the chart. A value of 42.5 becomes a bar reaching 42.5 on
        // the fixed 0 to 100 left axis.
        doLoadChart(holder.crt_category, (float) item.Value);
    }

    @Override
    public int getItemCount() {
        return listitems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder and its chart are only recycled back
        // into the same row.
        return position;
    }

    /**
     * Ignores the axis position it is asked about and returns the label given at construction plus
     * a percent sign, so "42.5" is shown as "42.5%".
     */
    public class MyXAxisValueFormatter implements IAxisValueFormatter {
        String lablevalue = "0";

        public MyXAxisValueFormatter(String lable) {
            this.lablevalue = lable;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return lablevalue + "%";
        }
    }

    public class HViewHolder extends RecyclerView.ViewHolder {
        NText txt_categorytitle;
        HorizontalBarChart crt_category;

        public HViewHolder(View v, int viewType) {
            super(v);

            txt_categorytitle = (NText) v.findViewById(R.id.txt_categorytitle);
            crt_category = (HorizontalBarChart) v.findViewById(R.id.crt_category);
        }
    }

    private void doLoadChart(HorizontalBarChart mChart, float chartvalue) {

        // The font is read from assets on each call, which means once per bind.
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
        // The x axis carries the percentage label, drawn inside the chart along its top edge.
        xAxis.setPosition(XAxis.XAxisPosition.TOP_INSIDE);
        xAxis.setTypeface(tf);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new MyXAxisValueFormatter(String.valueOf(chartvalue)));
        xAxis.setGranularity(10f);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // Fixing the hidden left axis to 0 through 100 makes the bar length read as a percentage
        // of the chart width.
        leftAxis.setAxisMaximum(100);
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTypeface(tf);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);

        ArrayList<BarEntry> values = new ArrayList<>();

        // Exactly one bar, at x = 0, carries the category value.
        values.add(new BarEntry(0, chartvalue, null));

        BarDataSet set1;

        set1 = new BarDataSet(values, "DataSet 1");
        set1.setDrawIcons(false);

        // The gradient shader set at the end on the renderer's paint replaces a flat colour when
        // the bar is filled, because a Paint shader overrides the paint colour.
        set1.setColors(ColorTemplate.MATERIAL_COLORS);

        set1.setValueFormatter(axisValueFormatter);
        set1.setValueTypeface(tf);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(tf);
        // With a bar width of 15 and setFitBars, the x range is widened to wrap the single bar
        // completely.
        data.setBarWidth(15f);
        data.setHighlightEnabled(false);

        mChart.setData(data);
        mChart.setFitBars(true);
        // The bar grows from zero over 1.5 seconds every time the row is bound, including when it
        // scrolls back into view.
        mChart.animateY(1500);

        mChart.getLegend().setEnabled(false);

        Paint p = mChart.getRenderer().getPaintRender();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        int height = displayMetrics.heightPixels;

        float displaywidth = displayMetrics.widthPixels;

        int startcolor = context.getResources().getColor(R.color.clr_categorychartstart);
        int endcolor = context.getResources().getColor(R.color.clr_categorychartend);

        // The gradient runs from the start colour to the end colour over a length equal to the
        // screen width in pixels, and repeats beyond that length.
        LinearGradient linGrad = new LinearGradient(0, 0, 0, displaywidth, startcolor, endcolor, Shader.TileMode.REPEAT);

        // rotate the gradient so it runs along the horizontal bar
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        linGrad.setLocalMatrix(matrix);
        p.setShader(linGrad);
    }
}
