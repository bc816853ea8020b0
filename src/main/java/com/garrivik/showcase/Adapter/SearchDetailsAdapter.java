/*
 * Shows search results as a RecyclerView list of showroom and rack rows that can be narrowed by
 * text. The full list passed to the constructor stays in listitems, while filteredItems is what
 * getItemCount and onBindViewHolder read. ItemFilter builds a new matching list from listitems,
 * swaps it into filteredItems and refreshes the view. Tapping a row opens ViewDetailActivity for
 * that rack, carrying the date range given at construction.
 */
package com.garrivik.showcase.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.garrivik.showcase.Activity.ViewDetailActivity;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Components.LinearRipple;
import com.garrivik.showcase.Interface.SearchItem;
import com.garrivik.showcase.R;

import java.util.ArrayList;

public class SearchDetailsAdapter extends RecyclerView.Adapter<SearchDetailsAdapter.HViewHolder> implements Filterable{
    private ArrayList<SearchItem> listitems,filteredItems;
    private Context context;
    private ItemFilter mFilter;
    /**
     * Date range forwarded unchanged in every detail intent; the constructor sets it once.
     */
    String fromdate="",todate="";

    public SearchDetailsAdapter(Context context, ArrayList<SearchItem> listitems, String fromdate, String todate){
        mFilter = new ItemFilter();
        this.context = context;
        this.listitems = listitems;
        // Both fields start as the same list, so every item is shown until a filter runs.
        filteredItems=this.listitems;
        this.fromdate=fromdate;this.todate=todate;
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView  = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.lay_searchitems, parent, false);

        return new HViewHolder(itemView,viewType) ;
    }

    @Override
    public void onBindViewHolder(HViewHolder holder, int position) {
        final SearchItem item=filteredItems.get(position);
        holder.txt_showroom.setText(item.ShowromName);
        holder.txt_rackname.setText(item.RackName);
        // The photo count is shown with a fixed suffix, e.g. 4 becomes "4 Photos".
        holder.txt_photos.setText(item.Photos+" Photos");

        holder.lay_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(context,ViewDetailActivity.class);
                in.putExtra("RackID",item.ID);
                // Alongside the rack ID, a fixed picture mode "3" and the adapter's date range
                // tell the detail screen what to load.
                in.putExtra("PicMode","3");
                in.putExtra("FromDate",fromdate);
                in.putExtra("ToDate",todate);
                context.startActivity(in);
            }
        });
    }



    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so onCreateViewHolder receives the position as
        // viewType.
        return position;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on the Filter worker thread. Matching is a case-insensitive substring test on
            // showroom name or rack name, e.g. "main" keeps a row whose showroom is "Main Street".
            // An empty constraint keeps every row, since any string contains the empty string.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Always starts from the full list, so each new constraint replaces the previous
            // result rather than narrowing it further.
            final ArrayList<SearchItem> list = listitems;
            int count = list.size();
            final ArrayList<SearchItem> nlist = new ArrayList<SearchItem>(count);
            for (int i = 0; i < count; i++) {
                String showroom = list.get(i).ShowromName.toString().toLowerCase();
                String rack = list.get(i).RackName.toString().toLowerCase();
                if (showroom.toLowerCase().contains(filterString)||rack.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }

            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Called on the UI thread; replacing the list reference and notifying redraws the
            // whole list.
            filteredItems = (ArrayList<SearchItem>) results.values;
            notifyDataSetChanged();
        }
    }



    public class HViewHolder extends RecyclerView.ViewHolder{
        LinearRipple lay_main;
        NText txt_showroom,txt_rackname,txt_photos;



        public HViewHolder(View itemView,int pos) {
            super(itemView);
            lay_main=(LinearRipple)itemView.findViewById(R.id.lay_main);
            txt_showroom=(NText)itemView.findViewById(R.id.txt_showroom);
            txt_rackname=(NText)itemView.findViewById(R.id.txt_rackname);
            txt_photos=(NText)itemView.findViewById(R.id.txt_photos);
        }
    }



}
