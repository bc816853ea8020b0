/*
 * Builds a dashboard screen with two grids and two grouped bar charts that set Total against
 * Completed for each item. onCreate inflates the layout and hands off to doDeclaration, which
 * creates the helpers, loads the bold font, binds the grid adapters, sizes the horizontal chart
 * from the brand list and then configures both charts. Each chart reads photoitems or branditems
 * twice: once to build its bar entries and again, through its axis formatter, to label them. The
 * two readings must therefore map indexes the same way. bgTask sends its results back through
 * doBGTaskResponse.
 */
package com.garrivik.showcase.Activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.Gson;
import com.garrivik.showcase.Adapter.DashboardBarAdapter;
import com.garrivik.showcase.Adapter.DashboardCountAdapter;
import com.garrivik.showcase.AsynTask.BGTask;
import com.garrivik.showcase.Components.MaxproCharts.charts.BarChart;
import com.garrivik.showcase.Components.MaxproCharts.charts.HorizontalBarChart;
import com.garrivik.showcase.Components.MaxproCharts.components.AxisBase;
import com.garrivik.showcase.Components.MaxproCharts.components.XAxis;
import com.garrivik.showcase.Components.MaxproCharts.components.YAxis;
import com.garrivik.showcase.Components.MaxproCharts.data.BarData;
import com.garrivik.showcase.Components.MaxproCharts.data.BarDataSet;
import com.garrivik.showcase.Components.MaxproCharts.data.BarEntry;
import com.garrivik.showcase.Components.MaxproCharts.formatter.IAxisValueFormatter;
import com.garrivik.showcase.Components.MaxproCharts.formatter.LargeValueFormatter;
import com.garrivik.showcase.Components.MyGridView;
import com.garrivik.showcase.Components.RandomColor.RandomColor;
import com.garrivik.showcase.Interface.DashboardItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;

import org.json.JSONArray;

public class TestActivity extends AppCompatActivity implements BGTask.AsyncResponse {

    private View rootview=null;
    private TestActivity myact = null;
    private Session _ses =null;
    private BGTask bgTask=null;
    private Function _fun=null;
    private Gson gson =new  Gson();
    private AppController _app=null;

    private MyGridView grv_countitem = null;
    private MyGridView grv_baritem = null;
    private Declaration _dl=null;
    private ArrayList<DashboardItem> countitems =new ArrayList<>();
    private ArrayList<DashboardItem> accessoriesitems =new ArrayList<>();
    private ArrayList<DashboardItem> photoitems =new ArrayList<>();
    private ArrayList<DashboardItem> branditems =new ArrayList<>();

    private int [] allgridids ={   R.id.grv_countitem,
            R.id.grv_baritem
    };
    private MyGridView[] allgrds = new MyGridView[allgridids.length];

    private DashboardCountAdapter countAdapter = null;
    private DashboardBarAdapter baradapter=null;

    RandomColor randomColor = new RandomColor();

    Typeface boldfont ;
    private BarChart cht_status=null;
    private HorizontalBarChart cht_brand=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        doDeclaration();
    }

    private void doDeclaration()
    {
        myact = TestActivity.this;
        _ses =new Session(myact);
        _app=myact._app;
        _fun=new Function();
        bgTask=new BGTask(myact);
        // Registers this activity as the callback target, so results from bgTask arrive in
        // doBGTaskResponse.
        bgTask.delegate=TestActivity.this;
        _dl=new Declaration(TestActivity.this);

        // The font has to be loaded before the chart loaders run, because both of them apply
        // boldfont to axis and value labels.
        boldfont = Typeface.createFromAsset(myact.getAssets(),"SourceSansProSemibold.otf");

        // Grids are looked up in the order of allgridids, so allgrds[0] is the count grid and
        // allgrds[1] is the bar grid bound just below.
        allgrds = (MyGridView[]) _dl.getViewsfromActivity(allgrds,allgridids);
        cht_status=(BarChart) findViewById(R.id.cht_status);
        cht_brand=(HorizontalBarChart) findViewById(R.id.cht_brand);

        countAdapter=new DashboardCountAdapter(myact,countitems);
        baradapter=new DashboardBarAdapter(myact,accessoriesitems);
        allgrds[0].setAdapter(countAdapter);
        allgrds[1].setAdapter(baradapter);


        // The horizontal chart gets 200 pixels per brand row, so 3 brands give 600. With no brands
        // it keeps the 200 default instead of collapsing to 0.
        int hght=200;
        _fun.writeLog("Height: "+hght);
        if(branditems.size()>0)
        {
            hght=branditems.size()*200;
        }
        _fun.writeLog("After Changed Height: "+hght);
        // The changed height takes effect only once requestLayout has the view measured again.
        cht_brand.getLayoutParams().height=hght;
        cht_brand.requestLayout();



        doLoadStatusChart();
        doLoadBrandChart();

    }



    private void doLoadStatusChart() {

        cht_status.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        cht_status.setPinchZoom(false);
        cht_status.setDrawBarShadow(false);
        cht_status.setPinchZoom(false);
        cht_status.setTouchEnabled(false);

        cht_status.setHighlightFullBarEnabled(false);

        cht_status.setDrawGridBackground(false);


        XAxis xLabels = cht_status.getXAxis();
        xLabels.setTypeface(boldfont);
        xLabels.setGranularity(1f);
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setLabelRotationAngle(-45);
        xLabels.setDrawGridLines(false);
        xLabels.setCenterAxisLabels(true);
        xLabels.setValueFormatter(new IAxisValueFormatter() {


            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps an axis value to a photoitems index by truncation, so 1.5 gives item 1 and
                // -0.5 gives item 0. Values at or beyond the list size, and values at -1 or below,
                // get an empty label.
                if(value>-1 && value<photoitems.size()) {
                    DashboardItem 	calldata=	photoitems.get((int)value);
                    return calldata.Name;
                }
                return  "";
            }
        });



        YAxis leftAxis = cht_status.getAxisLeft();
        leftAxis.setTypeface(boldfont);
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceTop(35f);
        // A zero floor makes every bar start at the baseline, while setSpaceTop leaves extra room
        // above the tallest bar.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = cht_status.getAxisRight();
        rightAxis.setEnabled(false);

        // The group count sets how far the x axis reaches, further down.
        int groupcount=photoitems.size();




        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

        for (int i = 0; i <photoitems.size(); i++) {
            DashboardItem barEntry= photoitems.get(i);


            // Each item gets its list index as x in both sets, so its Total and Completed bars
            // form one group.
            yVals1.add(new BarEntry(i, barEntry.Total));
            yVals2.add(new BarEntry(i, barEntry.Completed));
        }



        BarDataSet set1, set2;

        set1 = new BarDataSet(yVals1, "Company A");
         set1.setColor(Color.rgb(104, 241, 175));//Total

        set2 = new BarDataSet(yVals2, "Company B");
        set2.setColor(Color.rgb(164, 228, 251));//Completed


        // Total is passed first, before Completed, which sets the order of the two sets within
        // each group.
        BarData data = new BarData(set1,set2);
        data.setValueFormatter(new LargeValueFormatter());
        data.setValueTypeface(boldfont);
        cht_status.setData(data);


// specify the width each bar should have
        cht_status.getBarData().setBarWidth(0.3f);
// restrict the x-axis range
        cht_status.getXAxis().setAxisMinimum(0);
        // Two bars of 0.3 with no gap between them plus a 0.4 group gap add up to 1.0, so each
        // group takes one x unit.
        float groupSpace = 0.4f;
        float barSpace = 0f;

        // The axis ends at group width times group count, so 4 items at width 1.0 end at 4. An
        // empty list ends it at 0.
        cht_status.getXAxis().setAxisMaximum(0+cht_status.getBarData().getGroupWidth(groupSpace, barSpace) * groupcount);

        // Lays the groups out from x = 0 with the same spacing, so it has to follow setData and
        // setBarWidth.
        cht_status.groupBars(0, groupSpace, barSpace);



        cht_status.setHighlightFullBarEnabled(false);
        cht_status.invalidate();
        // With the legend off, the set names given above never appear on screen.
        cht_status.getLegend().setEnabled(false);

    }


    private void doLoadBrandChart() {

        cht_brand.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        cht_brand.setPinchZoom(false);
        cht_brand.setDrawBarShadow(false);
        cht_brand.setPinchZoom(false);
        cht_brand.setTouchEnabled(false);
        cht_brand.setHighlightFullBarEnabled(false);

        cht_brand.setDrawGridBackground(false);


        XAxis xLabels = cht_brand.getXAxis();

        xLabels.setTypeface(boldfont);

        xLabels.setGranularity(1f);
        xLabels.setDrawGridLines(false);

        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setLabelRotationAngle(-45);
        xLabels.setCenterAxisLabels(true);
        xLabels.setValueFormatter(new IAxisValueFormatter() {


            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Entries are built back to front, so the label index is reversed the same way.
                // With 3 brands, value 0 labels branditems[2] and value 2 labels branditems[0].
                if(value>-1 && value<branditems.size()) {
                    // items are drawn in reverse order
                    int newPos= (branditems.size()-1)-(int)value;
                    DashboardItem 	calldata=	branditems.get(newPos);
                    return calldata.Name;
                }
                return  "";
            }
        });



        YAxis leftAxis = cht_brand.getAxisLeft();

        leftAxis.setTypeface(boldfont);
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceTop(35f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = cht_brand.getAxisRight();
        rightAxis.setEnabled(false);


        int groupcount=branditems.size();

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

        for (int i = 0; i <branditems.size(); i++) {
            // Reading from the end puts the first brand at the highest x value. The formatter
            // above depends on this same reversal.
            DashboardItem barEntry= branditems.get(branditems.size()-1-i);

            yVals1.add(new BarEntry(i, barEntry.Total));
            yVals2.add(new BarEntry(i, barEntry.Completed));
        }



        BarDataSet set1, set2;

        set1 = new BarDataSet(yVals1, "Company A");
        set1.setColor(Color.rgb(104, 241, 175));//Total

        set2 = new BarDataSet(yVals2, "Company B");
        set2.setColor(Color.rgb(164, 228, 251));//Completed




        // Unlike the status chart, Completed is passed before Total here.
        BarData data = new BarData(set2,set1);
        data.setValueFormatter(new LargeValueFormatter());
        data.setValueTypeface(boldfont);
        cht_brand.setData(data);


// specify the width each bar should have
        cht_brand.getBarData().setBarWidth(0.3f);
// restrict the x-axis range
        cht_brand.getXAxis().setAxisMinimum(0);
        float groupSpace = 0.4f;
        float barSpace = 0f;

        // Sized the same way as the status chart, with one x unit for each brand.
        cht_brand.getXAxis().setAxisMaximum(0+cht_brand.getBarData().getGroupWidth(groupSpace, barSpace) * groupcount);

        cht_brand.groupBars(0, groupSpace, barSpace);



        cht_brand.setHighlightFullBarEnabled(false);
        cht_brand.invalidate();
        cht_brand.getLegend().setEnabled(false);

    }

    @Override
    public void doBGTaskResponse(JSONArray result, int reqcount, String mes, int licount, boolean flg) {

    }

}
