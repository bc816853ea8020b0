/*
 * Shows a swipeable set of pictures for one dashboard selection. onCreate sets up the views and
 * the background task, copies the filter values passed in the launching intent, and then requests
 * the Rpt_DashBoard3 report. The background task answers through doBGTaskResponse, which turns the
 * report's tab2 rows into PictureItem objects for a pager adapter. The close icon ends the
 * activity.
 */
package com.garrivik.showcase.Activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrivik.showcase.Adapter.ImageDetailsAdapter;
import com.garrivik.showcase.AsynTask.BGTask;
import com.garrivik.showcase.Interface.PictureItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DashboardImageActivity extends AppCompatActivity implements BGTask.AsyncResponse {

    private Session _ses = null;
    private ViewPager vwp_images = null;

    private AppController _app = null;
    private BGTask bgTask = null;
    private Function _fun = null;
    private Gson gson = new Gson();
    private Declaration _dl = null;
    private ImageLoader imageLoader = null;
    private ArrayList<PictureItem> allpictures = new ArrayList<>();
    private ImageDetailsAdapter imagesadapter = null;
    private ImageView img_close = null;
    /**
     * Filter values sent in the report request. Each keeps its default when the intent has no
     * extras or lacks that key. mode is never assigned here, so it is always sent as "0".
     */
    private String showroomid = "0", fromdt = "", enddt = "", viewtype = "0", regionId = "0", cityId = "0",typeid="0",mode="0",category="0",brand="0",typename="",showroomname="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_image);
        doDeclaration();
    }

    private void doDeclaration() {
        _ses = new Session(DashboardImageActivity.this);
        _app = (AppController) getApplicationContext();
        _fun = new Function();
        bgTask = new BGTask(this);
        // Results of the request made at the end of this method come back to doBGTaskResponse on
        // this object through this delegate.
        bgTask.delegate = this;
        _dl = new Declaration(this);
        imageLoader = AppController.getInstance().getImageLoader();
        vwp_images = (ViewPager) findViewById(R.id.vwp_images);
        img_close = (ImageView) findViewById(R.id.img_close);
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

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after the extras are read, so the request carries the intent's filter values rather
        // than the defaults.
        refreshDisplayMonitoringDetails();
    }


    private void refreshDisplayMonitoringDetails() {
        // Values go in a fixed position order. The five trailing "0" entries take the positions
        // that DashboardUserDetailsActivity fills with its ASM, ARSM, RSM, status and model type
        // ids.
        String values = _fun.get101_Values("Rpt_DashBoard3", new String[]{_ses.UserID(), showroomid, fromdt,enddt,viewtype, _ses.SecretKey(),regionId,cityId,typeid,mode,category,brand,"0","0","0","0","0"}, "");
        bgTask.processUrl(values, 1, "Rpt_DashBoard3", true);
    }

    @Override
    public void doBGTaskResponse(JSONArray jsonResArray, int eid, String procname, int cid, boolean result) {
        try {
            if (result) {
                // The pager gets an adapter only when tab2 has rows. With an empty tab2 or a false
                // result the pager is left as it was. A missing key ends in the JSONException
                // catch.
                if (jsonResArray.getJSONObject(0).getJSONObject(procname).getJSONArray("tab2").length() > 0) {
                    allpictures = gson.fromJson(jsonResArray.getJSONObject(0).getJSONObject(procname).getJSONArray("tab2").toString(), new TypeToken<ArrayList<PictureItem>>() {
                    }.getType());
                    // The showroom id from the intent is passed on to the adapter together with
                    // the parsed pictures.
                    imagesadapter = new ImageDetailsAdapter(DashboardImageActivity.this, allpictures, imageLoader, showroomid);
                    vwp_images.setAdapter(imagesadapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
