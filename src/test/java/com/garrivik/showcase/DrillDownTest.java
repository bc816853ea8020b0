/*
 * Follows each dashboard cell through the screens it opens. Each step checks the screen's heading,
 * its list texts and the intent extras it passes on, and the last step reads the picture captions
 * of the image pager. The local helpers read what a person sees: captions waits for the pager's
 * built pages, table reads the nested table of the user-details screen, and clickCell clicks a
 * cell counted from its first data column. Two tests call doBGTaskResponse with a hand-written
 * JSON answer to show how a screen renders chosen rows. All the tests rely on the rows, reloaded,
 * pick and next helpers of DashboardTestCase.
 */
package com.garrivik.showcase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garrivik.showcase.Activity.BrandClick1Activity;
import com.garrivik.showcase.Activity.BrandClick2Activity;
import com.garrivik.showcase.Activity.DashboardDetailActivity;
import com.garrivik.showcase.Activity.DashboardImageActivity;
import com.garrivik.showcase.Activity.DashboardShowroomActivity;
import com.garrivik.showcase.Activity.DashboardUserDetailsActivity;
import com.garrivik.showcase.Activity.DashboardUserDetailsActivity2;
import com.garrivik.showcase.Utility.Constant;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static com.garrivik.showcase.DashboardTest.extras;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DrillDownTest extends DashboardTestCase {
    /**
     * Showroom row views: region, showroom, city, completed count.
     */
    private static final int[] SHOWROOM = {R.id.txt_region, R.id.txt_showroom, R.id.txt_city, R.id.txt_completed};
    /**
     * Brand or region row views: name and count.
     */
    private static final int[] BRAND = {R.id.txt_title, R.id.txt_count};
    /**
     * Counter chip views inside a showroom row: type name and its counter.
     */
    private static final int[] CHIP = {R.id.txt_title, R.id.txt_content};

    /** The picture captions of the pager, sorted. */
    static List<String> captions(DashboardImageActivity activity) throws Exception {
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vwp_images);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A ViewPager starting at page 0 builds that page and one neighbour, so one
                // picture means one child and more mean two; waiting for this count means every
                // page to be read is bound.
                return pager.getAdapter() != null && pager.getChildCount() == Math.min(2, pager.getAdapter().getCount());
            }
        });
        List<String> out = new ArrayList<>();
        // Only built pages are read, so at most two captions come back.
        for (int i = 0; i < pager.getChildCount(); i++)
            out.add(((TextView) pager.getChildAt(i).findViewById(R.id.txt_rackdetails)).getText().toString());
        // Sorted so the expected list does not depend on the order the pager added its children.
        Collections.sort(out);
        return out;
    }

    private static String heading(Activity activity) {
        return text(activity, R.id.txt_heading);
    }

    /** The table's rows (header rows included): row header, then the cells, joined by ",". */
    private static List<String> table(Activity activity) {
        ViewGroup t = tableLayout(activity);
        List<String> out = new ArrayList<>();
        // Starts at 1, so the table's first child is not read.
        for (int r = 1; r < t.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) t.getChildAt(r);
            StringBuilder cells = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++)
                cells.append(c == 0 ? "" : ",").append(row.getChildAt(c) instanceof TextView ? ((TextView) row.getChildAt(c)).getText() : "");
            // A row with no cells, or with one empty text cell, gives an empty string and is left
            // out.
            if (cells.length() > 0) out.add(cells.toString());
        }
        return out;
    }

    private static ViewGroup tableLayout(Activity activity) {
        ViewGroup v = (ViewGroup) activity.findViewById(R.id.tableview);
        // The table lies three first-children deep inside the tableview container.
        for (int i = 0; i < 3; i++) v = (ViewGroup) v.getChildAt(0);
        return v;
    }

    /**
     * The +1 on both indexes matches table, which skips child 0, and skips each row's first cell;
     * clickCell(details, 1, 1) clicks cell 2 of table child 2, the "1/1" of the first showroom.
     */
    private static void clickCell(Activity activity, int row, int column) {
        ((ViewGroup) tableLayout(activity).getChildAt(row + 1)).getChildAt(column + 1).performClick();
    }

    private static String today() {
        // The same sql format as the date extras, so captions and intents compare with today's
        // date.
        return Constant.sqldateformat.format(new Date());
    }

    /**
     * Goes from a type count cell to the showroom list, the showroom's groups and then their
     * pictures.
     */
    @Test
    public void countCellDrillsDownToShowroomsGroupsAndPictures() throws Exception {
        openDashboard();
        clickRow(board, R.id.grv_countitem, 0, R.id.txt_count);
        DashboardDetailActivity detail = start(DashboardDetailActivity.class, next(main, DashboardDetailActivity.class, "1"));
        assertEquals("Wall Bay", heading(detail));
        int[] region = {R.id.txt_region, R.id.txt_showroom, R.id.txt_city, R.id.txt_noof, R.id.txt_photos};
        List<String> all = rows(detail, R.id.rcv_dsditems, region);
        assertEquals(Arrays.asList("South Indiranagar Bengaluru No of Wall Bay 1", "North Sector 17 Chandigarh No of Wall Bay 1",
                "South T Nagar Chennai No of Wall Bay 1", "North Connaught Place Delhi No of Wall Bay 2"), all);
        ((EditText) detail.findViewById(R.id.edt_filter)).setText("DELHI");
        assertEquals(Arrays.asList("North Connaught Place Delhi No of Wall Bay 2"), reloaded(detail, R.id.rcv_dsditems, all, region));
        clickRow(detail, R.id.rcv_dsditems, 0, R.id.lay_main);
        Intent intent = next(detail, DashboardShowroomActivity.class, "2");
        assertEquals(Arrays.asList("1", "1"), extras(intent, "ShowroomID", "TypeID"));

        DashboardShowroomActivity showroom = start(DashboardShowroomActivity.class, intent);
        // The heading joins showroom and type with " - ".
        assertEquals("Connaught Place - Wall Bay", heading(showroom));
        assertEquals(Arrays.asList("Wall Bay Televisions Orion 2"),
                rows(showroom, R.id.rcv_dsditems, R.id.txt_name, R.id.txt_category, R.id.txt_brand, R.id.txt_images));
        clickRow(showroom, R.id.rcv_dsditems, 0, R.id.lay_main);
        intent = next(showroom, DashboardImageActivity.class, "15");
        // The picture screen receives all four IDs of the clicked group.
        assertEquals(Arrays.asList("1", "1", "1", "1"), extras(intent, "ShowroomID", "TypeID", "CategoryID", "BrandID"));
        // The two pictures differ only in status, and sorting puts Approved before Pending.
        assertEquals(Arrays.asList(
                today() + " / Asha Menon / Connaught Place / Good / TV Wall A / Televisions / Orion / Approved / Front display complete",
                today() + " / Asha Menon / Connaught Place / Good / TV Wall A / Televisions / Orion / Pending / Front display complete"),
                captions(start(DashboardImageActivity.class, intent)));
    }

    @Test
    public void barCellDrillsThroughBrandsAndRegionsToTheCityTable() throws Exception {
        openDashboard();
        GridView bars = (GridView) board.findViewById(R.id.grv_baritem);
        // The bar grid opens through its item click listener, not through a child view's click.
        bars.performItemClick(bars.getChildAt(0), 0, 0);
        Intent intent = next(main, BrandClick1Activity.class, "12");
        // CategoryMode 3 comes with a bar cell.
        assertEquals(3, intent.getIntExtra("CategoryMode", 0));
        BrandClick1Activity brands = start(BrandClick1Activity.class, intent);
        assertEquals("Televisions", heading(brands));
        assertEquals(Arrays.asList("Orion 2 / 3", "Zenix 1 / 2"), rows(brands, R.id.rcv_dsditems, BRAND));
        clickRow(brands, R.id.rcv_dsditems, 0, R.id.lay_main);
        // The regions screen is started from the first brand here, before the brand list is
        // replaced below.
        BrandClick2Activity regions = start(BrandClick2Activity.class, next(brands, BrandClick2Activity.class, "13"));
        // A brand with nothing completed opens nothing, even in the row a filter moves it to.
        brands.doBGTaskResponse(new JSONArray("[{\"Rpt_DashBoard3\":{\"tab2\":[{\"ID\":1,\"Name\":\"Orion\",\"Completed\":2,\"Total\":3},"
                + "{\"ID\":3,\"Name\":\"Kelvo\",\"Completed\":0,\"Total\":1}]}}]"), 1, "Rpt_DashBoard3", 1, true);
        List<String> all = rows(brands, R.id.rcv_dsditems, BRAND);
        ((EditText) brands.findViewById(R.id.edt_filter)).setText("kelvo");
        // The filter moves that brand to row 0, so the click below lands on the moved row.
        assertEquals(Arrays.asList("Kelvo 0 / 1"), reloaded(brands, R.id.rcv_dsditems, all, BRAND));
        clickRow(brands, R.id.rcv_dsditems, 0, R.id.lay_main);
        // null means no screen was started for the brand with nothing completed.
        assertNull(shadowOf(brands).getNextStartedActivity());
        // The regions screen still shows the first brand it was opened for.
        assertEquals("Televisions - Orion", heading(regions));
        assertEquals(Arrays.asList("North 1 / 1", "South 1 / 2"), rows(regions, R.id.rcv_dsditems, BRAND));
        clickRow(regions, R.id.rcv_dsditems, 0, R.id.lay_main);
        intent = next(regions, DashboardUserDetailsActivity2.class, "19");
        assertEquals(Arrays.asList("1", "1", "1"), extras(intent, "RegionID", "CategoryID", "BrandID"));

        DashboardUserDetailsActivity2 details = start(DashboardUserDetailsActivity2.class, intent);
        assertEquals("Televisions - Orion", heading(details));
        List<String> list = rows(details, R.id.rcv_dsditems, SHOWROOM);
        assertEquals(Arrays.asList("North Connaught Place Delhi 1 / 1"), list);
        // Counter keys "<type id>_<type name>": the name heads the column, "0/0" shows as "-".
        View row = row((RecyclerView) details.findViewById(R.id.rcv_dsditems), 0);
        assertEquals(Arrays.asList("Wall Bay 1/1", "Gondola -", "End Cap -"), rows(row, R.id.rcv_countitems, CHIP));
        // Each showroom group starts with a header row, city then "region-city" then the type
        // names, followed by one row per showroom: index, name, then its counters.
        assertEquals(Arrays.asList("Delhi,North-Delhi,Wall Bay,Gondola,End Cap", "1,Connaught Place,1/1,-,-"), table(details));
        clickRow(row, R.id.rcv_countitems, 0, R.id.lay_root);
        intent = next(details, DashboardImageActivity.class, "17");
        assertEquals(Arrays.asList("1", "1", "1", "1"), extras(intent, "ShowroomID", "TypeID", "CategoryID", "BrandID"));
        assertEquals(2, captions(start(DashboardImageActivity.class, intent)).size());
        // Column 2 of that row is the "-" of the second type, which opens nothing; column 1 is
        // "1/1", which opens the pictures.
        clickCell(details, 1, 2);
        assertNull(shadowOf(details).getNextStartedActivity());
        clickCell(details, 1, 1);
        assertEquals(Arrays.asList("1", "1"), extras(next(details, DashboardImageActivity.class, "17"), "ShowroomID", "TypeID"));

        // The filter starts from the region, category and brand it was opened with.
        details.findViewById(R.id.lay_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // The filter fields start from the region, category and brand IDs this screen was opened
        // with.
        assertEquals("North Televisions Orion", text(filter, R.id.edt_region) + " " + text(filter, R.id.edt_type) + " " + text(filter, R.id.edt_brand));
        pick(filter.findViewById(R.id.edt_region), "South");
        filter.findViewById(R.id.btn_search).performClick();
        List<String> north = list;
        list = Arrays.asList("South Indiranagar Bengaluru 1 / 1", "South T Nagar Chennai 0 / 1");
        // reloaded waits until the list differs from the North rows.
        assertEquals(list, reloaded(details, R.id.rcv_dsditems, north, SHOWROOM));
        assertEquals(Arrays.asList("Bengaluru,South-Bengaluru,Wall Bay,Gondola,End Cap", "1,Indiranagar,1/1,-,-",
                "Chennai,South-Chennai,Wall Bay,Gondola,End Cap", "2,T Nagar,0/1,-,-"), table(details));
        // Row 3 is the second showroom's data row, whose "0/1" has nothing completed and opens
        // nothing.
        clickCell(details, 3, 1);
        assertNull(shadowOf(details).getNextStartedActivity());
        clickCell(details, 1, 1);
        intent = next(details, DashboardImageActivity.class, "17");
        // Only the region was changed, so RegionID carries South's ID and CityID goes out as "0".
        assertEquals(Arrays.asList("4", "2", "0", "1", "1"), extras(intent, "ShowroomID", "RegionID", "CityID", "CategoryID", "BrandID"));
        // The list's text filter keeps the rows whose showroom or city holds the text.
        ((EditText) details.findViewById(R.id.edt_filter)).setText("chennai");
        assertEquals(Arrays.asList("South T Nagar Chennai 0 / 1"), reloaded(details, R.id.rcv_dsditems, list, SHOWROOM));

        // A showroom without a State is listed too.
        ((EditText) details.findViewById(R.id.edt_filter)).setText("");
        // In this answer the first showroom has an empty State, and only one type key is present.
        details.doBGTaskResponse(new JSONArray("[{\"Rpt_DashBoard3\":{\"tab2\":[{\"SRID\":\"3\",\"State\":\"\",\"City\":\"Chennai\","
                + "\"ShowroomName\":\"T Nagar\",\"ASM\":\"\",\"ARSM\":\"\",\"RSM\":\"\",\"CompletedCounter\":\"0\",\"TotalCounter\":\"1\",\"1_Wall Bay\":\"0/1\"},"
                + "{\"SRID\":\"4\",\"State\":\"South\",\"City\":\"Bengaluru\",\"ShowroomName\":\"Indiranagar\",\"ASM\":\"\",\"ARSM\":\"\",\"RSM\":\"\","
                + "\"CompletedCounter\":\"1\",\"TotalCounter\":\"1\",\"1_Wall Bay\":\"1/1\"}]}}]"), 1, "Rpt_DashBoard3", 1, true);
        // rows puts no space before the first non-empty text, so the empty region leaves the row
        // starting at the showroom name.
        assertEquals(Arrays.asList("T Nagar Chennai 0 / 1", "South Indiranagar Bengaluru 1 / 1"), rows(details, R.id.rcv_dsditems, SHOWROOM));
        // The empty region gives a "-Chennai" header, and the single type key gives a single
        // counter column.
        assertEquals(Arrays.asList("Chennai,-Chennai,Wall Bay", "1,T Nagar,0/1", "Bengaluru,South-Bengaluru,Wall Bay", "2,Indiranagar,1/1"), table(details));
    }

    @Test
    public void brandCellDrillsByRackTypeToItsPictures() throws Exception {
        openDashboard();
        clickRow(board, R.id.grv_branditem, 0, R.id.txt_count);
        Intent intent = next(main, BrandClick1Activity.class, "12");
        // CategoryMode 2 comes with a brand cell.
        assertEquals(2, intent.getIntExtra("CategoryMode", 0));
        BrandClick1Activity brands = start(BrandClick1Activity.class, intent);
        assertEquals(Arrays.asList("Orion 2 / 3", "Zenix 1 / 2"), rows(brands, R.id.rcv_dsditems, BRAND));
        // Opens the second brand instead of the first.
        clickRow(brands, R.id.rcv_dsditems, 1, R.id.lay_main);
        BrandClick2Activity regions = start(BrandClick2Activity.class, next(brands, BrandClick2Activity.class, "13"));
        // The heading joins the rack type and the brand with " - ".
        assertEquals("Wall Bay - Zenix", heading(regions));
        assertEquals(Arrays.asList("North 1 / 2"), rows(regions, R.id.rcv_dsditems, BRAND));
        clickRow(regions, R.id.rcv_dsditems, 0, R.id.lay_main);
        DashboardUserDetailsActivity2 details = start(DashboardUserDetailsActivity2.class, next(regions, DashboardUserDetailsActivity2.class, "19"));
        assertEquals(Arrays.asList("North Sector 17 Chandigarh 1 / 1", "North Connaught Place Delhi 0 / 1"),
                rows(details, R.id.rcv_dsditems, SHOWROOM));
        clickRow(row((RecyclerView) details.findViewById(R.id.rcv_dsditems), 0), R.id.rcv_countitems, 0, R.id.lay_root);
        intent = next(details, DashboardImageActivity.class, "18");
        // Along this path the picture intent carries the brand's ID but no CategoryID.
        assertEquals(Arrays.asList("2", "1", "2"), extras(intent, "ShowroomID", "TypeID", "BrandID"));
        assertEquals("TV Wall", captions(start(DashboardImageActivity.class, intent)).get(0).split(" / ")[4]);
    }

    /**
     * Opens DashboardUserDetailsActivity directly, checks its counters and a filtered reload, and
     * checks which chips open pictures.
     */
    @Test
    public void userDetailsListDropsEmptyCountersAndItsFilterReloads() throws Exception {
        signIn("admin", "admin123");
        // Built by hand instead of through a dashboard click; CategoryMode is an int extra and all
        // the others are strings.
        Intent intent = new Intent(app, DashboardUserDetailsActivity.class).putExtra("FromDate", today()).putExtra("ToDate", today())
                .putExtra("ShowroomID", "0").putExtra("ViewType", "19").putExtra("RegionID", "1").putExtra("CityID", "12")
                .putExtra("TypeID", "0").putExtra("CategoryID", "0").putExtra("BrandID", "0").putExtra("TypeName", "All racks")
                .putExtra("ASMID", "1").putExtra("ARSMID", "0").putExtra("RSMID", "0").putExtra("CategoryMode", 1);
        DashboardUserDetailsActivity details = start(DashboardUserDetailsActivity.class, intent);
        assertEquals("All racks", heading(details));
        List<String> list = rows(details, R.id.rcv_dsditems, SHOWROOM);
        assertEquals(Arrays.asList("North Sector 17 Chandigarh 1 / 2"), list);
        View row = row((RecyclerView) details.findViewById(R.id.rcv_dsditems), 0);
        // Only two chips show, so a type with no counters at this showroom gets no chip here,
        // unlike the "-" chips of the other details screen.
        assertEquals(Arrays.asList("Wall Bay 1/1", "Gondola 0/1"), rows(row, R.id.rcv_countitems, CHIP));

        details.findViewById(R.id.lay_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // The city and person fields start from the CityID and ASMID extras of the intent.
        assertEquals("Chandigarh Ravi Kumar", text(filter, R.id.edt_city) + " " + text(filter, R.id.edt_asm));
        pick(filter.findViewById(R.id.edt_region), "South");
        pick(filter.findViewById(R.id.edt_asm), "Meena Iyer");
        filter.findViewById(R.id.btn_search).performClick();
        assertEquals(Arrays.asList("South Indiranagar Bengaluru 1 / 2", "South T Nagar Chennai 0 / 3"),
                reloaded(details, R.id.rcv_dsditems, list, SHOWROOM));
        row = row((RecyclerView) details.findViewById(R.id.rcv_dsditems), 0);
        assertEquals(Arrays.asList("Wall Bay 1/1", "End Cap 0/1"), rows(row, R.id.rcv_countitems, CHIP));
        clickRow(row, R.id.rcv_countitems, 1, R.id.lay_root);
        // The "0/1" chip has nothing completed and starts nothing.
        assertNull(shadowOf(details).getNextStartedActivity());
        clickRow(row, R.id.rcv_countitems, 0, R.id.lay_root);
        intent = next(details, DashboardImageActivity.class, "16");
        // The picture intent carries the newly picked region and a city of "0".
        assertEquals(Arrays.asList("4", "2", "0", "1"), extras(intent, "ShowroomID", "RegionID", "CityID", "TypeID"));
    }
}
