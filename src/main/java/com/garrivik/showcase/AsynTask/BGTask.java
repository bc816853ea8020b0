/*
 * Posts one request through Volley to a fixed endpoint and reports the outcome to
 * delegate.doBGTaskResponse with a mode code. Mode 1 means the reply parsed, with success taken
 * from Clr equal to 1. Mode 198 means the reply did not parse, 197 means a network error, and 196
 * means no connection. When offline, the call's arguments are stored and NoInternetDialog checks
 * the connection, calling back doInternetProcess, which can replay the stored call. A loading
 * dialog wraps each request unless isMasterDetailsDownloading is set. delegate must be set before
 * processUrl, because every path calls it.
 */
package com.garrivik.showcase.AsynTask;

import android.app.Activity;
import android.os.CountDownTimer;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.garrivik.showcase.Components.FailureMsg;
import com.garrivik.showcase.Components.LoadingDialog;
import com.garrivik.showcase.Components.NoInternetDialog;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Function;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BGTask implements NoInternetDialog.AsyncResponse {

    /**
     * Must be assigned before processUrl runs; every outcome path calls it without a null check.
     */
    public AsyncResponse delegate = null;
    LoadingDialog bgdialog = null;

    NoInternetDialog net = null;
    boolean isInternet = false;
    Activity context;
    private Function _fun = new Function();
    private Gson gson = new Gson();

    /**
     * Set after a reply is handed on without error, and not cleared anywhere in this class. Once
     * it is true, the generic exception handler no longer sends a 198 report.
     */
    public boolean isDelegateprocessed = false;
    public boolean isMasterDetailsDownloading = false;
    private FailureMsg _fm = null;
    /**
     * These three fields are filled only on the offline path, so a replay repeats the last call
     * that found no connection.
     */
    private String lastparameterval = "";
    private String lastmethodname = "";
    private int lastfunmode = -1;
    public boolean ifshowerrors = true;

    public BGTask(Activity currentContext) {
        context = currentContext;
        _fm = new FailureMsg(context);
        bgdialog = new LoadingDialog(context);
        net = new NoInternetDialog(context);
        // Registers this task for callbacks, so the dialog's connection check ends in
        // doInternetProcess.
        net.delegate = this;
    }

    @Override
    public void doInternetProcess(int netAckCode, int NetCheckMode) {
        // Mode 2 waits for the timer and then checks again with mode 1. Mode 1 replays the stored
        // call. Any other mode does nothing.
        switch (NetCheckMode) {
            case 2:
                // Only onFinish matters; it fires after 1000 ms, and the 800 ms tick is left
                // empty.
                new CountDownTimer(1000, 800) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        net.checkInternet(1);
                    }
                }.start();
                break;
            case 1:
                this.processUrl(lastparameterval, lastfunmode, lastmethodname, ifshowerrors);
                break;
        }
    }

    public void processUrl(final String parametervalues, final int funmode, final String methodname, final boolean ifshowerror) {
        // While master details are downloading, this class neither shows nor dismisses the dialog.
        if (!isMasterDetailsDownloading)
            bgdialog.show();
        isInternet = net.checkInternetAvailablity();
        final String url = "https://app.showcase.example/showcase/API/Data_request.php";
        // The parameters are wrapped as one JSON array, so {"a":1} is sent as [{"a":1}].
        final String sendparameters = "[" + parametervalues + "]";
        _fun.writeLog(sendparameters.toString());
        if (isInternet) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    _fun.writeLog(response.toString());
                    try {
                        // This is a quick text check before parsing. The expected shape is an
                        // array whose first object holds methodname, then a "tab1" array whose
                        // first object has Clr and Msg.
                        if (response.toString().contains("Clr") && response.toString().contains("Msg")) {
                            JSONArray outputArray = new JSONArray(response);
                            JSONObject jobj = outputArray.getJSONObject(0).getJSONObject(methodname).getJSONArray("tab1")
                                    .getJSONObject(0);
                            // When Clr is not 1, the reply is still passed on with mode 1 but with
                            // success false. The server's Msg is shown only if ifshowerror is
                            // true.
                            if (jobj.getInt("Clr") == 1) {
                                delegate.doBGTaskResponse(outputArray, funmode, methodname, 1, true);
                            } else {
                                if (ifshowerror)
                                    _fm.showMsg(jobj.getString("Msg"));
                                delegate.doBGTaskResponse(outputArray, funmode, methodname, 1, false);
                            }
                        } else {
                            delegate.doBGTaskResponse(null, funmode, methodname, 198, false);
                        }
                        isDelegateprocessed = true;
                    } catch (JSONException e) {
                        _fun.writeLog(e.getMessage());
                        e.printStackTrace();
                        delegate.doBGTaskResponse(null, funmode, methodname, 198, false);
                    } catch (Exception e) {
                        _fun.writeLog(e.getMessage());
                        e.printStackTrace();
                        if (!isDelegateprocessed)
                            delegate.doBGTaskResponse(null, funmode, methodname, 198, false);
                    }
                    // The dialog is dismissed after every parsed or failed reply.
                    if (!isMasterDetailsDownloading)
                        bgdialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkResponse response = error.networkResponse;
                    if (response != null && response.data != null) {
                        switch (response.statusCode) {
                        }
                    }
                    // This message is shown even when ifshowerror is false.
                    _fm.showMsg("Something went wrong. Check your internet connection or try again later!");
                    delegate.doBGTaskResponse(null, funmode, methodname, 197, false);
                    if (!isMasterDetailsDownloading)
                        bgdialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("request_details", sendparameters.toString());
                    return params;
                }
            };
            //Milliseconds - 5min
            int socketTimeout = 300000;
            // Volley's DefaultRetryPolicy adds timeout times the multiplier on each retry. With a
            // multiplier of 1, the three attempts wait 300000, 600000 and 1200000 ms.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 1f);
            stringRequest.setRetryPolicy(policy);
            // The request goes to the shared application queue under the tag "string_req".
            AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
        } else {
            lastparameterval = parametervalues;
            lastfunmode = funmode;
            lastmethodname = methodname;
            ifshowerrors = ifshowerror;
            // The delegate first receives 196 for this call. If the later check replays the call,
            // the delegate gets a second response for the same funmode.
            delegate.doBGTaskResponse(null, funmode, methodname, 196, false);
            if (!isMasterDetailsDownloading)
                bgdialog.dismiss();
            // Starts the connection check; the dialog answers through doInternetProcess.
            net.checkInternet(1);
        }
    }

    /**
     * outputArray is non-null only when responsemode is 1; success is true only when Clr equals 1.
     */
    public interface AsyncResponse {
        void doBGTaskResponse(JSONArray outputArray, int funmode, String methodname, int responsemode, boolean success);
    }
}
