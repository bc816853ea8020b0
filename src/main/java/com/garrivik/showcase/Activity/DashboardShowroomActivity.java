/*
 * Lists the showrooms in a dashboard selection, lets the user narrow them by text, and opens the
 * pictures for one of them. onCreate reads the filter values from the intent, sets the heading and
 * requests Rpt_DashBoard3. doBGTaskResponse parses tab2 into DSD_ShowroomItem rows for the
 * adapter. The text box drives the adapter's filter. The adapter calls doItemClick, which starts
 * DashboardImageActivity with the same dates and filters but with the clicked row's showroom,
 * category and brand ids.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrivik.showcase.Adapter.DashboardShowroomAdapter;
import com.garrivik.showcase.AsynTask.BGTask;
import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Components.Fields.NEditText;
import com.garrivik.showcase.Interface.DSD_ShowroomItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;

import org.json.JSONArray;

public class DashboardShowroomActivity extends AppCompatActivity implements BGTask.AsyncResponse, DashboardShowroomAdapter.AsyncResponse {

    private AppController _app = null;
    private Declaration _dl = null;
    private Session _ses = null;
    private BGTask bgTask = null;
    private BoldText txt_heading = null;
    private ArrayList<DSD_ShowroomItem> searchlist = new ArrayList<>();
    private RecyclerView rcv_dsditems = null;
    private DashboardShowroomAdapter searchadapter = null;
    private NEditText edt_filter = null;
    private Gson gson = new Gson();
    /**
     * Each field keeps its default unless the intent supplies it. mode is never assigned, so the
     * request always carries "0" in that position.
     */
    private String showroomid = "0", fromdt = "", enddt = "", viewtype = "0", regionId = "0", cityId = "0",typeid="0",mode="0",category="0",brand="0",typename="",showroomname="";
    private Function _fun = new Function();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_showroom);
        _app = (AppController) getApplicationContext();
        _dl = new Declaration(this);
        _ses = new Session(this);
        bgTask = new BGTask(this);
        // Setting the delegate routes the report result to doBGTaskResponse below.
        bgTask.delegate = this;
        edt_filter = (NEditText) findViewById(R.id.edt_filter);
        txt_heading = (BoldText) findViewById(R.id.txt_heading);
        rcv_dsditems = (RecyclerView) findViewById(R.id.rcv_dsditems);
        rcv_dsditems.setLayoutManager(new LinearLayoutManager(DashboardShowroomActivity.this, LinearLayoutManager.VERTICAL, false));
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
            showroomname = extras.getString("ShowroomName", "");
        }

        // With no extras both parts are empty, so the heading reads just " - ".
        txt_heading.setText(showroomname + " - " + typename);

        edt_filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                try {
                    // Until the report has loaded, searchadapter is null and the exception this
                    // throws is swallowed, so typing has no effect then. The list built afterwards
                    // is not filtered by earlier text.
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
        // Uses the same value order as DashboardImageActivity. The last five positions are sent as
        // "0".
        String values = _fun.get101_Values("Rpt_DashBoard3", new String[]{_ses.UserID(), showroomid, fromdt, enddt,viewtype, _ses.SecretKey(),regionId,cityId,typeid,mode,category,brand,"0","0","0","0","0"}, "");
        bgTask.processUrl(values, 1, "Rpt_DashBoard3", true);
    }

    @Override
    public void doBGTaskResponse(JSONArray jsonResArray, int eid, String procname, int cid, boolean result) {
        if (result) {
            // Only request id 1, the one made by doLoadChartData, is handled.
            if (eid == 1) {
                try {
                    // Any parse failure, such as a missing tab2 key, is caught below and leaves
                    // the current adapter (null before the first load) unchanged.
                    searchlist = gson.fromJson(jsonResArray.getJSONObject(0).getJSONObject(procname).getJSONArray("tab2").toString(), new TypeToken<ArrayList<DSD_ShowroomItem>>() {
                    }.getType());
                    searchadapter = new DashboardShowroomAdapter(DashboardShowroomActivity.this, searchlist, typename);
                    // The adapter reports row taps through this delegate to doItemClick.
                    searchadapter.delegate = this;
                    rcv_dsditems.setAdapter(searchadapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void doItemClick(int position) {
        DSD_ShowroomItem item = searchadapter.getItem(position);
        Intent intent = new Intent(DashboardShowroomActivity.this, DashboardImageActivity.class);
        intent.putExtra("ShowroomID", String.valueOf(item.ShowromId));
        intent.putExtra("FromDate", fromdt);
        intent.putExtra("ToDate", enddt);
        // The picture screen gets view type 15 in place of the incoming one. The row's own
        // showroom, category and brand ids replace the screen-wide ones, while dates, region,
        // city, type and names carry over unchanged.
        intent.putExtra("ViewType", "15");
        intent.putExtra("RegionID", regionId);
        intent.putExtra("CityID", cityId);
        intent.putExtra("TypeID", typeid);
        intent.putExtra("CategoryID", String.valueOf(item.CategoryId));
        intent.putExtra("BrandID", String.valueOf(item.BrandId));
        intent.putExtra("TypeName", typename);
        intent.putExtra("ShowroomName", showroomname);
        startActivity(intent);
    }

    /**
     * Empty override, so pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
