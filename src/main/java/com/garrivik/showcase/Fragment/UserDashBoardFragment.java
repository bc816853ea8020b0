/*
 * Drives a sales dashboard screen: setup wires the filter dialog, three grids and two bar charts,
 * then requests the "Rpt_DashBoard3" report through BGTask. The response callback parses four JSON
 * tables into item lists, binds the grid adapters, resizes the brand chart and draws both charts
 * from those lists. The filter dialog callback replaces the date, region, city and showroom fields
 * and requests the report again. Grid taps and count-adapter callbacks open detail activities,
 * passing the current filter fields as extras. The filter strings are shared by the request and
 * every intent, and the item lists are shared by the response handler, chart drawing and axis
 * formatters.
 */
package com.garrivik.showcase.Fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrivik.showcase.Activity.BrandClick1Activity;
import com.garrivik.showcase.Activity.DashboardDetailActivity;
import com.garrivik.showcase.Activity.DashboardUserDetailsActivity2;
import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Adapter.DashboardBarAdapter;
import com.garrivik.showcase.Adapter.DashboardCountAdapter;
import com.garrivik.showcase.AsynTask.BGTask;
import com.garrivik.showcase.Components.DashboardFilterDialog;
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
import com.garrivik.showcase.Components.MaxproCharts.utils.ColorTemplate;
import com.garrivik.showcase.Components.MyGridView;
import com.garrivik.showcase.Components.RandomColor.RandomColor;
import com.garrivik.showcase.Interface.DashboardItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Constant;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

public class UserDashBoardFragment extends Fragment implements BGTask.AsyncResponse,
        DashboardFilterDialog.AsyncResponse, DashboardCountAdapter.CountClick {
    Typeface boldfont;
    private View rootview;
    private MainActivity myact = null;
    private Session _ses = null;
    private BGTask bgTask = null;
    private Function _fun = null;
    private Gson gson = new Gson();
    private AppController _app = null;
    private LinearLayout lay_filter = null;
    private MyGridView grv_countitem = null, grv_baritem = null;
    private Declaration _dl = null;
    /**
     * Each list is replaced on every successful response; the axis formatters read these fields at
     * draw time, so they always see the latest lists.
     */
    private ArrayList<DashboardItem> countitems = new ArrayList<>(), accessoriesitems = new ArrayList<>(), photoitems = new ArrayList<>(), branditems = new ArrayList<>();
    /**
     * Order matters: allgrds is filled in the same order, so index 0 is the count grid, 1 the
     * tappable bar grid and 2 the brand grid.
     */
    private int[] allgridids = {R.id.grv_countitem, R.id.grv_baritem, R.id.grv_branditem};
    private MyGridView[] allgrds = new MyGridView[allgridids.length];
    private DashboardCountAdapter countAdapter = null, brandadapter = null;
    private DashboardBarAdapter baradapter = null;
    RandomColor randomColor = new RandomColor();
    private BarChart cht_status = null;
    private HorizontalBarChart cht_brand = null;
    private Calendar fromdate = null, enddate = null;
    /**
     * Report filters sent with the request and copied into every detail intent; "0" is the default
     * for every id, and the two date strings stay empty until setDT runs.
     */
    private String showroomid = "0", fromdt = "", enddt = "", viewtype = "0", regionId = "0",
            cityId = "0", typeid = "0", mode = "0", category = "0", brand = "0";
    private DashboardFilterDialog searchdialog = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment host attaches the returned view
        // itself.
        rootview = inflater.inflate(R.layout.fragment_user_dash_board, container, false);
        doDeclaration();
        return rootview;
    }

    /**
     * Order of steps matters: the BGTask delegate must be set and setDT must fill the date strings
     * before doLoadChartData fires the request. boldfont must exist before the response draws the
     * charts.
     */
    private void doDeclaration(){
        myact = (MainActivity)getActivity();
        _ses = new Session(myact);
        _app = myact._app;
        _fun = new Function();
        bgTask = new BGTask(myact);
        bgTask.delegate = this;
        _dl = myact._dl;
        _dl.doInitFragmentView(rootview);
        // Both calendars start at the current time, so the first report covers a single day until
        // the filter dialog supplies a range.
        fromdate = Calendar.getInstance();
        enddate = Calendar.getInstance();
        searchdialog = new DashboardFilterDialog(myact);
        searchdialog.delegate = this;
        setDT();
        boldfont = Typeface.createFromAsset(myact.getAssets(), "SourceSansProSemibold.otf");
        // The returned array replaces the placeholder array, keeping the index order of
        // allgridids.
        allgrds = (MyGridView[]) _dl.getViewsfromFragment(allgrds, allgridids);
        lay_filter = (LinearLayout)rootview.findViewById(R.id.lay_filter);
        cht_status = (BarChart)rootview.findViewById(R.id.cht_status);
        cht_brand = (HorizontalBarChart)rootview.findViewById(R.id.cht_brand);
        // Tapping the filter bar only shows the dialog; its result arrives later through
        // doDSDFilter.
        lay_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchdialog.show();
            }
        });
        // The click listener below is attached after the request starts, but it reads baradapter
        // only when tapped, and the null check ignores taps made before the first response.
        doLoadChartData();
        // The bar grid shows accessoriesitems; a tap opens BrandClick1Activity with ViewType "12",
        // CategoryMode 3 and the tapped item's ID as CategoryID, leaving TypeID and BrandID at
        // "0".
        allgrds[1].setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(baradapter != null){
                    DashboardItem temp = baradapter.getItem(position);
                    Intent myintent = new Intent(myact, BrandClick1Activity.class);
                    myintent.putExtra("ShowroomID", showroomid);
                    myintent.putExtra("FromDate",fromdt);
                    myintent.putExtra("ToDate",enddt);
                    myintent.putExtra("ViewType", "12");
                    myintent.putExtra("RegionID",regionId);
                    myintent.putExtra("CityID", cityId);
                    myintent.putExtra("TypeID", "0");
                    myintent.putExtra("CategoryID",String.valueOf(temp.ID));
                    myintent.putExtra("BrandID", "0");
                    myintent.putExtra("TypeName", temp.Name);
                    myintent.putExtra("ShowroomName", "");
                    myintent.putExtra("ASMID","0");
                    myintent.putExtra("ARSMID", "0");
                    myintent.putExtra("RSMID", "0");
                    myintent.putExtra("CategoryMode", 3);
                    myact.startActivity(myintent);
                }
            }
        });
    }

    /**
     * Must be called after any change to fromdate or enddate, because the request and intents use
     * only the formatted strings.
     */
    private void setDT(){
        fromdt = Constant.sqldateformat.format(fromdate.getTime());
        enddt = Constant.sqldateformat.format(enddate.getTime());
    }

    /**
     * The 17 positional values are user id, showroom, from date, to date, view type, secret key,
     * region, city, type, mode, category, brand and five "0" values. Request code 1 and the tag
     * are checked again in doBGTaskResponse, where the tag is also the JSON key of the result
     * object.
     */
    private void doLoadChartData(){
        bgTask.processUrl(_fun.get101_Values("Rpt_DashBoard3",
                new String[]{_ses.UserID(), showroomid, fromdt, enddt, viewtype,
                        _ses.SecretKey(), regionId, cityId, typeid, mode, category, brand,
                        "0", "0", "0", "0", "0" }, ""), 1, "Rpt_DashBoard3", true);
    }

    /**
     * Draws photoitems as grouped vertical bars, one group per item with a Total bar and a
     * Completed bar; touch is disabled, so the chart is display only.
     */
    private void doLoadStatusChart(){
        cht_status.getDescription().setEnabled(false);
        cht_status.setPinchZoom(false);
        cht_status.setDrawBarShadow(false);
        cht_status.setPinchZoom(false);
        cht_status.setTouchEnabled(false);
        cht_status.setHighlightFullBarEnabled(false);
        cht_status.setDrawGridBackground(false);
        XAxis xAxis = cht_status.getXAxis();
        xAxis.setTypeface(boldfont);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(-45f);
        xAxis.setDrawGridLines(false);
        xAxis.setCenterAxisLabels(true);
        // Maps an x value back to an item name; with centered labels the value can fall between
        // groups.
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String texttoshow = "";
                // The guard keeps the index inside the list: with 3 items, values from -0.99 to
                // 2.99 pass, and a value such as -0.5 truncates to 0, giving the first item's
                // name.
                if(value > -1.0f && value < photoitems.size()){
                    texttoshow = photoitems.get((int)value).Name;
                }
                return texttoshow;
            }
        });

        YAxis leftAxis = cht_status.getAxisLeft();
        leftAxis.setTypeface(boldfont);
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceTop(35f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = cht_status.getAxisRight();
        rightAxis.setEnabled(false);

        // Two bars of 0.3 with no gap plus a group space of 0.4 add up to exactly 1.0, so each
        // item occupies one x unit, matching granularity 1.
        float groupSpace = 0.4f;
        float barSpace = 0f; // x2 dataset
        float barWidth = 0.3f;

        int groupCount = photoitems.size();

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();

        // One color per entry, so each item's Total bar takes its FirstColor and its Completed bar
        // its SecondColor.
        int[] firstcolor = new int[photoitems.size()];
        int[] secondcolor = new int[photoitems.size()];
        for (int i = 0; i < photoitems.size(); i++) {
            DashboardItem temp = photoitems.get(i);
            float val = i;
            yVals1.add(new BarEntry(val, temp.Total));
            yVals2.add(new BarEntry(val, temp.Completed));
            firstcolor[i] = ColorTemplate.rgb((temp.FirstColor));
            secondcolor[i] = ColorTemplate.rgb(temp.SecondColor);
        }

        BarDataSet set1, set2;

        // These labels are never shown, because the legend is disabled at the end of this method.
        set1 = new BarDataSet(yVals1, "Company A");
        set1.setColors(firstcolor);

        set2 = new BarDataSet(yVals2, "Company B");
        set2.setColors(secondcolor);

        BarData data = new BarData(set1, set2);
        data.setValueFormatter(new LargeValueFormatter());
        data.setValueTypeface(boldfont);
        cht_status.setData(data);
        cht_status.getBarData().setBarWidth(barWidth);
        cht_status.getXAxis().setAxisMinimum(0);
        // Axis width is group width times item count; for 5 items at a group width of 1.0 the axis
        // runs from 0 to 5.
        cht_status.getXAxis().setAxisMaximum(0 + cht_status.getBarData().getGroupWidth(groupSpace, barSpace) * groupCount);
        // groupBars repositions the entries already set, so it must follow setData and
        // setBarWidth.
        cht_status.groupBars(0, groupSpace, barSpace);
        cht_status.setHighlightFullBarEnabled(false);
        cht_status.invalidate();
        cht_status.getLegend().setEnabled(false);
    }

    /**
     * Draws branditems as grouped horizontal bars with the same spacing as the status chart, but
     * with the item order reversed.
     */
    private void doLoadBrandChart(){
        cht_brand.getDescription().setEnabled(false);
        cht_brand.setPinchZoom(false);
        cht_brand.setDrawBarShadow(false);
        cht_brand.setPinchZoom(false);
        cht_brand.setTouchEnabled(false);
        cht_brand.setHighlightFullBarEnabled(false);
        cht_brand.setDrawGridBackground(false);
        XAxis xAxis = cht_brand.getXAxis();
        xAxis.setTypeface(boldfont);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        // Requests one label per brand so every group gets its name.
        xAxis.setLabelCount(branditems.size());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(-45f);
        xAxis.setCenterAxisLabels(true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String texttoshow = "";
                // bars are drawn in reverse order, so map the axis value back
                if(value > -1.0f && value < branditems.size()){
                    // Undoes the reversal applied to the entries: with 4 brands, value 0 maps to
                    // index 3 and value 3 to index 0.
                    int tempval = (branditems.size() - 1) - ((int)value);
                    texttoshow = branditems.get(tempval).Name;
                }
                return texttoshow;
            }
        });

        YAxis leftAxis = cht_brand.getAxisLeft();
        leftAxis.setTypeface(boldfont);
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = cht_brand.getAxisRight();
        rightAxis.setEnabled(false);

        float groupSpace = 0.4f;
        float barSpace = 0f; // x2 dataset
        float barWidth = 0.3f;

        int groupCount = branditems.size();

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();
        int[] firstcolor = new int[branditems.size()];
        int[] secondcolor = new int[branditems.size()];
        for (int i = 0; i < branditems.size(); i++) {
            // Entry i holds the brand at size - 1 - i; the formatter applies the same mapping, so
            // each label lines up with its bars.
            DashboardItem temp = branditems.get((branditems.size() - 1 -i));
            float val = i;
            yVals1.add(new BarEntry(val, temp.Total));
            yVals2.add(new BarEntry(val, temp.Completed));
            firstcolor[i] = ColorTemplate.rgb(temp.FirstColor);
            secondcolor[i] = ColorTemplate.rgb(temp.SecondColor);
        }

        BarDataSet set1, set2;

        set1 = new BarDataSet(yVals1, "Company A");
        set1.setColors(firstcolor);

        set2 = new BarDataSet(yVals2, "Company B");
        set2.setColors(secondcolor);

        // Unlike the status chart, the Completed set is passed first, so within each group the
        // Completed bar comes before the Total bar.
        BarData data = new BarData(set2, set1);
        data.setValueFormatter(new LargeValueFormatter());
        data.setValueTypeface(boldfont);
        cht_brand.setData(data);
        cht_brand.getBarData().setBarWidth(barWidth);
        cht_brand.getXAxis().setAxisMinimum(0);
        cht_brand.getXAxis().setAxisMaximum(0 + cht_brand.getBarData().getGroupWidth(groupSpace, barSpace) * groupCount);
        cht_brand.groupBars(0, groupSpace, barSpace);
        cht_brand.setHighlightFullBarEnabled(false);
        cht_brand.invalidate();
        cht_brand.getLegend().setEnabled(false);
    }

    @Override
    public void doBGTaskResponse(JSONArray result, int requestcode, String tag, int from, boolean noError) {
        if(noError){
            if(requestcode == 1) {
                // Clearing empties the old list objects that the previous adapters were built on,
                // then fresh empty lists replace them.
                countitems.clear();
                accessoriesitems.clear();
                photoitems.clear();
                branditems.clear();
                countitems = new ArrayList<>();
                accessoriesitems = new ArrayList<>();
                photoitems = new ArrayList<>();
                branditems = new ArrayList<>();
                // All four parses share one try, so if one table is missing, the lists after it
                // stay empty while those already parsed keep their data.
                try {
                    countitems = gson.fromJson(result.getJSONObject(0).getJSONObject(tag).getJSONArray("tab2").toString(),
                            new TypeToken<ArrayList<DashboardItem>>() {
                            }.getType());
                    accessoriesitems = gson.fromJson(result.getJSONObject(0).getJSONObject(tag).getJSONArray("tab3").toString(),
                            new TypeToken<ArrayList<DashboardItem>>() {
                            }.getType());
                    photoitems = gson.fromJson(result.getJSONObject(0).getJSONObject(tag).getJSONArray("tab4").toString(),
                            new TypeToken<ArrayList<DashboardItem>>() {
                            }.getType());
                    branditems = gson.fromJson(result.getJSONObject(0).getJSONObject(tag).getJSONArray("tab5").toString(),
                            new TypeToken<ArrayList<DashboardItem>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both count adapters are built over the same countitems list and differ only in
                // adaptermode 1 and 2; accessoriesitems feeds the bar grid, while photoitems and
                // branditems feed only the charts.
                countAdapter = new DashboardCountAdapter(myact, countitems);
                countAdapter.delegate = this;
                countAdapter.adaptermode = 1;
                brandadapter = new DashboardCountAdapter(myact, countitems);
                brandadapter.delegate = this;
                brandadapter.adaptermode = 2;
                baradapter = new DashboardBarAdapter(myact, accessoriesitems);
                allgrds[0].setAdapter(countAdapter);
                allgrds[1].setAdapter(baradapter);
                allgrds[2].setAdapter(brandadapter);
                countAdapter.notifyDataSetChanged();
                baradapter.notifyDataSetChanged();
                brandadapter.notifyDataSetChanged();
                // Gives each brand 200 of height and keeps 200 when there are none; for 6 brands
                // the chart becomes 1200 tall.
                int newheight = 200;
                _fun.writeLog("Height: " + newheight);
                if (branditems.size() > 0) {
                    newheight = 200 * branditems.size();
                }
                _fun.writeLog("After Changed Height: " + newheight);
                cht_brand.getLayoutParams().height = newheight;
                cht_brand.requestLayout();
                // Charts are drawn only after every list has been replaced and the new height
                // requested.
                doLoadStatusChart();
                doLoadBrandChart();
            }
        }
    }

    @Override
    public void doDSDFilter(Calendar from, Calendar end, String rgnid, String ctyid, String showid) {
        fromdate = from;
        enddate = end;
        regionId = rgnid;
        cityId = ctyid;
        showroomid = showid;
        setDT();
        doLoadChartData();
    }

    @Override
    public void doCountClick(boolean isuser, int position, int clickmode) {
        if(clickmode == 1){
            // countAdapter may still be null if a click arrives before the first response, since
            // it is created only in doBGTaskResponse.
            DashboardItem temp = countAdapter.getItem(position);
            if(isuser){
                Intent myintent = new Intent(myact, DashboardUserDetailsActivity2.class);
                myintent.putExtra("ShowroomID",showroomid);
                myintent.putExtra("FromDate",fromdt);
                myintent.putExtra("ToDate",enddt);
                myintent.putExtra("ViewType","19");
                myintent.putExtra("RegionID",regionId);
                myintent.putExtra("CityID", cityId);
                myintent.putExtra("TypeID",String.valueOf(temp.ID));
                myintent.putExtra("CategoryID", "0");
                myintent.putExtra("BrandID","0");
                myintent.putExtra("TypeName",temp.Name);
                myintent.putExtra("ShowroomName", "");
                myintent.putExtra("ASMID","0");
                myintent.putExtra("ARSMID","0");
                myintent.putExtra("RSMID", "0");
                myintent.putExtra("CategoryMode",1);
                myact.startActivity(myintent);
            }else{
                Intent myintent = new Intent(myact, DashboardDetailActivity.class);
                myintent.putExtra("ShowroomID",showroomid);
                myintent.putExtra("FromDate",fromdt);
                myintent.putExtra("ToDate",enddt);
                myintent.putExtra("ViewType", "1");
                myintent.putExtra("RegionID",regionId);
                myintent.putExtra("CityID", cityId);
                myintent.putExtra("TypeID",String.valueOf(temp.ID));
                myintent.putExtra("CategoryID", "0");
                myintent.putExtra("BrandID","0");
                myintent.putExtra("TypeName", temp.Name);
                myintent.putExtra("ShowroomName", "");
                myact.startActivity(myintent);
            }
        }else if(clickmode == 2){
            if(!isuser){
                // The item is read from countAdapter even for this mode; both count adapters were
                // built over the same countitems list, so the position indexes the same item.
                DashboardItem temp = countAdapter.getItem(position);
                // Opens BrandClick1Activity with ViewType "12", CategoryMode 2 and the tapped
                // item's ID as TypeID, unlike the bar-grid tap, which passes it as CategoryID.
                Intent myintent = new Intent(myact, BrandClick1Activity.class);
                myintent.putExtra("ShowroomID", showroomid);
                myintent.putExtra("FromDate",fromdt);
                myintent.putExtra("ToDate",enddt);
                myintent.putExtra("ViewType", "12");
                myintent.putExtra("RegionID",regionId);
                myintent.putExtra("CityID", cityId);
                myintent.putExtra("TypeID",String.valueOf(temp.ID));
                myintent.putExtra("CategoryID","0");
                myintent.putExtra("BrandID","0");
                myintent.putExtra("TypeName", temp.Name);
                myintent.putExtra("ShowroomName", "");
                myintent.putExtra("ASMID","0");
                myintent.putExtra("ARSMID","0");
                myintent.putExtra("RSMID","0");
                myintent.putExtra("CategoryMode",2);
                myact.startActivity(myintent);
            }
        }
    }
}
