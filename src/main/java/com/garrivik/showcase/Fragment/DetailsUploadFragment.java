/*
 * Lists the racks of the current showroom in sections grouped by rack type and lets the user
 * switch showroom. doDeclaration wires up the list and a showroom picker dialog fed from DBHelper,
 * which opens on a tap on the branch name. Picking a showroom writes its id and name into Session
 * and rebuilds the list. doLoadHItemAdapter reads the showroom id from Session, so every change
 * must reach Session before it runs. The list is also rebuilt whenever the fragment becomes
 * visible, once its view exists.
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
import com.garrivik.showcase.Adapter.DetailUploadAdapter;
import com.garrivik.showcase.Adapter.ShowroomAdapter;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Components.ShowroomDialog;
import com.garrivik.showcase.Interface.BG_Showroom;
import com.garrivik.showcase.Interface.BG_ShowroomDetails;
import com.garrivik.showcase.Interface.DetailsUploadItem;
import com.garrivik.showcase.Interface.RackItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.DBHelper;
import com.garrivik.showcase.Utility.Declaration;
import com.garrivik.showcase.Utility.Function;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;

public class DetailsUploadFragment extends Fragment
{
    private View rootview = null;
    private MainActivity myact = null;
    private RecyclerView rcv_rackitem = null;
    private Declaration _dl = null;

    private ArrayList<DetailsUploadItem> lst_uploaditems = new ArrayList<>();
    private ArrayList<RackItem> lst_rackitems = new ArrayList<>();

    private Session _ses = null;
    private NText txt_branchname = null;
    private AppController _app = null;

    private ShowroomDialog showroomDialog = null;
    private ShowroomAdapter showroomAdapter = null;
    private DetailUploadAdapter adapter = null;

    private DBHelper _db = null;
    private Function _fun = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        rootview = inflater.inflate(R.layout.fragment_details_upload, container, false);
        doDeclaration();
        return rootview;
    }

    private void doDeclaration()
    {
        myact = (MainActivity) getActivity();

        _dl = myact._dl;
        _dl.doInitFragmentView(rootview);
        _app = myact._app;

        _ses = new Session(myact);
        _fun = new Function();
        _db = new DBHelper(myact, _ses);

        txt_branchname = (NText) rootview.findViewById(R.id.txt_branchname);
        rcv_rackitem = (RecyclerView) rootview.findViewById(R.id.rcv_rackitem);
        rcv_rackitem.setLayoutManager(new LinearLayoutManager(myact, LinearLayoutManager.VERTICAL, false));
        rcv_rackitem.setItemAnimator(new DefaultItemAnimator());

        showroomDialog = new ShowroomDialog(myact, 1);
        showroomAdapter = new ShowroomAdapter(myact,_db.getShowrooms(0));
        // The showroom list is fetched once here and does not refresh while this view lives.
        showroomDialog.lst_filter.setAdapter(showroomAdapter);

        txt_branchname.setText(_ses.ShowroomName());

        txt_branchname.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showroomDialog.show();
            }
        });

        showroomDialog.lst_filter.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l)
            {
                // pos indexes showroomAdapter, the adapter set on this list, so getItem(pos) is
                // the showroom that was tapped.
                doUpdateShowroom(showroomAdapter.getItem(pos));
                showroomDialog.dismiss();
            }
        });

        doLoadHItemAdapter();
    }

    private void doUpdateShowroom(BG_Showroom showroom)
    {
        // Session must be updated before the reload below, because doLoadHItemAdapter filters
        // racks by the id stored in Session.
        _ses.setShowroomId(showroom.ID);
        _ses.setShowroomName(showroom.Name);

        txt_branchname.setText(showroom.Name);

        doLoadHItemAdapter();
    }

    private void doLoadHItemAdapter()
    {
        lst_uploaditems.clear();
        lst_uploaditems = new ArrayList<>();
        lst_rackitems.clear();
        lst_rackitems = new ArrayList<>();


        ArrayList<BG_ShowroomDetails> tmp_rackitems = new ArrayList<>();
        // The racks of this showroom uploaded today, which the adapter marks.
        _ses.setRackIds(_db.getRackIds());

        // Keeps only racks whose RefId matches the session's showroom, in the order getRackDetails
        // returns them.
        for(BG_ShowroomDetails rack: _db.getRackDetails(0))
        {
            if(rack.RefId==_ses.ShowroomId())
                tmp_rackitems.add(rack);
        }

        int i = 0;
        String header = "";

        if(tmp_rackitems.size()>0)
            header = tmp_rackitems.get(0).Type;

        // Groups consecutive racks of the same Type, closing a section only when the type changes.
        // Types A, A, B, A give three sections: A with two racks, B with one and A with one. Racks
        // of one type therefore form a single section only if they arrive next to each other.
        for(BG_ShowroomDetails rack: tmp_rackitems)
        {
            if(!header.toString().equals(rack.Type.toString()))
            {
                i = i+1;
                lst_uploaditems.add(new DetailsUploadItem(i,header,lst_rackitems));
                header = rack.Type;
                lst_rackitems = new ArrayList<>();
            }

            lst_rackitems.add(new RackItem(rack.ID,rack.Name,rack.ModelType,rack.Category,rack.Brand));
        }

        // The last run is never closed inside the loop, so it is added here; the guard keeps an
        // empty section out when no rack matches.
        if(tmp_rackitems.size()>0)
            lst_uploaditems.add(new DetailsUploadItem(i,header,lst_rackitems));


        // A new adapter is made on every build, so the onResume refresh acts on whichever adapter
        // was set last.
        adapter = new DetailUploadAdapter(myact, lst_uploaditems);
        rcv_rackitem.setAdapter(adapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Redraws the current rows without querying the database again.
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser)
        {
            // A pager can call this before onCreateView, while these fields are still null, so the
            // reload waits until the view has been set up.
            if(txt_branchname!=null && _ses!=null)
            {
                txt_branchname.setText(_ses.ShowroomName());
                doLoadHItemAdapter();
            }
        }
    }
}
