/*
 * Checks the Home tab of the main screen and the helper that classes file names by extension. The
 * Config line swaps Robolectric's TabHost and TabSpec shadows for empty ones, so the tab counts
 * come from the framework's TabWidget. The Home test waits with waitUntil for the staff list and
 * type tabs to reach their expected counts after every showroom change. It then reads the rows
 * through column, row and the local tabs helper, and checks started intents with assertView.
 */
package com.garrivik.showcase;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Components.ShowroomImagesDialog;
import com.garrivik.showcase.Fragment.DetailsUploadFragment;
import com.garrivik.showcase.Fragment.HomeFragment;
import com.garrivik.showcase.Utility.Function;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's own TabHost shadow puts the tab indicators into the TabHost instead of its
 * TabWidget and keeps the tabs in a list that clearAllTabs never empties, so the showroom types
 * would pile up on each load; these tests run the framework's TabHost instead.
 */
@Config(shadows = {HomeTest.FrameworkTabHost.class, HomeTest.FrameworkTabSpec.class})
public class HomeTest extends ShowroomTestCase {

    // Declares no methods, so TabHost calls go through to the framework code while view-group
    // behaviour keeps ShadowViewGroup.
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    // Likewise empty, so tab specs keep their framework behaviour.
    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    // Checks the first showroom's staff, rack types and files, then a change of showroom from Home
    // and from the Upload tab.
    @Test
    public void homeShowsShowroomStaffTypesAndFilesAndFollowsThePicker() throws Exception {
        MainActivity main = openMain("admin", "admin123");
        View root = openTab(main, "Home", HomeFragment.class).getView();
        final RecyclerView staff = root.findViewById(R.id.rv_employee);
        final TabHost types = root.findViewById(R.id.tabHost);
        final RecyclerView files = root.findViewById(R.id.rcv_showroomimages);
        // Waits for both counts at once, so neither list is read while half loaded.
        waitUntil(() -> staff.getAdapter().getItemCount() == 6 && types.getTabWidget().getTabCount() == 3);

        assertEquals("Connaught Place", text(root, R.id.txt_branchname));
        assertEquals("Flagship", text(root, R.id.txt_branchtype));
        assertEquals(Arrays.asList("Anil Kapoor", "Neha Gupta", "Rohit Verma", "Ravi Kumar", "Sunil Rao", "Vikram Shah"),
                column(staff, R.id.txt_user_name));
        assertEquals(Arrays.asList("Branch Manager", "Team Leader", "Sales Executive", "ASM", "ARSM", "RSM"),
                column(staff, R.id.txt_user_roll));
        // Glide replaces the placeholder with the staff photo; an empty Url keeps the layout's icon.
        final ImageView anil = row(staff, 0).findViewById(R.id.img_user);
        // A drawable no longer built from the placeholder resource shows the photo load has
        // finished.
        waitUntil(() -> shadowOf(anil.getDrawable()).getCreatedFromResId() != R.drawable.icon_user);
        ImageView neha = row(staff, 1).findViewById(R.id.img_user);
        assertEquals(R.drawable.icon_user, shadowOf(neha.getDrawable()).getCreatedFromResId());
        // tabs clicks each tab in turn, so every content view is the one a person would see.
        assertEquals(Arrays.asList("Wall Bay: Type Count: 2 Accessories: 3", "Gondola: Type Count: 1 Accessories: 0",
                "End Cap: Type Count: 1 Accessories: 3"), tabs(types));

        // Files: images open the pager of the showroom's pictures, other files their URL.
        assertEquals(View.VISIBLE, root.findViewById(R.id.lay_showroomimages).getVisibility());
        assertEquals(4, files.getAdapter().getItemCount());
        // Row 1 is an image file and opens the pictures dialog; row 3 is a document and starts a
        // view intent instead.
        row(files, 1).findViewById(R.id.img_image).performClick();
        ShowroomImagesDialog pictures = (ShowroomImagesDialog) shownDialog();
        ViewPager pager = pictures.findViewById(R.id.vwp_images);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("https://files.showcase.example/app/assets/file_upload/sroom//front%20view.jpg",
                ReflectionHelpers.getField(pager.getChildAt(0).findViewById(R.id.img_rackimage), "mUrl"));
        // Closes the pictures dialog before the next file is clicked.
        pictures.dismiss();
        row(files, 3).findViewById(R.id.img_image).performClick();
        assertView(main, "https://files.showcase.example/app/assets/file_upload/sroomdocs//staff%20roster.doc");
        // The 360 layout opens the showroom's tour link.
        root.findViewById(R.id.lay_360).performClick();
        assertView(main, "https://tour.example.com/connaught-place");

        // The picker switches every part to the chosen showroom.
        root.findViewById(R.id.txt_branchname).performClick();
        pick("Indiranagar");
        // The second showroom has four staff and two type tabs, which is what the wait checks for.
        waitUntil(() -> staff.getAdapter().getItemCount() == 4 && types.getTabWidget().getTabCount() == 2);
        assertEquals("Indiranagar", text(root, R.id.txt_branchname));
        assertEquals("Standard", text(root, R.id.txt_branchtype));
        assertEquals(Arrays.asList("Suresh Gowda", "Meena Iyer", "Deepa Nair", "Karthik Raman"), column(staff, R.id.txt_user_name));
        assertEquals(Arrays.asList("Wall Bay: Type Count: 1 Accessories: 1", "End Cap: Type Count: 1 Accessories: 1"), tabs(types));
        // With no files or tour link, these sections are hidden.
        assertEquals(View.GONE, root.findViewById(R.id.lay_showroomimages).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.lay_360).getVisibility());

        // A showroom picked on another tab brings its staff to Home too.
        openTab(main, "Upload", DetailsUploadFragment.class).getView().findViewById(R.id.txt_branchname).performClick();
        pick("Connaught Place");
        openTab(main, "Home", HomeFragment.class);
        // Coming back to Home reloads the same staff list, which is why the earlier view reference
        // can be waited on.
        waitUntil(() -> staff.getAdapter().getItemCount() == 6);
        assertEquals("Connaught Place", text(root, R.id.txt_branchname));
        assertEquals("Anil Kapoor", column(staff, R.id.txt_user_name).get(0));
    }

    @Test
    public void fileTypeFollowsTheExtension() {
        Function fun = new Function();
        for (String image : new String[]{"front%20view.jpg", "a.PNG", "b.gif", "c.d.jpeg"})
            assertEquals(image, 1, fun.getFileType(image));
        for (String doc : new String[]{"staff%20roster.doc", "x.docx", "y.ods", "z.TXT"})
            assertEquals(doc, 2, fun.getFileType(doc));
        assertEquals(3, fun.getFileType("floor%20plan.Pdf"));
        for (String other : new String[]{"sheet.xlsx", "readme", "archive.pdf.zip", "photo.jpg.bak"})
            assertEquals(other, 0, fun.getFileType(other));
    }

    /** "title: content" of every tab, selecting each tab as a person does. */
    private static List<String> tabs(TabHost host) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < host.getTabWidget().getTabCount(); i++) {
            View tab = host.getTabWidget().getChildTabViewAt(i);
            // Clicking the tab selects it, so getCurrentView returns that tab's content.
            tab.performClick();
            View content = host.getCurrentView();
            out.add(text(tab, R.id.tabsText) + ": " + text(content, R.id.txt_mobilerack) + " " + text(content, R.id.txt_accessories));
        }
        return out;
    }

    private static void assertView(MainActivity main, String url) {
        // getNextStartedActivity takes the next started intent off the queue, so each call checks
        // a new one.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }
}
