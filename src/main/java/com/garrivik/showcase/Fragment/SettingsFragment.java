/*
 * Builds the settings screen: a list of menu rows (last sync time, change password, terms, app
 * version), a sign-out button and a label showing the session's showroom name. A row tap is routed
 * by the row's ID. ID 1 opens a yes/no dialog, and its yes callback starts a master sync. When the
 * sync reports back, the menu list is rebuilt so the Last Sync row shows the new time. ID 3
 * launches the password screen and ID 4 shows a terms dialog, which is built once during view
 * creation and reused.
 */
package com.garrivik.showcase.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrivik.showcase.Activity.ChangePasswordActivity;
import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Adapter.SettingsMenuAdapter;
import com.garrivik.showcase.AsynTask.SyncMasters;
import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Components.Fields.NButton;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Components.OKDialog;
import com.garrivik.showcase.Interface.SettingsMenuItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.Constant;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Acts as the delegate for both the OKDialog yes/no answer and the SyncMasters completion; each
 * link is made by assigning this to the other object's delegate field.
 */
public class SettingsFragment extends Fragment implements OKDialog.AsyncResponse, SyncMasters.AsyncResponse {

    private View rootview = null;

    private MainActivity myact = null;

    private ListView lst_settings = null;

    private BoldText txt_branchname = null;

    private Session _ses = null;

    private NButton btn_signout = null;

    /**
     * Replaced on every doLoadDetails call; the list click listener reads this field at tap time,
     * so it always sees the newest list.
     */
    private SettingsMenuAdapter adapter = null;

    private OKDialog okdialog = null;

    private Function _fun = null;

    /**
     * Created once in doDeclaration and only shown on later taps, so its text and window size are
     * set a single time.
     */
    private Dialog privacyialog = null;

    private NText txt_conditions = null;

    private BoldText txt_dia_title = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_settings, container, false);
        doDeclaration();

        return rootview;
    }

    /**
     * Must run after rootview is inflated, because every view lookup below goes through it.
     */
    private void doDeclaration() {
        myact = (MainActivity) getActivity();

        _ses = new Session(myact);
        okdialog = new OKDialog(myact);
        okdialog.delegate = this;
        _fun = new Function();

        lst_settings = rootview.findViewById(R.id.lst_settings);
        btn_signout = rootview.findViewById(R.id.btn_signout);

        // Depends on _ses, _fun and lst_settings being assigned above, so it cannot move earlier.
        doLoadDetails();

        txt_branchname = rootview.findViewById(R.id.txt_branchname);

        txt_branchname.setText(_ses.ShowroomName());

        btn_signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signing out here only finishes the hosting activity; nothing in this method
                // clears the session.
                myact.finish();
            }
        });

        lst_settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SettingsMenuItem item = adapter.getItem(i);
                // These IDs must match the ones given in doLoadDetails; ID 5 (app version) has no
                // branch, so tapping it does nothing.
                if(item.ID == 1){
                    okdialog.txt_message.setText("Are you sure?\nYou want to sync your master details?");
                    okdialog.show();
                }else if(item.ID == 3) {
                    myact.startActivity(new Intent(myact, ChangePasswordActivity.class));
                }else if(item.ID == 4){
                    // Safe to reference even though the dialog is assigned further down, because
                    // the listener only runs on a tap, after doDeclaration has finished.
                    privacyialog.show();
                }
            }
        });

        privacyialog = new Dialog(myact);
        privacyialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        privacyialog.setContentView(R.layout.privacy_termsconditions);
        privacyialog.setCancelable(true);

        txt_conditions = privacyialog.findViewById(R.id.txt_conditions);
        txt_dia_title = privacyialog.findViewById(R.id.txt_dia_title);
        txt_dia_title.setText("Disclaimer & Agreement");
        // Multi-line mode is needed so the paragraph and list breaks in the HTML below are not
        // collapsed onto one line.
        txt_conditions.setSingleLine(false);
        // Html.fromHtml turns the markup into styled text, so the bold headings, line breaks and
        // bullet entities render as formatting rather than raw tags.
        txt_conditions.setText(Html.fromHtml("<p><strong>Disclaimer</strong><br /><br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;The content of the Websitess to which you will access (\"Websites\") is directed exclusively to ACMECORP employees and authorized external personnel, with whom EXAMPLE HOLDINGS LTD. (\"ACMECORP\") or one of its affiliates, has a current service contract (\"SUPPLIER or CUSTOMER\") and the employees of the SUPPLIER or CUSTOMER authorized (\"Users\").<br /><br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;ACMECORP is the sole and exclusive owner of all rights of industrial and intellectual property and of other similar rights on the Websites as well as the contents placed on it, meaning those without limitation, any trade names, trademarks, service marks, graphics, logos, domain names, know-how, programming including source code and object code, text, graphics, pictures or data bases that can be found on the Site and are properly protected by the rules on intellectual property. However, when expressly referred, rights of intellectual property over such contents may belong to third parties.<br /><br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;The content of the Portal is restricted and confidential and does not represent, in any case, an offer, acceptance or opinion binding on ACMECORP, except as expressly indicated in a separate document signed by a person with sufficient powers.<br /><br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;ACMECORP will not be responsible for any damages, losses, damages, claims or expenses incurred by the SUPPLIER or CUSTOMER as a result of the use by the SUPPLIER or CUSTOMER or its employees of the Websites. <br /><br /><strong>Responsibility</strong><br /><br />The SUPPLIER or CUSTOMER knows and expressly accepts that:</p><ul>&nbsp;&nbsp;&nbsp;&#8226;&nbsp;&nbsp;The content of the Portal is confidential and its access is restricted to the SUPPLIER or CUSTOMER and its authorized employees.<br /><br />&nbsp;&nbsp;&nbsp;&#8226;&nbsp;&nbsp;The SUPPLIER or CLIENT will be responsible for only accessing its authorized employees, expressly exempting ACMECORP from liability for any damages, losses, damages, claims or expenses incurred by the SUPPLIER or CUSTOMER due to the use of the Portal by any person outside the SUPPLIER or CUSTOMER or its employees.<br /><br />&nbsp;&nbsp;&nbsp;&#8226;&nbsp;&nbsp;The access data that have been provided to access the Websites are personal and non-transferable and must keep them in the absolute reserve and confidentiality.<br /><br />&nbsp;&nbsp;&nbsp;&#8226;&nbsp;&nbsp;In the event that, for any reason, the user's employment relationship with the SUPPLIER or CUSTOMER terminates, the SUPPLIER or CUSTOMER shall notify ACMECORP of such circumstance within 3 business days prior to the termination of the employment relationship, so that ACMECORP remove the User credentials of access<br /><br />&nbsp;&nbsp;&nbsp;&#8226;&nbsp;&nbsp;Any reproduction, distribution, commercialization or transformation not authorized by ACMECORP of the contents accessed through these Websites constitutes a violation of the intellectual and industrial property rights protected by the Law.</ul><p><br /><br /><strong>Right</strong><br /><br />ACMECORP reserves the right to terminate the Users of the SUPPLIER or CUSTOMER or limit their access to certain areas of the Websites in any of the following circumstances:</p><ul>&nbsp;&nbsp;&nbsp;&#8226;&nbsp;&nbsp;At the moment in which the SUPPLIER or CLIENT does not have service contracts with ACMECORP or its subsidiaries;<br /><br />&nbsp;&nbsp;&nbsp;&#8226;&nbsp;&nbsp;Upon termination of the provision of services contracted between the Parties.<br /><br />&nbsp;&nbsp;&nbsp;&#8226;&nbsp;&nbsp;In case of detecting illegal or unauthorized uses of the resources made available to the Users of the Websites</ul><p><br /><br /><strong>Legal information, privacy and data protection</strong><br /><br />In all matters not regulated in the present conditions of use, apply the conditions established in:</p><ul>&nbsp;&nbsp;&nbsp;&#8226;&nbsp;&nbsp;The legal notice of the ACMECORP Website::<br /> http://www.acmecorp.example/en/legal-document/<br /><br />&nbsp;&nbsp;&nbsp;&#8226;&nbsp;&nbsp;The privacy and data protection policy:<br />http://www.acmecorp.example/en/portal.do?NM=1&amp;IDM=8</ul><p><br />which you declare to know and expressly accept.</p>"));

        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        Window window = privacyialog.getWindow();
        // Copying the window's current attributes first keeps every other setting, so only width
        // and height are overridden below.
        lWindowParams.copyFrom(window.getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT; // Width
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // Height
        window.setAttributes(lWindowParams);

    }

    private void doLoadDetails() {

        ArrayList<SettingsMenuItem> lst_settingsmenu = new ArrayList<>();

        String lastsyncdate = _ses.LastSyncTime();
        // A stored time containing this date is treated as never synced and shown as "Not Updated"
        // instead of being formatted.
        if (lastsyncdate.contains("1900-01-01"))
            lastsyncdate = "Not Updated";
        else {
            try {
                // Converts the stored SQL-style timestamp into the display format; if parsing
                // throws, the stack trace is printed and the unconverted session string is shown
                // as is.
                lastsyncdate = Constant.displaydatetimeformat.format(Constant.sqldatetimeformat.parse(lastsyncdate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The row ID is what the click listener dispatches on, not the list position, so rows can
        // be reordered without breaking the actions.
        lst_settingsmenu.add(new SettingsMenuItem(1, "Last Sync", lastsyncdate, R.drawable.icon_menu_sync));
        lst_settingsmenu.add(new SettingsMenuItem(3, "Change Password", "", R.drawable.icon_menu_password));
        lst_settingsmenu.add(new SettingsMenuItem(4, "Terms and conditions", "", R.drawable.icon_menu_terms));

        // The version is read on each reload and placed in the title, with an empty subtitle.
        lst_settingsmenu.add(new SettingsMenuItem(5, "App Version - " + _fun.getAppVersionName(myact), "", R.drawable.icon_menu_mobile));

        adapter = new SettingsMenuAdapter(myact, lst_settingsmenu);
        lst_settings.setAdapter(adapter);

    }


    /**
     * Declining the sync prompt needs no work here.
     */
    @Override
    public void doNo() {

    }

    @Override
    public void doYes() {
        // A new SyncMasters is created per confirmation; the delegate must be set before
        // doMasterSync so the completion reaches doMasterSyncResponse.
        SyncMasters syncmaster = new SyncMasters(myact, myact._app);
        syncmaster.delegate = this;
        syncmaster.doMasterSync();

    }

    @Override
    public void doMasterSyncResponse(boolean status) {
        // The status is ignored: the list is rebuilt whether or not the sync succeeded, re-reading
        // LastSyncTime from the session.
        doLoadDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        _fun.writeLog("Notificattion Fragment Resume...");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // This hint can arrive before onCreateView has run, when both fields are still null,
            // so the label is only refreshed once the view exists.
            if(txt_branchname != null && _ses != null)
                txt_branchname.setText(_ses.ShowroomName());
        }
    }
}
