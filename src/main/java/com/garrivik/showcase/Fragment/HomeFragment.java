/*
 * Shows the home screen for the chosen showroom: its name and type, a horizontal staff list,
 * per-type count tabs and a strip of showroom files. doDeclaration, run from onCreateView, wires
 * the views and picks a showroom from the session or the first locally stored one.
 * doUpdateShowroom saves that choice in the Session and requests counts and files, while
 * GetShowroomDeatils requests the staff list. Both requests go through one BGTask whose replies
 * reach doBGTaskResponse, which branches on task code 1 (counts and files) or 2 (staff). Tapping
 * the branch name opens a dialog to switch showroom.
 */
package com.garrivik.showcase.Fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Adapter.EmployeeAdapter;
import com.garrivik.showcase.Adapter.ShowroomAdapter;
import com.garrivik.showcase.Adapter.ShowroomImageAdapter;
import com.garrivik.showcase.AsynTask.BGTask;
import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Components.ShowroomDialog;
import com.garrivik.showcase.Components.ShowroomImagesDialog;
import com.garrivik.showcase.Interface.BG_Showroom;
import com.garrivik.showcase.Interface.EmployeeRoll;
import com.garrivik.showcase.Interface.FilterItem;
import com.garrivik.showcase.Interface.ShowroomImageItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.DBHelper;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the BGTask delegate for server replies and as the image adapter's click delegate, so
 * both callbacks land in this instance.
 */
public class HomeFragment extends Fragment implements BGTask.AsyncResponse, ShowroomImageAdapter.ImageClickResponse {
    private BGTask bgTask = null;
    private Gson gson = new Gson();
    private View rootview = null;
    private MainActivity myact = null;
    private TabHost tabHost = null;
    private AppController _app = null;
    private Declaration _dl = null;
    private Session _ses = null;
    private Function _fun = null;
    private BoldText txt_usename = null;
    /**
     * Order matters: index 0 is the branch name, which doubles as the showroom picker, and index 5
     * is the branch type; the code below addresses alltxts by these positions.
     */
    private int[] alltxtids = {
            R.id.txt_branchname, R.id.txt_user1, R.id.txt_user2, R.id.txt_user3, R.id.txt_user4, R.id.txt_branchtype
    };
    private NText[] alltxts = new NText[alltxtids.length];

    /**
     * Indices 0 to 3 are the per-user rows, hidden on every showroom change; 4 is the file strip
     * and 5 is the 360 link row, both toggled from server data.
     */
    private int[] alllayids = {
            R.id.lay_user1, R.id.lay_user2, R.id.lay_user3, R.id.lay_user4, R.id.lay_showroomimages, R.id.lay_360
    };
    private LinearLayout[] alllays = new LinearLayout[alllayids.length];
    private ShowroomDialog showroomDialog = null;
    private ShowroomAdapter showroomAdapter = null;
    private ShowroomImageAdapter showroomimageAdapter = null;
    /**
     * Icon URIs for the file types, built once in doDeclaration and reused for every file row in
     * the task 1 reply.
     */
    private Uri imguri = null, docuri = null, fileuri = null, pdfuri = null;
    private RecyclerView rcv_showroomimages = null;
    /**
     * Every file of the current showroom, rebuilt on each task 1 reply; it backs
     * ShowroomImageAdapter.
     */
    private ArrayList<ShowroomImageItem> simages = new ArrayList<>();
    private DBHelper _db = null;
    private ArrayList<BG_Showroom> allshowrooms = new ArrayList<>();
    ArrayList<FilterItem> sfileslist = new ArrayList<>();
    /**
     * Only the image files, numbered from 1 in arrival order; this is the list the gallery dialog
     * shows.
     */
    ArrayList<FilterItem> showroomimages = new ArrayList<>();
    public ImageView profile_Image, Img1, Img2, Img3, Img4;
    private RecyclerView rv_employee;
    EmployeeAdapter employeeAdapter;
    /**
     * The same list instance is handed to EmployeeAdapter, so the task 2 reply must clear and
     * refill it rather than replace it, or notifyDataSetChanged would refresh a stale list.
     */
    ArrayList<EmployeeRoll> empList = new ArrayList<EmployeeRoll>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootview = inflater.inflate(R.layout.fragment_home, container, false);
        doDeclaration();
        return rootview;
    }

    /**
     * Must run after inflation because every lookup goes through rootview; it ends by selecting a
     * showroom, which already fires network requests before the fragment is shown.
     */
    private void doDeclaration() {
        myact = (MainActivity) getActivity();
        _app = myact._app;
        _ses = new Session(myact);
        _dl = myact._dl;
        _fun = new Function();
        _db = new DBHelper(myact, _ses);
        _dl.doInitFragmentView(rootview);
        bgTask = new BGTask(myact);
        bgTask.delegate = this;
        txt_usename = rootview.findViewById(R.id.txt_usename);
        profile_Image = rootview.findViewById(R.id.manager_Image);

        rv_employee = rootview.findViewById(R.id.rv_employee);
        rv_employee.setLayoutManager(new LinearLayoutManager(myact, LinearLayoutManager.HORIZONTAL, false));
        rv_employee.setItemAnimator(new DefaultItemAnimator());
        employeeAdapter = new EmployeeAdapter(myact, empList);
        rv_employee.setAdapter(employeeAdapter);

        Img1 = rootview.findViewById(R.id.img_user1);
        Img2 = rootview.findViewById(R.id.img_user2);
        Img3 = rootview.findViewById(R.id.img_user3);
        Img4 = rootview.findViewById(R.id.img_user4);

        rcv_showroomimages = (RecyclerView) rootview.findViewById(R.id.rcv_showroomimages);
        rcv_showroomimages.setLayoutManager(new LinearLayoutManager(myact, LinearLayoutManager.HORIZONTAL, false));
        rcv_showroomimages.setItemAnimator(new DefaultItemAnimator());
        // Loads the showroom list from the local database; the same list backs the picker dialog's
        // adapter.
        allshowrooms = _db.getShowrooms(0);

        showroomDialog = new ShowroomDialog(myact, 1);
        showroomAdapter = new ShowroomAdapter(myact, allshowrooms);
        showroomDialog.lst_filter.setAdapter(showroomAdapter);
        imguri = Function.getUriToDrawable(myact, R.drawable.icon_photo);
        docuri = Function.getUriToDrawable(myact, R.drawable.icon_doc);
        fileuri = Function.getUriToDrawable(myact, R.drawable.icon_file);
        pdfuri = Function.getUriToDrawable(myact, R.drawable.icon_pdf);

        txt_usename.setText(_ses.Username()+" "+_ses.Role());
        Glide.with(myact).load(_ses.ProfileImage()).apply(new RequestOptions().placeholder(getResources().getDrawable(R.drawable.icon_user))).into(profile_Image);
        Log.e("PROFILE_IMAGE",_ses.ProfileImage());
        // Fills the text and layout arrays from the fragment view using the id arrays above.
        alltxts = (NText[]) _dl.getViewsfromFragment(alltxts, alltxtids);
        alllays = (LinearLayout[]) _dl.getViewsfromFragment(alllays, alllayids);

        // A stored id of 0 means no showroom was chosen yet, so the first local showroom becomes
        // the default; if the list is empty nothing loads. A non-zero id that the adapter cannot
        // find also loads nothing.
        if (_ses.ShowroomId() == 0) {
            if (allshowrooms.size() > 0) {
                doUpdateShowroom(allshowrooms.get(0));
                GetShowroomDeatils(allshowrooms.get(0).ID);
            }
        } else {
            BG_Showroom itm = showroomAdapter.getItemById(_ses.ShowroomId());
            if (itm != null) {
                doUpdateShowroom(itm);
                GetShowroomDeatils(itm.ID);
            }
        }

        // The branch name acts as the showroom switcher.
        alltxts[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showroomDialog.show();
            }
        });
        // Choosing a showroom saves it to the session, refreshes counts and files via
        // doUpdateShowroom, then requests its staff.
        showroomDialog.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doUpdateShowroom(showroomAdapter.getItem(position));
                GetShowroomDeatils(showroomAdapter.getItem(position).ID);
                showroomDialog.dismiss();
            }
        });

        // tabHost.setup() must precede any addTab; tabs are added later from the task 1 reply.
        tabHost = (TabHost) rootview.findViewById(R.id.tabHost);
        tabHost.setup();
    }

    /**
     * Requests the role-wise staff list for the given showroom id with task code 2, so the reply
     * fills empList.
     */
    private void GetShowroomDeatils(int id) {
        bgTask.processUrl(_fun.get101_Values("Rpt_ShowRoomRoleWiseDetails",
                new String[]{
                        String.valueOf(id), _ses.SecretKey(), _ses.UserID()
                }, ""), 2, "Rpt_ShowRoomRoleWiseDetails", true);
    }

    /**
     * Reads the showroom id from the Session, so it is only correct after doUpdateShowroom has
     * stored the new id; task code 1 routes the reply to the count and file branch.
     */
    private void doLoadCount() {
        bgTask.processUrl(_fun.get101_Values("Rpt_ShowroomType", new String[]{
                _ses.UserID(), String.valueOf(_ses.ShowroomId()), _ses.SecretKey()
        }, ""), 1, "Rpt_ShowroomType", true);
    }


    /**
     * Session writes come first because doLoadCount at the end reads the showroom id back from the
     * Session.
     */
    private void doUpdateShowroom(BG_Showroom itm) {

        _ses.setShowroomId(itm.ID);
        _ses.setShowroomName(itm.Name);

        alltxts[0].setText(itm.Name);
        alltxts[5].setText(itm.Type);

        // An empty type hides the type label rather than showing a blank line.
        if (itm.Type.equals("")) {
            alltxts[5].setVisibility(View.GONE);
        } else {
            alltxts[5].setVisibility(View.VISIBLE);
        }
        alllays[0].setVisibility(View.GONE);
        alllays[1].setVisibility(View.GONE);
        alllays[2].setVisibility(View.GONE);
        alllays[3].setVisibility(View.GONE);

        Log.e("doUpdateShowroom", "RSM" + itm.RSMUrl + "\nBRANCH" + itm.BranchMangerUrl + "\nARSM" + itm.ARSMUrl + "\nASM" + itm.ASMUrl);
        Log.e("doUpdateShowroom_TEXT", "RSM" + itm.RSM + "\nBRANCH" + itm.BranchManger + "\nARSM" + itm.ARSM + "\nASM" + itm.ASM);

        // The 360 row is shown only when the showroom has a link; its click opens that link
        // through Function.openUrl.
        if (itm.Link.toString().equals("") || itm.Link.toString() == null) {
            alllays[5].setVisibility(View.GONE);

        } else {
            alllays[5].setVisibility(View.VISIBLE);
            Log.i("360URL", itm.Link);
            alllays[5].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _fun.openUrl(myact, itm.Link);
                }
            });
        }


        doLoadCount();
    }

    /**
     * Builds one tab whose indicator shows tabName and whose content is a prebuilt view holding
     * the two count strings; the factory returns that same view whenever the TabHost asks for
     * content.
     */
    private void setupTab(String tabName, String siteCount, String accCount) {
        View tabView = createTabView(tabHost.getContext(), tabName);
        View tabcontent = LayoutInflater.from(myact).inflate(R.layout.lay_hometab, null);
        NText txt_siteCount = (NText) tabcontent.findViewById(R.id.txt_mobilerack);
        NText txt_accCount = (NText) tabcontent.findViewById(R.id.txt_accessories);
        txt_siteCount.setText(siteCount);
        txt_accCount.setText(accCount);
        TabHost.TabSpec setContent = tabHost.newTabSpec(tabName).setIndicator(tabView).setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String s) {
                return tabcontent;
            }
        });
        tabHost.addTab(setContent);
    }

    private View createTabView(Context context, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_tab_title, null);
        BoldText txt_icon = (BoldText) view.findViewById(R.id.tabsText);
        txt_icon.setText(text);
        return view;
    }


    @Override
    public void doBGTaskResponse(JSONArray result, int task_code, String table_name, int RowRef, boolean isSuccess) {
        try {
            if (task_code == 1) {
                if (isSuccess) {
                    if (table_name.equals("Rpt_ShowroomType")) {
                        // Clears old tabs first so repeated loads or showroom switches do not
                        // stack duplicate tabs.
                        tabHost.clearAllTabs();
                        // "tab2" holds one row per showroom type; e.g. a row with Type "A",
                        // TypeCount 3 and Accessories 5 gives a tab "A" showing "Type Count: 3"
                        // and "Accessories: 5".
                        JSONArray dtlarr = result.getJSONObject(0).getJSONObject(table_name).getJSONArray("tab2");
                        if (dtlarr.length() > 0) {
                            for (int i = 0; i < dtlarr.length(); i++) {
                                JSONObject jdata = dtlarr.getJSONObject(i);
                                setupTab(jdata.getString("Type"), "Type Count: " + jdata.getInt("TypeCount"), "Accessories: " + jdata.getInt("Accessories"));
                            }
                        }

                        // "tab3" holds the showroom's files; both lists are recreated so files of
                        // the previous showroom do not carry over.
                        JSONArray tab3 = result.getJSONObject(0).getJSONObject(table_name).getJSONArray("tab3");
                        simages = new ArrayList<>();
                        showroomimages = new ArrayList<>();

                        if (tab3.length() > 0) {
                            sfileslist = gson.fromJson(tab3.toString(), new TypeToken<ArrayList<FilterItem>>() {
                            }.getType());
                            for (FilterItem itm : sfileslist) {
                                boolean isImage = false;
                                Uri iconuri = null;
                                // Spaces are escaped so the name can sit in a URL, e.g. "front
                                // view.jpg" becomes "front%20view.jpg"; the escaped name is also
                                // what the row displays.
                                itm.Name = itm.Name.replace(" ", "%20");
                                // A type code of 1 marks an image and uses the photo icon; 2 and 3
                                // pick the doc and pdf icons; anything else gets the generic file
                                // icon.
                                switch (_fun.getFileType(itm.Name)) {
                                    case 1:
                                        isImage = true;
                                        iconuri = imguri;
                                        break;
                                    case 2:
                                        iconuri = docuri;
                                        break;
                                    case 3:
                                        iconuri = pdfuri;
                                        break;
                                    default:
                                        iconuri = fileuri;
                                }
                                String url = "https://files.showcase.example/app/assets/file_upload/sroom/";
                                // RefId 0 selects the documents folder, any other value the
                                // showroom folder; the file name is then appended after a slash.
                                if (itm.RefId == 0) {
                                    url = "https://files.showcase.example/app/assets/file_upload/sroomdocs/";
                                }
                                url = url + "/" + itm.Name;
                                if (isImage) {
                                    // Gallery ids count from 1: the first image gets 1, the second
                                    // 2, regardless of how many non-image files lie between them.
                                    showroomimages.add(new FilterItem(showroomimages.size() + 1, url, 0));
                                }
                                simages.add(new ShowroomImageItem(itm.ID, itm.Name, url, true, iconuri, isImage));
                            }

                        }
                        // A fresh adapter is set on each reply; with no files the whole strip is
                        // hidden.
                        if (simages.size() > 0) {
                            showroomimageAdapter = new ShowroomImageAdapter(myact, simages);
                            showroomimageAdapter.delegate = this;
                            rcv_showroomimages.setAdapter(showroomimageAdapter);
                            alllays[4].setVisibility(View.VISIBLE);
                        } else {
                            alllays[4].setVisibility(View.GONE);
                        }
                    } else if (table_name.equals("Rpt_ShowRoomRoleWiseDetails")) {

                    }
                }
            }
            else if (task_code == 2) {
                JSONObject dtlarr = result.getJSONObject(0).getJSONObject("Rpt_ShowRoomRoleWiseDetails");
                Log.i("ShowRoomDetails", "Success");
                JSONArray Employee = dtlarr.getJSONArray("tab2");
                // Entries with an empty EmpName are skipped, so a role with no assigned person
                // adds no card.
                if (empList.size() != 0) {
                    empList.clear();
                }
                for (int i = 0; i < Employee.length(); i++) {
                    JSONObject jdata = Employee.getJSONObject(i);
                    if (!jdata.getString("EmpName").equals("")) {
                        empList.add(new EmployeeRoll(jdata.getString("EmpName"), jdata.getString("RoleName"),jdata.getString("Url")));
                    }
                }
                employeeAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        _fun.writeLog("Home Fragment Resume...");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (showroomAdapter != null && _ses != null) {
                BG_Showroom itm = showroomAdapter.getItemById(_ses.ShowroomId());
                if (itm != null) {
                    doUpdateShowroom(itm);
                    GetShowroomDeatils(itm.ID);
                }
            }
        }
    }

    @Override
    public void doImageClick(int position) {
        ShowroomImagesDialog cdialog = new ShowroomImagesDialog(myact, showroomimages);
        cdialog.show();
    }
}
