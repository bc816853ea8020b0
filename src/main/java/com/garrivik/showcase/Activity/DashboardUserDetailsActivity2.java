/*
 * Shows a per-showroom breakdown of report counters, both as a searchable list and as a table
 * grouped by city, and opens the image screen for a tapped entry. onCreate reads the filter values
 * from the intent, sets the heading, wires the filter dialog and search box, then requests
 * Rpt_DashBoard3 through BGTask. doBGTaskResponse parses the reply into searchlist and calls
 * LoadData, which rebuilds the list adapter and the table from it. The filter dialog calls
 * doUsrRoleFilter, which overwrites the shared filter fields and repeats the request and heading
 * update.
 */
package com.garrivik.showcase.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.google.gson.Gson;
import com.garrivik.showcase.Adapter.DashboardUserDetailsAdapter2;
import com.garrivik.showcase.AsynTask.BGTask;
import com.garrivik.showcase.Components.DashboardUserFilterDialog2;
import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Components.Fields.NEditText;
import com.garrivik.showcase.Interface.CountItem;
import com.garrivik.showcase.Interface.DashboardUserItem2;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Tableview.TableViewAdapter;
import com.garrivik.showcase.Tableview.TableViewListener;
import com.garrivik.showcase.Tableview.model.Cell;
import com.garrivik.showcase.Tableview.model.ColumnHeader;
import com.garrivik.showcase.Tableview.model.RowHeader;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardUserDetailsActivity2 extends AppCompatActivity implements BGTask.AsyncResponse, DashboardUserFilterDialog2.AsyncResponse, DashboardUserDetailsAdapter2.AsyncResponse {
    public AppController _app = null;
    private Declaration _dl = null;
    private Session _ses = null;
    private BGTask bgTask = null;
    private BoldText txt_heading = null;
    /**
     * Rows from the latest report reply; replaced as a whole on each successful response and read
     * by LoadData and every table builder.
     */
    private ArrayList<DashboardUserItem2> searchlist = new ArrayList<>();
    private RecyclerView rcv_dsditems = null;
    private DashboardUserDetailsAdapter2 searchadapter = null;
    private NEditText edt_filter = null;
    private Gson gson = new Gson();
    /**
     * Report filter values sent with each request; ids default to "0" when no extra or filter sets
     * them. mode stays "0" throughout, and statusid and modeltypeid change only through the filter
     * dialog.
     */
    private String showroomid = "0", fromdt = "", enddt = "", viewtype = "0", regionId = "0", cityId = "0", typeid = "0", mode = "0", category = "0", brand = "0", typename = "", typeheading = "", statusid = "0", modeltypeid = "0";
    private Function _fun = new Function();
    private String asmid = "0", arsmid = "0", rsmid = "0";
    private LinearLayout lay_filter = null;
    private DashboardUserFilterDialog2 userrolefilter = null;
    private TableView tableView;
    private AbstractTableAdapter mTableViewAdapter;
    /**
     * Picks the ViewType sent to the image screen (1, 2, 3 give 16, 18, 17) and whether the filter
     * dialog's type value is stored as category (3) or typeid (any other value).
     */
    private int categorymode = 0;
    /**
     * Table grid in display order, city header rows included; the table click listener indexes it
     * by the tapped y and x, so it must match what setAllItems was given.
     */
    List<List<Cell>> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_user_details2);
        _app = (AppController) getApplicationContext();
        _dl = new Declaration(this);
        _ses = new Session(this);
        bgTask = new BGTask(this);
        bgTask.delegate = this;
        edt_filter = (NEditText) findViewById(R.id.edt_filter);
        txt_heading = (BoldText) findViewById(R.id.txt_heading);
        rcv_dsditems = (RecyclerView) findViewById(R.id.rcv_dsditems);
        lay_filter = (LinearLayout) findViewById(R.id.lay_filter);
        rcv_dsditems.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rcv_dsditems.setItemAnimator(new DefaultItemAnimator());
        tableView = (TableView) findViewById(R.id.tableview);
        // Without extras every filter keeps its default, so the first request goes out with zero
        // ids and empty dates.
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            fromdt = intent.getString("FromDate", "");
            enddt = intent.getString("ToDate", "");
            showroomid = intent.getString("ShowroomID", "0");
            viewtype = intent.getString("ViewType", "0");
            regionId = intent.getString("RegionID", "0");
            cityId = intent.getString("CityID", "0");
            typeid = intent.getString("TypeID", "0");
            category = intent.getString("CategoryID", "0");
            brand = intent.getString("BrandID", "0");
            typename = intent.getString("TypeName", "");
            asmid = intent.getString("ASMID", "0");
            arsmid = intent.getString("ARSMID", "0");
            rsmid = intent.getString("RSMID", "0");
            typeheading = intent.getString("TypeHeading", "");
            categorymode = intent.getInt("CategoryMode", 0);
        }
        doSetTitle();
        // Seeds the filter dialog with the value this mode edits: category in mode 3, typeid
        // otherwise, matching how doUsrRoleFilter stores it back.
        String cat = "0";
        if (categorymode == 3)
            cat = category;
        else
            cat = typeid;
        userrolefilter = new DashboardUserFilterDialog2(this, categorymode, regionId, cityId, showroomid, asmid, arsmid, rsmid, cat, typename, brand, typeheading);
        userrolefilter.delegate = this;
        lay_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userrolefilter.show();
            }
        });

        edt_filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // searchadapter stays null until the first reply is loaded, so typing before then
                // throws here and the exception is dropped; LoadData reapplies the box text once
                // data exists.
                try {
                    searchadapter.getFilter().filter(s.toString());
                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        doLoadChartData();
    }

    /**
     * The reply comes back through doBGTaskResponse, which reacts only to response code 1, the
     * code passed here, and reads the result under the table name it is handed.
     */
    private void doLoadChartData() {
        bgTask.processUrl(_fun.get101_Values("Rpt_DashBoard3", new String[]{
                        _ses.UserID(), showroomid, fromdt, enddt, viewtype, _ses.SecretKey(), regionId, cityId, typeid, mode, category, brand, asmid, arsmid, rsmid, statusid, modeltypeid
                }, ""),
                1, "Rpt_DashBoard3", true);
    }

    /**
     * A label that is empty or a single space counts as unset; the two are joined with " - " only
     * when both are set. Example: typename "Shelf" with typeheading "" gives "Shelf", with "North"
     * gives "Shelf - North". When both are unset, typename is shown.
     */
    private void doSetTitle() {
        if (typeheading.toString().equals("") || typeheading.toString().equals(" "))
            txt_heading.setText(typename);
        else {
            if (typename.toString().equals("") || typename.toString().equals(" "))
                txt_heading.setText(typeheading);
            else
                txt_heading.setText(typename + " - " + typeheading);
        }
    }

    @Override
    public void doBGTaskResponse(JSONArray resultArray, int responseCode, String TableName, int branchRackId, boolean requestType) {
        // Other codes or request types are ignored and leave the previous rows and table in place.
        if (requestType && responseCode == 1) {
            searchlist = new ArrayList<>();
            try {
                // Rows come from tab2 inside the object keyed by the table name in the first array
                // element.
                JSONArray Jarray = resultArray.getJSONObject(0).getJSONObject(TableName).getJSONArray("tab2");
                for (int j = 0; j < Jarray.length(); j++) {
                    JSONObject object = Jarray.getJSONObject(j);
                    ArrayList<CountItem> tempcounter = new ArrayList<>();
                    // The first nine keys of each row, in the object's key iteration order, are
                    // skipped as fixed fields; every later key becomes one counter, so the
                    // counters follow that key order.
                    ArrayList<String> cnttemps = getStrArray(object.keys());
                    if (cnttemps.size() > 9) {
                        for (int k = 9; k < cnttemps.size(); k++) {
                            String str = cnttemps.get(k);
                            // A value of "0/0" is shown as "-". Example: key "7_Shelf" with "2/5"
                            // gives a counter built from "7", "Shelf" and "2/5"; with "0/0" it
                            // gets "7", "Shelf" and "-".
                            if (!object.getString(str).toString().equals("0/0")) {
                                // Only the first two parts of the split key are passed on;
                                // anything after a second underscore is dropped.
                                String[] sp = str.split("_");
                                if (sp.length > 0)
                                    tempcounter.add(new CountItem(sp[0], sp[1], object.getString(str)));
                            } else {
                                String[] sp = str.split("_");
                                if (sp.length > 0)
                                    tempcounter.add(new CountItem(sp[0], sp[1], "-"));
                            }
                        }
                    }
                    // The fixed fields are read by name, so a row missing one throws and ends
                    // parsing; rows added before that stay in searchlist.
                    searchlist.add(new DashboardUserItem2(object.getString("SRID"), object.getString("State"), object.getString("City"), object.getString("ShowroomName"), object.getString("ASM"), object.getString("ARSM"), object.getString("RSM"), object.getString("CompletedCounter"), object.getString("TotalCounter"), tempcounter));
                    Log.i("SearchList", (searchlist.get(j)).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a parse failure, so the screen shows whatever rows were parsed,
            // possibly none.
            LoadData();
        }
    }

    private ArrayList<String> getStrArray(Iterator<String> values) {
        ArrayList<String> temps = new ArrayList<>();
        while (values.hasNext()) {
            String Value = values.next();
            temps.add(Value);
        }
        return temps;
    }

    /**
     * List-row tap: opens the image screen for that showroom with the current dates and filters,
     * passing the tapped counter id as TypeID. A categorymode outside 1 to 3 sends no ViewType.
     */
    @Override
    public void doItemClick(int pos, String id) {
        DashboardUserItem2 data = searchadapter.getItem(pos);
        Intent intg = new Intent(this, DashboardImageActivity.class);
        intg.putExtra("ShowroomID", String.valueOf(data.SRID));
        intg.putExtra("FromDate", fromdt);
        intg.putExtra("ToDate", enddt);
        if (categorymode == 1)
            intg.putExtra("ViewType", "16");
        else if (categorymode == 2)
            intg.putExtra("ViewType", "18");
        else if (categorymode == 3)
            intg.putExtra("ViewType", "17");
        intg.putExtra("RegionID", regionId);
        intg.putExtra("CityID", cityId);
        intg.putExtra("TypeID", id);
        intg.putExtra("CategoryID", category);
        intg.putExtra("BrandID", brand);
        intg.putExtra("TypeName", typename);
        intg.putExtra("ShowroomName", "");
        startActivity(intg);
    }

    /**
     * Callback from the filter dialog: stores the chosen values, requests the report again, then
     * refreshes the heading from typename and branch.
     */
    @Override
    public void doUsrRoleFilter(String regionId, String cityId, String showroomId, String asmid, String arsmid, String rsmid, String typeid, String typename, String brand, String branch, String statusid, String categoryid) {
        this.regionId = regionId;
        this.cityId = cityId;
        showroomid = showroomId;
        // Same split as in onCreate: the dialog's type value means category in mode 3 and typeid
        // otherwise, so only one of the two changes.
        if (categorymode == 3)
            this.category = typeid;
        else
            this.typeid = typeid;
        this.asmid = asmid;
        this.arsmid = arsmid;
        this.rsmid = rsmid;
        this.brand = brand;
        this.statusid = statusid;
        this.modeltypeid = categoryid;
        doLoadChartData();
        // The heading values are assigned after the request is issued; doLoadChartData does not
        // read them, so this order does not change the request.
        this.typename = typename;
        this.typeheading = branch;
        doSetTitle();
    }

    /**
     * Creates a fresh list adapter and table adapter on each call, so nothing from a previous
     * reply carries over except the search box text.
     */
    private void LoadData() {
        final List<DashboardUserItem2> allItems = new ArrayList<>();
        if (!searchlist.isEmpty()) {
            String current = searchlist.get(0).State.toUpperCase();
            allItems.add(searchlist.get(0));
            for (DashboardUserItem2 item : searchlist) {
                int result = current.compareToIgnoreCase(item.State.substring(0, Math.min(1, item.State.length())));
                if (result == 0) {
                    allItems.add(item);
                } else {
                    allItems.add(item);
                }
            }
        }
        Log.i("After Suffel", searchlist.toString());
        searchadapter = new DashboardUserDetailsAdapter2(this, searchlist, typename);
        searchadapter.delegate = this;
        rcv_dsditems.setAdapter(searchadapter);
        // Reapplies the text already in the search box, so a reload keeps the user's filter.
        searchadapter.getFilter().filter(edt_filter.getText().toString());
        mTableViewAdapter = new TableViewAdapter(this);
        tableView.setAdapter(mTableViewAdapter);
        tableView.setTableViewListener(new TableViewListener(tableView, new TableViewListener.Result() {
            @Override
            public void setposition(RecyclerView.ViewHolder viewHolder, int xPosition, int yPosition) {
                // x and y index list directly, so the grid's row count has to equal the row header
                // count, city header rows included.
                String Sridd = list.get(yPosition).get(xPosition).getmId();
                String bid = list.get(yPosition).get(xPosition).getBrandId();
                String SID = list.get(yPosition).get(xPosition).getmData();
                String TotalId = list.get(yPosition).get(xPosition).getCompleteCount();
                // Cells whose data lacks "/" (such as "-") or whose completed count is "0" do
                // nothing. The cell's own id and brand id stand in for the showroom id and TypeID
                // used by the list tap.
                if (SID.contains("/") && !TotalId.equals("0")) {
                    Intent intg = new Intent(DashboardUserDetailsActivity2.this, DashboardImageActivity.class);
                    intg.putExtra("ShowroomID", String.valueOf(Sridd));
                    intg.putExtra("FromDate", fromdt);
                    intg.putExtra("ToDate", enddt);
                    if (categorymode == 1)
                        intg.putExtra("ViewType", "16");
                    else if (categorymode == 2)
                        intg.putExtra("ViewType", "18");
                    else if (categorymode == 3)
                        intg.putExtra("ViewType", "17");
                    intg.putExtra("RegionID", regionId);
                    intg.putExtra("CityID", cityId);
                    intg.putExtra("TypeID", bid);
                    intg.putExtra("CategoryID", category);
                    intg.putExtra("BrandID", brand);
                    intg.putExtra("TypeName", typename);
                    intg.putExtra("ShowroomName", "");
                    startActivity(intg);
                }

            }
        }));
        // Java evaluates these arguments left to right; the first two builders clear list, and the
        // cell builder runs last and refills it, so list holds exactly the rows given to the
        // table.
        mTableViewAdapter.setAllItems(getHeaderList(), getRowHeaderList(), getCellListForSortingTest2());
    }

    /**
     * Column headers come from the first row only: its City, then one header per counter name.
     * Later rows are not consulted, so their counters line up only if they match the first row's.
     */
    private List<ColumnHeader> getHeaderList() {
        List<ColumnHeader> list = new ArrayList<>();
        if (this.list.size() != 0)
            this.list.clear();
        // ids is always empty here, so the loop handles index 0 and breaks; with no rows the
        // result is an empty list.
        for (int i = 0; i < searchlist.size(); i++) {
            String ids = "";
            if (ids.equals("")) {
                String branchname = searchlist.get(i).City;
                list.add(new ColumnHeader(searchlist.get(i).SRID, searchlist.get(i).City));
                for (int j = 0; j < searchlist.get(i).CountItems.size(); j++) {
                    list.add(new ColumnHeader(searchlist.get(i).SRID, searchlist.get(i).CountItems.get(j).Name));
                }
                break;
            }
        }
        return list;
    }

    /**
     * One header per cell row, grouped the same way as getCellListForSortingTest2: the City for each
     * City header row, then the running number of each showroom row.
     */
    private List<RowHeader> getRowHeaderList() {
        List<RowHeader> list = new ArrayList<>();
        if (this.list.size() != 0)
            this.list.clear();
        String ids = "";
        for (int i = 0; i < searchlist.size(); i++) {
            if (ids.equals("") || !ids.equals(searchlist.get(i).City)) {
                ids = searchlist.get(i).City;
                list.add(new RowHeader(searchlist.get(i).SRID, searchlist.get(i).City));
            }
            // The number counts across all rows and does not restart per city. Example: cities A,
            // A, B give headers A, 1, 2, B, 3.
            list.add(new RowHeader(searchlist.get(i).SRID, String.valueOf(i + 1)));
        }
        return list;
    }

    /**
     * Builds the grid in list by grouping consecutive rows of the same City. The first row or a
     * city change adds a header row (State-City, then the counter names) followed by the
     * showroom's data row (its name, then each counter's content); a row in the same city adds
     * only its data row. Example: cities A, A, B give header A, data, data, header B, data, five
     * rows matching getRowHeaderList. A city that returns after another city gets a second header
     * row.
     */
    private List<List<Cell>> getCellListForSortingTest2() {
        if (this.list.size() != 0)
            this.list.clear();
        String ids = "";
        for (int i = 0; i < searchlist.size(); i++) {
            if (ids.equals("")) {
                List<Cell> rowList = new ArrayList<>();
                List<ColumnHeader> list = new ArrayList<>();
                ids = searchlist.get(i).City;
                // The header row opens with State and City joined by "-", so State "KA" and City
                // "Mysore" give "KA-Mysore".
                rowList.add(new Cell(searchlist.get(i).SRID, searchlist.get(i).State + "-" + searchlist.get(i).City, "", searchlist.get(i).CompletedCounter, true, true));
                list.add(new ColumnHeader(searchlist.get(i).SRID, searchlist.get(i).City));
                for (int j = 0; j < searchlist.get(i).CountItems.size(); j++) {
                    rowList.add(new Cell(searchlist.get(i).SRID, searchlist.get(i).CountItems.get(j).Name, searchlist.get(i).CountItems.get(j).ID, searchlist.get(i).CompletedCounter, true, false));
                    list.add(new ColumnHeader(searchlist.get(i).SRID, searchlist.get(i).CountItems.get(j).Name));
                }
                this.list.add(rowList);
                List<Cell> cellList = new ArrayList<>();
                cellList.add(new Cell(searchlist.get(i).SRID, searchlist.get(i).ShowromName, "", searchlist.get(i).CompletedCounter, false, false));
                for (int j = 0; j < searchlist.get(i).CountItems.size(); j++) {
                    cellList.add(new Cell(searchlist.get(i).SRID, searchlist.get(i).CountItems.get(j).Content, searchlist.get(i).CountItems.get(j).ID, searchlist.get(i).CompletedCounter, false, false));
                }
                this.list.add(cellList);
            } else if (ids.equals(searchlist.get(i).City)) {
                List<Cell> cellList = new ArrayList<>();
                ids = searchlist.get(i).City;
                cellList.add(new Cell(searchlist.get(i).SRID, searchlist.get(i).ShowromName, "", searchlist.get(i).CompletedCounter, false, false));
                for (int j = 0; j < searchlist.get(i).CountItems.size(); j++) {
                    cellList.add(new Cell(searchlist.get(i).SRID, searchlist.get(i).CountItems.get(j).Content, searchlist.get(i).CountItems.get(j).ID, searchlist.get(i).CompletedCounter, false, false));
                }
                this.list.add(cellList);
            } else if (!ids.equals(searchlist.get(i).City)) {
                List<Cell> rowList = new ArrayList<>();
                ids = searchlist.get(i).City;
                rowList.add(new Cell(searchlist.get(i).SRID, searchlist.get(i).State + "-" + searchlist.get(i).City, "", searchlist.get(i).CompletedCounter, true, true));
                for (int j = 0; j < searchlist.get(i).CountItems.size(); j++) {
                    rowList.add(new Cell(searchlist.get(i).SRID, searchlist.get(i).CountItems.get(j).Name, searchlist.get(i).CountItems.get(j).ID, searchlist.get(i).CompletedCounter, true, false));
                }
                this.list.add(rowList);
                List<Cell> cellList = new ArrayList<>();
                cellList.add(new Cell(searchlist.get(i).SRID, searchlist.get(i).ShowromName, "", searchlist.get(i).CompletedCounter, false, false));
                for (int j = 0; j < searchlist.get(i).CountItems.size(); j++) {
                    cellList.add(new Cell(searchlist.get(i).SRID, searchlist.get(i).CountItems.get(j).Content, searchlist.get(i).CountItems.get(j).ID, searchlist.get(i).CompletedCounter, false, false));
                }
                this.list.add(cellList);
            }
        }
        // No local list is in scope here, so this returns the field, the same object the click
        // listener reads.
        return list;
    }
}
