/*
 * Downloads the master data in one server call and replaces the local SQLite copies of it, while a
 * loading dialog shows progress. doMasterSync shows the dialog and hands the request to a BGTask.
 * Its callback, doBGTaskResponse, starts this AsyncTask with the JSON reply when the row count is
 * in range. doInBackground walks the reply's tabs in a fixed order inside one database
 * transaction; each set* method deletes its old rows, inserts the new ones and publishes per-row
 * percentages that onProgressUpdate turns into dialog text. onPostExecute refreshes the
 * AppController, closes the dialog and tells the delegate whether the sync returned a result.
 */
package com.garrivik.showcase.AsynTask;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrivik.showcase.Components.LoadingScreen;
import com.garrivik.showcase.Interface.BG_Showroom;
import com.garrivik.showcase.Interface.BG_ShowroomDetails;
import com.garrivik.showcase.Interface.FilterItem;
import com.garrivik.showcase.Interface.UserRoleItem;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Constant;
import com.garrivik.showcase.Utility.DBHelper;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the AsyncTask that writes the reply and as the BGTask listener that receives it; an
 * AsyncTask instance can be executed only once, so each sync needs a new SyncMasters.
 */
public class SyncMasters extends AsyncTask<String, Integer, String> implements
        BGTask.AsyncResponse {
    private LoadingScreen myProgressDialog = null;
    private Activity activity = null;
    private Session _ses = null;
    private BGTask bgTask = null;
    private Function _fun = new Function();
    /**
     * Receives the single true/false outcome of a sync; it must be assigned before doMasterSync,
     * because both doBGTaskResponse and onPostExecute report through it.
     */
    public AsyncResponse delegate = null;
    private AppController controller;

    /**
     * Opened by doInBackground and shared with doInsert, so the set* methods can only write while
     * doInBackground holds it open inside its transaction.
     */
    private SQLiteDatabase db;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Builds the non-cancelable dialog, a BGTask whose replies come back to this object, and the
     * DBHelper from the activity and its Session; the order of displaytitle must match the pos
     * values passed to publishProgress.
     */
    public SyncMasters(Activity activity, AppController controller) {
        this.activity = activity;
        _ses = new Session(this.activity);
        myProgressDialog = new LoadingScreen(this.activity);
        myProgressDialog.setCancelable(false);
        bgTask = new BGTask(this.activity);
        bgTask.delegate = this;
        this.controller = controller;
        _db = new DBHelper(this.activity, _ses);
        displaytitle = new String[]{"Showroom details syncing....",
                "Showroom images syncing....", "Rack details syncing....",
                "Category items syncing....", "Brand items syncing....",
                "Rack Status item syncing....", "Region details syncing....",
                "City details syncing....", "Status details syncing....",
                "Rack type details syncing....", "Role details syncing....",
                "Menu details syncing....", "User Role details syncing...."};
    }

    /**
     * Resets the dialog to a plain title, with subtitle, bar and percentage hidden until the first
     * progress update, then sends the MRG_ACCESSRIGHTS1 request as batch 1. The log line shows ***
     * where the request itself carries Session.SecretKey().
     */
    public void doMasterSync() {
        myProgressDialog.txt_title.setText("Downloading master details...");
        myProgressDialog.txt_subtitle.setVisibility(View.GONE);
        myProgressDialog.prg_loadingpercentage.setVisibility(View.GONE);
        myProgressDialog.txt_percentage.setVisibility(View.GONE);
        myProgressDialog.txt_subtitle.setText("");
        myProgressDialog.prg_loadingpercentage.setProgress(0);
        myProgressDialog.txt_percentage.setText("0%");
        myProgressDialog.show();

        bgTask.isMasterDetailsDownloading = true;
        Log.e("MASTER_INPUT_TIME", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        Log.e("MASTER_INPUT", Arrays.toString(new String[]{_ses.UserID(),
                "***", "1900-01-01"}));
        bgTask.processUrl(_fun.get101_Values("MRG_ACCESSRIGHTS1", new String[]{_ses.UserID(),
                _ses.SecretKey(), "1900-01-01"}, ""), 1, "MRG_ACCESSRIGHTS1", true);
    }

    /**
     * Runs off the UI thread, with inputs[0] as the reply text from doBGTaskResponse. Returns "1"
     * after the transaction is marked successful and the sync time is stored. Returns null when
     * the clear flag is not set or an exception escapes, and onPostExecute turns null into a false
     * report.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected String doInBackground(String... inputs) {
        try {
            db = _db.getWritableDatabase();
            // All deletes and inserts of this sync run inside this one transaction, which a missing
            // or malformed tab rolls back.
            db.beginTransaction();
            // The reply is an array whose first element holds one MRG_ACCESSRIGHTS1 object with
            // every tab inside it as an array; a missing tab throws JSONException.
            JSONArray ayRslt = new JSONArray(inputs[0]);
            JSONObject jo = ayRslt.getJSONObject(0);

            jo = jo.getJSONObject("MRG_ACCESSRIGHTS1");
            Log.e("MASTER_DETAILS", jo.toString());
            Log.e("MASTER_OUTPUT_TIME", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
            JSONArray ay = jo.getJSONArray("tab1");
            // Masters are replaced only when the server asks for a clear (Clr == 1)
            if (ay.length() == 0 || ay.getJSONObject(0).getInt("Clr") != 1) {
                // Returning here skips setTransactionSuccessful, so the finally block ends a
                // transaction with nothing written.
                return null;
            }

            // Each tab is turned into a typed list by Gson and written in a fixed order, with
            // positions 0 to 11 choosing the displaytitle entry shown; tab5, tab7 to tab15 and
            // tab18 all go into the shared MASTERS table under different TAG values.
            ArrayList<BG_Showroom> showrooms = gson.fromJson(jo.getJSONArray("tab3").toString(), new TypeToken<ArrayList<BG_Showroom>>() {
            }.getType());
            // publishProgress(pos, 0) switches the dialog into progress mode before the writer
            // reports per-row percentages for the same pos.
            publishProgress(0, 0);
            Log.e("mst_showroom_TAB3", String.valueOf(jo.getJSONArray("tab3").toString()));
            setShowroomDetails(showrooms, 0);
            // The image base URL comes from the first row of tab4 and is kept in the Session; an
            // empty tab4 leaves the stored URL as it was.
            if (jo.getJSONArray("tab4").length() > 0) {
                _ses.setShowroomImageUrl(jo.getJSONArray("tab4").getJSONObject(0).getString("Url"));
            }
            ArrayList<FilterItem> imageNames = gson.fromJson(jo.getJSONArray("tab5").toString(), new TypeToken<ArrayList<FilterItem>>() {
            }.getType());
            publishProgress(1, 0);
            setMasters(imageNames, Constant.TAG_ImageName, 1);
            ArrayList<BG_ShowroomDetails> rackDetails = gson.fromJson(jo.getJSONArray("tab6").toString(), new TypeToken<ArrayList<BG_ShowroomDetails>>() {
            }.getType());
            publishProgress(2, 0);
            setRackDetails(rackDetails, 2);

            ArrayList<FilterItem> categories = gson.fromJson(jo.getJSONArray("tab7").toString(), new TypeToken<ArrayList<FilterItem>>() {
            }.getType());
            publishProgress(3, 0);
            setMasters(categories, Constant.TAG_Category, 3);

            ArrayList<FilterItem> brands = gson.fromJson(jo.getJSONArray("tab8").toString(), new TypeToken<ArrayList<FilterItem>>() {
            }.getType());
            publishProgress(4, 0);
            setMasters(brands, Constant.TAG_Brand, 4);

            ArrayList<FilterItem> rackStatuses = gson.fromJson(jo.getJSONArray("tab9").toString(), new TypeToken<ArrayList<FilterItem>>() {
            }.getType());
            publishProgress(5, 0);

            setMasters(rackStatuses, Constant.TAG_RackSatus, 5);

            ArrayList<FilterItem> regions = gson.fromJson(jo.getJSONArray("tab10").toString(), new TypeToken<ArrayList<FilterItem>>() {
            }.getType());
            publishProgress(6, 0);

            setMasters(regions, Constant.TAG_Region, 6);
            ArrayList<FilterItem> cities = gson.fromJson(jo.getJSONArray("tab11").toString(), new TypeToken<ArrayList<FilterItem>>() {
            }.getType());
            publishProgress(7, 0);
            setMasters(cities, Constant.TAG_City, 7);

            ArrayList<FilterItem> statuses = gson.fromJson(jo.getJSONArray("tab12").toString(), new TypeToken<ArrayList<FilterItem>>() {
            }.getType());
            publishProgress(8, 0);
            setMasters(statuses, Constant.TAG_Status, 8);

            ArrayList<FilterItem> rackTypes = gson.fromJson(jo.getJSONArray("tab13").toString(), new TypeToken<ArrayList<FilterItem>>() {
            }.getType());
            publishProgress(9, 0);
            setMasters(rackTypes, Constant.TAG_RackType, 9);
            ArrayList<FilterItem> roles = gson.fromJson(jo.getJSONArray("tab14").toString(), new TypeToken<ArrayList<FilterItem>>() {
            }.getType());
            publishProgress(10, 0);

            setMasters(roles, Constant.TAG_Role, 10);

            ArrayList<FilterItem> menus = gson.fromJson(jo.getJSONArray("tab15").toString(), new TypeToken<ArrayList<FilterItem>>() {
            }.getType());
            publishProgress(11, 0);

            setMasters(menus, Constant.TAG_Menu, 11);
            jo.getJSONArray("tab16").length();
            ArrayList<UserRoleItem> listuserrole = gson.fromJson(jo.getJSONArray("tab17").toString(), new TypeToken<ArrayList<UserRoleItem>>() {
            }.getType());
            // User roles reuse position 11, so while they are written the dialog keeps showing the
            // menu entry's subtitle.
            publishProgress(11, 0);

            setUserRoleMasters(listuserrole, Constant.TAG_UserRoles, 11);

            // The model-type tab is passed to Function.writeLog and then stored in MASTERS, again
            // reported under position 11.
            _fun.writeLog(jo.getJSONArray("tab18").toString());

            ArrayList<FilterItem> modelTypes = gson.fromJson(jo.getJSONArray("tab18").toString(), new TypeToken<ArrayList<FilterItem>>() {
            }.getType());
            setMasters(modelTypes, Constant.TAG_ModelType, 11);
            // Only a sync that wrote every tab is kept and reported as done.
            db.setTransactionSuccessful();
            // The sync time is saved only on this path, formatted with Constant.sqldatetimeformat
            // after the transaction is marked successful; endTransaction in finally then commits
            // everything.
            _ses.setLastSyncTime(Constant.sqldatetimeformat.format(new Date()));
            return "1";
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EXceptions", e.getMessage());
        } finally {
            // db stays null if getWritableDatabase threw, and then no transaction was begun, so
            // none is ended.
            if (db != null) {
                db.endTransaction();
            }
        }

        return null;
    }

    /**
     * Runs on the UI thread for each publishProgress(pos, percent). A percent of 0 only switches
     * the dialog into progress mode and leaves the subtitle as it was. pos 12 with 100 shows the
     * completion text. Any other pair shows displaytitle[pos] with its percent; for example, (3,
     * 50) shows the category text at 50%.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int pos = values[0];
        int percent = values[1];
        if (percent == 0) {
            myProgressDialog.txt_title.setText("Syncing master details...");
            myProgressDialog.txt_subtitle.setVisibility(View.VISIBLE);
            myProgressDialog.prg_loadingpercentage.setVisibility(View.VISIBLE);
            myProgressDialog.txt_percentage.setVisibility(View.VISIBLE);
        } else {
            if (pos == displaytitle.length - 1 && percent == 100) {
                myProgressDialog.txt_subtitle.setText("All details are downloaded successfully...");
                myProgressDialog.prg_loadingpercentage.setProgress(100);
                myProgressDialog.txt_percentage.setText("100%");
            } else {
                myProgressDialog.txt_subtitle.setText(displaytitle[pos]);
                myProgressDialog.prg_loadingpercentage.setProgress(percent);
                myProgressDialog.txt_percentage.setText(String.valueOf(percent) + "%");
            }

        }
    }

    /**
     * Runs on the UI thread after doInBackground, whatever its result. It asks for the final (12,
     * 100) state, has the AppController reload its data and closes the dialog before notifying the
     * delegate.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        publishProgress(displaytitle.length - 1, 100);
        controller.doRefreshData();
        myProgressDialog.dismiss();
        // Reports true only when every tab was written; the result is null otherwise.
        delegate.doMasterSyncResponse(result != null);
    }

    /**
     * Callback from BGTask. Only a reply for batch 1 with 1 to 189 rows starts this task with the
     * JSON text. 0 rows, 190 or more, or any other batch reports false at once without touching
     * the database; for example, totalRows 25 on batch 1 runs the sync, while totalRows 0 does
     * not.
     */
    @Override
    public void doBGTaskResponse(JSONArray result, int bacthid,
                                 String urlType, int totalRows, boolean isNetworkAvailable) {
        if (totalRows < 190 && totalRows > 0) {
            if (bacthid == 1) {
                execute(result.toString());
            } else {
                delegate.doMasterSyncResponse(false);
            }
        } else {
            delegate.doMasterSyncResponse(false);
        }
    }

    /**
     * Empties SHOWROOMDETAILS and inserts one row per showroom, binding the fourteen columns in
     * the order listed; String.valueOf turns a null field into the text "null". After each row it
     * reports (i + 1) * 100 / size, so three rows give 33, 66 and 100. An empty list inserts and
     * publishes nothing, so no division by zero occurs.
     */
    public void setShowroomDetails(ArrayList<BG_Showroom> list, int pos) {
        try {
            String sqlShowroom = "DELETE FROM SHOWROOMDETAILS";
            doInsert(sqlShowroom);
            for (int i = 0; i < list.size(); i++) {
                BG_Showroom masterItem = list.get(i);
                Log.e("BG_Showroom_ITEM", masterItem.RSMUrl + "\n" + masterItem.ARSMUrl + "\n" + masterItem.ASMUrl + "\n" + masterItem.BranchMangerUrl);

                sqlShowroom = "INSERT INTO SHOWROOMDETAILS(ARSM,ASM,BranchManager,ID,Link,Name,RefId,RSM,TL,Type,RSMUrl,ARSMUrl,ASMUrl,BranchMangerUrl) VALUES "
                        + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                doInsert(sqlShowroom,
                        String.valueOf(masterItem.ARSM),
                        String.valueOf(masterItem.ASM),
                        String.valueOf(masterItem.BranchManger),
                        String.valueOf(masterItem.ID),
                        String.valueOf(masterItem.Link),
                        String.valueOf(masterItem.Name),
                        String.valueOf(masterItem.RefId),
                        String.valueOf(masterItem.RSM),
                        String.valueOf(masterItem.TL),
                        String.valueOf(masterItem.Type),
                        String.valueOf(masterItem.RSMUrl),
                        String.valueOf(masterItem.ARSMUrl),
                        String.valueOf(masterItem.ASMUrl),
                        String.valueOf(masterItem.BranchMangerUrl));
                int percentage = (i + 1) * 100 / list.size();
                publishProgress(pos, percentage);
            }

        } catch (Exception ex) {
            // An exception here is only printed, so doInBackground goes on to the next tab and the
            // rows written so far stay in the transaction.
            ex.printStackTrace();
        }
    }

    /**
     * Follows the same delete-then-insert pattern for RACKDETAILS with ten bound columns,
     * reporting per-row percentages under the pos it is given.
     */
    public void setRackDetails(ArrayList<BG_ShowroomDetails> list, int pos) {
        try {
            String sqlShowroom = "DELETE FROM RACKDETAILS";
            doInsert(sqlShowroom);
            for (int i = 0; i < list.size(); i++) {
                BG_ShowroomDetails masterItem = list.get(i);
                sqlShowroom = "INSERT INTO RACKDETAILS(ID,BName,RefId,Type,Name,ModelTypeId" +
                        ",ModelType,Category,Brand,LastModified) VALUES "
                        + "(?,?,?,?,?,?,?,?,?,?);";

                doInsert(sqlShowroom,
                        String.valueOf(masterItem.ID),
                        String.valueOf(masterItem.BName),
                        String.valueOf(masterItem.RefId),
                        String.valueOf(masterItem.Type),
                        String.valueOf(masterItem.Name),
                        String.valueOf(masterItem.ModelTypeId),
                        String.valueOf(masterItem.ModelType),
                        String.valueOf(masterItem.Category),
                        String.valueOf(masterItem.Brand),
                        String.valueOf(masterItem.LastModified));
                int percentage = (i + 1) * 100 / list.size();
                publishProgress(pos, percentage);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces only the MASTERS rows whose TAG equals tag, so each kind of master reloads without
     * touching the others. The tag is written into the DELETE text as a quoted number and bound as
     * text in the INSERT.
     */
    public void setMasters(ArrayList<FilterItem> list, int tag, int pos) {
        try {
            String sqlShowroom = "DELETE FROM MASTERS WHERE TAG='" + tag + "'";
            doInsert(sqlShowroom);
            for (int i = 0; i < list.size(); i++) {
                FilterItem masterItem = list.get(i);
                sqlShowroom = "INSERT INTO MASTERS(ID,Name,RefId,TAG) VALUES "
                        + "(?,?,?,?);";
                doInsert(sqlShowroom,
                        String.valueOf(masterItem.ID),
                        String.valueOf(masterItem.Name),
                        String.valueOf(masterItem.RefId),
                        String.valueOf(tag));
                int percentage = (i + 1) * 100 / list.size();
                publishProgress(pos, percentage);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Clears all of UserRoleMASTERS, then stores each item's Id, Name, RleId and RleName in the
     * ID, Name, RoleId and RoleName columns, reporting progress like the other writers.
     */
    public void setUserRoleMasters(ArrayList<UserRoleItem> list, int tag, int pos) {
        try {
            String sqlShowroom = "DELETE FROM UserRoleMASTERS";
            doInsert(sqlShowroom);
            for (int i = 0; i < list.size(); i++) {
                UserRoleItem masterItem = list.get(i);
                sqlShowroom = "INSERT INTO UserRoleMASTERS(ID,Name,RoleId,RoleName) VALUES "
                        + "(?,?,?,?);";
                doInsert(sqlShowroom,
                        String.valueOf(masterItem.Id),
                        String.valueOf(masterItem.Name),
                        String.valueOf(masterItem.RleId),
                        String.valueOf(masterItem.RleName));
                int percentage = (i + 1) * 100 / list.size();
                publishProgress(pos, percentage);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs any single statement, deletes included, binding args to the ? marks in order. An empty
     * string runs nothing. Any exception from execSQL is caught and dropped, so one bad row does
     * not stop the caller's loop.
     */
    private void doInsert(String sql_ins, Object... args) {
        try {
            if (!sql_ins.toString().equals("")) {
                db.execSQL(sql_ins, args);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Implemented by the caller to receive true when a sync returned a result and false on every
     * other outcome.
     */
    public interface AsyncResponse {
        void doMasterSyncResponse(boolean Output);
    }

    /**
     * Supplies the writable database that doInBackground opens for the whole sync.
     */
    private DBHelper _db = null;
    private Constant _val = new Constant();
    private Gson gson = new Gson();
    /**
     * Subtitles indexed by the pos passed to publishProgress; its last index, 12, also marks the
     * completion state in onProgressUpdate.
     */
    private String[] displaytitle;
}
