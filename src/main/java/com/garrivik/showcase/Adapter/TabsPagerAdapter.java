/*
 * Feeds a tabbed ViewPager with fragments, one per menu item. getItem returns the fragment
 * instance already stored in that item, and the tab count is the list size.
 */
package com.garrivik.showcase.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garrivik.showcase.Interface.MyMenuItem;

import java.util.ArrayList;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<MyMenuItem>menuItems;

    public TabsPagerAdapter(FragmentManager fm, ArrayList<MyMenuItem> menuItems) {
        super(fm);
        this.menuItems=menuItems;

    }

    @Override
    public Fragment getItem(int index) {
        return menuItems.get(index).CFragment;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

}
