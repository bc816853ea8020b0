/*
 * Collects a rack's category, brand (shown as sub category), status, remarks and one or more
 * cropped photos, then sends the rack record and uploads the photos one at a time. Photos come
 * from doCapture, which starts the cropper with a generated file name, and onActivityResult either
 * replaces the image at selectedindex or appends a new one to the adapter's list. The upload
 * button checks the picks and remarks, and doSendDetails posts the record through BGTask. On a
 * successful reply to request code 1, doBGTaskResponse records the rack locally and starts
 * UploadImages. UploadImages chains one Volley POST per image using uploadedimageindex, and
 * doClose returns SelectedIndex to the caller after the last reply or on any error.
 */
package com.garrivik.showcase.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.garrivik.showcase.Adapter.FilterAdapter;
import com.garrivik.showcase.Adapter.HImageAdapter;
import com.garrivik.showcase.AsynTask.BGTask;
import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Components.Fields.NButton;
import com.garrivik.showcase.Components.Fields.NEditText;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Components.FilterDialog;
import com.garrivik.showcase.Components.LoadingDialog;
import com.garrivik.showcase.Components.MaxproImageCropper.CropImage;
import com.garrivik.showcase.Interface.FilterItem;
import com.garrivik.showcase.Interface.HImageItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Constant;
import com.garrivik.showcase.Utility.DBHelper;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class UploadActivity extends AppCompatActivity implements View.OnClickListener,BGTask.AsyncResponse{

    private ImageView img_photo_upload=null;
    private RecyclerView rcv_images=null;
    private ImageLoader imageLoader=null;
    private ArrayList<HImageItem> imageItems=new ArrayList<HImageItem>();
    private HImageAdapter adapter;
    private String captureimagename="";
    private String captureimagepath="";
    private AppController _app=null;
    private Declaration _dl=null;
    private Session _ses=null;
    private BGTask bgTask=null;
    /**
     * Index of the image the current capture replaces, or -1 when the capture adds a new image;
     * doCapture sets it and onActivityResult reads it.
     */
    private int selectedindex=-1;
    private FilterDialog category = null;
    private FilterDialog subcategory = null;
    private FilterDialog status = null;

    private FilterAdapter adaptercategory = null;
    private FilterAdapter adaptersubcategory = null;
    private FilterAdapter adapterstatus = null;

    private Function _fun=new Function();
    FilterItem categoryitem = null;
    FilterItem subcategoryitem = null;
    FilterItem statusitem = null;
    /**
     * Ids of the five text fields in order; alledts keeps the same positions, so index 1 is
     * category, 2 sub category, 3 status and 4 remarks.
     */
    private int[] alledtids = {R.id.edt_rackname, R.id.edt_categories, R.id.edt_subcategories, R.id.edt_status,
    R.id.edt_remarks};
    private NEditText[] alledts = new NEditText[alledtids.length];

    private BoldText txt_branchname = null;
    private NText txt_username = null;
    private NButton btn_upload = null;
    private String refid="0";
    /**
     * Index passed in by the caller; doClose returns it unchanged, while onBackPressed returns -1
     * instead.
     */
    private int selectedind=-1;
    /**
     * Position of the image the next UploadImages request sends; it starts at 0 and only a
     * successful response advances it.
     */
    private int uploadedimageindex=0;
    private LoadingDialog bgdialog2=null;
    private String rackname="";
    private int rackid=0;
    /**
     * Preset from the intent extras and overwritten by the category and sub category pickers;
     * doBGTaskResponse saves categoryid and brandid into the local rack record.
     */
    private int categoryid=0, brandid=0, showroomid=0;
    private DBHelper _db=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        _app=(AppController)getApplicationContext();
        _dl=new Declaration(this);
        _ses=new Session(this);
        _db=new DBHelper(this,_ses);
        doRefreshData();
        bgdialog2=new LoadingDialog(this);
        bgdialog2.txt_loading.setText("Uploading images please wait...");
        _dl.doInitMessage(findViewById(R.id.lay_root));
        bgTask=new BGTask(this);
        bgTask.delegate=this;
        btn_upload=(NButton)findViewById(R.id.btn_upload);
        img_photo_upload=(ImageView)findViewById(R.id.img_photo_upload);
        rcv_images=(RecyclerView)findViewById(R.id.rcv_images);
        txt_branchname=(BoldText)findViewById(R.id.txt_branchname);
        txt_username=(NText)findViewById(R.id.txt_username);
        rcv_images.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        rcv_images.setItemAnimator(new DefaultItemAnimator());
        imageLoader= AppController.getInstance().getImageLoader();
        alledts=(NEditText[])_dl.getViewsfromActivity(alledts,alledtids);

        category = new FilterDialog(this, 1);
        subcategory = new FilterDialog(this, 1);
        status = new FilterDialog(this, 1);

        // Each picker lists masters read from the local database; the sub category picker is
        // filled from the brand masters, so its item IDs are brand IDs.
        adaptercategory = new FilterAdapter(this, _db.getMasters(Constant.TAG_Category, 0));
        adaptersubcategory = new FilterAdapter(this, _db.getMasters(Constant.TAG_Brand, 0));
        adapterstatus = new FilterAdapter(this, _db.getMasters(Constant.TAG_RackSatus, 0));

        category.lst_filter.setAdapter(adaptercategory);
        subcategory.lst_filter.setAdapter(adaptersubcategory);
        status.lst_filter.setAdapter(adapterstatus);

        category.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                categoryitem = adaptercategory.getItem(i);

                // Picking a category also updates categoryid, which doUpdateRack stores later,
                // while the request itself sends categoryitem.ID.
                categoryid = categoryitem.ID;

                alledts[1].setText(categoryitem.Name);

                category.dismiss();
            }
        });

        subcategory.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                subcategoryitem = adaptersubcategory.getItem(i);

                brandid = subcategoryitem.ID;

                alledts[2].setText(subcategoryitem.Name);

                subcategory.dismiss();
            }
        });

        status.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Status keeps no separate id field; doSendDetails reads statusitem.ID directly.
                statusitem = adapterstatus.getItem(i);

                alledts[3].setText(statusitem.Name);

                status.dismiss();
            }
        });


        alledts[1].setOnClickListener(this);
        alledts[2].setOnClickListener(this);
        alledts[3].setOnClickListener(this);

        btn_upload.setOnClickListener(this);

        // Without key listeners the three picker fields cannot be typed into, so their text
        // changes only through the dialogs.
        alledts[1].setKeyListener(null);
        alledts[2].setKeyListener(null);
        alledts[3].setKeyListener(null);

        Bundle bundle=getIntent().getExtras();
        if(bundle!=null) {
            showroomid=bundle.getInt("ShowroomID",0);
            rackid=bundle.getInt("RackID",0);
            categoryid=bundle.getInt("CategoryID",0);
            brandid=bundle.getInt("BrandID",0);
            rackname=bundle.getString("RackName","");
            refid=bundle.getString("RefID","0");
            selectedind=bundle.getInt("SelectedIndex",-1);


            alledts[0].setText(rackname);

            // Preselects category and brand by matching the extra IDs against the masters; brand
            // is looked up only when categoryid is above 0, and an ID with no match leaves the
            // item null, so upload validation fails until the user picks one.
            if(categoryid>0) {
                for(FilterItem item : _db.getMasters(Constant.TAG_Category, 0)){
                    if(item.ID == categoryid) {
                        categoryitem = item;
                        alledts[1].setText(categoryitem.Name);
                    }
                }

                if(brandid>0) {
                    for (FilterItem item : _db.getMasters(Constant.TAG_Brand, 0)) {
                        if (item.ID == brandid) {
                            subcategoryitem = item;
                            alledts[2].setText(subcategoryitem.Name);
                        }
                    }
                }
            }

            txt_branchname.setText(bundle.getString("ShowroomName",""));
        }
        txt_username.setText(_ses.Username() + " - " + _ses.Role());
        // From here on the class reads and edits images through adapter.imageItems and calls
        // notifyDataSetChanged after each edit.
        adapter=new HImageAdapter(this,imageItems,rackname,imageLoader);
        rcv_images.setAdapter(adapter);

        img_photo_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checkPermission fails, only a toast is shown and no capture starts.
                if (_fun.checkPermission(UploadActivity.this)) {
                    doCapture(-1);
                } else {
                    Toast.makeText(getApplicationContext(),getString(R.string.permission_message),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Starts the crop activity for a new photo, or for replacing image selindex when it is 0 or
     * more. The name joins the rack name, the image count plus one and the time, so rack A1 with
     * two images at 14:05:09 gives A1_3_140509.jpg. The cropper writes to that name under
     * DIR_IMAGE at a requested size of 581 by 1032 and quality 50, and the result arrives in
     * onActivityResult.
     */
    public void doCapture(int selindex){
        selectedindex=selindex;
        final SimpleDateFormat timeStampFormat=new SimpleDateFormat("HHmmss");
        captureimagename=rackname+"_"+(adapter.imageItems.size()+1)+"_"+timeStampFormat.format(new Date())+".jpg";
        captureimagepath= Constant.DIR_IMAGE+"/"+captureimagename;
        _fun.writeLog("Before: "+captureimagename);

        File file=new File(captureimagepath);
        Log.i("File URL", String.valueOf(file.getAbsolutePath()));
        Uri outputFileUri= Uri.fromFile(file);

        CropImage.activity().setRequestedSize(581, 1032).setOutputCompressQuality(50)
                .setOutputUri(outputFileUri).start(this);
    }

    /**
     * Creates an empty .jpg in the app's external pictures directory, using the same rack, count
     * and time prefix as doCapture; createTempFile adds a unique part before the suffix.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        final SimpleDateFormat timeStampFormat=new SimpleDateFormat("HHmmss");
        String mImageName=rackname+"_"+(adapter.imageItems.size()+1)+"_"+timeStampFormat.format(new Date())+"_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                mImageName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * Handles only the crop request. On success, the cropped file's path and Uri update the image
     * at selectedindex, or they are added as a new item numbered list size plus one. A crop error
     * is only logged, and a cancelled crop leaves the list unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 203: crop activity request, 204: crop activity error result
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();

                    _fun.writeLog("After: "+captureimagename);

                    if(selectedindex>-1) {
                        // FileName keeps the name made in doCapture, while FilePath holds the path
                        // the cropper reports.
                        adapter.imageItems.get(selectedindex).FileName = captureimagename;
                        adapter.imageItems.get(selectedindex).FilePath = resultUri.getPath().toString();
                        adapter.imageItems.get(selectedindex).isUrl=false;
                        adapter.imageItems.get(selectedindex).FileUri=resultUri;
                    }else {
                        HImageItem item = new HImageItem(adapter.imageItems.size() + 1, captureimagename, resultUri.getPath().toString(), false, resultUri);
                        adapter.imageItems.add(item);
                    }
                    adapter.notifyDataSetChanged();
                }else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    Log.i("Error", error.getMessage());
                }
            }
    }

    /**
     * Handles the upload button and the three read-only picker fields, each of which opens its
     * filter dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_upload:
                // Checks category, sub category, status and non-empty remarks in that order and
                // shows only the first failure; at least one image is needed before sending.
                if (categoryitem == null) {
                    _dl.showErrorMsg("Ensure valid category!");
                } else if (subcategoryitem == null) {
                    _dl.showErrorMsg("Ensure valid sub category!");
                } else if (statusitem == null) {
                    _dl.showErrorMsg("Ensure valid status!");
                } else if (alledts[4].getText().toString().equals("")) {
                    _dl.showErrorMsg("Ensure valid remarks!");
                } else {
                    if(adapter.imageItems.size()==0) {
                        _dl.showErrorMsg("You should upload minimum one image!");
                    }else {
                        doSendDetails();
                    }
                }
                break;

            case R.id.edt_categories:

                category.show();
                break;


            case R.id.edt_subcategories:

                subcategory.show();
                break;

            case R.id.edt_status:

                status.show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        doRefreshData();
    }

    /**
     * Asks the application to refresh shared data; any exception is only printed, so onCreate and
     * onResume carry on.
     */
    private void doRefreshData(){
        try{
            _app.doRefreshData();
        }catch (NullPointerException npe){npe.printStackTrace();}catch (Exception e){e.printStackTrace();}
    }
    /**
     * Sends the rack record as request code 1, which doBGTaskResponse waits for. The values in
     * order are 0, rack ID, the current time as yyyy-MM-dd HH:mm:ss, showroom ID, the three picked
     * IDs, the comma list of image names, the reference ID, 0, the session user ID and key, and
     * the remarks.
     */
    private void doSendDetails(){
        SimpleDateFormat timeStampFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        bgTask.processUrl(_fun.get101_Values("TRS_Displaymonitering",new String[]{"0",String.valueOf(rackid),timeStampFormat.format(new Date()),
                String.valueOf(showroomid),String.valueOf(categoryitem.ID),String.valueOf(subcategoryitem.ID),String.valueOf(statusitem.ID),
                getImageNames(),refid,"0",_ses.UserID(),_ses.SecretKey(),alledts[4].getText().toString()}, ""),1,"TRS_Displaymonitering", true);
    }
    /**
     * Puts a comma after every image name, the last included: a.jpg and b.jpg give a.jpg,b.jpg,
     * and an empty list gives an empty string.
     */
    private String getImageNames(){
        String mImageNames="";
        for(HImageItem item : this.adapter.imageItems){
            mImageNames = mImageNames + getFileName(item.FileName) + ",";
        }
        return mImageNames;
    }
    /**
     * Only a successful reply to request 1 goes on. The rack ID is added to the database's rack
     * list and saved to the session, the local rack is updated with categoryid and brandid, and
     * the image upload starts behind the loading dialog. Any other reply leaves the screen open
     * and unchanged.
     */
    @Override
    public void doBGTaskResponse(JSONArray result, int requestcode, String message, int count, boolean success) {
        if(success&&requestcode==1){
            ArrayList<Integer> racks=_db.getRackIds();
            racks.add(Integer.valueOf(rackid));
            _ses.setRackIds(racks);
            _dl.showSuccessMsg("Rack details uploaded successfully!");
            _db.doUpdateRack(rackid,categoryid,brandid);
            bgdialog2.show();
            UploadImages();
        }
    }
    /**
     * Posts the image at uploadedimageindex with the showroom ID, its name and a Base64 string
     * built from its path; Volley calls getParams when it builds the request body, so the index
     * must not change before then. Each success advances the index and sends the next image, so
     * with three images the requests go for 0, 1 and 2, and the third reply closes the screen. An
     * error stops the chain and closes at once.
     */
    public void UploadImages(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.showcase.example/API/Image_upload.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                _fun.writeLog(response);
                uploadedimageindex++;
                if(uploadedimageindex<adapter.imageItems.size()){
                    UploadImages();
                }else{
                    doClose();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                doClose();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // the POST parameters:
                params.put("sr_id", String.valueOf(showroomid));
                params.put("imgName", getFileName(adapter.imageItems.get(uploadedimageindex).FileName));
                params.put("imgText", Function.getBase64String(getFileName(adapter.imageItems.get(uploadedimageindex).FilePath)));
                return params;
            }
        };

        //Set custom timeout to mrequest.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                1.0f));
        //Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }
    /**
     * Dismisses the loading dialog, ignoring any failure, then returns result 1211 with the
     * caller's SelectedIndex and finishes.
     */
    private void doClose(){
        try{
            bgdialog2.dismiss();
        }catch (Exception ex){}
        Intent intent=new Intent();
        intent.putExtra("SelectedIndex",selectedind);
        setResult(1211,intent);
        finish();
    }
    /**
     * Returns the same result code as doClose but with SelectedIndex -1 in place of the index the
     * caller passed.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent();
        intent.putExtra("SelectedIndex",-1);
        setResult(1211,intent);
        finish();
    }
    private String getFileName(String mFileName){
        mFileName=mFileName.replace("file://","");
        return mFileName;
    }
}
