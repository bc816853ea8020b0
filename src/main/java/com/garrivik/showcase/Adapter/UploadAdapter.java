/*
 * Shows upload sections as a vertical list, each with a heading and its own horizontally scrolling
 * RecyclerView of items. Every bind creates a fresh HAdapter for the section's Listitems and
 * attaches it to the nested list.
 */
package com.garrivik.showcase.Adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Interface.UploadItem;
import com.garrivik.showcase.R;

import java.util.ArrayList;

public class UploadAdapter extends RecyclerView.Adapter<UploadAdapter.HViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<UploadItem> listitems;
    private Context context;
    public class HViewHolder extends RecyclerView.ViewHolder{
        NText txt_heading;
        RecyclerView rcv_rackitem;

        public HViewHolder(View itemView, int position) {
            super(itemView);
            txt_heading=(NText)itemView.findViewById(R.id.txt_title);
            rcv_rackitem=(RecyclerView)itemView.findViewById(R.id.rcv_rackitem);
            // Uses the adapter's context field, which the constructor sets before any holder can
            // be created. The nested list scrolls horizontally and is set up once per holder.
            LinearLayoutManager layoutManager=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
            rcv_rackitem.setLayoutManager(layoutManager);
            rcv_rackitem.setItemAnimator(new DefaultItemAnimator());
        }
    }

    public UploadAdapter(Context context, ArrayList<UploadItem> listitems){
        this.context=context;
        this.listitems=listitems;
        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView  = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.lay_uploaditem, parent, false);

        return new HViewHolder(itemView,viewType) ;
    }

    @Override
    public void onBindViewHolder(HViewHolder holder, int position) {
        UploadItem item=listitems.get(position);
        holder.txt_heading.setText(item.Title);
        // A new nested adapter per bind makes a recycled holder show this section's items, not
        // those of the section it last held.
        HAdapter adapter=new HAdapter(context,item.Listitems);
        holder.rcv_rackitem.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return listitems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so the position reaches onCreateViewHolder as
        // viewType.
        return position;
    }
}
