/*
 * Lets the signed-in user change their password. The submit button checks the three fields, and
 * only if all checks pass does it send the old and new passwords with the session credentials as
 * an MRS_ChangePassword request through bgTask. BGTask then calls doBGTaskResponse, which shows
 * the server's message and closes the screen.
 */
package com.garrivik.showcase.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garrivik.showcase.AsynTask.BGTask;
import com.garrivik.showcase.Components.Fields.NButton;
import com.garrivik.showcase.Components.Fields.NEditText;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements BGTask.AsyncResponse {

    private Session _ses = null;
    private Declaration _dl = null;
    private BGTask bgTask = null;
    private Function _fun = new Function();

    /**
     * The order of these ids fixes the indexes used below: 0 is the old password, 1 the new and 2
     * the confirmation.
     */
    private int[] alledtids = {R.id.edt_oldpassword, R.id.edt_newpassword, R.id.edt_confirmpassword};
    private NEditText[] alledts = new NEditText[alledtids.length];

    private NButton btn_submit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        _dl = new Declaration(this);
        _dl.doInitMessage(findViewById(R.id.lay_root));
        _ses = new Session(this);
        bgTask = new BGTask(this);
        bgTask.delegate = this;

        // Fills alledts in the same order as alledtids, so index positions line up with the field
        // meanings.
        alledts = (NEditText[]) _dl.getViewsfromActivity(alledts, alledtids);

        btn_submit = (NButton) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and only the first failure is shown. For example, new
                // "abc" with confirm "abd" passes the three empty checks and stops at the mismatch
                // message. Whitespace-only input counts as non-empty.
                if(alledts[0].getText().toString().equals("")) {
                    _dl.showErrorMsg("Ensure valid Old Password!");
                }  else if(alledts[1].getText().toString().equals("")) {
                    _dl.showErrorMsg("Ensure valid New Password!");
                } else if(alledts[2].getText().toString().equals("")) {
                    _dl.showErrorMsg("Ensure valid Confirm Password!");
                } else if(!alledts[1].getText().toString().equals(alledts[2].getText().toString())) {
                    _dl.showErrorMsg("New password and confirm password should match!");
                } else {
                    // Only the old and new passwords are sent; the confirmation is checked only on
                    // the device.
                    String url = _fun.get101_Values("MRS_ChangePassword", new String[]{alledts[0].getText().toString(),
                            alledts[1].getText().toString(), _ses.UserID(), _ses.SecretKey()}, "");
                    bgTask.processUrl(url, 1, "MRS_ChangePassword", true);
                }
            }
        });
    }

    @Override
    public void doBGTaskResponse(JSONArray jsnAry, int taskId, String mainKey, int count, boolean success) {
        // taskId is not checked, because this screen only issues task 1. The message comes from
        // the first row of "tab1"; if that key or "Msg" is missing, the JSONException is printed
        // and the screen stays open.
        if (success) {
            try {
                JSONObject jOb = jsnAry.getJSONObject(0).getJSONObject(mainKey).getJSONArray("tab1").getJSONObject(0);
                _dl.showSuccessMsg(jOb.getString("Msg"));

                // The screen closes only after a success message has been read and shown.
                finish();
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
