/*
 * Checks the main screen that opens after sign-in. Each tab must carry its custom title, its icon
 * and its pager fragment in a fixed order, and choosing a tab must swap the selected and
 * unselected icons. A second test covers the double-back exit. iconOf reads the drawable resource
 * an icon was created from, which is how selected and unselected images are told apart under
 * Robolectric.
 */
package com.garrivik.showcase;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Adapter.TabsPagerAdapter;
import com.garrivik.showcase.Fragment.DetailsUploadFragment;
import com.garrivik.showcase.Fragment.HomeFragment;
import com.garrivik.showcase.Fragment.NotificationFragment;
import com.garrivik.showcase.Fragment.ReportFragment;
import com.garrivik.showcase.Fragment.SettingsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends BackendTestCase {

    /**
     * Needs a tab whose custom view holds an ImageView with id icon set from a resource; the
     * shadow reports the resource id it was inflated from, for comparing with R.drawable values.
     */
    private static int iconOf(TabLayout tabs, int position) {
        ImageView icon = (ImageView) tabs.getTabAt(position).getCustomView().findViewById(R.id.icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void oneTabPerMenuMasterWithItsFragmentAndIcons() throws Exception {
        signIn("priya", "priya123");
        MainActivity main = start(MainActivity.class, null);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        TabsPagerAdapter pages = (TabsPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_tabpager)).getAdapter();

        String[] titles = {"Home", "Upload", "Report", "Notifications", "Settings"};
        Class<?>[] fragments = {HomeFragment.class, DetailsUploadFragment.class, ReportFragment.class,
                NotificationFragment.class, SettingsFragment.class};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = (TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.text1);
            assertEquals(titles[i], title.getText().toString());
            assertEquals(fragments[i], pages.getItem(i).getClass());
        }
        assertEquals(R.drawable.icon_home_selected, iconOf(tabs, 0));
        assertEquals(R.drawable.icon_view_unselect, iconOf(tabs, 2));

        tabs.getTabAt(2).select();
        // Runs anything the tab selection queued on the main looper before the icons are read
        // again.
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.icon_view_selected, iconOf(tabs, 2));
        assertEquals(R.drawable.icon_home_unselect, iconOf(tabs, 0));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        signIn("priya", "priya123");
        MainActivity main = start(MainActivity.class, null);
        main.onBackPressed();
        assertEquals("Please press BACK again to exit Garrivik.", snackbarText(main));
        // Waiting 2.1 s, just past the two-second window, makes the next press a first press
        // again, so it must not finish; only the press straight after it does.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
