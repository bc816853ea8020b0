/*
 * Builds a three-tab dashboard that shows fixed sample figures and the current showroom name.
 * onCreateView inflates the layout and then runs doDeclaration, which does the setup in order. It
 * takes the shared Declaration from MainActivity, adds the three tabs and looks up one
 * RecyclerView per tab. It then gives each list a vertical layout and fills the lists from
 * in-memory CategoryItem lists. Every lookup goes through rootview, so the layout must be inflated
 * before doDeclaration runs.
 */
package com.garrivik.showcase.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Adapter.CategoryAdapter;
import com.garrivik.showcase.Adapter.VacantAdapter;
import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Interface.CategoryItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;

public class DashboardFragment extends Fragment
{
    private View rootview = null;
    private MainActivity myact = null;

    private TabHost tabHost = null;

    /**
     * Ids of the three tab lists; their order fixes the indices used later: 0 overview, 1 category
     * wise, 2 vacant wise.
     */
    private int[] allrcvids = new int[]{R.id.rcv_overview,R.id.rcv_categorywise,R.id.rcv_vacantwise};
    /**
     * Sized from allrcvids so the two arrays always line up; the views themselves are filled in
     * during doDeclaration.
     */
    private RecyclerView[] allrcvs = new RecyclerView[allrcvids.length];

    private ArrayList<CategoryItem> categoryItems = new ArrayList<>();
    private ArrayList<CategoryItem> vacantItems = new ArrayList<>();

    private Declaration _dl = null;
    private BoldText txt_branchname = null;

    private Session _ses = null;
    private Function _fun = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootview = inflater.inflate(R.layout.fragment_dashboard, container, false);
        doDeclaration();
        return rootview;
    }

    private void doDeclaration()
    {
        // The cast requires the fragment to be hosted by MainActivity, whose Declaration is read
        // next.
        myact = (MainActivity) getActivity();

        _dl = myact._dl;
        _dl.doInitFragmentView(rootview);

        _ses = new Session(myact);
        _fun = new Function();

        tabHost = (TabHost) rootview.findViewById(R.id.tabHost);
        // setup() must come before any addTab call when the TabHost is not inside a TabActivity.
        tabHost.setup();
        setupTab("Overview",R.id.tab1);
        setupTab("Category wise",R.id.tab2);
        setupTab("Vacant wise",R.id.tab3);

        // The returned array is indexed in allrcvids order by the setup and setAdapter calls
        // below, so it must hold all three views before doInidRecycleview runs.
        allrcvs = (RecyclerView[]) _dl.getViewsfromFragment(allrcvs,allrcvids);

        doInidRecycleview();
        doLoadCategoryChart();

        txt_branchname = (BoldText) rootview.findViewById(R.id.txt_branchname);
        txt_branchname.setText(_ses.ShowroomName());
    }

    //**********Adapter Initialization******************
    private void doInidRecycleview()
    {
        for(int i=0;i<allrcvs.length;i++)
        {
            // Fixed size lets the RecyclerView skip re-measuring itself when item contents change;
            // each list here is filled only once per view.
            allrcvs[i].setHasFixedSize(true);
            allrcvs[i].setLayoutManager(new LinearLayoutManager(myact, LinearLayoutManager.VERTICAL, false));
            allrcvs[i].setItemAnimator(new DefaultItemAnimator());
        }
    }

    //**********Load Data to Adapter****************
    private void doLoadCategoryChart()
    {
        // The fragment can outlive its view, so each build starts from empty lists.
        categoryItems.clear();
        vacantItems.clear();
        categoryItems.add(new CategoryItem(1,"Lenovo","",80.0));
        categoryItems.add(new CategoryItem(2,"LG","",70.0));
        categoryItems.add(new CategoryItem(3,"HTC","",65.0));
        categoryItems.add(new CategoryItem(4,"Black Berry","",46.0));
        categoryItems.add(new CategoryItem(5,"Nokia","",92.0));
        categoryItems.add(new CategoryItem(6,"Sony","",75.0));
        categoryItems.add(new CategoryItem(7,"Samsung","",85.0));
        categoryItems.add(new CategoryItem(8,"Motorola","",62.0));
        categoryItems.add(new CategoryItem(9,"Honor","",70.0));
        categoryItems.add(new CategoryItem(10,"Vivo","",82.0));
        categoryItems.add(new CategoryItem(11,"OPPO","",69.0));

        CategoryAdapter adapter = new CategoryAdapter(myact, categoryItems);
        // One adapter instance backs both the overview and the category lists, so both show the
        // same eleven entries, and any change to categoryItems shows in both.
        allrcvs[0].setAdapter(adapter);
        allrcvs[1].setAdapter(adapter);

        // The third field is set only on the first rack of each group of five (Left, Right,
        // Center); the other racks pass an empty string.
        vacantItems.add(new CategoryItem(1,"Rack 001","Left",52.0));
        vacantItems.add(new CategoryItem(2,"Rack 002","",65.0));
        vacantItems.add(new CategoryItem(3,"Rack 003","",72.0));
        vacantItems.add(new CategoryItem(4,"Rack 004","",42.0));
        vacantItems.add(new CategoryItem(5,"Rack 005","",35.0));
        vacantItems.add(new CategoryItem(6,"Rack 001","Right",88.0));
        vacantItems.add(new CategoryItem(7,"Rack 002","",96.0));
        vacantItems.add(new CategoryItem(8,"Rack 003","",32.0));
        vacantItems.add(new CategoryItem(9,"Rack 004","",45.0));
        vacantItems.add(new CategoryItem(10,"Rack 005","",25.0));
        vacantItems.add(new CategoryItem(11,"Rack 001","Center",15.0));
        vacantItems.add(new CategoryItem(12,"Rack 002","",85.0));
        vacantItems.add(new CategoryItem(13,"Rack 003","",65.0));
        vacantItems.add(new CategoryItem(14,"Rack 004","",85.0));
        vacantItems.add(new CategoryItem(15,"Rack 005","",35.0));

        VacantAdapter adapter1 = new VacantAdapter(myact, vacantItems);
        allrcvs[2].setAdapter(adapter1);
    }

/*----------------Below Code for Tab Layout----------------------------*/
    private void setupTab(String Title,int RLayoutID)
    {
        View tabview = createTabView(tabHost.getContext(),Title );
        // The title doubles as the tab tag, and setContent points the tab at a child view id
        // inside the TabHost layout rather than at a new view.
        TabHost.TabSpec setContent = tabHost.newTabSpec(Title)
                .setIndicator(tabview)
                .setContent(RLayoutID);

        tabHost.addTab(setContent);
    }


    private View createTabView(final Context context, final String text)
    {
        // Inflated with no parent, so the root layout params of the title layout are dropped and
        // the indicator is sized by its own content.
        View view = LayoutInflater.from(context).inflate(R.layout.lay_dashboard_tab_title,null);
        BoldText tabsText = (BoldText) view.findViewById(R.id.tabsText);
        tabsText.setText(text);
        return view;
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Only logs; the lists are not rebuilt on resume.
        _fun.writeLog("Dashboard Fragment Resume...");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // Only forwards to the superclass; a change in visibility reloads nothing here.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
