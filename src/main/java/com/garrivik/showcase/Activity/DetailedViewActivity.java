/*
 * Shows one display-monitoring record: eight text fields and a horizontal strip of its pictures.
 * onCreate calls doDeclaration, which binds the views, reads RackID from the intent and requests
 * Rpt_displaymonitering1 through BGTask. doBGTaskResponse fills the text views from the first tab2
 * row and hands the tab3 rows, parsed with Gson, to DetailsImageAdapter.
 */
package com.garrivik.showcase.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrivik.showcase.Adapter.DetailsImageAdapter;
import com.garrivik.showcase.AsynTask.BGTask;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Interface.PictureItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailedViewActivity extends AppCompatActivity implements BGTask.AsyncResponse {
    private Session _ses = null;
    private RecyclerView rcv_uploadedimages = null;
    private AppController _app = null;
    private BGTask bgTask = null;
    private Function _fun = null;
    private Gson gson = new Gson();
    private Declaration _dl = null;
    /**
     * Order matters: doBGTaskResponse writes indexes 0 to 7 as Branch, RackName, Brand, Category,
     * Status, Date, Time and Remarks, so adding or moving an id here needs the matching change
     * there.
     */
    private int[] alltxtids = {
            R.id.txt_branchname, R.id.txt_type, R.id.txt_brand, R.id.txt_category, R.id.txt_status, R.id.txt_date, R.id.txt_time, R.id.txt_remarks
    };
    private NText[] alltxts = new NText[alltxtids.length];
    private DetailsImageAdapter imageAdapter = null;
    private ImageLoader imageLoader = null;
    private ArrayList<PictureItem> allpictures = new ArrayList<>();
    /**
     * Stays 0 when the intent has no RackID extra, and 0 is then sent as the rack id.
     */
    int rackid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_view);
        doDeclaration();
    }

    private void doDeclaration() {
        _ses = new Session(this);
        _app = (AppController) getApplicationContext();
        _fun = new Function();
        bgTask = new BGTask(this);
        bgTask.delegate = this;
        _dl = new Declaration(this);
        imageLoader = AppController.getInstance().getImageLoader();
        // Replaces the empty array with the bound views; this runs before the request, so the
        // response handler finds the entries filled.
        alltxts = (NText[]) _dl.getViewsfromActivity(alltxts, alltxtids);
        rcv_uploadedimages = (RecyclerView) findViewById(R.id.rcv_uploadedimages);
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            rackid = intent.getInt("RackID", 0);
        }
        rcv_uploadedimages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcv_uploadedimages.setItemAnimator(new DefaultItemAnimator());
        refreshDisplayMonitoringDetails();
    }

    private void refreshDisplayMonitoringDetails() {
        // Sends the user, the session showroom and the rack id, with empty dates and fixed values
        // for the rest.
        bgTask.processUrl(_fun.get101_Values("Rpt_displaymonitering1", new String[]{
                        _ses.UserID(), String.valueOf(_ses.ShowroomId()), String.valueOf(rackid), "", "", "1", _ses.SecretKey(), "0", "0", "0", "0", "0", "0", "0", "0", "0"
                }, ""),
                1, "Rpt_displaymonitering1", true);
    }

    @Override
    public void doBGTaskResponse(JSONArray resultArray, int responseCode, String TableName, int branchRackId, boolean requestType) {
        try {
            if (requestType && responseCode == 1) {
                // An empty tab2 leaves the screen blank and skips tab3 as well.
                if (resultArray.getJSONObject(0).getJSONObject(TableName).getJSONArray("tab2").length() > 0) {
                    JSONObject resultObject = resultArray.getJSONObject(0).getJSONObject(TableName).getJSONArray("tab2").getJSONObject(0);
                    alltxts[0].setText(resultObject.getString("Branch"));
                    alltxts[1].setText(resultObject.getString("RackName"));
                    alltxts[2].setText(resultObject.getString("Brand"));
                    alltxts[3].setText(resultObject.getString("Category"));
                    alltxts[4].setText(resultObject.getString("Status"));
                    alltxts[5].setText(resultObject.getString("Date"));
                    alltxts[6].setText(resultObject.getString("Time"));
                    alltxts[7].setText(resultObject.getString("Remarks"));
                    // tab3 is turned back into JSON text so Gson can map each entry to a
                    // PictureItem by field name.
                    allpictures = gson.fromJson(resultArray.getJSONObject(0).getJSONObject(TableName).getJSONArray("tab3").toString(), new TypeToken<ArrayList<PictureItem>>
                            () {
                    }.getType());
                    // A new adapter is made for each reply and given the session showroom id as a
                    // string.
                    imageAdapter = new DetailsImageAdapter(this, allpictures, imageLoader, String.valueOf(_ses.ShowroomId()));
                    rcv_uploadedimages.setAdapter(imageAdapter);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
