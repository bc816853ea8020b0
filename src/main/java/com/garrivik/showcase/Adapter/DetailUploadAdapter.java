/*
 * Shows upload sections in a RecyclerView, each row holding a heading and a grid of that section's
 * items. Binding sets the heading from the item's Title. It gives the row's MyGridView a new
 * UploadItemsAdapter built from the activity and the item's Listitems. The list passed in is shown
 * as is, with no filtering.
 */
package com.garrivik.showcase.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Components.MyGridView;
import com.garrivik.showcase.Interface.DetailsUploadItem;
import com.garrivik.showcase.R;

import java.util.ArrayList;

public class DetailUploadAdapter extends RecyclerView.Adapter<DetailUploadAdapter.HViewHolder> {

    private Activity context;

    private ArrayList<DetailsUploadItem> listitems;
    private LayoutInflater inflater;

    public DetailUploadAdapter(Activity context, ArrayList<DetailsUploadItem> listitems) {
        this.context = context;
        this.listitems = listitems;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lay_detailuploaditem, viewGroup, false);
        return new HViewHolder(v, i);
    }

    @Override
    public void onBindViewHolder(HViewHolder viewHolder, int i) {
        final DetailsUploadItem item = listitems.get(i);

        viewHolder.txt_heading.setText(item.Title);

        // Builds a fresh grid adapter on each bind. Because there is one view type per position, a
        // holder's grid only ever shows its own row's items.
        UploadItemsAdapter adapter=new UploadItemsAdapter(context,item.Listitems);
        viewHolder.grv_rackitem.setAdapter(adapter);

    }


    @Override
    public int getItemCount() {
        return listitems.size();
    }

    /**
     * Returning the position makes every row its own view type, so holders are never shared
     * between sections.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class HViewHolder extends RecyclerView.ViewHolder {
        NText txt_heading;
        MyGridView grv_rackitem;

        public HViewHolder(View view, int i) {
            super(view);
            // The heading view uses the id txt_title in the row layout.
            this.txt_heading=(NText)view.findViewById(R.id.txt_title);
            this.grv_rackitem=(MyGridView)view.findViewById(R.id.grv_rackitem);
        }
    }
}
