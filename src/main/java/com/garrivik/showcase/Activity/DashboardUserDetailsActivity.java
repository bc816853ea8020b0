/*
 * Shows per-showroom completion counts for a dashboard selection, with a text filter and a filter
 * dialog that reruns the report. onCreate reads the intent's filter values, sets the heading,
 * builds a DashboardUserFilterDialog and requests Rpt_DashBoard3 with all seventeen positions
 * filled. doBGTaskResponse turns each tab2 row into a DashboardUserItem2 with a CountItem for each
 * non-empty heading column, rebuilds the adapter and reapplies the current text filter. The dialog
 * reports its choices through doUsrRoleFilter, which updates the fields and reloads. Row taps go
 * through doItemClick to DashboardImageActivity.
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
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.garrivik.showcase.Adapter.DashboardUserDetailsAdapter2;
import com.garrivik.showcase.AsynTask.BGTask;
import com.garrivik.showcase.Components.DashboardUserFilterDialog;
import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Components.Fields.NEditText;
import com.garrivik.showcase.Interface.CountItem;
import com.garrivik.showcase.Interface.DashboardUserItem2;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardUserDetailsActivity extends AppCompatActivity implements BGTask.AsyncResponse, DashboardUserFilterDialog.AsyncResponse,
        DashboardUserDetailsAdapter2.AsyncResponse {

    public AppController _app = null;
    private Declaration _dl = null;
    private Session _ses = null;
    private BGTask bgTask = null;
    private BoldText txt_heading = null;
    private ArrayList<DashboardUserItem2> searchlist = new ArrayList<>();
    private RecyclerView rcv_dsditems = null;
    private DashboardUserDetailsAdapter2 searchadapter = null;
    private NEditText edt_filter = null;
    private Gson gson = new Gson();
    private String showroomid = "0", fromdt = "", enddt = "", viewtype = "0", regionId = "0", cityId = "0", typeid = "0", mode = "0";
    /**
     * statusid and modeltypeid start as "0" and change only through the filter dialog.
     */
    private String category = "0", brand = "0", typename = "", typeheading = "", statusid = "0", modeltypeid = "0";
    private Function _fun = new Function();
    private String asmid = "0", arsmid = "0", rsmid = "0";
    private LinearLayout lay_filter = null;
    private DashboardUserFilterDialog userrolefilter = null;
    /**
     * Decides whether the dialog's selected id goes into category (mode 3) or typeid (any other
     * mode), and which view type is sent to the picture screen.
     */
    private int categorymode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_user_details);
        _app = (AppController) getApplicationContext();
        _dl = new Declaration(this);
        _ses = new Session(this);
        bgTask = new BGTask(this);
        bgTask.delegate = this;
        edt_filter = (NEditText) findViewById(R.id.edt_filter);
        txt_heading = (BoldText) findViewById(R.id.txt_heading);
        rcv_dsditems = (RecyclerView) findViewById(R.id.rcv_dsditems);
        lay_filter = (LinearLayout) findViewById(R.id.lay_filter);
        rcv_dsditems.setLayoutManager(new LinearLayoutManager(DashboardUserDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
        rcv_dsditems.setItemAnimator(new DefaultItemAnimator());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromdt = extras.getString("FromDate", "");
            enddt = extras.getString("ToDate", "");
            showroomid = extras.getString("ShowroomID", "0");
            viewtype = extras.getString("ViewType", "0");
            regionId = extras.getString("RegionID", "0");
            cityId = extras.getString("CityID", "0");
            typeid = extras.getString("TypeID", "0");
            category = extras.getString("CategoryID", "0");
            brand = extras.getString("BrandID", "0");
            typename = extras.getString("TypeName", "");
            asmid = extras.getString("ASMID", "0");
            arsmid = extras.getString("ARSMID", "0");
            rsmid = extras.getString("RSMID", "0");
            typeheading = extras.getString("TypeHeading", "");
            // Read as an int, unlike the string extras, so it defaults to 0 when absent.
            categorymode = extras.getInt("CategoryMode", 0);
        }
        doSetTitle();
        String brandId;
        // In mode 3 the dialog starts from the category id, otherwise from the type id. This
        // matches how doUsrRoleFilter writes the chosen id back.
        if (categorymode == 3)
            brandId = category;
        else
            brandId = typeid;
        // The dialog is built once from the values at launch. Later changes come back through
        // doUsrRoleFilter, not by rebuilding it.
        userrolefilter = new DashboardUserFilterDialog(DashboardUserDetailsActivity.this, categorymode, regionId, cityId, showroomid, asmid, arsmid, rsmid, brandId, typename, brand, typeheading);
        userrolefilter.delegate = this;

        lay_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userrolefilter.show();
            }
        });

        edt_filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                try {
                    // While no report has loaded, searchadapter is null and the exception is
                    // swallowed. The typed text is still applied after each load in
                    // doBGTaskResponse.
                    searchadapter.getFilter().filter(text.toString());
                } catch (Exception ex) {
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        doLoadChartData();
    }

    private void doLoadChartData() {
        // Unlike the other dashboard screens, this one fills the last five positions with the ASM,
        // ARSM and RSM ids, the status id and the model type id.
        String values = _fun.get101_Values("Rpt_DashBoard3", new String[]{_ses.UserID(), showroomid, fromdt, enddt, viewtype, _ses.SecretKey(), regionId, cityId, typeid, mode, category, brand, asmid, arsmid, rsmid, statusid, modeltypeid}, "");
        bgTask.processUrl(values, 1, "Rpt_DashBoard3", true);
    }

    private void doSetTitle() {
        // With typename "A" and typeheading "B" the heading is "A - B". A blank or single-space
        // typeheading shows only "A". A blank typename with "B" shows only "B".
        if (typeheading.toString().equals("") || typeheading.toString().equals(" ")) {
            txt_heading.setText(typename);
        } else if (!(typename.toString().equals("") || typename.toString().equals(" "))) {
            txt_heading.setText(typename + " - " + typeheading);
        } else {
            txt_heading.setText(typeheading);
        }
    }

    @Override
    public void doBGTaskResponse(JSONArray jsonResArray, int eid, String procname, int cid, boolean result) {
        if (result) {
            if (eid == 1) {
                // A new list is started so a reload replaces the rows rather than appending to
                // them.
                searchlist = new ArrayList<>();
                try {
                    JSONArray labelarray = jsonResArray.getJSONObject(0).getJSONObject(procname).getJSONArray("tab2");
                    for (int j = 0; j < labelarray.length(); j++) {
                        JSONObject j1 = labelarray.getJSONObject(j);
                        ArrayList<CountItem> countlist = new ArrayList<>();

                        // the first 9 keys are fixed columns; the rest are per-heading counts
                        ArrayList<String> strarray = getStrArray(j1.keys());
                        // Keys are taken in the order keys() returns them. With nine or fewer keys
                        // the count list stays empty.
                        if (strarray.size() > 9) {
                            for (int k = 9; k < strarray.size(); k++) {
                                String key = strarray.get(k);

                                // A "0/0" value adds no CountItem. A key "A_12" with value "3/5"
                                // becomes CountItem("A", "12", "3/5"). A key without an underscore
                                // is dropped. Only the first two parts of the split are used.
                                if (!j1.getString(key).toString().equals("0/0")) {
                                    String[] headingText = key.split("_");
                                    if (headingText.length > 1)
                                        countlist.add(new CountItem(headingText[0], headingText[1], j1.getString(key)));
                                }
                            }
                        }
                        // getString throws if any fixed column is missing. The catch then ends the
                        // loop, and rows added before that point stay in the list.
                        searchlist.add(new DashboardUserItem2(j1.getString("SRID"), j1.getString("State"), j1.getString("City"), j1.getString("ShowroomName"), j1.getString("ASM"), j1.getString("ARSM"), j1.getString("RSM"), j1.getString("CompletedCounter"), j1.getString("TotalCounter"), countlist));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so the list shows whatever rows were built before
                // it.
                searchadapter = new DashboardUserDetailsAdapter2(DashboardUserDetailsActivity.this, searchlist, typename);
                searchadapter.delegate = this;
                rcv_dsditems.setAdapter(searchadapter);
                // Reapplies the text already in the box, so a reload keeps the user's current
                // filter.
                searchadapter.getFilter().filter(edt_filter.getText().toString());
            }
        }
    }

    /**
     * Copies the keys into a list so they can be indexed from position 9 onward.
     */
    private ArrayList<String> getStrArray(Iterator<String> keys) {
        ArrayList<String> strArray = new ArrayList<>();
        while (keys.hasNext()) {
            strArray.add(keys.next());
        }
        return strArray;
    }

    @Override
    public void doItemClick(int position, String headerid) {
        DashboardUserItem2 item = searchadapter.getItem(position);
        Intent intent = new Intent(DashboardUserDetailsActivity.this, DashboardImageActivity.class);
        intent.putExtra("ShowroomID", String.valueOf(item.SRID));
        intent.putExtra("FromDate", fromdt);
        intent.putExtra("ToDate", enddt);
        // Mode 1 sends view type 16, mode 2 sends 18 and mode 3 sends 17. Any other mode sends no
        // ViewType, so DashboardImageActivity falls back to "0".
        if (categorymode == 1)
            intent.putExtra("ViewType", "16");
        else if (categorymode == 2)
            intent.putExtra("ViewType", "18");
        else if (categorymode == 3)
            intent.putExtra("ViewType", "17");
        intent.putExtra("RegionID", regionId);
        intent.putExtra("CityID", cityId);
        // The tapped heading's id replaces the screen's type id, and the showroom name is sent
        // empty.
        intent.putExtra("TypeID", headerid);
        intent.putExtra("CategoryID", category);
        intent.putExtra("BrandID", brand);
        intent.putExtra("TypeName", typename);
        intent.putExtra("ShowroomName", "");
        startActivity(intent);
    }

    @Override
    public void doUsrRoleFilter(String regionid, String cityid, String stid, String ASMid, String ARSMid, String RSMid, String cid, String cname, String bid, String bname, String statusid, String modeltypeid) {
        this.regionId = regionid;
        this.cityId = cityid;
        this.showroomid = stid;
        if (categorymode == 3)
            this.category = cid;
        else
            this.typeid = cid;
        this.asmid = ASMid;
        this.arsmid = ARSMid;
        this.rsmid = RSMid;
        this.brand = bid;
        this.statusid = statusid;
        this.modeltypeid = modeltypeid;
        doLoadChartData();
        this.typename = cname;
        this.typeheading = bname;
        doSetTitle();

    }
}
