/*
 * Tests the report and search tabs of the main screen, signed in as admin. The report reloads its
 * list whenever a date or the showroom changes. report() runs that change, waits until the
 * RecyclerView holds a new adapter, then flattens each row into one string so whole lists compare
 * at once. Search needs a region and both dates and opens SearchDetailsActivity with the range.
 * That screen's filter and row clicks lead to ViewDetailActivity, whose pages are read by pages().
 * In both tabs, choosing a start date after the end date moves the end date forward.
 */
package com.garrivik.showcase;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Activity.SearchDetailsActivity;
import com.garrivik.showcase.Activity.ViewDetailActivity;
import com.garrivik.showcase.Fragment.ReportFragment;
import com.garrivik.showcase.Fragment.SearchFragment;
import com.garrivik.showcase.Utility.Constant;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ReportSearchTest extends ShowroomTestCase {
    /**
     * Expected rows in the form report() builds; AUDIO_PAGE is the part of a picture page's detail
     * line after its date, shared by both tests that reach that picture.
     */
    private static final String WALL_B = "TV Wall B Televisions Zenix 1: 0/0/1", FRIDGE = "Fridge Aisle Refrigerators Kelvo 1: 1/0/0",
            AUDIO_PAGE = " / Kiran Das / T Nagar / Empty / Audio Corner / Audio / Zenix / Rejected / Shelf empty";

    @Test
    public void reportLoadsTheRacksForDatesAndShowroomAndOpensARacksPictures() throws Exception {
        MainActivity main = openMain("admin", "admin123");
        View root = openTab(main, "Report", ReportFragment.class).getView();
        RecyclerView rows = root.findViewById(R.id.rcv_uploadeditem);
        assertEquals("Connaught Place", text(root, R.id.txt_branchname));
        // From three days back the branch lists three racks; moving the end date to one day back
        // leaves two, so each date change reloads with the new range.
        assertEquals(Arrays.asList("TV Wall A Televisions Orion 2: 1/1/0", WALL_B,
                FRIDGE), report(rows, date(main, root, R.id.lay_fromdate, 3)));
        assertEquals(Arrays.asList(WALL_B, FRIDGE),
                report(rows, date(main, root, R.id.lay_enddate, 1)));
        // The fields show dates in Constant.displaydateformat, while the intent extras below are
        // compared against daysAgo(n).
        assertEquals(Arrays.asList(display(3), display(1)), Arrays.asList(text(root, R.id.edt_fromdate), text(root, R.id.edt_enddate)));
        // Choosing another showroom through the branch name reloads with the chosen dates kept, so
        // T Nagar lists only its audio rack.
        assertEquals(Collections.singletonList("Audio Corner Audio Zenix 1: 0/0/1"), report(rows, () -> {
            root.findViewById(R.id.txt_branchname).performClick();
            pick("T Nagar");
        }));
        row(rows, 0).performClick();
        Intent pictures = shadowOf(main).getNextStartedActivity();
        // The row click passes the rack, category and brand ids, PicMode "1" and both chosen dates
        // to the picture screen.
        assertEquals(Arrays.asList(302, 3, 2, "1", daysAgo(3), daysAgo(1)), Arrays.<Object>asList(pictures.getIntExtra("RackID", 0),
                pictures.getIntExtra("CategoryID", 0), pictures.getIntExtra("BrandID", 0), pictures.getStringExtra("PicMode"),
                pictures.getStringExtra("FromDate"), pictures.getStringExtra("ToDate")));
        // The single picture falls one day back, inside the three-to-one range, and the search
        // path below must reach the same page.
        assertEquals(Collections.singletonList(daysAgo(1) + AUDIO_PAGE),
                pages(start(ViewDetailActivity.class, pictures)));
    }

    @Test
    public void searchOpensTheFoundRacksOrSaysNoneWereFound() throws Exception {
        MainActivity main = openMain("admin", "admin123");
        View root = openTab(main, "Search", SearchFragment.class).getView();
        choose(root, R.id.edt_region, "South");
        pickDate(main, root.findViewById(R.id.edt_fromdate), 30);
        pickDate(main, root.findViewById(R.id.edt_todate), 0);
        root.findViewById(R.id.btn_search).performClick();
        Intent found = nextStarted(main);
        assertEquals(SearchDetailsActivity.class.getName(), found.getComponent().getClassName());
        assertEquals(Arrays.asList(daysAgo(30), daysAgo(0)), Arrays.asList(found.getStringExtra("FromDate"), found.getStringExtra("ToDate")));
        SearchDetailsActivity details = start(SearchDetailsActivity.class, found);
        RecyclerView rows = details.findViewById(R.id.rcv_uploadeditem);
        // Three racks in the South region over thirty days, each with one photo; the filter text
        // "AUDIO" still matches "Audio Corner", so filtering ignores case.
        assertEquals(Arrays.asList("Indiranagar Smart TV Bay 1 Photos", "T Nagar TV Wall 1 Photos", "T Nagar Audio Corner 1 Photos"), found(rows));
        ((EditText) details.findViewById(R.id.edt_filter)).setText("AUDIO");
        // Lets the filter's text-change work run before the rows are read.
        idle();
        assertEquals(Collections.singletonList("T Nagar Audio Corner 1 Photos"), found(rows));
        row(rows, 0).performClick();
        Intent pictures = shadowOf(details).getNextStartedActivity();
        // From search, PicMode is "3" rather than "1" and the range is the search range, yet the
        // same single page appears.
        assertEquals(Arrays.<Object>asList(302, "3", daysAgo(30), daysAgo(0)), Arrays.<Object>asList(pictures.getIntExtra("RackID", 0),
                pictures.getStringExtra("PicMode"), pictures.getStringExtra("FromDate"), pictures.getStringExtra("ToDate")));
        assertEquals(Collections.singletonList(daysAgo(1) + AUDIO_PAGE),
                pages(start(ViewDetailActivity.class, pictures)));

        // The optional filters narrow the search; with nothing left it says so.
        choose(root, R.id.edt_city, "Chennai");
        choose(root, R.id.edt_showroom, "T Nagar");
        choose(root, R.id.edt_status, "Approved");
        root.findViewById(R.id.btn_search).performClick();
        // City, showroom and Approved status narrow the South search to the T Nagar TV Wall;
        // adding the Refrigerators category leaves nothing, so no screen starts and the snackbar
        // says so.
        assertEquals(Collections.singletonList("T Nagar TV Wall 1 Photos"),
                found((RecyclerView) start(SearchDetailsActivity.class, nextStarted(main)).findViewById(R.id.rcv_uploadeditem)));
        choose(root, R.id.edt_category, "Refrigerators");
        root.findViewById(R.id.btn_search).performClick();
        // The empty answer arrives asynchronously, so the test waits for the snackbar text instead
        // of reading it at once.
        waitUntil(() -> "No records found!".equals(snackbarText(main)));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void searchNeedsRegionAndDatesAndNeitherDateRangeInverts() throws Exception {
        MainActivity main = openMain("admin", "admin123");
        View search = openTab(main, "Search", SearchFragment.class).getView();
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("Ensure valid region!", snackbarText(main));
        choose(search, R.id.edt_region, "North");
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("Select from date!", snackbarText(main));
        search.findViewById(R.id.edt_todate).performClick();
        // The to-date picker does not open before a from date exists: no dialog fragment with that
        // tag was added.
        assertNull(main.getFragmentManager().findFragmentByTag("Datepickerdialog"));
        pickDate(main, search.findViewById(R.id.edt_fromdate), 5);
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("Select to date!", snackbarText(main));
        // A from date after the to date moves the to date along.
        pickDate(main, search.findViewById(R.id.edt_todate), 4);
        pickDate(main, search.findViewById(R.id.edt_fromdate), 3);
        // The to date was four days back and the from date became three days back, so the to date
        // is raised to three days back and both fields match.
        assertEquals(Arrays.asList(display(3), display(3)), Arrays.asList(text(search, R.id.edt_fromdate), text(search, R.id.edt_todate)));
        search.findViewById(R.id.btn_search).performClick();
        Intent found = nextStarted(main);
        assertEquals(Arrays.asList(daysAgo(3), daysAgo(3)), Arrays.asList(found.getStringExtra("FromDate"), found.getStringExtra("ToDate")));

        // The report does the same, and loads the corrected range.
        View report = openTab(main, "Report", ReportFragment.class).getView();
        RecyclerView rows = report.findViewById(R.id.rcv_uploadeditem);
        // Five to four days back holds no racks; moving the from date to three days back then
        // pushes the end date along too, which loads the two racks.
        report(rows, date(main, report, R.id.lay_fromdate, 5));
        assertEquals(Collections.emptyList(), report(rows, date(main, report, R.id.lay_enddate, 4)));
        assertEquals(Arrays.asList(WALL_B, FRIDGE),
                report(rows, date(main, report, R.id.lay_fromdate, 3)));
        assertEquals(Arrays.asList(display(3), display(3)), Arrays.asList(text(report, R.id.edt_fromdate), text(report, R.id.edt_enddate)));
    }

    /**
     * Opens the field's picker, picks the named entry and checks that the field shows it, so a
     * missing entry fails here rather than in a later search.
     */
    private static void choose(View root, int field, String name) {
        root.findViewById(field).performClick();
        pick(name);
        assertEquals(name, text(root, field));
    }

    /**
     * Deferred as a Runnable so report() can record the old adapter before the date change starts
     * a reload.
     */
    private static Runnable date(MainActivity main, View root, int field, int daysAgo) {
        return () -> pickDate(main, root.findViewById(field), daysAgo);
    }

    /**
     * Does what reloads the report, waits for the new list, then gives "rack category brand
     * photos: approved/pending/rejected" per row.
     */
    private static List<String> report(final RecyclerView rows, Runnable reload) throws Exception {
        // Recorded before the reload because each load installs a new adapter; waiting on that
        // change also covers reloads that return the same number of rows.
        final RecyclerView.Adapter<?> old = rows.getAdapter();
        reload.run();
        waitUntil(() -> rows.getAdapter() != old);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            // Label prefixes are stripped, so one photo with one approved reads "Fridge Aisle
            // Refrigerators Kelvo 1: 1/0/0".
            out.add(text(row, R.id.txt_hitem) + " " + text(row, R.id.txt_category).replace("Category: ", "") + " "
                    + text(row, R.id.txt_brand).replace("Brand: ", "") + " " + text(row, R.id.txt_photoscount).replace("Photos Uploaded: ", "")
                    + ": " + text(row, R.id.txt_approved) + "/" + text(row, R.id.txt_pending) + "/" + text(row, R.id.txt_rejected));
        }
        return out;
    }

    private static List<String> found(RecyclerView rows) {
        List<String> out = new ArrayList<>();
        // out.size() is the index of the row whose showroom is being added, so the rack and photo
        // text come from that same row.
        for (String showroom : column(rows, R.id.txt_showroom))
            out.add(showroom + " " + text(row(rows, out.size()), R.id.txt_rackname) + " " + text(row(rows, out.size()), R.id.txt_photos));
        return out;
    }

    /** The detail line of every picture page, once the pictures have arrived. */
    private static List<String> pages(ViewDetailActivity detail) throws Exception {
        final ViewPager pager = detail.findViewById(R.id.vwp_images);
        // The pager gets its adapter only once the pictures arrive, so a null adapter means they
        // are still loading.
        waitUntil(() -> pager.getAdapter() != null);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Each page is selected and idled so it is laid out before child i is read; that read
            // relies on the pager keeping its children in page order.
            pager.setCurrentItem(i);
            idle();
            out.add(text(pager.getChildAt(i), R.id.txt_rackdetails));
        }
        return out;
    }

    private static String display(int days) {
        // The day n days back, formatted as the date fields display it.
        return daysAgo(days, Constant.displaydateformat);
    }
}
