/*
 * Hosts the main tabbed screen: on creation it refreshes shared app data, reads the menu entries
 * stored in the local database and turns each into a tab backed by a fragment with its own
 * selected and unselected icons. The ViewPager and TabLayout are linked both ways, so swiping and
 * tapping stay in step, and doSelectTab swaps icon and typeface as tabs change. onResume refreshes
 * the shared data again, and Back must be pressed twice within two seconds to exit.
 */
package com.garrivik.showcase.Activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrivik.showcase.Adapter.TabsPagerAdapter;
import com.garrivik.showcase.Fragment.DetailsUploadFragment;
import com.garrivik.showcase.Fragment.HomeFragment;
import com.garrivik.showcase.Fragment.NotificationFragment;
import com.garrivik.showcase.Fragment.ReportFragment;
import com.garrivik.showcase.Fragment.SearchFragment;
import com.garrivik.showcase.Fragment.SettingsFragment;
import com.garrivik.showcase.Fragment.UserDashBoardFragment;
import com.garrivik.showcase.Interface.FilterItem;
import com.garrivik.showcase.Interface.MyMenuItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Constant;
import com.garrivik.showcase.Utility.DBHelper;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    public Declaration _dl = null;
    public AppController _app = null;
    private Session _ses = null;
    private TabLayout tabLayout = null;
    private ViewPager vp_tabpager = null;
    /**
     * Set by the first Back press and cleared by a delayed runnable two seconds later.
     */
    private boolean doubleBack = false;

    /**
     * Filled in the order the database returns the menu; tab positions index into it, so it must
     * match the adapter's page order.
     */
    private ArrayList<MyMenuItem> menuitems = new ArrayList<MyMenuItem>();
    private RelativeLayout lay_root = null;
    private Typeface normaltext = null, boldtext = null;
    private DBHelper _db = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_main);
        doDeclaration();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen; on first launch it follows the call inside
        // doDeclaration, so the data is refreshed twice.
        doRefreshData();
    }

    private void doRefreshData() {
        // Any exception from the refresh is printed and ignored so the screen still opens.
        try {
            _app.doRefreshData();
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doDeclaration() {
        try {
            _app = (AppController) getApplicationContext();
            _ses = new Session(MainActivity.this);
            doRefreshData();

            tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            vp_tabpager = (ViewPager) findViewById(R.id.vp_tabpager);
            lay_root = (RelativeLayout) findViewById(R.id.lay_root);

            _dl = new Declaration(MainActivity.this);
            _dl.doInitMessage(lay_root);

            _db = new DBHelper(MainActivity.this, _ses);
            // Rack ids are copied from the database into the session before any fragment is
            // created.
            _ses.setRackIds(_db.getRackIds());

            // Menu entries available to the user
            ArrayList<FilterItem> alllist = _db.getMasters(Constant.TAG_Menu, 0);
            Log.i("MenuCount", String.valueOf(alllist.size()));
            // Each menu ID picks a fragment and its icon pair; an ID that matches no case still
            // adds an item, with a null fragment and image 0.
            for (FilterItem filterItem : alllist) {
                Fragment frg = null;
                int image = 0, imageunselected = 0;
                switch (filterItem.ID) {
                    case Constant.Menu_Dashboard:
                        frg = new UserDashBoardFragment();
                        image = R.drawable.icon_dashboard_selected;
                        imageunselected = R.drawable.icon_dashboard;
                        break;
                    case Constant.Menu_Home:
                        frg = new HomeFragment();
                        image = R.drawable.icon_home_selected;
                        imageunselected = R.drawable.icon_home_unselect;
                        break;
                    case Constant.Menu_Upload:
                        frg = new DetailsUploadFragment();
                        image = R.drawable.icon_upload_selected;
                        imageunselected = R.drawable.icon_upload;
                        break;
                    case Constant.Menu_View:
                        frg = new ReportFragment();
                        image = R.drawable.icon_view_selected;
                        imageunselected = R.drawable.icon_view_unselect;
                        break;
                    case Constant.Menu_Report:
                        frg = new SearchFragment();
                        image = R.drawable.icon_report_selected;
                        imageunselected = R.drawable.icon_report;
                        break;
                    case Constant.Menu_Notification:
                        frg = new NotificationFragment();
                        image = R.drawable.icon_notification_selected;
                        imageunselected = R.drawable.icon_notification;
                        break;
                    case Constant.Menu_Settings:
                        frg = new SettingsFragment();
                        image = R.drawable.icon_setting_selected;
                        imageunselected = R.drawable.icon_setting;
                        break;
                }
                menuitems.add(new MyMenuItem(filterItem.ID, filterItem.Name, image, imageunselected, frg));
            }

            normaltext = Typeface.createFromAsset(getAssets(), "SourceSansProRegular.otf");
            boldtext = Typeface.createFromAsset(getAssets(), "SourceSansProSemibold.otf");
            // Clears any showroom chosen earlier so the tabs start with none selected.
            _ses.setShowroomId(0);
            _ses.setShowroomName("");

            TabsPagerAdapter pageAdapter = new TabsPagerAdapter(getSupportFragmentManager(), menuitems);

            vp_tabpager.setAdapter(pageAdapter);
            // Setting the limit to the page count keeps every fragment alive when the user swipes
            // away from it.
            vp_tabpager.setOffscreenPageLimit(pageAdapter.getCount());
            vp_tabpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // setupWithViewPager creates one tab per adapter page, which getTabAt in the loop
            // below relies on.
            tabLayout.setupWithViewPager(vp_tabpager);

            // Replaces each tab's default view with the custom icon-and-title layout, starting in
            // the unselected state.
            for (int i = 0; i < menuitems.size(); i++) {

                LayoutInflater inflate = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View itemview = inflate.inflate(R.layout.lay_customtabtitle, null);

                // Custom tab view with icon and title, starting unselected
                ImageView icontab = (ImageView) itemview.findViewById(R.id.icon);
                TextView txttabname = (TextView) itemview.findViewById(R.id.text1);

                // The icon is turned half a turn and the title mirrored vertically; these
                // transforms stay on the views for every later icon or font change.
                icontab.setRotation(180f);
                icontab.setImageResource(menuitems.get(i).NotSelectedImage);
                txttabname.setText(menuitems.get(i).Name);
                txttabname.setScaleY(-1);
                tabLayout.getTabAt(i).setCustomView(itemview);
            }

            // Tab 0 is selected by hand because the listener is added afterwards and does not see
            // this first selection; with an empty menu getTabAt(0) is null and the outer catch
            // ends setup here.
            tabLayout.getTabAt(0).select();
            doSelectTab(0, true);

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    doSelectTab(tab.getPosition(), true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    doSelectTab(tab.getPosition(), false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } catch (Exception e) {
            // Any failure during setup is printed and leaves the screen partly built.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set exits; otherwise the hint is shown and the
        // two-second window opens.
        if (doubleBack) {
            finish();
            return;
        }
        _dl.showInfoMsg("Please press BACK again to exit Garrivik.");
        this.doubleBack = true;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBack = false;
            }
        }, 2000);
    }

    /**
     * pos indexes both the tab layout and menuitems, so the two must line up; the selected tab
     * gets the bold font and its selected icon, the others the regular font and unselected icon.
     */
    private void doSelectTab(int pos, boolean isSelect) {
        if (isSelect) {
            ((ImageView) tabLayout.getTabAt(pos).getCustomView().findViewById(R.id.icon)).setImageResource(menuitems.get(pos).SelectedImage);
            ((TextView) tabLayout.getTabAt(pos).getCustomView().findViewById(R.id.text1)).setTypeface(boldtext);
        } else {
            ((ImageView) tabLayout.getTabAt(pos).getCustomView().findViewById(R.id.icon)).setImageResource(menuitems.get(pos).NotSelectedImage);
            ((TextView) tabLayout.getTabAt(pos).getCustomView().findViewById(R.id.text1)).setTypeface(normaltext);
        }
    }
}
