/*
 * Shows one rack's pictures in a pager, fetched from the server with filters taken from the
 * starting intent. onCreate calls doDeclaration, which reads the extras, wires the close button
 * and sends the report request. doBGTaskResponse then parses the reply's tab2 array into
 * PictureItem objects and sets the pager's adapter.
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

public class ViewDetailActivity extends AppCompatActivity implements  BGTask.AsyncResponse {

    private Session _ses = null;
    private ViewPager vwp_images = null;
    private AppController _app = null;
    private BGTask bgTask = null;
    private Function _fun = null;
    private Gson gson = new Gson();
    private Declaration _dl = null;
    private ImageLoader imageLoader = null;
    private ArrayList<PictureItem> allpictures = new ArrayList<PictureItem>();
    private ImageDetailsAdapter imagesadapter = null;
    private ImageView img_close = null;
    /**
     * Picture mode and the date range default to 1 and empty strings when the extras lack them,
     * and the report request sends them unchanged.
     */
    private String picMode = "1";
    private String fromdate = "";
    private String todate = "";
    int rackid = 0;
    int categoryid = 0;
    int brandid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_detail);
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
        vwp_images = (ViewPager) findViewById(R.id.vwp_images);
        img_close = (ImageView) findViewById(R.id.img_close);

        Bundle bundle=getIntent().getExtras();
        if(bundle!=null) {
            rackid = bundle.getInt("RackID",0);
            categoryid = bundle.getInt("CategoryID",0);
            brandid = bundle.getInt("BrandID",0);
            picMode = bundle.getString("PicMode","1");
            fromdate = bundle.getString("FromDate","");
            todate = bundle.getString("ToDate","");
        }

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshDisplayMonitoringDetails();
    }
    /**
     * Sends the report request as code 1; besides the session user, showroom and key, it passes
     * the category, brand and rack ID from the extras, with zeros in the other filter slots.
     */
    private void refreshDisplayMonitoringDetails(){
        bgTask.processUrl(_fun.get101_Values("Rpt_displaymonitering1",new String[]{_ses.UserID(),String.valueOf(_ses.ShowroomId()),
                "0", fromdate, todate,picMode, _ses.SecretKey(),"0","0",String.valueOf(categoryid),String.valueOf(brandid),
                "0","0","0","0",String.valueOf(rackid)} , ""),1,"Rpt_displaymonitering1", true);
    }
    @Override
    public void doBGTaskResponse(JSONArray result, int requestcode, String message, int count, boolean success) {
        try {
            if (success && requestcode == 1) {
                // Reads the first result object, then the entry keyed by the reply message, then
                // its tab2 array. When that array is empty, the pager gets no adapter; a missing
                // key throws a JSONException, which is only printed.
                if(result.getJSONObject(0).getJSONObject(message).getJSONArray("tab2").length()>0){
                    allpictures = gson.fromJson(result.getJSONObject(0).getJSONObject(message).getJSONArray("tab2").toString(),
                            new TypeToken<ArrayList<PictureItem>>() {
                            }.getType());
                    imagesadapter = new ImageDetailsAdapter(this, allpictures, imageLoader, String.valueOf(_ses.ShowroomId()));
                    vwp_images.setAdapter(imagesadapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
