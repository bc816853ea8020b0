/*
 * Handles the sign-in screen: it pre-fills saved credentials, sends them with a device or session
 * key to the MRV_User call through BGTask, and routes each reply by its call id. A first-time user
 * gets an OTP dialog whose entry is sent to MRV_OTP, while a returning user skips that step. Both
 * paths then store the user details and either run a master-data sync or open MainActivity
 * directly. The activity is the delegate for BGTask, OTPDialog and SyncMasters, and the field usr
 * carries the user row from one step to the next.
 */
package com.garrivik.showcase.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.garrivik.showcase.AsynTask.BGTask;
import com.garrivik.showcase.AsynTask.SyncMasters;
import com.garrivik.showcase.Components.Fields.NButton;
import com.garrivik.showcase.Components.Fields.NEditText;
import com.garrivik.showcase.Components.OTPDialog;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Constant;
import com.garrivik.showcase.Utility.DBHelper;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements BGTask.AsyncResponse, OTPDialog.AsyncResponse, SyncMasters.AsyncResponse {
    private BGTask bgTask = null;
    private NEditText edt_username = null, edt_password = null;
    private Declaration _dl = null;
    private Session _ses = null;
    private RelativeLayout rootLayout = null;
    private Function _fun = new Function();
    private OTPDialog otpDialog = null;
    /**
     * User row from the latest MRV_User or MRV_OTP reply; doLoginProcess and the welcome message
     * read it, so it must be set by the call-id 1 reply before the OTP step runs.
     */
    private JSONObject usr = null;
    private AppController _app = null;
    private Gson gson = new Gson();
    private DBHelper _db = null;
    private SyncMasters syncMasters = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_login);

        //Animation
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        LinearLayout tv = (LinearLayout) findViewById(R.id.lay_logincontent);
        tv.startAnimation(shake); // starts animation

        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        _dl = new Declaration(LoginActivity.this);
        _dl.doInitMessage(rootLayout);
        _app = (AppController) getApplicationContext();

        _ses = new Session(LoginActivity.this);
        _db = new DBHelper(LoginActivity.this, _ses);

        // Replies from both helpers come back to this activity through their delegate fields:
        // BGTask results land in doBGTaskResponse and the entered code in doLoginProcess.
        bgTask = new BGTask(LoginActivity.this);
        bgTask.delegate = LoginActivity.this;
        otpDialog = new OTPDialog(LoginActivity.this);
        otpDialog.delegate = LoginActivity.this;

        edt_username = (NEditText) findViewById(R.id.edt_username);
        edt_password = (NEditText) findViewById(R.id.edt_password);
        edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Pre-fills the credentials that doSetUserDetails saved on the last successful login.
        edt_username.setText(_ses.LoginUsername());
        edt_password.setText(_ses.LoginPassword());

        NButton btn_login = (NButton) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _fun.writeLog("FCM Token: " + _ses.FCMID());
                // Only empty text is rejected here; text made of spaces passes and goes to the
                // server.
                if (edt_username.getText().toString().equals("")) {
                    _dl.showErrorMsg("Ensure valid username!");
                } else if (edt_password.getText().toString().equals("")) {
                    _dl.showErrorMsg("Ensure valid password!");
                } else {

                    //Step 1. If the user is already logged in : pass the userid and skey. If not : pass only skey with 0 for user id.
                    //Step 2. On the response : if already logged in, go to the home menu, else show the OTP dialog.


                    String skey;
                    // User id 0 with the device's Android ID as key marks a first login; a
                    // returning user instead sends the stored user id and the secret key saved
                    // from an earlier OTP reply.
                    String userid = "0";
                    if (_ses.isAlreadyLogin()) {
                        userid = _ses.UserID();
                        skey = _ses.SecretKey();
                    } else {
                        skey = Function.getAndroidId(LoginActivity.this);
                    }
                    // Call id 1 routes the reply to the first case of doBGTaskResponse; the values
                    // are sent in the order user id, username, password, key.
                    bgTask.processUrl(_fun.get101_Values("MRV_User", new String[]{userid, edt_username.getText().toString(), edt_password.getText().toString(), skey}, ""), 1, "MRV_User", true);

                }
            }
        });

        _fun.checkPermission(this);
    }

    /**
     * A new SyncMasters is built on each call with its delegate pointing back here, so completion
     * always arrives in doMasterSyncResponse.
     */
    private void doSync() {
        syncMasters = new SyncMasters(this, _app);
        syncMasters.delegate = this;
        syncMasters.doMasterSync();
    }

    @Override
    public void doBGTaskResponse(JSONArray jsonarr, int callId, String responseFor, int pos, boolean sqlResponse) {
        // Replies with sqlResponse false are ignored and the screen stays as it is.
        if (sqlResponse) {
            try {
                switch (callId) {
                    case 1:
                        // The user row is the first object of the tab2 array inside the object
                        // keyed by the call name; a missing key throws JSONException, which the
                        // outer catch turns into a generic error message.
                        usr = jsonarr.getJSONObject(0).getJSONObject(responseFor).getJSONArray("tab2").getJSONObject(0);
                        if (_ses.isAlreadyLogin()) {
                            doSetUserDetails(usr);
                            getAccessRights();
                        } else {
                            // Clears any earlier code before showing the dialog, so a repeat
                            // attempt starts with an empty field.
                            otpDialog.edt_otp.setText("");
                            otpDialog.show();
                        }
                        break;
                    case 2:
                        // Unlike case 1, this path stores the SecretKey from the OTP reply, which
                        // later logins send as skey, and only then flags the user as logged in.
                        usr = jsonarr.getJSONObject(0).getJSONObject(responseFor).getJSONArray("tab2").getJSONObject(0);
                        doSetUserDetails(usr);
                        _ses.setSecretKey(usr.getString("SecretKey"));
                        otpDialog.dismiss();
                        getAccessRights();
                        _ses.setisAlreadyLogin(true);
                        break;
                    case 3:
                        // Saving the master data runs off the UI thread while a non-cancellable
                        // spinner blocks input; onPostExecute then dismisses it and greets the
                        // user by the Name field in usr.
                        new AsyncTask() {
                            ProgressDialog myProgressDialog = null;
                            boolean isReady = false;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                myProgressDialog = new ProgressDialog(LoginActivity.this);
                                myProgressDialog.setCancelable(false);
                                myProgressDialog.setMessage("Loading...");
                                myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                myProgressDialog.show();
                            }

                            @Override
                            protected String doInBackground(Object[] objects) {
                                try {
                                    JSONObject jsonObject = jsonarr.getJSONObject(0).getJSONObject(responseFor);
                                    _ses.setMasterData(jsonObject.toString());

                                    // tab4 may be empty; when it has rows, only the first row's
                                    // Url is kept.
                                    if (jsonObject.getJSONArray("tab4").length() > 0) {
                                        _ses.setShowroomImageUrl(jsonObject.getJSONArray("tab4").getJSONObject(0).getString("Url"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return "";
                            }

                            @Override
                            protected void onPostExecute(Object updateres) {
                                super.onPostExecute(updateres);
                                myProgressDialog.dismiss();
                                try {
                                    _dl.showSuccessMsg("Hello Mr." + usr.getString("Name") + "\nWelcome to garrivik showcase app.");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.execute();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                _dl.showErrorMsg(Constant.msg_Somethingwentwrong);
            }
        }
    }

    /**
     * Finishing this activity after starting MainActivity keeps Back on the main screen from
     * returning to login.
     */
    private void dochangeactivity() {
        Intent myintent1 = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(myintent1);
        finish();
    }

    /**
     * Syncs masters at most once per calendar day by searching the stored last-sync text for
     * today's date in sqldateformat. If the stored stamp carries today's date, MainActivity opens
     * at once; a stamp from any earlier day, or an empty one, runs doSync first.
     */
    private void getAccessRights() {
        Log.e("_ses.LastSyncTime()", _ses.LastSyncTime().toString() + "\n" + Constant.sqldateformat.format(new Date()));
        if (!_ses.LastSyncTime().toString().contains(Constant.sqldateformat.format(new Date()))) {
            doSync();
        } else {
            dochangeactivity();
        }
    }

    private void doSetUserDetails(JSONObject usr) {
        try {
            // The typed credentials are saved first, so a missing field in the user row still
            // keeps them but skips UserInfo entirely.
            _ses.setLoginUsername(edt_username.getText().toString());
            _ses.setLoginPassword(edt_password.getText().toString());
            _ses.UserInfo(usr.getString("Name"), usr.getString("UserId"), usr.getString("EMail"), usr.getString("RoleId"), usr.getString("Role"), usr.getString("Mobile"), usr.getString("Profilpicture"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLoginProcess(String otp) {
        try {
            // UserId comes from the call-id 1 reply held in usr; this request's reply returns as
            // call id 2.
            String devicetype = getResources().getString(R.string.DeviceType);
            String OSVersion = android.os.Build.VERSION.RELEASE;

            bgTask.processUrl(_fun.get101_Values("MRV_OTP", new String[]{usr.getString("UserId"), Function.getAndroidId(LoginActivity.this), _ses.FCMID(), otp, devicetype, "1", OSVersion}, ""), 2, "MRV_OTP", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getAndroidId() {
        String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("TAG", Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ALLOWED_GEOLOCATION_ORIGINS));
        Log.e("TAG", Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
        return androidId;
    }

    @Override
    public void doMasterSyncResponse(boolean Response) {
        // On a failed sync nothing happens and the user stays on this screen; on success the time
        // is stored with sqldatetimeformat so getAccessRights finds today's date on the next
        // login.
        if (Response) {
            dochangeactivity();
            _ses.setLastSyncTime(Constant.sqldatetimeformat.format(new Date()));
        }
    }
}
