/*
 * Lists racks for upload, each row showing model and rack name. Racks whose IDs appear in the
 * Session's stored rack ID list get a highlighted background. Rows are recycled through a Holder
 * kept in the view tag. Tapping a row opens UploadActivity with the current showroom from Session
 * and the rack's ID, name, category and brand.
 */
package com.garrivik.showcase.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.garrivik.showcase.Activity.UploadActivity;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Interface.RackItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;

public class UploadItemsAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater inflater = null;
    private ArrayList<RackItem> allitems;
    private Session _ses=null;
    /**
     * Two backgrounds loaded once in the constructor: selected for racks found in the session
     * list, notselected for the rest.
     */
    private Drawable selected,notselected;

    public UploadItemsAdapter(Activity context, ArrayList<RackItem> allitems){
        this.context = context;
        this.allitems = allitems;
        this._ses=new Session(context);
        selected= ContextCompat.getDrawable(context,R.drawable.bg_uploadeditem);
        notselected= ContextCompat.getDrawable(context,R.drawable.bg_uploaditem);
        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return allitems.size();
    }

    @Override
    public RackItem getItem(int position) {
        return allitems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The rack's own ID is used as the row ID.
        return allitems.get(position).ID;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lay_detailupload, parent,false);

            holder.lay_base= (LinearLayout) convertView
                    .findViewById(R.id.lay_base);
            holder.txt_modelname= (NText) convertView
                    .findViewById(R.id.txt_modelname);
            holder.txt_rackname= (NText) convertView
                    .findViewById(R.id.txt_rackname);

            convertView.setTag(holder);
        }
        else{
            holder = (Holder) convertView.getTag();
        }

        final RackItem item = getItem(position);
        holder.txt_modelname.setText(item.Model);
        holder.txt_rackname.setText(item.Name);

        // Both branches set a background, so a recycled row never keeps the previous rack's
        // highlight.
        if(isselected(item.ID)){
            holder.lay_base.setBackground(selected);
        }
        else{
            holder.lay_base.setBackground(notselected);
        }

        // The listener is replaced on each bind so it captures this row's item.
        holder.lay_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in=new Intent(context,UploadActivity.class);
                in.putExtra("ShowroomName",_ses.ShowroomName());
                in.putExtra("ShowroomID",_ses.ShowroomId());
                in.putExtra("RackID",item.ID);
                in.putExtra("RackName",item.Name);
                in.putExtra("CategoryID",item.Category);
                in.putExtra("BrandID",item.Brand);
                // RefID "0" is sent as a fixed value with every upload launch from this list.
                in.putExtra("RefID","0");
                context.startActivity(in);
            }
        });

        return convertView;
    }

    public class Holder
    {
        LinearLayout lay_base;
        NText txt_modelname;
        NText txt_rackname;
    }

    /**
     * Reads the session's rack ID list on every call and scans it linearly, stopping at the first
     * match. E.g. with stored IDs [3, 7], rack 7 is selected and rack 5 is not. An empty list
     * selects nothing.
     */
    private boolean isselected(int rackid){
        boolean s=false;
        ArrayList<Integer> rackids=_ses.getRackIds();
        for(Integer rackid1:rackids){
            // rackid1 is unboxed to int here, so the comparison is by value.
            if(rackid1==rackid){
                s=true;break;
            }
        }
        return s;
    }


}
