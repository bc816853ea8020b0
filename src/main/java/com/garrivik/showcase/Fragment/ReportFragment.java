/*
 * Shows a report list for one showroom over a from/end date range. onCreateView inflates the
 * layout, then doDeclaration wires the session, database helper, background task, showroom picker
 * dialog and date fields. Picking a showroom or a date saves the choice and calls
 * refreshDisplayMonitoringDetails, which sends a request through BGTask. The reply arrives in
 * doBGTaskResponse, which turns the "tab2" array into DisplayMonitorItem objects and installs a
 * fresh UploadReportAdapter. The list is only requested after the user picks a showroom or a date,
 * since doDeclaration never calls the refresh itself.
 */
package com.garrivik.showcase.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Adapter.ShowroomAdapter;
import com.garrivik.showcase.Adapter.UploadReportAdapter;
import com.garrivik.showcase.AsynTask.BGTask;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Components.ShowroomDialog;
import com.garrivik.showcase.Interface.BG_Showroom;
import com.garrivik.showcase.Interface.DisplayMonitorItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Constant;
import com.garrivik.showcase.Utility.DBHelper;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public class ReportFragment extends Fragment implements View.OnClickListener, BGTask.AsyncResponse {

    private View rootview = null;

    private MainActivity myact = null;
    private Session _ses = null;
    private RecyclerView rcv_uploadeditem = null;
    private UploadReportAdapter adapter = null;
    private RelativeLayout lay_fromdate = null, lay_enddate = null;
    private NText edt_fromdate = null, edt_enddate = null;
    private Calendar fromdate = null, enddate = null;
    private NText txt_branchname = null;
    private AppController _app = null;
    private ShowroomDialog showroomDialog = null;
    private ShowroomAdapter showroomAdapter = null;
    /**
     * Single task instance reused for every refresh; its replies come back to this fragment
     * through the delegate set in doDeclaration.
     */
    private BGTask bgTask = null;
    private Function _fun = null;
    private ArrayList<DisplayMonitorItem> viewitems = new ArrayList<>();
    private Gson gson = new Gson();
    private DBHelper _db = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_report, container, false);
        doDeclaration();
        return rootview;
    }

    private void doDeclaration() {
        myact = (MainActivity) getActivity();
        _ses = new Session(myact);
        _app = myact._app;
        _fun = new Function();
        bgTask = new BGTask(myact);
        // Without this delegate, replies would not reach doBGTaskResponse and the list would never
        // fill.
        bgTask.delegate = this;
        _db = new DBHelper(myact, _ses);
        txt_branchname = (NText) rootview.findViewById(R.id.txt_branchname);
        lay_fromdate = (RelativeLayout) rootview.findViewById(R.id.lay_fromdate);
        lay_enddate = (RelativeLayout) rootview.findViewById(R.id.lay_enddate);
        rcv_uploadeditem = (RecyclerView) rootview.findViewById(R.id.rcv_uploadeditem);
        edt_fromdate = (NText) rootview.findViewById(R.id.edt_fromdate);
        edt_enddate = (NText) rootview.findViewById(R.id.edt_enddate);
        rcv_uploadeditem.setLayoutManager(new LinearLayoutManager(myact, LinearLayoutManager.VERTICAL, false));
        rcv_uploadeditem.setItemAnimator(new DefaultItemAnimator());
        // Both dates start at the current moment, so the first range is today to today.
        fromdate = Calendar.getInstance();
        enddate = Calendar.getInstance();

        showroomDialog = new ShowroomDialog(myact, 1);
        showroomAdapter = new ShowroomAdapter(myact, _db.getShowrooms(0));
        showroomDialog.lst_filter.setAdapter(showroomAdapter);
        txt_branchname.setText(_ses.ShowroomName());
        txt_branchname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showroomDialog.show();
            }
        });

        // The clicked row's showroom is saved and the list reloaded before the dialog closes.
        showroomDialog.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                doUpdateShowroom(showroomAdapter.getItem(i));
                showroomDialog.dismiss();
            }
        });
        lay_fromdate.setOnClickListener(this);
        lay_enddate.setOnClickListener(this);
        // Fills both date fields from the initial calendars so they are not blank before any pick.
        setDateText();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_fromdate:
                showDatePicker(true);
                break;
            case R.id.lay_enddate:
                showDatePicker(false);
                break;
        }
    }

    /**
     * Writes the chosen ID and name into Session, which is where refreshDisplayMonitoringDetails
     * and setUserVisibleHint read them back from.
     */
    private void doUpdateShowroom(BG_Showroom bg_showroom) {
        _ses.setShowroomId(bg_showroom.ID);
        _ses.setShowroomName(bg_showroom.Name);
        txt_branchname.setText(bg_showroom.Name);
        refreshDisplayMonitoringDetails();
    }

    /**
     * Opens a picker starting at today and capped at today; for the end date the earliest allowed
     * day is the current from date.
     */
    private void showDatePicker(final boolean isfromdate) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        // Only year, month and day are set, so the time of day stays that of the
                        // moment the date was picked.
                        cal.set(year, monthOfYear, dayOfMonth);
                        if (isfromdate) {
                            fromdate = cal;
                            edt_fromdate.setText(Constant.displaydateformat.format(fromdate.getTime()));
                            // Keeps the range ordered: with an end of 5 March, picking a from date
                            // of 10 March moves the end to 10 March too.
                            if (fromdate.getTimeInMillis() > enddate.getTimeInMillis()) {
                                enddate = fromdate;
                            }
                        } else {
                            enddate = cal;
                            edt_enddate.setText(Constant.displaydateformat.format(enddate.getTime()));
                        }
                        // Redraws both fields, which covers the end date moved by the from-date
                        // branch above.
                        setDateText();
                        refreshDisplayMonitoringDetails();
                    }

                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        dpd.setMaxDate(now);
        if (!isfromdate) {
            Calendar minselc = Calendar.getInstance();
            // Copies only the from date's calendar day into the minimum, so the end date may fall
            // on that same day.
            minselc.set(fromdate.get(Calendar.YEAR), fromdate.get(Calendar.MONTH),
                    fromdate.get(Calendar.DAY_OF_MONTH));
            dpd.setMinDate(minselc);
        }
        dpd.show(myact.getFragmentManager(), "Datepickerdialog");
    }

    /**
     * The request uses the SQL date format, while the on-screen fields use the display format.
     */
    private String getFromDate() {
        return Constant.sqldateformat.format(fromdate.getTime());
    }

    private String getToDate() {
        return Constant.sqldateformat.format(enddate.getTime());
    }

    private void setDateText() {
        edt_fromdate.setText(Constant.displaydateformat.format(fromdate.getTime()));
        edt_enddate.setText(Constant.displaydateformat.format(enddate.getTime()));
    }

    private void refreshDisplayMonitoringDetails() {
        // Position matters: user ID, showroom ID, from date, to date and the session key sit at
        // fixed indexes, with the other slots sent as "0".
        String params[] =
                {_ses.UserID(), String.valueOf(_ses.ShowroomId()), "0", getFromDate(), getToDate(), "0", _ses.SecretKey(), "0", "0", "0",
                        "0", "0", "0", "0", "0", "0"};
        // Task id 1 is what doBGTaskResponse checks to recognise this reply.
        bgTask.processUrl(_fun.get101_Values("Rpt_displaymonitering1", params, ""), 1,
                "Rpt_displaymonitering1", true);
    }

    /**
     * Handles only replies flagged with has101tab and tagged task 1; any other reply is ignored
     * without a message.
     */
    @Override
    public void doBGTaskResponse(JSONArray response, int taskid, String funname, int errorcode, boolean has101tab) {
        if (has101tab && taskid == 1) {
            try {
                // Reads response[0].<funname>.tab2. If the JSON does not parse, the previous list
                // and adapter stay on screen under an error message.
                viewitems = gson.fromJson(response.getJSONObject(0).getJSONObject(funname).getJSONArray("tab2").toString(), new TypeToken<ArrayList<DisplayMonitorItem>>() {
                }.getType());
                // A new adapter is built on each reply and given the same date range as the
                // request.
                adapter = new UploadReportAdapter(myact, viewitems, getFromDate(), getToDate());
                rcv_uploadeditem.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                myact._dl.showErrorMsg(Constant.msg_Somethingwentwrong);
            }
        }
    }

    /**
     * Refreshes the branch label whenever the fragment becomes visible, so a showroom changed
     * elsewhere in the session shows here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // This callback can run before onCreateView, when the label and session are still
            // null, so both are checked.
            if(txt_branchname != null && _ses !=null){
                txt_branchname.setText(_ses.ShowroomName());
            }
        }
    }
}
