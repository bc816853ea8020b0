/*
 * Shows HItem entries as tappable text rows, and tapping a row opens UploadActivity with that
 * item's ID and Name as the RackID and RackName extras. Each row's background shows whether its ID
 * is among the rack IDs held in Session. The session is asked again on every bind, so a row
 * reflects the stored IDs as of its last bind. The adapter keeps the list it is given and reads it
 * by position.
 */
package com.garrivik.showcase.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrivik.showcase.Activity.UploadActivity;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Interface.HItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.Session;

import java.util.ArrayList;

public class HAdapter extends RecyclerView.Adapter<HAdapter.HViewHolder> {

    private LayoutInflater inflater;

    private Context context;
    /**
     * Created in the constructor and read by isselected each time a row is bound.
     */
    private Session _ses = null;
    private Drawable selected;
    private Drawable notselected;

    private ArrayList<HItem> listitems;

    public HAdapter(Context context, ArrayList<HItem> listitems) {
        this.context = context;
        this.listitems = listitems;
        _ses = new Session(context);

        // Both backgrounds are loaded once here; each row gets its own copy of one, since a drawable
        // keeps the bounds and callback of a single view.
        selected = ContextCompat.getDrawable(context, R.drawable.bg_hitem2);
        notselected = ContextCompat.getDrawable(context, R.drawable.bg_hitem);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_hitem, parent, false);
        return new HViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(HViewHolder holder, int position) {
        final HItem item = listitems.get(position);

        holder.txt_hitem.setText(item.Name);
        // A new listener is made on every bind and captures that bind's item, so a tap always
        // opens the item last shown in the row.
        holder.txt_hitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, UploadActivity.class);
                i.putExtra("RackID", item.ID);
                i.putExtra("RackName", item.Name);
                context.startActivity(i);
            }
        });
        // For example, if the session holds rack IDs 3 and 7 and item.ID is 7, the row gets a
        // fresh copy of the selected background; otherwise it gets the plain one.
        if(isselected(item.ID)) {
            holder.txt_hitem.setBackground(selected.getConstantState().newDrawable());
        }
        else {
            holder.txt_hitem.setBackground(notselected.getConstantState().newDrawable());
        }
    }

    /**
     * Scans the session's rack IDs in order and stops at the first match. An empty ID list yields
     * false.
     */
    private boolean isselected(int id) {
        boolean isselected = false;

        for(int i : _ses.getRackIds()) {
            if(i == id) {
                isselected = true;
                break;
            }
        }
        return isselected;
    }

    @Override
    public int getItemCount() {
        return this.listitems.size();
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class HViewHolder extends RecyclerView.ViewHolder {
        NText txt_hitem;

        public HViewHolder(View v, int viewType) {
            super(v);
            txt_hitem = (NText)v.findViewById(R.id.txt_hitem);
        }
    }
}
