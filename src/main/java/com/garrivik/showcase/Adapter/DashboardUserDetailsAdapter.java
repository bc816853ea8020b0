/*
 * Lists per-showroom dashboard rows, each showing state, showroom name, city, the ASM, ARSM and
 * RSM fields, type name and a completed-over-total count. Rows can be narrowed by a text search on
 * showroom name and city. The full list in listitems feeds ItemFilter, whose result replaces
 * filteredItems. Binding, item lookup, counting and click positions all use filteredItems. A tap
 * is forwarded to the delegate with its position in the filtered list, and the caller resolves
 * that position through getItem.
 */
package com.garrivik.showcase.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Components.LinearRipple;
import com.garrivik.showcase.Interface.DashboardUserItem;
import com.garrivik.showcase.R;

import java.util.ArrayList;

public class DashboardUserDetailsAdapter extends RecyclerView.Adapter<DashboardUserDetailsAdapter.HViewHolder> implements Filterable {
    String fromdate="",todate="";
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Receives row taps. It must be set before a row is tapped, since onClick calls it directly.
     */
    public AsyncResponse delegate=null;
    public interface AsyncResponse {
        void doItemClick(int pos);
    }
    private Context context;
    private String type="";

    private ArrayList<DashboardUserItem> listitems,filteredItems;

    public DashboardUserDetailsAdapter(Context context, ArrayList<DashboardUserItem> listitems,String type) {
        this.context = context;
        this.listitems = listitems;
        // Starts by sharing the caller's list rather than a copy. Only a filter result gives
        // filteredItems a different list object.
        filteredItems = this.listitems;
        this.fromdate=fromdate;
        this.todate=todate;
        this.type=type;

    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lay_dashboarduseritem, viewGroup, false);
        return new HViewHolder(v, i);
    }

    @Override
    public void onBindViewHolder(HViewHolder viewHolder, int i) {
        final DashboardUserItem item = filteredItems.get(i);

        viewHolder.txt_region.setText(item.State);
        viewHolder.txt_showroom.setText(item.ShowromName);
        viewHolder.txt_city.setText(item.City);
        viewHolder.txt_asm.setText(item.ASM);
        viewHolder.txt_arsm.setText(item.ARSM);
        viewHolder.txt_rsm.setText(item.RSM);
        viewHolder.txt_type.setText(item.TypeName);
        // Formats the status as completed over total. For example, Completed 3 and Total 8 show as
        // "3 / 8".
        viewHolder.txt_status.setText(String.valueOf(item.Completed)+" / "+String.valueOf(item.Total));

        // Records the row's index in filteredItems for the listener. Rebinding installs a fresh
        // listener with the new index.
        final int position=i;
        viewHolder.lay_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.doItemClick(position);
            }
        });

    }
    /**
     * The base RecyclerView implementation returns RecyclerView.NO_ID, so rows carry no stable
     * ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
    /**
     * Indexes into filteredItems, which matches the positions delivered to doItemClick.
     */
    public DashboardUserItem getItem(int position) {
        return filteredItems.get(position);
    }
    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    /**
     * One view type per position keeps each holder tied to a single position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class HViewHolder extends RecyclerView.ViewHolder {
        LinearRipple lay_main;
        NText txt_region,txt_showroom,txt_city,txt_asm,txt_arsm,txt_rsm,txt_type,txt_status;

        public HViewHolder(View view, int i) {
            super(view);
            this.lay_main=(LinearRipple) view.findViewById(R.id.lay_main);
            this.txt_region=(NText)view.findViewById(R.id.txt_region);
            this.txt_showroom=(NText)view.findViewById(R.id.txt_showroom);
            this.txt_city=(NText)view.findViewById(R.id.txt_city);
            this.txt_asm=(NText)view.findViewById(R.id.txt_asm);
            this.txt_arsm=(NText)view.findViewById(R.id.txt_arsm);
            this.txt_rsm=(NText)view.findViewById(R.id.txt_rsm);
            this.txt_type=(NText)view.findViewById(R.id.txt_type);
            this.txt_status=(NText)view.findViewById(R.id.txt_status);

        }
    }
    /**
     * Matches case-insensitively on showroom name and city, searching the full listitems on every
     * run. With the search "pur", a row named "Main" in city "Jaipur" passes on the city test. An
     * empty search keeps every row.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Reading listitems rather than filteredItems lets a shorter search restore rows that
            // a longer one removed.
            final ArrayList<DashboardUserItem> list = listitems;
            int count = list.size();
            // The result is a fresh copy, in the original order.
            final ArrayList<DashboardUserItem> nlist = new ArrayList<DashboardUserItem>(count);
            // a row passes when its showroom name or city contains the text
            for (int i = 0; i < count; i++) {
                    // Both fields must be non-null, because toLowerCase is called on each. The
                    // city is only examined when the name test fails.
                    if (list.get(i).ShowromName.toLowerCase().contains(filterString) || list.get(i).City.toLowerCase().contains(filterString))
                        nlist.add(list.get(i));
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, so swapping the list and notifying here is what updates the
            // visible rows.
            filteredItems = (ArrayList<DashboardUserItem>) results.values;
            notifyDataSetChanged();
        }
    }
    @Override
    public Filter getFilter() {
        return mFilter;
    }

}
