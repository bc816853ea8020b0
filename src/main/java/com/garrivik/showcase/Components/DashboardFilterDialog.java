/*
 * Builds the whole dialog in its constructor and then works through listeners. Each field opens
 * its picker, and a pick in the region or city list runs doLoadCity or doLoadShowroom. Those set
 * the field text, reset the levels below and rebuild the next list from DBHelper. The picks and
 * the two Calendar fields are the shared state that Search reads. Date picks go through
 * showDatePicker, whose listener replaces a Calendar and refreshes both date texts; delegate must
 * be set before Search is pressed, since its handler calls it without a check.
 */
package com.garrivik.showcase.Components;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.garrivik.showcase.Adapter.FilterAdapter;
import com.garrivik.showcase.Adapter.ShowroomAdapter;
import com.garrivik.showcase.Components.Fields.NButton;
import com.garrivik.showcase.Components.Fields.NEditText;
import com.garrivik.showcase.Interface.BG_Showroom;
import com.garrivik.showcase.Interface.FilterItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.Constant;
import com.garrivik.showcase.Utility.DBHelper;
import com.garrivik.showcase.Utility.Session;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Filter dialog of the dashboard: a from/to date range and the cascading region, city and
 * showroom pickers. Both dates start as today. Search hands copies of the dates and the chosen IDs
 * to delegate, with "0" for any ID not chosen, then dismisses.
 */
public class DashboardFilterDialog extends Dialog {

    /**
     * Picker dialogs whose lst_filter lists hold the choices; every pick dismisses its dialog.
     */
    private FilterDialog region = null, city = null;
    private FilterAdapter adapterregion = null, adaptercity = null;
    /**
     * Current picks, null while nothing is chosen; a change at an upper level sets the lower ones
     * back to null.
     */
    private FilterItem regionitem = null, cityitem = null;
    private BG_Showroom showroomitem = null;

    private ShowroomDialog showroomDialog = null;
    private ShowroomAdapter showroomAdapter = null;

    /**
     * Backing lists of the city and showroom adapters; each reload replaces them with new lists
     * and new adapters instead of clearing them.
     */
    private ArrayList<BG_Showroom> mShowroomlist = new ArrayList<BG_Showroom>();
    private ArrayList<FilterItem> mCitylist = new ArrayList<FilterItem>();

    private Activity context = null;
    private DBHelper _db = null;

    /**
     * Both start at the moment of construction; a date pick replaces the object rather than
     * changing it.
     */
    private Calendar fromdate = Calendar.getInstance(), enddate = Calendar.getInstance();

    private NEditText edt_fromdate, edt_todate, edt_region, edt_city, edt_showroom;
    private NButton btn_search = null;
    private LinearLayout lay_close = null;

    /**
     * Receiver of the search; the Search handler calls it unchecked, so it must be set before the
     * dialog is used.
     */
    public AsyncResponse delegate = null;

    public interface AsyncResponse {
        void doDSDFilter(Calendar from, Calendar end, String rgnid, String ctyid, String showid);
    }

    public DashboardFilterDialog(Activity context) {
        super(context);
        // Window features must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set on the window before the content, so the style's enter and exit animations apply
        // when the dialog shows and hides.
        getWindow().getAttributes().windowAnimations = R.style.FilterDialogAnimation;
        setContentView(R.layout.lay_dashboardfilterdialog);
        setCancelable(true);

        this.context = context;
        // Kept for the whole dialog; region masters are read once here, cities and showrooms on
        // every reload.
        _db = new DBHelper(context, new Session(context));

        edt_fromdate = (NEditText) findViewById(R.id.edt_fromdate);
        edt_todate = (NEditText) findViewById(R.id.edt_todate);
        edt_region = (NEditText) findViewById(R.id.edt_region);
        edt_city = (NEditText) findViewById(R.id.edt_city);
        edt_showroom = (NEditText) findViewById(R.id.edt_showroom);
        lay_close = (LinearLayout) findViewById(R.id.lay_close);
        btn_search = (NButton) findViewById(R.id.btn_search);

        region = new FilterDialog(context, 1);
        city = new FilterDialog(context, 1);
        showroomDialog = new ShowroomDialog(context, 1);

        // City and showroom start empty; they fill once a region, then a city, is chosen.
        adapterregion = new FilterAdapter(context, _db.getMasters(Constant.TAG_Region, 0, true));
        adaptercity = new FilterAdapter(context, mCitylist);
        showroomAdapter = new ShowroomAdapter(context, mShowroomlist);

        // Each picker shows its adapter; the city and showroom adapters are replaced later by the
        // reload methods.
        region.lst_filter.setAdapter(adapterregion);
        city.lst_filter.setAdapter(adaptercity);
        showroomDialog.lst_filter.setAdapter(showroomAdapter);

        region.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A new region reloads the cities and clears the chosen city and showroom.
                regionitem = adapterregion.getItem(i);
                doLoadCity();
                // Dismissed after the reload, so the city list is already rebuilt when the user
                // opens it next.
                region.dismiss();
            }
        });

        city.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A new city reloads the showrooms and clears the chosen showroom.
                cityitem = adaptercity.getItem(i);
                doLoadShowroom();
                city.dismiss();
            }
        });

        showroomDialog.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Showroom is the last level, so a pick reloads nothing and only fills its field.
                showroomitem = showroomAdapter.getItem(i);
                edt_showroom.setText(showroomitem.Name);
                showroomDialog.dismiss();
            }
        });

        edt_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(true);
            }
        });

        edt_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(false);
            }
        });

        edt_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                region.show();
            }
        });

        edt_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                city.show();
            }
        });

        edt_showroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showroomDialog.show();
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing pick goes out as "0"; for example, region 3 with no city gives "3",
                // "0", "0".
                String regid = regionitem != null ? String.valueOf(regionitem.ID) : "0";
                String cityid = cityitem != null ? String.valueOf(cityitem.ID) : "0";
                String srmid = showroomitem != null ? String.valueOf(showroomitem.ID) : "0";
                // Copies, so a later pick in this dialog does not change the caller's dates.
                delegate.doDSDFilter((Calendar) fromdate.clone(), (Calendar) enddate.clone(), regid, cityid, srmid);
                // Dismissed only after the delegate returns, so the delegate runs while the dialog
                // is still showing.
                dismiss();
            }
        });

        lay_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Fills both date fields with today's date before the dialog is first shown.
        setDateText();
    }

    /**
     * Neither date can be after today, and the to date cannot be before the from date. A from
     * date later than the to date moves the to date up to it.
     */
    private void showDatePicker(final boolean isfromdate) {
        // Upper limit for both pickers: dates after today cannot be picked.
        Calendar now = Calendar.getInstance();
        // The picker opens on the date currently held by the field being edited.
        Calendar current = isfromdate ? fromdate : enddate;
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        // getInstance holds the current time of day and set changes only year,
                        // month and day, so a picked date carries the time at which it was picked.
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, monthOfYear, dayOfMonth);
                        if (isfromdate) {
                            fromdate = cal;
                            // Compares full timestamps, so a from date picked on the same day as
                            // the to date but later in the day also copies it, which leaves both
                            // on that day.
                            if (fromdate.getTimeInMillis() > enddate.getTimeInMillis()) {
                                enddate = (Calendar) fromdate.clone();
                            }
                        } else {
                            // Needs no check against the from date, because the picker's minimum
                            // already keeps this date on or after the from date's day.
                            enddate = cal;
                        }
                        setDateText();
                    }
                },
                current.get(Calendar.YEAR),
                current.get(Calendar.MONTH),
                current.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        dpd.setMaxDate(now);
        if (!isfromdate) {
            Calendar mindate = Calendar.getInstance();
            // Copies only the from date's year, month and day into a fresh Calendar, so the
            // minimum is that calendar day.
            mindate.set(fromdate.get(Calendar.YEAR), fromdate.get(Calendar.MONTH), fromdate.get(Calendar.DAY_OF_MONTH));
            dpd.setMinDate(mindate);
        }
        dpd.show(context.getFragmentManager(), "Datepickerdialog");
    }

    private void setDateText() {
        // Both texts are rewritten on every change, since picking a from date can also move the to
        // date.
        edt_fromdate.setText(Constant.displaydateformat.format(fromdate.getTime()));
        edt_todate.setText(Constant.displaydateformat.format(enddate.getTime()));
    }

    /**
     * Requires regionitem. Keeps only the cities whose RefId is the region's ID and clears the
     * chosen city and showroom.
     */
    private void doLoadCity() {
        // Requires regionitem to be set; the region's name fills its field.
        edt_region.setText(regionitem.Name);

        // The city and showroom picks below are reset together, so no stale city or showroom from
        // the previous region stays selected.
        mCitylist = new ArrayList<FilterItem>();
        edt_city.setText("");
        cityitem = null;

        mShowroomlist = new ArrayList<BG_Showroom>();
        showroomitem = null;
        edt_showroom.setText("");
        // The showroom adapter is swapped as well, so the old city's showrooms cannot be picked
        // until a new city is chosen.
        showroomAdapter = new ShowroomAdapter(context, mShowroomlist);
        showroomDialog.lst_filter.setAdapter(showroomAdapter);

        // Reads every city on each call and filters in memory: region ID 4 keeps only cities whose
        // RefId is 4, and no match leaves the list empty.
        for (FilterItem item : _db.getMasters(Constant.TAG_City, 0, true)) {
            if (item.RefId == regionitem.ID) {
                mCitylist.add(item);
            }
        }
        adaptercity = new FilterAdapter(context, mCitylist);
        city.lst_filter.setAdapter(adaptercity);
    }

    /**
     * Requires cityitem. Keeps only the showrooms whose RefId is the city's ID and clears the
     * chosen showroom.
     */
    private void doLoadShowroom() {
        // Requires cityitem to be set; the city's name fills its field.
        edt_city.setText(cityitem.Name);

        mShowroomlist = new ArrayList<BG_Showroom>();
        showroomitem = null;
        edt_showroom.setText("");

        // Reads every showroom and keeps those whose RefId equals the city's ID; no match leaves
        // the showroom list empty.
        for (BG_Showroom item : _db.getShowrooms(0)) {
            if (item.RefId == cityitem.ID) {
                mShowroomlist.add(item);
            }
        }
        showroomAdapter = new ShowroomAdapter(context, mShowroomlist);
        showroomDialog.lst_filter.setAdapter(showroomAdapter);
    }
}
