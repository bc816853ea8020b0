/*
 * Shows the racks of the session's current showroom in a RecyclerView, grouped into one section
 * per Type. The branch label opens a showroom picker filled from the database. A pick saves the
 * showroom to the session, updates the label and rebuilds the sections. Rebuilding re-reads every
 * rack detail and keeps only those whose RefId matches the session's ShowroomId.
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

import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Adapter.ShowroomAdapter;
import com.garrivik.showcase.Adapter.UploadAdapter;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Components.ShowroomDialog;
import com.garrivik.showcase.Interface.BG_Showroom;
import com.garrivik.showcase.Interface.BG_ShowroomDetails;
import com.garrivik.showcase.Interface.HItem;
import com.garrivik.showcase.Interface.UploadItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.DBHelper;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;

public class UploadFragment extends Fragment {

    private View rootview = null;

    private MainActivity myact = null;

    private RecyclerView rcv_rackitem = null;

    private Declaration _dl = null;

    /**
     * Both lists are replaced with new instances on every load rather than cleared, so each
     * section keeps the item list it was given.
     */
    private ArrayList<UploadItem> lst_uploaditems = new ArrayList<>();

    private ArrayList<HItem> lst_rackitems = new ArrayList<>();

    private Session _ses = null;

    private NText txt_branchname = null;

    private AppController _app = null;

    private ShowroomDialog showroomDialog = null;

    private ShowroomAdapter showroomAdapter = null;

    private UploadAdapter adapter = null;

    private DBHelper _db = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_upload, container, false);
        doDeclaration();

        return rootview;
    }

    private void doDeclaration() {
        myact = (MainActivity) getActivity();

        _dl = myact._dl;

        _dl.doInitFragmentView(rootview);

        _app = myact._app;

        _ses = new Session(myact);

        _db = new DBHelper(myact, _ses);

        txt_branchname = rootview.findViewById(R.id.txt_branchname);

        rcv_rackitem = rootview.findViewById(R.id.rcv_rackitem);
        rcv_rackitem.setLayoutManager(new LinearLayoutManager(myact, LinearLayoutManager.VERTICAL, false));
        rcv_rackitem.setItemAnimator(new DefaultItemAnimator());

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

        // Position i indexes the same showroom list the adapter was built from, so the tapped row
        // maps directly to a BG_Showroom.
        showroomDialog.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                doUpdateShowroom(showroomAdapter.getItem(i));
                showroomDialog.dismiss();
            }
        });

        doLoadHItemAdapter();
    }

    /**
     * Persists both the ID and the name, then reloads the rack list, which filters on ShowroomId;
     * other screens read ShowroomName.
     */
    private void doUpdateShowroom(BG_Showroom showroom) {
        _ses.setShowroomId(showroom.ID);
        _ses.setShowroomName(showroom.Name);
        txt_branchname.setText(showroom.Name);
        doLoadHItemAdapter();
    }


    private void doLoadHItemAdapter() {
        lst_uploaditems = new ArrayList<>();
        lst_rackitems = new ArrayList<>();

        String type = "";
        int postition = 0;
        ArrayList<BG_ShowroomDetails> lst_racks = new ArrayList<>();
        // Every rack detail is loaded and filtered in memory against the session's current
        // showroom ID.
        for (BG_ShowroomDetails details : _db.getRackDetails(0)) {
            if (details.RefId == _ses.ShowroomId()) {
                lst_racks.add(details);
            }
        }

        // The first rack's Type seeds the current section; with no racks, no sections are created
        // and the adapter gets an empty list.
        if (lst_racks.size() > 0) {
            type = lst_racks.get(0).Type;
        }

        for (BG_ShowroomDetails detail : lst_racks) {
            // A section closes only when Type changes, so grouping relies on the database order
            // keeping equal types next to each other. For example, types A, A, B give section 1
            // (A, 2 items) here, then the tail adds section 2 (B, 1 item).
            if (!type.toString().equals(detail.Type.toString())) {
                postition++;
                lst_uploaditems.add(new UploadItem(postition, type, lst_rackitems));
                type = detail.Type;
                lst_rackitems = new ArrayList<>();
            }
            lst_rackitems.add(new HItem(detail.ID, detail.Name, 1));
        }

        // Flushes the last open section, which the loop never closes because no later Type change
        // follows it.
        if (lst_racks.size() > 0) {
            lst_uploaditems.add(new UploadItem(postition + 1, type, lst_rackitems));
        }

        adapter = new UploadAdapter(myact, lst_uploaditems);
        rcv_rackitem.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Only redraws the current adapter's data; it does not query the database again. The null
        // check covers a resume before any adapter has been built.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
