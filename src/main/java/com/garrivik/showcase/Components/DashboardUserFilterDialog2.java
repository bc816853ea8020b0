/*
 * Shows a filter dialog for the dashboard user details screen and reports the chosen filter values
 * back through a callback. The constructor builds one picker dialog per field, fills each picker
 * from DBHelper lists, and wires field taps to open pickers and picker taps to record a selection.
 * Region, city and showroom cascade: choosing a region reloads the cities and clears city and
 * showroom, and choosing a city reloads the showrooms. The search button turns each selection into
 * an id string, with "0" for none, and passes them to delegate. Values passed to the constructor
 * pre-select matching entries, provided they are found in the loaded lists.
 */
package com.garrivik.showcase.Components;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.garrivik.showcase.Activity.DashboardUserDetailsActivity2;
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

public class DashboardUserFilterDialog2 extends Dialog {
    /**
     * Picker dialogs, one per filter field, each showing its list through lst_filter; the showroom
     * picker is the separate ShowroomDialog field below.
     */
    private FilterDialog region = null;
    private FilterDialog city = null;
    private FilterDialog asm = null;
    private FilterDialog arsm = null;
    private FilterDialog rsm = null;
    private FilterDialog type = null;
    private FilterDialog brand = null;
    private FilterDialog status = null;
    private FilterDialog modeltype = null;

    /**
     * Adapters behind each picker's list; adaptercity and showroomAdapter are replaced with new
     * instances whenever the cascade reloads cities or showrooms.
     */
    private FilterAdapter adapterregion = null;
    private FilterAdapter adaptercity = null;
    private FilterAdapter adapterasm = null;
    private FilterAdapter adapterarsm = null;
    private FilterAdapter adapterrsm = null;
    private FilterAdapter adaptertype = null;
    private FilterAdapter adapterstatus = null;
    private FilterAdapter adapterbrand = null;
    private FilterAdapter adaptermodeltype = null;

    /**
     * Current selection for each field; null means nothing chosen, which the search handler turns
     * into id "0" (and name "" for type and brand).
     */
    private FilterItem regionitem = null;
    private FilterItem cityitem = null;
    private FilterItem asmitem = null;
    private FilterItem arsmitem = null;
    private FilterItem rsmitem = null;
    private FilterItem typeitem = null;
    private FilterItem statusitem = null;
    private FilterItem branditem = null;
    private FilterItem modeltypeitem = null;

    private BG_Showroom showroomitem = null;

    private ShowroomDialog showroomDialog = null;

    private ShowroomAdapter showroomAdapter = null;

    /**
     * Starts empty, so the showroom picker shows nothing until a city is chosen or pre-selected
     * and doLoadShowroom fills it.
     */
    private ArrayList<BG_Showroom> mShowroomlist = new ArrayList<BG_Showroom>();

    /**
     * Starts empty for the same reason: cities appear only after doLoadCity runs for a region.
     */
    private ArrayList<FilterItem> mCitylist = new ArrayList<FilterItem>();
    private ArrayList<FilterItem> masmlist = new ArrayList<FilterItem>();
    private ArrayList<FilterItem> marsmlist = new ArrayList<FilterItem>();
    private ArrayList<FilterItem> mrsmlist = new ArrayList<FilterItem>();
    private ArrayList<FilterItem> mtypelist = new ArrayList<FilterItem>();
    private ArrayList<FilterItem> mbrandlist = new ArrayList<FilterItem>();
    private ArrayList<FilterItem> mstatuslist = new ArrayList<FilterItem>();
    private ArrayList<FilterItem> mmodeltypelist = new ArrayList<FilterItem>();
    private DashboardUserDetailsActivity2 context = null;
    private NButton btn_search = null;


    public AsyncResponse delegate = null;
    private DBHelper _db = null;
    /**
     * Id strings where "0" means no filter; the constructor overwrites most of them with the
     * caller's values and the search handler overwrites them all from the selected items.
     */
    private String regid = "0";
    private String cityid = "0";
    private String srmid = "0";
    private String asmid = "0";
    private String arsmid = "0";
    private String rsmid = "0";
    private String typeid = "0";
    private String typename = "";
    private String brandid = "0";
    private String brandname = "";
    private String statusid = "0";
    private String modeltypeid = "0";

    /**
     * Callback that receives every filter value as a string; ids are "0" and names are "" for
     * fields left unselected.
     */
    public interface AsyncResponse {
        void doUsrRoleFilter(String regid, String cityid, String srmid,
                             String asmid, String arsmid, String rsmid, String typeid, String typename,
                             String brandid, String brandname, String statusid, String modeltypeid);
    }


    public NEditText edt_region;
    public NEditText edt_city;
    public NEditText edt_showroom;
    public NEditText edt_asm;
    public NEditText edt_arsm;
    public NEditText edt_rsm;
    public NEditText edt_type;
    public NEditText edt_brand;
    public NEditText edt_status;
    public NEditText edt_modeltype;


    private LinearLayout lay_close;

    /**
     * The id and name arguments are the filters currently applied; any id that passes checkId is
     * looked up and pre-selected. roleid decides which master list feeds the type picker.
     */
    public DashboardUserFilterDialog2(final DashboardUserDetailsActivity2 context, int roleid, String regionid, String cityid, String showroomId, String asmid,
                                      String arsmid, String rsmid, String typeid, String typename, String brandId, String brandname
    ) {
        super(context);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().getAttributes().windowAnimations = R.style.FilterDialogAnimation;
        this.setContentView(R.layout.lay_dashboarduserfilterdialog);
        this.setCancelable(true);

        this.context = context;

        this.regid = regionid;
        this.cityid = cityid;
        this.srmid = showroomId;
        this.asmid = asmid;
        this.arsmid = arsmid;
        this.rsmid = rsmid;
        this.typeid = typeid;
        this.typename = typename;
        this.brandid = brandId;
        this.brandname = brandname;

        // The Session is handed to DBHelper, which supplies every list below except the fixed
        // status list.
        Session data = new Session(context);
        _db = new DBHelper(context, data);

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
        lay_close = (LinearLayout) findViewById(R.id.lay_close);
        btn_search = (NButton) findViewById(R.id.btn_search);


        region = new FilterDialog(context, 1);
        city = new FilterDialog(context, 1);
        showroomDialog = new ShowroomDialog(context, 1);
        asm = new FilterDialog(context, 1);
        arsm = new FilterDialog(context, 1);
        rsm = new FilterDialog(context, 1);
        type = new FilterDialog(context, 1);
        brand = new FilterDialog(context, 1);
        status = new FilterDialog(context, 1);
        modeltype = new FilterDialog(context, 1);

        // The three role lists are fetched once here and never reloaded, unlike city and showroom.
        masmlist = _db.getUserRoles("ASM");
        marsmlist = _db.getUserRoles("ARSM");
        mrsmlist = _db.getUserRoles("RSM");

        // Role 3 fills the type picker from the Category masters; every other role gets the
        // RackType masters.
        if (roleid == 3) {
            mtypelist = _db.getMasters(Constant.TAG_Category, 0, true);
        } else {
            mtypelist = _db.getMasters(Constant.TAG_RackType, 0, true);
        }
        mbrandlist = _db.getMasters(Constant.TAG_Brand, 0, true);


        // Fixed status options with ids 0 to 3; picking "ALL" yields id 0, which the search
        // handler reports exactly as it would an unset status.
        mstatuslist.add(new FilterItem(0, "ALL", 0));
        mstatuslist.add(new FilterItem(1, "Pending", 0));
        mstatuslist.add(new FilterItem(2, "Partial", 0));
        mstatuslist.add(new FilterItem(3, "Completed", 0));

        mmodeltypelist = _db.getMasters(Constant.TAG_ModelType, 0, true);


        // The region adapter is the only one built straight from a DBHelper call with no list
        // field holding the data.
        adapterregion = new FilterAdapter(context, _db.getMasters(Constant.TAG_Region, 0, true));
        adaptercity = new FilterAdapter(context, mCitylist);
        showroomAdapter = new ShowroomAdapter(context, mShowroomlist);
        adapterasm = new FilterAdapter(context, masmlist);
        adapterarsm = new FilterAdapter(context, marsmlist);
        adapterrsm = new FilterAdapter(context, mrsmlist);
        adaptertype = new FilterAdapter(context, mtypelist);
        adapterbrand = new FilterAdapter(context, mbrandlist);
        adapterstatus = new FilterAdapter(context, mstatuslist);
        adaptermodeltype = new FilterAdapter(context, mmodeltypelist);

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


        // Picking a region runs doLoadCity, which shows the region name and rebuilds the city list
        // for it, clearing any chosen city and showroom.
        region.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                regionitem = adapterregion.getItem(i);
                doLoadCity();
                region.dismiss();

            }
        });
        // Picking a city runs doLoadShowroom, which shows the city name and rebuilds the showroom
        // list for it, clearing any chosen showroom.
        city.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                cityitem = adaptercity.getItem(i);
                doLoadShowroom();
                city.dismiss();
            }
        });
        // Showroom, role, type, brand, status and model type picks only store the item and show
        // its name; they do not affect any other list.
        showroomDialog.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                showroomitem = showroomAdapter.getItem(i);
                edt_showroom.setText(showroomitem.Name);
                showroomDialog.dismiss();

            }
        });

        asm.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                asmitem = adapterasm.getItem(i);
                edt_asm.setText(asmitem.Name);
                asm.dismiss();
            }
        });
        arsm.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                arsmitem = adapterarsm.getItem(i);
                edt_arsm.setText(arsmitem.Name);
                arsm.dismiss();

            }
        });
        rsm.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                rsmitem = adapterrsm.getItem(i);
                edt_rsm.setText(rsmitem.Name);
                rsm.dismiss();
            }
        });

        type.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                typeitem = adaptertype.getItem(i);
                edt_type.setText(typeitem.Name);
                type.dismiss();

            }
        });
        brand.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                branditem = adapterbrand.getItem(i);
                edt_brand.setText(branditem.Name);
                brand.dismiss();
            }
        });
        status.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                statusitem = adapterstatus.getItem(i);
                edt_status.setText(statusitem.Name);
                status.dismiss();
            }
        });

        modeltype.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                modeltypeitem = adaptermodeltype.getItem(i);
                edt_modeltype.setText(modeltypeitem.Name);
                modeltype.dismiss();
            }
        });
        // Tapping a field only opens its picker; all selection changes happen in the picker
        // listeners above.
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
        // Converts each selection to an id string. Example: region with ID 4 chosen and no city
        // chosen gives regid "4" and cityid "0".
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (regionitem != null) {
                    regid = String.valueOf(regionitem.ID);
                } else {
                    regid = "0";
                }
                if (cityitem != null) {
                    DashboardUserFilterDialog2.this.cityid = String.valueOf(cityitem.ID);
                } else {
                    DashboardUserFilterDialog2.this.cityid = "0";
                }
                if (showroomitem != null) {
                    srmid = String.valueOf(showroomitem.ID);
                } else {
                    srmid = "0";
                }
                if (asmitem != null) {
                    DashboardUserFilterDialog2.this.asmid = String.valueOf(asmitem.ID);
                } else {
                    DashboardUserFilterDialog2.this.asmid = "0";
                }
                if (arsmitem != null) {
                    DashboardUserFilterDialog2.this.arsmid = String.valueOf(arsmitem.ID);
                } else {
                    DashboardUserFilterDialog2.this.arsmid = "0";
                }
                if (rsmitem != null) {
                    DashboardUserFilterDialog2.this.rsmid = String.valueOf(rsmitem.ID);
                } else {
                    DashboardUserFilterDialog2.this.rsmid = "0";
                }
                // Type and brand also pass their display names, reset to "" when nothing is
                // selected.
                if (typeitem != null) {
                    DashboardUserFilterDialog2.this.typeid = String.valueOf(typeitem.ID);
                    DashboardUserFilterDialog2.this.typename = typeitem.Name;
                } else {
                    DashboardUserFilterDialog2.this.typeid = "0";
                    DashboardUserFilterDialog2.this.typename = "";
                }
                if (branditem != null) {
                    brandid = String.valueOf(branditem.ID);
                    DashboardUserFilterDialog2.this.brandname = branditem.Name;
                } else {
                    brandid = "0";
                    DashboardUserFilterDialog2.this.brandname = "";
                }
                if (statusitem != null) {
                    statusid = String.valueOf(statusitem.ID);
                } else {
                    statusid = "0";
                }
                if (statusitem != null) {
                    statusid = String.valueOf(statusitem.ID);
                } else {
                    statusid = "0";
                }
                if (modeltypeitem != null) {
                    modeltypeid = String.valueOf(modeltypeitem.ID);
                } else {
                    modeltypeid = "0";
                }
                // delegate has no default and is called without a null check, so the owner must
                // assign it before the user can tap search.
                delegate.doUsrRoleFilter(regid, DashboardUserFilterDialog2.this.cityid, srmid, DashboardUserFilterDialog2.this.asmid, DashboardUserFilterDialog2.this.arsmid, DashboardUserFilterDialog2.this.rsmid,
                        DashboardUserFilterDialog2.this.typeid, DashboardUserFilterDialog2.this.typename, brandid, DashboardUserFilterDialog2.this.brandname, statusid, modeltypeid);
                DashboardUserFilterDialog2.this.dismiss();
            }
        });

        // Closing dismisses without calling delegate, so selections made since opening are not
        // reported.
        lay_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DashboardUserFilterDialog2.this.dismiss();
            }
        });


        // Pre-selection order matters: the region lookup must run first because doLoadCity fills
        // the city list and also clears cityitem, so running it after the city lookup would wipe
        // the restored city.
        if (checkId(this.regid)) {
            // A non-numeric id string would make Integer.valueOf throw NumberFormatException here
            // and in the lookups below.
            FilterItem item = getFilterItem(adapterregion.filteredItems, Integer.valueOf(String.valueOf(this.regid)));
            if (item != null) {
                regionitem = item;
                doLoadCity();
            }
        }
        // Finds a city only if the region lookup above succeeded, since adaptercity otherwise
        // still wraps the empty starting list.
        if (checkId(this.cityid)) {
            FilterItem item = getFilterItem(adaptercity.filteredItems, Integer.valueOf(String.valueOf(this.cityid)));
            if (item != null) {
                cityitem = item;
                doLoadShowroom();
            }
        }
        // Likewise finds a showroom only after a city was restored and doLoadShowroom loaded its
        // showrooms; this branch sets the text itself because no cascade method runs.
        if (checkId(this.srmid)) {
            BG_Showroom item = getSelectedShowroom(showroomAdapter.filteredItems, Integer.valueOf(String.valueOf(this.srmid)));
            if (item != null) {
                showroomitem = item;
                edt_showroom.setText(showroomitem.Name);
            }
        }
        // Type, brand and the role lists are loaded up front, so these lookups do not depend on
        // the region chain; status and model type have no constructor arguments and always start
        // unselected.
        if (checkId(this.typeid)) {
            FilterItem item = getFilterItem(adaptertype.filteredItems, Integer.valueOf(String.valueOf(this.typeid)));
            if (item != null) {
                typeitem = item;
                edt_type.setText(typeitem.Name);
            }
        }
        if (checkId(this.brandid)) {
            FilterItem item = getFilterItem(adapterbrand.filteredItems, Integer.valueOf(String.valueOf(this.brandid)));
            if (item != null) {
                branditem = item;
                edt_brand.setText(branditem.Name);
            }
        }
        if (checkId(this.asmid)) {
            FilterItem item = getFilterItem(adapterasm.filteredItems, Integer.valueOf(String.valueOf(this.asmid)));
            if (item != null) {
                asmitem = item;
                edt_asm.setText(asmitem.Name);
            }
        }
        if (checkId(this.arsmid)) {
            FilterItem item = getFilterItem(adapterarsm.filteredItems, Integer.valueOf(String.valueOf(this.arsmid)));
            if (item != null) {
                arsmitem = item;
                edt_arsm.setText(arsmitem.Name);
            }
        }
        if (checkId(this.rsmid)) {
            FilterItem item = getFilterItem(adapterrsm.filteredItems, Integer.valueOf(String.valueOf(this.rsmid)));
            if (item != null) {
                rsmitem = item;
                edt_rsm.setText(rsmitem.Name);
            }
        }


    }

    /**
     * Linear scan returning the first item whose ID equals id, or null when none matches or the
     * list is empty.
     */
    private FilterItem getFilterItem(ArrayList<FilterItem> items, int id) {
        FilterItem item = null;
        for (FilterItem itemobj : items) {
            if (itemobj.ID == id) {
                item = itemobj;
                break;
            }
        }
        return item;
    }

    /**
     * Same scan as getFilterItem, over showroom entries.
     */
    private BG_Showroom getSelectedShowroom(
            ArrayList<BG_Showroom> items, int id) {
        BG_Showroom item = null;
        for (BG_Showroom itemobj : items) {
            if (itemobj.ID == id) {
                item = itemobj;
                break;
            }
        }
        return item;
    }

    /**
     * Treats "0", "" and " " as no selection and anything else as an id to restore; callers must
     * pass non-null strings, as id.toString() is called directly.
     */
    private boolean checkId(String id) {
        boolean result = false;
        if ((!id.toString().equals("0")) && (!id.toString().equals("")) && (!id.toString().equals(" "))) {
            result = true;
        }
        return result;

    }


    /**
     * Requires regionitem to be set. Shows the region name, clears the city and showroom
     * selections and their text, and then keeps only cities whose RefId equals the region's ID.
     */
    private void doLoadCity() {
        edt_region.setText(regionitem.Name);
        mCitylist.clear();
        // The list is replaced by a new object, so the old adapter no longer sees it; that is why
        // a new adapter is built and attached below.
        mCitylist = new ArrayList<FilterItem>();

        edt_city.setText("");
        cityitem = null;

        showroomitem = null;
        mShowroomlist.clear();
        mShowroomlist = new ArrayList<BG_Showroom>();
        edt_showroom.setText("");

        // Example: with region ID 5, a city whose RefId is 5 is kept and one whose RefId is 7 is
        // skipped.
        for (FilterItem item : _db.getMasters(Constant.TAG_City, 0, true)) {
            if (item.RefId == regionitem.ID) {
                mCitylist.add(item);
            }
        }
        adaptercity = new FilterAdapter(
                context, mCitylist);
        city.lst_filter.setAdapter(adaptercity);
        adaptercity.notifyDataSetChanged();
    }

    /**
     * Requires cityitem to be set. Shows the city name, clears the showroom selection and text,
     * and keeps only showrooms whose RefId equals the city's ID.
     */
    private void doLoadShowroom() {
        edt_city.setText(cityitem.Name);

        showroomitem = null;
        mShowroomlist.clear();
        mShowroomlist = new ArrayList<BG_Showroom>();
        edt_showroom.setText("");

        for (BG_Showroom item : _db.getShowrooms(0)) {
            if (item.RefId == cityitem.ID) {
                mShowroomlist.add(item);
            }
        }
        // A new adapter is needed because mShowroomlist was replaced with a new list above;
        // attaching it to lst_filter makes the picker show the new showrooms.
        showroomAdapter = new ShowroomAdapter(context, mShowroomlist);
        showroomAdapter.notifyDataSetChanged();
        showroomDialog.lst_filter.setAdapter(showroomAdapter);
    }


}
