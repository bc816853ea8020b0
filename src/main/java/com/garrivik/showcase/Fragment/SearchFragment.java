/*
 * Collects the filters for a display-monitoring report and sends them as one request. Region, city
 * and showroom are cascading pickers: a region pick rebuilds the city list from _db.getMasters,
 * and a city pick rebuilds the showroom list from _db.getShowrooms. Each pick also clears the
 * selections below it. The other lists are single-choice dialogs, and two date fields set a
 * from/to range kept in fromdate and enddate. The search button checks that a region and both
 * dates are set, then refreshDisplayMonitoringDetails reads every selected-item field and calls
 * BGTask. If the reply has rows, doBGTaskResponse stores them on the AppController and opens
 * SearchDetailsActivity.
 */
package com.garrivik.showcase.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Activity.SearchDetailsActivity;
import com.garrivik.showcase.Adapter.FilterAdapter;
import com.garrivik.showcase.Adapter.ShowroomAdapter;
import com.garrivik.showcase.AsynTask.BGTask;
import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Components.Fields.NButton;
import com.garrivik.showcase.Components.Fields.NEditText;
import com.garrivik.showcase.Components.FilterDialog;
import com.garrivik.showcase.Components.ShowroomDialog;
import com.garrivik.showcase.Interface.BG_Showroom;
import com.garrivik.showcase.Interface.FilterItem;
import com.garrivik.showcase.Interface.SearchItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Constant;
import com.garrivik.showcase.Utility.DBHelper;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

public class SearchFragment extends Fragment implements BGTask.AsyncResponse, View.OnClickListener {

    /**
     * Inflated layout. It is set in onCreateView before doDeclaration runs, because every view
     * lookup goes through it.
     */
    private View rootview = null;
    private MainActivity myact = null;
    private Session _ses = null;
    /**
     * Both are null until the user picks a date, and the search button refuses to run while either
     * is null. Setting a from date later than the to date moves enddate onto that same Calendar
     * object.
     */
    private Calendar fromdate = null, enddate = null;
    /**
     * Its delegate is set to this fragment, so replies from processUrl arrive in doBGTaskResponse.
     */
    private BGTask bgTask = null;
    private Function _fun = null;
    private Declaration _dl = null;
    private Gson gson = new Gson();
    private AppController _app = null;

    //Edittexts
    private int[] alledtids = new int[]{
            R.id.edt_region,
            R.id.edt_city,
            R.id.edt_showroom,
            R.id.edt_category,
            R.id.edt_brand,
            R.id.edt_fromdate,
            R.id.edt_todate,
            R.id.edt_status,
            R.id.edt_rackstatus,
            R.id.edt_modeltype,
            R.id.edt_rolename
    };
    /**
     * Filled in alledtids order. The handlers below address fields by index: 0 region, 1 city, 2
     * showroom, 3 category, 4 brand, 5 from date, 6 to date, 7 status, 8 rack status, 9 model
     * type, 10 role name. Reordering alledtids without updating those indices points every
     * listener at the wrong field.
     */
    private NEditText[] alledts = new NEditText[alledtids.length];

    private NButton btn_search = null;

    private BoldText txt_branchname = null;
    private ShowroomDialog showroomDialog = null;
    private ShowroomAdapter showroomAdapter = null;
    /**
     * Selected showroom, or null when none is chosen. A null selection is sent as "0". It is reset
     * to null whenever the region or city changes.
     */
    private BG_Showroom showroomitem = null;

    //Dialog
    private FilterDialog region = null, city = null, category = null, brand = null, status = null, rackstatus = null, modeltype = null, rolename = null;
    /**
     * adaptercity is replaced on every region pick, and showroomAdapter on every city pick. The
     * click handlers must read from the current adapter, not one captured earlier.
     */
    private FilterAdapter adapterregion =null, adaptercity=null, adaptercategory=null, adapterbrand=null, adapterstatus=null, adapterrackstatus=null, adaptermodeltype=null, adapterrolename =null;

    /**
     * Current selection for each list dialog, null when nothing is chosen.
     * refreshDisplayMonitoringDetails turns each non-null item into its ID and each null into "0".
     */
    private FilterItem regionitem=null, cityitem=null,categotyitem=null,branditem=null, statusitem=null, rackstatusitem=null, modeltypeitem=null, rolenameitem=null;
    /**
     * Holds only the cities whose RefId matches the chosen region. It starts empty, so the city
     * dialog shows nothing until a region is picked.
     */
    private ArrayList<FilterItem> mCitylist = new ArrayList<>();
    private ArrayList<BG_Showroom> mShowroomlist  = new ArrayList<>();

    private DBHelper _db = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation must come first, because doDeclaration searches rootview for every field and
        // button.
        rootview = inflater.inflate(R.layout.fragment_search, container, false);
        doDeclaration();
        return rootview;
    }

    private void doDeclaration(){
        // The cast requires the host activity to be a MainActivity. Its _app and _dl are shared
        // from there, not created here.
        myact = (MainActivity)getActivity();
        _ses = new Session(myact);
        _app = myact._app;
        _fun = new Function();
        bgTask = new BGTask(myact);
        bgTask.delegate = this;
        _dl = myact._dl;
        // rootview is handed to _dl here, before getViewsfromFragment, which is given only the id
        // array.
        _dl.doInitFragmentView(rootview);
        _db = new DBHelper(myact, _ses);
        alledts = (NEditText[])_dl.getViewsfromFragment(alledts, alledtids);
        txt_branchname = (BoldText) rootview.findViewById(R.id.txt_branchname);
        txt_branchname.setText(_ses.ShowroomName());
        // The showroom name is filled in but kept hidden. setUserVisibleHint refreshes the text
        // each time the fragment becomes visible.
        txt_branchname.setVisibility(View.GONE);

        btn_search = (NButton) rootview.findViewById(R.id.btn_search);

        region = new FilterDialog(myact, 1);
        city = new FilterDialog(myact, 1);
        category = new FilterDialog(myact, 1);
        brand = new FilterDialog(myact, 1);
        status = new FilterDialog(myact, 1);
        rackstatus = new FilterDialog(myact, 1);
        modeltype = new FilterDialog(myact, 1);
        rolename = new FilterDialog(myact, 1);

        // Each master list is loaded once, with 0 as the second argument. City starts from the
        // empty mCitylist and is filled only after a region is chosen.
        adapterregion = new FilterAdapter(myact, _db.getMasters(Constant.TAG_Region,0));
        adaptercity = new FilterAdapter(myact, mCitylist);
        adaptercategory = new FilterAdapter(myact, _db.getMasters(Constant.TAG_Category,0));
        adapterbrand = new FilterAdapter(myact, _db.getMasters(Constant.TAG_Brand,0));
        adapterstatus = new FilterAdapter(myact, _db.getMasters(Constant.TAG_Status,0));
        adapterrackstatus = new FilterAdapter(myact, _db.getMasters(Constant.TAG_RackSatus,0));
        adaptermodeltype = new FilterAdapter(myact, _db.getMasters(Constant.TAG_RackType,0));
        adapterrolename = new FilterAdapter(myact, _db.getMasters(Constant.TAG_Role,0));

        region.lst_filter.setAdapter(adapterregion);
        city.lst_filter.setAdapter(adaptercity);
        category.lst_filter.setAdapter(adaptercategory);
        brand.lst_filter.setAdapter(adapterbrand);
        status.lst_filter.setAdapter(adapterstatus);
        rackstatus.lst_filter.setAdapter(adapterrackstatus);
        modeltype.lst_filter.setAdapter(adaptermodeltype);
        rolename.lst_filter.setAdapter(adapterrolename);

        showroomDialog = new ShowroomDialog(myact, 1);
        // The showroom dialog also starts empty and is filled only after a city is chosen.
        showroomAdapter = new ShowroomAdapter(myact, mShowroomlist);
        showroomDialog.lst_filter.setAdapter(showroomAdapter);

        // A region pick invalidates the lower levels. It clears city and showroom text and
        // selections, then keeps only the cities whose RefId equals the region ID. For example,
        // with region ID 5, a city with RefId 5 is kept and one with RefId 7 is dropped.
        region.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                regionitem = adapterregion.getItem(position);
                alledts[0].setText(regionitem.Name);
                // Clearing the old list also empties the adapter still bound to it. A new list is
                // then created, so the adapter is rebuilt below.
                mCitylist.clear();
                mCitylist = new ArrayList<>();
                cityitem = null;
                alledts[1].setText("");

                mShowroomlist.clear();
                mShowroomlist = new ArrayList<>();
                alledts[2].setText("");
                showroomitem = null;

                for (FilterItem f : _db.getMasters(Constant.TAG_City, 0)) {
                    if (f.RefId == regionitem.ID) {
                        mCitylist.add(f);
                    }
                }
                // A new adapter is required because mCitylist now refers to a new list object that
                // the old adapter never saw.
                adaptercity = new FilterAdapter(myact, mCitylist);
                city.lst_filter.setAdapter(adaptercity);
                adaptercity.notifyDataSetChanged();

                region.dismiss();
            }
        });

        // Same cascade one level down. The showroom selection is cleared, and only showrooms whose
        // RefId equals the chosen city ID are kept for the showroom dialog.
        city.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                cityitem = adaptercity.getItem(position);
                alledts[1].setText(cityitem.Name);
                mShowroomlist.clear();
                mShowroomlist = new ArrayList<>();
                alledts[2].setText("");
                showroomitem = null;
                for(BG_Showroom s: _db.getShowrooms(0)){
                    if (s.RefId == cityitem.ID) {
                        mShowroomlist.add(s);
                    }
                }
                // Rebuilt for the same reason as adaptercity: mShowroomlist is a new object.
                showroomAdapter = new ShowroomAdapter(myact, mShowroomlist);
                showroomDialog.lst_filter.setAdapter(showroomAdapter);
                showroomAdapter.notifyDataSetChanged();

                city.dismiss();
            }
        });

        showroomDialog.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Reads from showroomAdapter, which at this point is the adapter built by the most
                // recent city pick.
                showroomitem = showroomAdapter.getItem(position);
                alledts[2].setText(showroomitem.Name);
                showroomDialog.dismiss();
            }
        });

        // Category, brand and the pickers that follow share one pattern. Each stores the picked
        // item, shows its Name in the matching alledts slot and closes its dialog, with no effect
        // on other selections.
        category.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                categotyitem = adaptercategory.getItem(position);
                alledts[3].setText(categotyitem.Name);
                category.dismiss();
            }
        });

        brand.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                branditem = adapterbrand.getItem(position);
                alledts[4].setText(branditem.Name);
                brand.dismiss();
            }
        });

        // Status writes to slot 7, not 5, because slots 5 and 6 hold the two dates.
        status.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                statusitem = adapterstatus.getItem(position);
                alledts[7].setText(statusitem.Name);
                status.dismiss();
            }
        });

        rackstatus.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                rackstatusitem = adapterrackstatus.getItem(position);
                alledts[8].setText(rackstatusitem.Name);
                rackstatus.dismiss();
            }
        });

        modeltype.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                modeltypeitem = adaptermodeltype.getItem(position);
                alledts[9].setText(modeltypeitem.Name);
                modeltype.dismiss();
            }
        });

        rolename.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                rolenameitem = adapterrolename.getItem(position);
                alledts[10].setText(rolenameitem.Name);
                rolename.dismiss();
            }
        });

        alledts[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                region.show();
            }
        });
        alledts[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                city.show();
            }
        });
        alledts[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showroomDialog.show();
            }
        });
        alledts[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category.show();
            }
        });
        alledts[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brand.show();
            }
        });
        // The from date can be picked at any time. The to date below needs it first.
        alledts[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(true);
            }
        });
        // showDatePicker(false) reads fromdate to set the earliest allowed day, so the to-date
        // picker opens only once a from date exists.
        alledts[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( fromdate != null) {
                    showDatePicker(false);
                }else{
                    _dl.showErrorMsg("Select from date!");
                }
            }
        });
        alledts[7].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status.show();
            }
        });
        alledts[8].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rackstatus.show();
            }
        });
        alledts[9].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeltype.show();
            }
        });
        alledts[10].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rolename.show();
            }
        });

        // The checks run in order: region, then from date, then to date, and only the first
        // missing one is reported. City, showroom and every other filter are optional and go out
        // as "0" when unset.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (regionitem == null) {
                    _dl.showErrorMsg("Ensure valid region!");
                }else if (fromdate == null) {
                    _dl.showErrorMsg("Select from date!");
                }else if (enddate == null) {
                    _dl.showErrorMsg("Select to date!");
                }else{
                    refreshDisplayMonitoringDetails();
                }
            }
        });
    }

    /**
     * Opens a date picker starting on today's date and blocks days after today. The to-date picker
     * also blocks days before the chosen from date. The result goes to fromdate or enddate
     * depending on isfromdate.
     */
    private void showDatePicker(boolean isfromdate){
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        // set(year, month, day) changes only the date fields, so the Calendar
                        // keeps the current clock time. The millisecond comparison below therefore
                        // also reflects when each pick was made.
                        Calendar basecalendar = Calendar.getInstance();
                        basecalendar.set(year, month, day);
                        if(isfromdate) {
                            fromdate = basecalendar;
                            alledts[5].setText(Constant.displaydateformat.format(fromdate.getTime()));

                           // Keeps the range ordered when the from date moves past the to date.
                           // For example, with the to date on 10 March, picking 12 March as the
                           // from date also sets the to date to 12 March.
                           if(enddate != null){
                               if(fromdate.getTimeInMillis() > enddate.getTimeInMillis()){
                                   enddate = fromdate;
                                   alledts[6].setText(Constant.displaydateformat.format(enddate.getTime()));
                               }
                           }

                        }else{
                            enddate = basecalendar;
                            alledts[6].setText(Constant.displaydateformat.format(enddate.getTime()));
                        }
                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);

        // now is the time the picker was opened, so today is the latest selectable day.
        dpd.setMaxDate(now);
        if (!isfromdate){
           Calendar mindate = Calendar.getInstance();
           // Only the year, month and day of fromdate are copied, so the minimum date falls on the
           // from day itself.
           mindate.set(fromdate.get(Calendar.YEAR), fromdate.get(Calendar.MONTH), fromdate.get(Calendar.DAY_OF_MONTH));
           dpd.setMinDate(mindate);
        }

        dpd.show(myact.getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Builds the report request from the current selections, with each unset filter sent as "0".
     * The argument order is positional, so adding or moving a filter means changing it at this
     * exact position. The request id 1 and the name "Rpt_displaymonitering1" are what
     * doBGTaskResponse checks, and the same name is used as the JSON key for the reply.
     */
    private void refreshDisplayMonitoringDetails(){
        String categoryid = "0", brandid = "0", status = "0", rackstatus = "0", modeltype ="0", rolename = "0";
        String showroomid = "0";
        if (showroomitem!=null)
            showroomid = String.valueOf(showroomitem.ID);
        String regionid = "0";
        if (regionitem!=null)
            regionid = String.valueOf(regionitem.ID);
        String cityid = "0";
        if (cityitem!=null)
            cityid = String.valueOf(cityitem.ID);

        if(categotyitem!=null)
            categoryid = String.valueOf(categotyitem.ID);
        if (branditem != null)
            brandid = String.valueOf(branditem.ID);
        if (statusitem != null)
            status = String.valueOf(statusitem.ID);
        if (rackstatusitem != null)
            rackstatus = String.valueOf(rackstatusitem.ID);
        if (modeltypeitem != null)
            modeltype = String.valueOf(modeltypeitem.ID);
        if (rolenameitem != null)
            rolename = String.valueOf(rolenameitem.ID);
        bgTask.processUrl(_fun.get101_Values("Rpt_displaymonitering1",
                new String[]{ _ses.UserID(),
                    showroomid,
                    "0", getFromDate(), getToDate(),
                    "2",
                    _ses.SecretKey(),
                        regionid,
                        cityid,
                        categoryid,
                        brandid,
                        status,
                        rackstatus,
                        modeltype,
                        rolename,
                        "0",
                }, ""), 1, "Rpt_displaymonitering1", true);
    }

    /**
     * Needs fromdate to be non-null. It is called only after the search button's checks, and again
     * when the reply arrives.
     */
    private String getFromDate() {
        return Constant.sqldateformat.format(fromdate.getTime());
    }

    /**
     * Needs enddate to be non-null, under the same conditions as getFromDate.
     */
    private String getToDate() {
        return Constant.sqldateformat.format(enddate.getTime());
    }

    @Override
    public void doBGTaskResponse(JSONArray results, int requestid, String apiname, int listCount, boolean isSuccess) {
        if (isSuccess) {
            try {
                if (requestid == 1) {
                    // The parsed list replaces whatever _app.mst_searchItem held before, even when
                    // the new list turns out empty.
                    _app.mst_searchItem = gson.fromJson(results.getJSONObject(0).getJSONObject(apiname).getJSONArray("tab2").toString(), new TypeToken<ArrayList<SearchItem>>() {
                    }.getType());
                    if (_app.mst_searchItem != null && _app.mst_searchItem.size() >0) {
                        Intent intents = new Intent(myact, SearchDetailsActivity.class);
                        intents.putExtra("FromDate", getFromDate());
                        intents.putExtra("ToDate", getToDate());
                        myact.startActivity(intents);
                    }else{
                        _dl.showErrorMsg("No records found!");
                    }
                }
            } catch (Exception ex) {
                // A parse or lookup error opens no screen and shows an error message.
                ex.printStackTrace();
                _dl.showErrorMsg(Constant.msg_Somethingwentwrong);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The framework can call this before onCreateView, when txt_branchname and _ses are still
     * null, which is why both are checked.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (txt_branchname != null && _ses != null) {
                txt_branchname.setText(_ses.ShowroomName());
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
