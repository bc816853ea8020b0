/*
 * Drives the admin dashboard under Robolectric and compares what it shows with the backend data
 * the tests expect. openDashboard from DashboardTestCase signs in and waits for the first report.
 * The tests then read grid rows, chart values and field texts through the shared rows, values and
 * text helpers. After each filter search, reloaded waits until a grid's texts change. next checks
 * each drill-down intent. The first test covers the filter dialog, the second a picture cell down
 * to the image pager, and the third the charts of TestActivity and of the tabbed
 * DashboardFragment, including a detach and attach.
 */
package com.garrivik.showcase;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;

import com.garrivik.showcase.Activity.DashboardDetailActivity;
import com.garrivik.showcase.Activity.DashboardImageActivity;
import com.garrivik.showcase.Activity.DashboardUserDetailsActivity2;
import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Activity.TestActivity;
import com.garrivik.showcase.Components.DashboardFilterDialog;
import com.garrivik.showcase.Components.MaxproCharts.charts.BarChart;
import com.garrivik.showcase.Components.MaxproCharts.charts.HorizontalBarChart;
import com.garrivik.showcase.Fragment.DashboardFragment;
import com.garrivik.showcase.Utility.Constant;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends DashboardTestCase {
    /**
     * Views read from each count-grid cell, item name then count, which rows joins with a space
     * into texts such as "Wall Bay 3 / 5".
     */
    private static final int[] COUNT = {R.id.txt_itemname, R.id.txt_count};

    /**
     * Checks the first report, then a filtered reload and the extras a count cell passes on, then
     * a region change that resets city and showroom.
     */
    @Test
    public void dashboardFillsGridsAndChartAndTheFilterReloadsIt() throws Exception {
        openDashboard();
        // rows waits until the grid has children, so this call also waits for the first report to
        // arrive.
        List<String> types = rows(board, R.id.grv_countitem, COUNT);
        assertEquals(Arrays.asList("Wall Bay 3 / 5", "Gondola 0 / 3", "End Cap 0 / 3"), types);
        assertEquals(types, rows(board, R.id.grv_branditem, COUNT));
        GridView bars = (GridView) board.findViewById(R.id.grv_baritem);
        assertEquals(Arrays.asList("Televisions", "Refrigerators", "Audio"), rows(board, R.id.grv_baritem, R.id.txt_itemname));
        // Each bar-grid cell holds its own horizontal chart; child 0 is the first category.
        HorizontalBarChart tv = (HorizontalBarChart) bars.getChildAt(0).findViewById(R.id.mChart);
        assertEquals("3", values(tv));
        // The data set's formatter pairs a value with its total, so 3 becomes "3 / 5"; the other
        // arguments are left null or 0 here.
        assertEquals("3 / 5", tv.getBarData().getDataSets().get(0).getValueFormatter().getFormattedValue(3, null, 0, null));
        // Status chart: Total then Completed pictures per status (Approved, Pending, Rejected) today.
        BarChart status = (BarChart) board.findViewById(R.id.cht_status);
        assertEquals("4 4 4 | 2 2 0", values(status));

        // Filter: from three days ago, North / Delhi / Connaught Place.
        board.findViewById(R.id.lay_filter).performClick();
        // The same dialog object is used again in the second round below, so a later click on
        // lay_filter must show this instance again.
        DashboardFilterDialog filter = (DashboardFilterDialog) ShadowDialog.getLatestDialog();
        Calendar from = Calendar.getInstance();
        // Calendar.add rolls month and year back when three days reach into them.
        from.add(Calendar.DAY_OF_MONTH, -3);
        filter.findViewById(R.id.edt_fromdate).performClick();
        // Running the main looper lets the picker's fragment transaction finish, so
        // findFragmentByTag finds it.
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.onDayOfMonthSelected(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        // Selecting a day only sets the picker; notifyOnDateListener hands the date to the
        // listener the filter set, which fills the from field.
        picker.notifyOnDateListener();
        // The field shows the display format, while the intent below carries the sql format of the
        // same day.
        assertEquals(Constant.displaydateformat.format(from.getTime()), text(filter, R.id.edt_fromdate));
        pick(filter.findViewById(R.id.edt_region), "North");
        pick(filter.findViewById(R.id.edt_city), "Delhi");
        pick(filter.findViewById(R.id.edt_showroom), "Connaught Place");
        // Search closes the dialog and starts a reload, which reloaded then waits for by comparing
        // against the first rows.
        filter.findViewById(R.id.btn_search).performClick();
        assertFalse(filter.isShowing());
        types = reloaded(board, R.id.grv_countitem, types, COUNT);
        assertEquals(Arrays.asList("Wall Bay 1 / 2", "Gondola 1 / 1", "End Cap 0 / 1"), types);
        assertEquals("4 4 4 | 2 1 1", values(status));
        clickRow(board, R.id.grv_countitem, 0, R.id.txt_count);
        // next takes the intent the main screen started and checks its class and ViewType extra.
        Intent detail = next(main, DashboardDetailActivity.class, "1");
        assertEquals(Constant.sqldateformat.format(from.getTime()), detail.getStringExtra("FromDate"));
        // ToDate stays today because only the from date was changed.
        assertEquals(Constant.sqldateformat.format(Calendar.getInstance().getTime()), detail.getStringExtra("ToDate"));
        // The picked names go out as string IDs, with TypeID from the clicked grid row.
        assertEquals(Arrays.asList("1", "11", "1", "1"), extras(detail, "RegionID", "CityID", "ShowroomID", "TypeID"));

        // Another region clears city and showroom: they go out as "0".
        board.findViewById(R.id.lay_filter).performClick();
        pick(filter.findViewById(R.id.edt_region), "South");
        // Picking another region empties the city field at once, before search is pressed.
        assertEquals("", text(filter, R.id.edt_city));
        filter.findViewById(R.id.btn_search).performClick();
        // types still holds the filtered rows, so reloaded waits for the South data to replace
        // them.
        assertEquals(Arrays.asList("Wall Bay 1 / 2", "Gondola 0 / 1", "End Cap 0 / 2"), reloaded(board, R.id.grv_countitem, types, COUNT));
        clickRow(board, R.id.grv_countitem, 0, R.id.txt_count);
        // The cleared city and showroom are sent as "0" next to the new region's ID.
        assertEquals(Arrays.asList("2", "0", "0", "1"), extras(next(main, DashboardDetailActivity.class, "1"), "RegionID", "CityID", "ShowroomID", "TypeID"));
    }

    /**
     * Reads string extras in the order of the keys, so a list of IDs is compared in one assert; a
     * missing key yields null in its place.
     */
    static List<String> extras(Intent intent, String... keys) {
        String[] out = new String[keys.length];
        for (int i = 0; i < keys.length; i++) out[i] = intent.getStringExtra(keys[i]);
        return Arrays.asList(out);
    }

    /**
     * Clicking a type cell's picture area, not its count, opens the showroom counters for that
     * type.
     */
    @Test
    public void pictureCellOpensTheShowroomCountersOfItsType() throws Exception {
        openDashboard();
        clickRow(board, R.id.grv_countitem, 0, R.id.lay_image);
        Intent intent = next(main, DashboardUserDetailsActivity2.class, "19");
        // CategoryMode 1 comes with a type cell; the bar and brand cells send 3 and 2.
        assertEquals(1, intent.getIntExtra("CategoryMode", 0));
        DashboardUserDetailsActivity2 details = start(DashboardUserDetailsActivity2.class, intent);
        assertEquals("Wall Bay", text(details, R.id.txt_heading));
        assertEquals(Arrays.asList("South Indiranagar Bengaluru 1 / 1", "North Sector 17 Chandigarh 1 / 1",
                "South T Nagar Chennai 0 / 1", "North Connaught Place Delhi 1 / 2"),
                rows(details, R.id.rcv_dsditems, R.id.txt_region, R.id.txt_showroom, R.id.txt_city, R.id.txt_completed));
        // row binds a holder itself when the RecyclerView has not laid out that position, so the
        // nested counter list can be read.
        View first = row((RecyclerView) details.findViewById(R.id.rcv_dsditems), 0);
        assertEquals(Arrays.asList("Wall Bay 1/1"), rows(first, R.id.rcv_countitems, R.id.txt_title, R.id.txt_content));
        clickRow(first, R.id.rcv_countitems, 0, R.id.lay_root);
        // The counter chip opens the pictures of that showroom and type.
        intent = next(details, DashboardImageActivity.class, "16");
        assertEquals(Arrays.asList("4", "1"), extras(intent, "ShowroomID", "TypeID"));
        List<String> pictures = DrillDownTest.captions(start(DashboardImageActivity.class, intent));
        assertEquals(1, pictures.size());
        // Captions are fields joined by " / "; index 4 is the fifth field.
        assertEquals("Smart TV Bay", pictures.get(0).split(" / ")[4]);
    }

    /**
     * Checks chart setup on the test screen, then the overview and vacant tabs of a
     * DashboardFragment added by hand.
     */
    @Test
    public void testScreenAndDashboardFragmentShowTheirCharts() throws Exception {
        TestActivity test = start(TestActivity.class, null);
        for (int id : new int[]{R.id.cht_status, R.id.cht_brand}) {
            BarChart chart = (BarChart) test.findViewById(id);
            assertEquals(2, chart.getBarData().getDataSets().size());
            assertEquals(0f, chart.getXAxis().getAxisMaximum(), 0f);
            assertFalse(chart.getLegend().isEnabled());
        }
        // Read from the layout params, so this checks the height that was set, not a measured one.
        assertEquals(200, test.findViewById(R.id.cht_brand).getLayoutParams().height);

        MainActivity host = start(MainActivity.class, null);
        DashboardFragment fragment = new DashboardFragment();
        // commitNow adds the fragment synchronously, so getView is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        TabHost tabs = (TabHost) root.findViewById(R.id.tabHost);
        // ShadowTabHost keeps the tabs as specs (their indicators are not put into the TabWidget).
        for (String title : new String[]{"Overview", "Category wise", "Vacant wise"})
            assertEquals(title, text(shadowOf(shadowOf(tabs).getSpecByTag(title)).getIndicatorAsView(), R.id.tabsText));
        assertEquals("Lenovo", rows(root, R.id.rcv_overview, R.id.txt_categorytitle).get(0));
        HorizontalBarChart lenovo = (HorizontalBarChart) row((RecyclerView) root.findViewById(R.id.rcv_overview), 0).findViewById(R.id.crt_category);
        assertEquals("80", values(lenovo));
        // Given index 0, the x-axis formatter returns the first row's percentage label.
        assertEquals("80.0%", lenovo.getXAxis().getValueFormatter().getFormattedValue(0, lenovo.getXAxis()));
        // Selects the third tab before its list is read.
        tabs.setCurrentTab(2);
        assertEquals("Rack 002", rows(root, R.id.rcv_vacantwise, R.id.txt_categorytitle).get(1));
        RecyclerView vacant = (RecyclerView) root.findViewById(R.id.rcv_vacantwise);
        assertEquals("Left", text(row(vacant, 0), R.id.txt_categoryheading));
        // The heading shows only on the first row of a group: row 0 shows it, row 1 hides it.
        assertEquals(View.VISIBLE, row(vacant, 0).findViewById(R.id.txt_categoryheading).getVisibility());
        assertEquals(View.GONE, row(vacant, 1).findViewById(R.id.txt_categoryheading).getVisibility());
        assertEquals("65", values((BarChart) row(vacant, 1).findViewById(R.id.crt_category)));

        // A view built again for the kept fragment shows each row once.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // These counts would grow if the kept rows were added to the adapters a second time.
        assertEquals(11, ((RecyclerView) fragment.getView().findViewById(R.id.rcv_overview)).getAdapter().getItemCount());
        assertEquals(15, ((RecyclerView) fragment.getView().findViewById(R.id.rcv_vacantwise)).getAdapter().getItemCount());
    }
}
