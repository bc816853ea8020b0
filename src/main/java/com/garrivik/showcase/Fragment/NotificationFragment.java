/*
 * Shows two tabs, Rejected and General, each a swipe-to-refresh list filled from the server.
 * doDeclaration builds the tabs, lists and refresh listeners, then requests both lists through one
 * BGTask; task code 1 is the rejected list and 2 the general alerts. doBGTaskResponse parses each
 * reply into a new adapter. onActivityResult updates one rejected item when request code 1211
 * returns a selected index.
 */
package com.garrivik.showcase.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Adapter.NotificationListAdapter;
import com.garrivik.showcase.Adapter.RejectedAdapter;
import com.garrivik.showcase.AsynTask.BGTask;
import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Interface.NotificationItem;
import com.garrivik.showcase.Interface.RejectedItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;

import org.json.JSONArray;

public class NotificationFragment extends Fragment implements BGTask.AsyncResponse {
    private View rootview = null;
    private MainActivity myact = null;
    private TabHost tabHost = null;
    private Session _ses = null;
    private Function _fun = null;
    private RecyclerView rcv_rejected = null, rcv_notifications = null;
    private Gson gson = new Gson();
    private BGTask bgTask = null;
    private ArrayList<RejectedItem> rejectedItems = new ArrayList<>();
    private ArrayList<NotificationItem> notificationItems = new ArrayList<>();
    private RejectedAdapter rejectedadapter;
    private NotificationListAdapter notificationListAdapter;
    private ImageLoader imageLoader = null;
    /**
     * One refresh layout per tab; each refresh reloads only its own list.
     */
    private SwipeRefreshLayout swp_refreshreject,swp_refreshnotification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_notification, container, false);
        doDeclaration();
        return rootview;
    }

    /**
     * Tabs must be set up before the lists are wired, and both loads start only after the BGTask
     * delegate is set so their replies reach this fragment.
     */
    private void doDeclaration() {
        myact = (MainActivity) getActivity();
        tabHost = (TabHost) rootview.findViewById(R.id.tabHost);
        tabHost.setup();
        _ses = new Session(myact);
        _fun = new Function();
        bgTask = new BGTask(myact);
        bgTask.delegate = this;
        imageLoader = AppController.getInstance().getImageLoader();
        setupTab("Rejected", R.id.tab1, 1);
        setupTab("General", R.id.tab2, 1);
        rcv_rejected = (RecyclerView) rootview.findViewById(R.id.rcv_rejected);
        rcv_notifications = (RecyclerView) rootview.findViewById(R.id.rcv_notifications);
        swp_refreshreject = (SwipeRefreshLayout) rootview.findViewById(R.id.swp_refreshreject);
        swp_refreshnotification = (SwipeRefreshLayout) rootview.findViewById(R.id.swp_refreshnotification);
        rcv_rejected.setLayoutManager(new LinearLayoutManager(myact, LinearLayoutManager.VERTICAL, false));
        rcv_rejected.setItemAnimator(new DefaultItemAnimator());
        rcv_notifications.setLayoutManager(new LinearLayoutManager(myact, LinearLayoutManager.VERTICAL, false));
        rcv_notifications.setItemAnimator(new DefaultItemAnimator());
        swp_refreshreject.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once instead of on reply, so a failed request cannot
                // leave it spinning.
                swp_refreshreject.setRefreshing(false);

                doRejectedDetails();
            }
        });

        swp_refreshnotification.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swp_refreshnotification.setRefreshing(false);

                doNotificationDetails();
            }
        });
        doRejectedDetails();
        doNotificationDetails();
    }

    /**
     * Task code 1 with the rejected-items query; the reply replaces rejectedItems and its adapter.
     */
    private void doRejectedDetails() {
        bgTask.processUrl(_fun.get101_Values("TRG_Rejected", new String[]{
                _ses.UserID(), _ses.SecretKey()
        }, ""), 1, "TRG_Rejected", true);
    }

    /**
     * Task code 2 with the alert query; the reply replaces notificationItems and its adapter.
     */
    private void doNotificationDetails() {
        bgTask.processUrl(_fun.get101_Values("TRG_Alert", new String[]{
                _ses.UserID(), _ses.SecretKey()
        }, ""), 2, "TRG_Alert", true);
    }


    /**
     * Tab content is a container already in the layout, found by id, unlike tabs built from
     * inflated views.
     */
    private void setupTab(String tabName, int id, int count) {
        View tabView = createTabView(tabHost.getContext(), tabName, count);
        TabHost.TabSpec setContent = tabHost.newTabSpec(tabName).setIndicator(tabView).setContent(id);
        tabHost.addTab(setContent);
    }

    /**
     * The count badge is filled in but then hidden, so the count passed in is not shown.
     */
    private View createTabView(Context context, String text, int count) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_notification_tab_title, null);
        BoldText txt_icon = (BoldText) view.findViewById(R.id.tabsText);
        BoldText vw_count = (BoldText) view.findViewById(R.id.vw_count);
        vw_count.setText(String.valueOf(count));
        txt_icon.setText(text);
        vw_count.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1211 is handled; other codes fall through with no effect.
        switch (requestCode) {
            case 1211:
                // no result intent comes back when the user leaves the screen without choosing
                int position = data != null ? data.getIntExtra("SelectedIndex", -1) : -1;
                // -1 marks no selection, so only a real index reaches the adapter.
                if (position > -1) {
                    rejectedadapter.doUpdateItem(position);
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void doBGTaskResponse(JSONArray result, int task_code, String table_name, int RowRef, boolean isSuccess) {
        // Failed replies are ignored and the lists keep their last content.
        if (isSuccess == true) {
            switch (task_code) {
                case 1:
                    // Each case has its own try, so a malformed rejected reply does not stop the
                    // alert list from loading.
                    try {
                        rejectedItems = gson.fromJson(result.getJSONObject(0).getJSONObject(table_name).getJSONArray("tab2").toString(), new TypeToken<ArrayList<RejectedItem>>() {
                        }.getType());
                        // The fragment itself is passed to the adapter, alongside the shared image
                        // loader from AppController.
                        rejectedadapter = new RejectedAdapter(myact, rejectedItems, imageLoader, this);
                        rcv_rejected.setAdapter(rejectedadapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                         // Same "tab2" array layout as the rejected reply, mapped to
                         // NotificationItem by Gson field names.
                         notificationItems = gson.fromJson(result.getJSONObject(0).getJSONObject(table_name).getJSONArray("tab2").toString(), new TypeToken<ArrayList<NotificationItem>>() {
                        }.getType());
                        notificationListAdapter = new NotificationListAdapter(myact, notificationItems);

                        rcv_notifications.setAdapter(notificationListAdapter);
                        notificationListAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
