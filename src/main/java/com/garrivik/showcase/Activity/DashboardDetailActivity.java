/*
 * Lists the rows of the Rpt_DashBoard3 report for the filters passed in, with a text filter, and
 * opens DashboardShowroomActivity for a tapped row. onCreate reads the filters from the Intent,
 * wires up the list and filter box, then doLoadChartData queues task 1 on bgTask. doBGTaskResponse
 * deserialises "tab2" into RegionItem objects and installs a RegionDetailsAdapter, which calls
 * doItemClick with the tapped position. The filter fields are set once in onCreate and used for
 * both the request and the forwarded extras.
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
import com.garrivik.showcase.Adapter.RegionDetailsAdapter;
import com.garrivik.showcase.AsynTask.BGTask;
import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Components.Fields.NEditText;
import com.garrivik.showcase.Interface.RegionItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardDetailActivity extends AppCompatActivity implements BGTask.AsyncResponse,RegionDetailsAdapter.AsyncResponse{

    private AppController _app = null;
    private Declaration _dl = null;
    private Session _ses = null;
    private BGTask bgTask = null;

    private BoldText txt_heading = null;

    private ArrayList<RegionItem> searchlist = new ArrayList<RegionItem>();
    private RecyclerView rcv_dsditems = null;
    /**
     * Stays null until a response parses, so filtering and doItemClick both depend on the data
     * having loaded.
     */
    private RegionDetailsAdapter searchadapter = null;
    private NEditText edt_filter = null;
    private Gson gson = new Gson();

    private String showroomid = "0";
    private String fromdt = "";
    private String enddt = "";
    private String viewtype = "0";
    private String regionId = "0";
    private String cityId = "0";
    private String typeid = "0";
    /**
     * Never assigned in this class, so the request always carries "0" for it.
     */
    private String mode = "0";
    private String category = "0";
    private String brand = "0";
    private String typename = "";
    private Function _fun = new Function();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_detail);
        _app = (AppController) getApplicationContext();
        _dl = new Declaration(this);
        _ses = new Session(this);
        bgTask = new BGTask(this);
        // Set before doLoadChartData so the response has a receiver.
        bgTask.delegate = this;

        edt_filter = (NEditText) findViewById(R.id.edt_filter);

        txt_heading = (BoldText) findViewById(R.id.txt_heading);

        rcv_dsditems = (RecyclerView) findViewById(R.id.rcv_dsditems);
        rcv_dsditems.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        rcv_dsditems.setItemAnimator(new DefaultItemAnimator());

        // Keys must match those the caller puts in; the "RegionID" extra lands in regionId. No
        // CategoryMode is read here.
        Bundle b = getIntent().getExtras();
        if(b != null) {
            fromdt = b.getString("FromDate", "");
            enddt = b.getString("ToDate", "");
            showroomid = b.getString("ShowroomID", "0");
            viewtype = b.getString("ViewType", "0");
            regionId = b.getString("RegionID", "0");
            cityId = b.getString("CityID", "0");
            typeid = b.getString("TypeID", "0");
            category = b.getString("CategoryID", "0");
            brand = b.getString("BrandID", "0");
            typename = b.getString("TypeName", "");
        }

        txt_heading.setText(typename);

        edt_filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                try {
                    // Before the data arrives searchadapter is null; the resulting exception is
                    // caught and ignored, so typing does nothing yet.
                    DashboardDetailActivity.this.searchadapter.getFilter().filter(cs.toString());
                } catch (Exception ex) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // Runs last in onCreate, after every field it sends has been read from the extras.
        doLoadChartData();
    }

    private void doLoadChartData(){
        // Values are sent in this fixed order, with the session user id first, the secret key
        // sixth and five trailing "0" values.
        String url = _fun.get101_Values("Rpt_DashBoard3", new String[]{_ses.UserID(), showroomid, fromdt, enddt, viewtype,
                _ses.SecretKey(), regionId, cityId, typeid, mode, category, brand, "0", "0", "0", "0", "0"}, "");
        bgTask.processUrl(url,  1,"Rpt_DashBoard3", true);
    }

    @Override
    public void doBGTaskResponse(JSONArray jsnAry, int taskId, String mainKey, int count, boolean success) {
        //[Started]---------------------------------------------[Rpt_DashBoard3]----------------------------[Start]
        if (success && taskId == 1) {
            try {

                // Expects the first element to hold an object under mainKey with a "tab2" array.
                // On any failure the stack trace is printed and the previous list remains.
                JSONObject  jsnObj = jsnAry.getJSONObject(0);
                JSONObject jOb = jsnObj.getJSONObject(mainKey);
                searchlist = gson.fromJson(jOb.getJSONArray("tab2").toString(),new TypeToken<ArrayList<RegionItem>>() {}.getType());

                // typename is passed to the adapter as well as shown in the heading.
                searchadapter = new RegionDetailsAdapter(this, searchlist,typename);
                searchadapter.delegate = this;
                rcv_dsditems.setAdapter(searchadapter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        //[End]---------------------------------------------------[Rpt_DashBoard3]-------------------------------[End]
    }

    @Override
    public void doItemClick(int pos) {
        RegionItem regionItem = searchadapter.getItem(pos);
        Intent showroom = new Intent(DashboardDetailActivity.this, DashboardShowroomActivity.class);
        // Each tapped row supplies its own ShowromId, TypeId and ShowromName, while region and
        // city carry over from this screen.
        showroom.putExtra("ShowroomID", regionItem.ShowromId+"");
        showroom.putExtra("FromDate", fromdt);
        showroom.putExtra("ToDate", enddt);
        // The showroom screen is always opened with ViewType "2".
        showroom.putExtra("ViewType", "2");
        showroom.putExtra("RegionID", regionId);
        showroom.putExtra("CityID", cityId);
        showroom.putExtra("TypeID", regionItem.TypeId+"");
        // Category and brand are reset to "0" for the showroom screen instead of being forwarded.
        showroom.putExtra("CategoryID", "0");
        showroom.putExtra("BrandID", "0");
        showroom.putExtra("TypeName", typename);
        showroom.putExtra("ShowroomName", regionItem.ShowromName);

        startActivity(showroom);

    }
}
