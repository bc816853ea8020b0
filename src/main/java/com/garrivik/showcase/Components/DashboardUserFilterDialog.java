/*
 * Builds a filter dialog for the user dashboard. The user picks region, city, showroom, ASM, ARSM,
 * RSM, type, brand, status and model type from separate pop-up lists, and the chosen IDs are
 * handed back through a callback. Each text field opens its own FilterDialog or ShowroomDialog,
 * and tapping a row stores that item in a field and writes its name into the text field. Region
 * and city form a chain: picking a region rebuilds the city list from the city masters, and
 * picking a city rebuilds the showroom list, each step clearing the choices below it. The
 * constructor preselects items from the IDs it receives in that same region, city, showroom order,
 * and the search button turns every selection into an ID string before calling
 * delegate.doUsrRoleFilter and closing.
 */
package com.garrivik.showcase.Components;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.garrivik.showcase.Activity.DashboardUserDetailsActivity;
import com.garrivik.showcase.Adapter.FilterAdapter;
import com.garrivik.showcase.Adapter.ShowroomAdapter;
import com.garrivik.showcase.Components.Fields.NButton;
import com.garrivik.showcase.Components.Fields.NEditText;
import com.garrivik.showcase.Interface.BG_Showroom;
import com.garrivik.showcase.Interface.FilterItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.Constant;
import com.garrivik.showcase.Utility.DBHelper;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;
import java.util.Iterator;

public class DashboardUserFilterDialog extends Dialog {

    /**
     * One picker dialog per filter; each exposes lst_filter, which receives its adapter and its
     * item-click listener in the constructor.
     */
    private FilterDialog region = null,city = null,asm = null,arsm = null,rsm = null,type = null,brand = null,status = null,modeltype = null;
    private FilterAdapter adapterregion = null,adaptercity = null,adapterasm = null,adapterarsm = null,adapterrsm = null,adaptertype = null,adapterstatus = null,adapterbrand = null,adaptermodeltype = null;
    /**
     * Current selection per filter. Null means nothing chosen, and the search handler turns that
     * into "0" (and an empty name for type and brand).
     */
    private FilterItem regionitem = null,cityitem = null,asmitem = null,arsmitem = null,rsmitem = null,typeitem = null,statusitem = null,branditem = null,modeltypeitem = null;
    private BG_Showroom showroomitem = null;

    private ShowroomDialog showroomDialog = null;
    private ShowroomAdapter showroomAdapter = null;

    /**
     * Showrooms of the currently chosen city only; it stays empty until doLoadShowroom runs, so
     * the showroom picker shows nothing before a city is picked.
     */
    private ArrayList<BG_Showroom> mShowroomlist = new ArrayList<BG_Showroom>();
    /**
     * Cities of the currently chosen region; filled only by doLoadCity, so the city picker is
     * empty until a region is picked or preselected.
     */
    private ArrayList<FilterItem> mCitylist = new ArrayList<FilterItem>();
    private ArrayList<FilterItem> masmlist = new ArrayList<FilterItem>();
    private ArrayList<FilterItem> marsmlist = new ArrayList<FilterItem>();
    private ArrayList<FilterItem> mrsmlist = new ArrayList<FilterItem>();
    private ArrayList<FilterItem> mtypelist = new ArrayList<FilterItem>();
    private ArrayList<FilterItem> mbrandlist = new ArrayList<FilterItem>();
    private ArrayList<FilterItem> mstatuslist = new ArrayList<FilterItem>();
    private ArrayList<FilterItem> mmodeltypelist = new ArrayList<FilterItem>();

    private DashboardUserDetailsActivity context = null;

    private NButton btn_search = null;
    /**
     * Each of these opens its matching picker when clicked and shows the Name of the chosen row.
     */
    public NEditText edt_region,edt_city,edt_showroom,edt_asm,edt_arsm,edt_rsm,edt_type,edt_brand,edt_status,edt_modeltype;
    private LinearLayout lay_close = null;

    /**
     * The ID arguments carry a previous filter so the dialog can open with it preselected; "0", ""
     * or " " mean no selection. Status and model type have no arguments, so they always start
     * unselected.
     */
    public DashboardUserFilterDialog(DashboardUserDetailsActivity context,int roletype,String regid,String cityid,String srmid,String asmid,String arsmid,
                                     String rsmid,String typeid,String typename,String brandid,String brandname) {
        super(context);
        // The no-title feature must be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().windowAnimations = R.style.FilterDialogAnimation;
        setContentView(R.layout.lay_dashboarduserfilterdialog);
        setCancelable(true);

        this.context = context;

        // These overwrite the "0" and "" defaults from the field initializers declared lower down,
        // which Java runs right after super(context) and before this body.
        this.regid = regid;
        this.cityid = cityid;
        this.srmid = srmid;
        this.asmid = asmid;
        this.arsmid = arsmid;
        this.rsmid = rsmid;
        this.typeid = typeid;
        this.typename = typename;
        this.brandid = brandid;
        this.brandname = brandname;

        // Every master, role and showroom lookup below and in doLoadCity and doLoadShowroom goes
        // through _db, so it must be assigned before the lists are loaded.
        _db = new DBHelper(context,new Session(context));

        edt_region = (NEditText) findViewById(R.id.edt_region);
        edt_city = (NEditText) findViewById(R.id.edt_city);
        edt_showroom = (NEditText) findViewById(R.id.edt_showroom);
        edt_asm = (NEditText) findViewById(R.id.edt_asm);
        edt_arsm = (NEditText) findViewById(R.id.edt_arsm);
        edt_rsm = (NEditText) findViewById(R.id.edt_rsm);
        edt_type = (NEditText) findViewById(R.id.edt_type);
        edt_brand = (NEditText) findViewById(R.id.edt_brand);
        edt_status = (NEditText) findViewById(R.id.edt_status);
        edt_modeltype = (NEditText) findViewById(R.id.edt_modeltype);

        lay_close = (LinearLayout)findViewById(R.id.lay_close);
        btn_search = (NButton) findViewById(R.id.btn_search);

        // All ten pickers are created up front and only shown on demand, so their adapters and
        // listeners can be attached before the user opens any of them.
        region = new FilterDialog(context,1);
        city = new FilterDialog(context,1);
        showroomDialog = new ShowroomDialog(context,1);
        asm = new FilterDialog(context,1);
        arsm = new FilterDialog(context,1);
        rsm = new FilterDialog(context,1);
        type = new FilterDialog(context,1);
        brand = new FilterDialog(context,1);
        status = new FilterDialog(context,1);
        modeltype = new FilterDialog(context,1);

        masmlist = _db.getUserRoles("ASM");
        marsmlist = _db.getUserRoles("ARSM");
        mrsmlist = _db.getUserRoles("RSM");
        // Role type 3 fills the type picker from category masters, and every other role type uses
        // rack-type masters, so the typeid sent back refers to a different master list depending
        // on the role.
        if(roletype == 3) {
            mtypelist = _db.getMasters(Constant.TAG_Category, 0, true);
        } else {
            mtypelist = _db.getMasters(Constant.TAG_RackType, 0, true);
        }

        mbrandlist = _db.getMasters(Constant.TAG_Brand, 0, true);

        // Status choices are fixed here rather than loaded. IDs run from 0 to 3, and "ALL" has ID
        // 0, the same value the search handler sends when no status is picked, so choosing ALL and
        // choosing nothing both send "0".
        mstatuslist.add(new FilterItem(0, "ALL", 0));
        mstatuslist.add(new FilterItem(1, "Pending", 0));
        mstatuslist.add(new FilterItem(2, "Partial", 0));
        mstatuslist.add(new FilterItem(3, "Completed", 0));

        mmodeltypelist = _db.getMasters(Constant.TAG_ModelType, 0, true);

        // The region adapter is built once from the region masters. The city and showroom adapters
        // start on empty lists and are replaced each time their parent selection changes.
        adapterregion = new FilterAdapter(context,_db.getMasters(Constant.TAG_Region,0,true));
        adaptercity = new FilterAdapter(context,mCitylist);

        showroomAdapter = new ShowroomAdapter(context,mShowroomlist);

        adapterasm = new FilterAdapter(context,masmlist);
        adapterarsm = new FilterAdapter(context,marsmlist);
        adapterrsm = new FilterAdapter(context,mrsmlist);
        adaptertype = new FilterAdapter(context,mtypelist);
        adapterbrand = new FilterAdapter(context,mbrandlist);
        adapterstatus = new FilterAdapter(context,mstatuslist);
        adaptermodeltype = new FilterAdapter(context,mmodeltypelist);

        region.lst_filter.setAdapter(adapterregion);
        city.lst_filter.setAdapter(adaptercity);

        showroomDialog.lst_filter.setAdapter(showroomAdapter);

        asm.lst_filter.setAdapter(adapterasm);
        arsm.lst_filter.setAdapter(adapterarsm);
        rsm.lst_filter.setAdapter(adapterrsm);
        type.lst_filter.setAdapter(adaptertype);
        brand.lst_filter.setAdapter(adapterbrand);
        status.lst_filter.setAdapter(adapterstatus);
        modeltype.lst_filter.setAdapter(adaptermodeltype);

        region.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Storing the region before doLoadCity matters, because doLoadCity reads
                // regionitem for both the displayed name and the RefId filter.
                regionitem = adapterregion.getItem(i);
                doLoadCity();
                region.dismiss();
            }
        });

        city.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // adaptercity is read when the row is clicked, not when the listener was set, so
                // the position resolves against the adapter that doLoadCity last installed.
                cityitem = adaptercity.getItem(i);
                doLoadShowroom();
                city.dismiss();
            }
        });

        showroomDialog.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Like the city handler, this reads the showroomAdapter field at click time, which
                // doLoadShowroom replaces whenever the city changes.
                showroomitem = showroomAdapter.getItem(i);
                edt_showroom.setText(showroomitem.Name);
                showroomDialog.dismiss();
            }
        });

        asm.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The showroom, role, type, brand, status and model type pickers have no dependent
                // lists; they only store the row and show its Name.
                asmitem = adapterasm.getItem(i);
                edt_asm.setText(asmitem.Name);
                asm.dismiss();
            }
        });

        arsm.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                arsmitem = adapterarsm.getItem(i);
                edt_arsm.setText(arsmitem.Name);
                arsm.dismiss();
            }
        });

        rsm.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                rsmitem = adapterrsm.getItem(i);
                edt_rsm.setText(rsmitem.Name);
                rsm.dismiss();
            }
        });

        type.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                typeitem = adaptertype.getItem(i);
                edt_type.setText(typeitem.Name);
                type.dismiss();
            }
        });

        brand.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                branditem = adapterbrand.getItem(i);
                edt_brand.setText(branditem.Name);
                brand.dismiss();
            }
        });

        status.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                statusitem = adapterstatus.getItem(i);
                edt_status.setText(statusitem.Name);
                status.dismiss();
            }
        });

        modeltype.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                modeltypeitem = adaptermodeltype.getItem(i);
                edt_modeltype.setText(modeltypeitem.Name);
                modeltype.dismiss();
            }
        });

        // Each text field opens its picker instead of taking typed input; only a picker's item
        // click changes the stored selection.
        edt_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                region.show();
            }
        });

        edt_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                city.show();
            }
        });

        edt_showroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showroomDialog.show();
            }
        });

        edt_asm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                asm.show();
            }
        });

        edt_arsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                arsm.show();
            }
        });

        edt_rsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rsm.show();
            }
        });

        edt_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type.show();
            }
        });

        edt_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brand.show();
            }
        });

        edt_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status.show();
            }
        });

        edt_modeltype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeltype.show();
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every ID is rebuilt from the current selection fields, not from the constructor
                // arguments. A preselected item counts because the constructor stored it in those
                // fields, while an argument that matched nothing is sent as "0". Example: a region
                // with ID 7 and no city gives regid "7" and cityid "0".
                if(regionitem != null) {
                    DashboardUserFilterDialog.this.regid = String.valueOf(regionitem.ID);
                } else {
                    DashboardUserFilterDialog.this.regid = "0";
                }

                if(cityitem != null) {
                    DashboardUserFilterDialog.this.cityid = String.valueOf(cityitem.ID);
                } else {
                    DashboardUserFilterDialog.this.cityid = "0";
                }

                if(showroomitem != null) {
                    DashboardUserFilterDialog.this.srmid = String.valueOf(showroomitem.ID);
                } else {
                    DashboardUserFilterDialog.this.srmid = "0";
                }

                if(asmitem != null) {
                    DashboardUserFilterDialog.this.asmid = String.valueOf(asmitem.ID);
                } else {
                    DashboardUserFilterDialog.this.asmid = "0";
                }

                if(arsmitem != null) {
                    DashboardUserFilterDialog.this.arsmid = String.valueOf(arsmitem.ID);
                } else {
                    DashboardUserFilterDialog.this.arsmid = "0";
                }

                if(rsmitem != null) {
                    DashboardUserFilterDialog.this.rsmid = String.valueOf(rsmitem.ID);
                } else {
                    DashboardUserFilterDialog.this.rsmid = "0";
                }

                // Type and brand also report their names alongside the IDs, with an empty name
                // when nothing is selected.
                if(typeitem != null) {
                    DashboardUserFilterDialog.this.typeid = String.valueOf(typeitem.ID);
                    DashboardUserFilterDialog.this.typename = typeitem.Name;
                } else {
                    DashboardUserFilterDialog.this.typeid = "0";
                    DashboardUserFilterDialog.this.typename = "";
                }

                if(branditem != null) {
                    DashboardUserFilterDialog.this.brandid = String.valueOf(branditem.ID);
                    DashboardUserFilterDialog.this.brandname = branditem.Name;
                } else {
                    DashboardUserFilterDialog.this.brandid = "0";
                    DashboardUserFilterDialog.this.brandname = "";
                }

                if(statusitem != null) {
                    DashboardUserFilterDialog.this.statusid = String.valueOf(statusitem.ID);
                } else {
                    DashboardUserFilterDialog.this.statusid = "0";
                }

                if(statusitem != null) {
                    DashboardUserFilterDialog.this.statusid = String.valueOf(statusitem.ID);
                } else {
                    DashboardUserFilterDialog.this.statusid = "0";
                }

                if(modeltypeitem != null) {
                    DashboardUserFilterDialog.this.modeltypeid = String.valueOf(modeltypeitem.ID);
                } else {
                    DashboardUserFilterDialog.this.modeltypeid = "0";
                }


                // The delegate field is read here at click time, so the owner must assign it after
                // constructing the dialog and before search is tapped. The twelve strings follow
                // the order declared in AsyncResponse.
                delegate.doUsrRoleFilter(DashboardUserFilterDialog.this.regid,DashboardUserFilterDialog.this.cityid,
                        DashboardUserFilterDialog.this.srmid,DashboardUserFilterDialog.this.asmid,
                        DashboardUserFilterDialog.this.arsmid,DashboardUserFilterDialog.this.rsmid,
                        DashboardUserFilterDialog.this.typeid,DashboardUserFilterDialog.this.typename,
                        DashboardUserFilterDialog.this.brandid,DashboardUserFilterDialog.this.brandname,
                        statusid,modeltypeid);
                dismiss();
            }
        });

        // Closing this way dismisses without calling the delegate, so no filter values are
        // reported.
        lay_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DashboardUserFilterDialog.this.dismiss();
            }
        });

        //REGION
        if (checkId(regid)) {
            // Region is preselected first because doLoadCity fills the city list that the city
            // lookup below searches. An ID that passes checkId must be numeric, as Integer.valueOf
            // throws NumberFormatException otherwise.
            FilterItem mselected = getFilterItem(adapterregion.filteredItems, Integer.valueOf(regid));
            if (mselected != null) {
                regionitem = mselected;
                doLoadCity();
            }
        }

        //CITY
        if (checkId(cityid)) {
            // The city is matched only among the chosen region's cities. If no region matched, the
            // city adapter is still the one built on the empty city list. A match then runs
            // doLoadShowroom, which the showroom lookup below depends on.
            FilterItem mselected = getFilterItem(adaptercity.filteredItems, Integer.valueOf(cityid));
            if (mselected != null) {
                cityitem = mselected;
                doLoadShowroom();
            }
        }

        //SHOWROOM
        if (checkId(srmid)) {
            // Showroom preselection only finds showrooms of the preselected city, since
            // doLoadShowroom has already narrowed the list.
            BG_Showroom mselected = getSelectedShowroom(showroomAdapter.filteredItems, Integer.valueOf(srmid));
            if (mselected != null) {
                showroomitem = mselected;
                edt_showroom.setText(showroomitem.Name);
            }
        }

        //TYPE
        if (checkId(typeid)) {
            // Type, brand and the three role preselections are independent of region and city,
            // because their lists were loaded in full earlier in the constructor.
            FilterItem mselected = getFilterItem(adaptertype.filteredItems, Integer.valueOf(typeid));
            if (mselected != null) {
                typeitem = mselected;
                edt_type.setText(typeitem.Name);
            }
        }

        //BRAND
        if (checkId(brandid)) {
            FilterItem mselected = getFilterItem(adapterbrand.filteredItems, Integer.valueOf(brandid));
            if (mselected != null) {
                branditem = mselected;
                edt_brand.setText(branditem.Name);
            }
        }

        //ASM
        if (checkId(asmid)) {
            FilterItem mselected = getFilterItem(adapterasm.filteredItems, Integer.valueOf(asmid));
            if (mselected != null) {
                asmitem = mselected;
                edt_asm.setText(asmitem.Name);
            }
        }

        //ARSM
        if (checkId(arsmid)) {
            FilterItem mselected = getFilterItem(adapterarsm.filteredItems, Integer.valueOf(arsmid));
            if (mselected != null) {
                arsmitem = mselected;
                edt_arsm.setText(arsmitem.Name);
            }
        }

        //RSM
        if (checkId(rsmid)) {
            FilterItem mselected = getFilterItem(adapterrsm.filteredItems, Integer.valueOf(rsmid));
            if (mselected != null) {
                rsmitem = mselected;
                edt_rsm.setText(rsmitem.Name);
            }
        }

    }

    /**
     * Linear scan that returns the first item whose ID equals the given one, or null when nothing
     * matches or the list is empty. For example, searching for ID 2 in the status list yields
     * "Partial".
     */
    private FilterItem getFilterItem(ArrayList<FilterItem> list,int ID) {
        FilterItem obj = null;
        Iterator<FilterItem> iterator = list.iterator();
        while (iterator.hasNext()){
            FilterItem minfo = iterator.next();
            if(minfo.ID == ID){
                obj = minfo;
                break;
            }
        }
        return obj;
    }

    /**
     * Same first-match scan as getFilterItem, but over showrooms; it returns null when no showroom
     * has the ID.
     */
    private BG_Showroom getSelectedShowroom(ArrayList<BG_Showroom> list,int ID) {
        BG_Showroom obj = null;
        Iterator<BG_Showroom> iterator = list.iterator();
        while (iterator.hasNext()){
            BG_Showroom minfo = iterator.next();
            if(minfo.ID == ID){
                obj = minfo;
                break;
            }
        }
        return obj;
    }

    /**
     * Treats "0", "" and a single space as no selection. For example, "15" passes and leads to a
     * lookup, while "0" skips the preselection for that filter.
     */
    private boolean checkId(String id) {
        if (id.toString().equals("0") || id.toString().equals("") || id.toString().equals(" ")) {
            return false;
        }
        return true;
    }

    /**
     * Created in the constructor from the activity and a new Session, and used for every list
     * load.
     */
    private DBHelper _db = null;

    /**
     * Filter values handed to the delegate. Their "0" and "" defaults are the no-selection values;
     * they are overwritten by the constructor arguments and again on each search.
     */
    private String regid = "0",cityid = "0",srmid = "0",asmid = "0",arsmid = "0",rsmid = "0",typeid = "0",typename = "",brandid = "0",brandname = "",statusid = "0",modeltypeid = "0";

    /**
     * Requires regionitem to be set. It shows the region name, drops any city and showroom choice
     * so that a child of another region cannot remain, then keeps only the city masters whose
     * RefId equals the region ID. With region ID 4, a city with RefId 4 is kept and one with RefId
     * 5 is dropped.
     */
    private void doLoadCity() {

        edt_region.setText(regionitem.Name);
        mCitylist.clear();
        mCitylist = new ArrayList<FilterItem>();

        edt_city.setText("");
        cityitem = null;

        // The showroom is reset here as well, because it belonged to a city of the previous
        // region.
        showroomitem = null;
        mShowroomlist.clear();
        mShowroomlist = new ArrayList<BG_Showroom>();
        edt_showroom.setText("");

        ArrayList<FilterItem> mlist = _db.getMasters(Constant.TAG_City, 0, true);
        for (FilterItem minfo : mlist) {
            if (minfo.RefId == regionitem.ID) {
                mCitylist.add(minfo);
            }
        }
        // A new adapter is attached because mCitylist now refers to a fresh list object, and the
        // city click handler reads this adaptercity field.
        adaptercity = new FilterAdapter(context, mCitylist);
        city.lst_filter.setAdapter(adaptercity);
        adaptercity.notifyDataSetChanged();

    }

    /**
     * Requires cityitem to be set. It shows the city name, clears any showroom choice, loads the
     * showrooms through getShowrooms(0), and keeps those whose RefId equals the city ID before
     * installing a new adapter on the showroom picker.
     */
    private void doLoadShowroom() {

        edt_city.setText(cityitem.Name);

        showroomitem = null;
        mShowroomlist.clear();
        mShowroomlist = new ArrayList<BG_Showroom>();
        edt_showroom.setText("");
        ArrayList<BG_Showroom> mlist = _db.getShowrooms(0);

        for (BG_Showroom minfo : mlist) {
            if (minfo.RefId == cityitem.ID) {
                mShowroomlist.add(minfo);
            }
        }
        showroomAdapter = new ShowroomAdapter(context,mShowroomlist);
        showroomAdapter.notifyDataSetChanged();
        showroomDialog.lst_filter.setAdapter(showroomAdapter);

    }

    /**
     * Receives the filter as strings in this order; unselected IDs arrive as "0", and unselected
     * type and brand names arrive as empty strings.
     */
    public interface AsyncResponse {
        void doUsrRoleFilter(String regid,String cityid,String srmid,String asmid,String arsmid,String rsmid,String typeid,String typename,String brandid,String brandname,String statusid,String modeltypeid);
    }

    /**
     * Null until the owner assigns it; only the search button handler reads it.
     */
    public AsyncResponse delegate = null;

}
