/*
 * Lists search results from the shared AppController.mst_searchItem list in a vertical
 * RecyclerView, under a header showing the showroom name and the user's name and role from the
 * session. The date range from the intent extras is handed to SearchDetailsAdapter, and each
 * change in the filter box runs the adapter's filter over the list.
 */
package com.garrivik.showcase.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.garrivik.showcase.Adapter.SearchDetailsAdapter;
import com.garrivik.showcase.AsynTask.BGTask;
import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Components.Fields.NEditText;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Interface.SearchItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.DBHelper;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;

import org.json.JSONArray;

public class SearchDetailsActivity extends AppCompatActivity implements View.OnClickListener, BGTask.AsyncResponse {
    private AppController _app = null;
    private Declaration _dl = null;
    private Session _ses = null;
    private BGTask bgTask = null;
    private BoldText txt_branchname = null;
    private NText txt_username = null;
    private ArrayList<SearchItem> searchlist = new ArrayList<SearchItem>();
    private RecyclerView rcv_uploadeditem = null;
    private SearchDetailsAdapter searchadapter = null;
    private String fromdate = "", todate = "";
    private NEditText edt_filter = null;
    private DBHelper _db = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_details);
        _app = (AppController) getApplicationContext();
        _dl = new Declaration(this);
        _ses = new Session(SearchDetailsActivity.this);

        // Assigns the shared static list itself rather than a copy, so the adapter and
        // AppController see the same items.
        searchlist = AppController.mst_searchItem;
        _db = new DBHelper(SearchDetailsActivity.this, _ses);
        edt_filter = (NEditText) findViewById(R.id.edt_filter);
        txt_branchname = (BoldText) findViewById(R.id.txt_branchname);
        txt_username = (NText) findViewById(R.id.txt_username);

        txt_branchname.setText(_ses.ShowroomName());
        // The header reads as the username, a dash, then the role.
        txt_username.setText(_ses.Username() + " - " + _ses.Role());

        rcv_uploadeditem = (RecyclerView) findViewById(R.id.rcv_uploadeditem);
        rcv_uploadeditem.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        rcv_uploadeditem.setItemAnimator(new DefaultItemAnimator());

        // Missing extras or missing keys leave both dates as empty strings.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromdate = extras.getString("FromDate", "");
            todate = extras.getString("ToDate", "");
        }

        // The adapter receives the date range alongside the list.
        searchadapter = new SearchDetailsAdapter(this, searchlist, fromdate, todate);
        rcv_uploadeditem.setAdapter(searchadapter);

        edt_filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    searchadapter.getFilter().filter(s.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Both callbacks are empty, so clicks and BGTask replies have no effect on this screen.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void doBGTaskResponse(JSONArray jsonarr, int callId, String responseFor, int pos, boolean sqlResponse) {

    }
}
