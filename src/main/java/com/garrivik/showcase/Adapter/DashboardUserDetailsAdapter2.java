/*
 * Shows per-showroom rows, each with state, showroom name, city, a completed-over-total counter
 * and a horizontal strip of counter items. Rows can be searched by showroom name or city. Each
 * bound row gets a new CounterAdapter over that item's CountItems, with this adapter as its
 * delegate. A counter tap arrives in doItemClick and is passed unchanged, with its count type, to
 * this adapter's own delegate. ItemFilter narrows the full listitems into filteredItems, which
 * every row lookup reads.
 */
package com.garrivik.showcase.Adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Interface.DashboardUserItem2;
import com.garrivik.showcase.R;

import java.util.ArrayList;

public class DashboardUserDetailsAdapter2 extends RecyclerView.Adapter<DashboardUserDetailsAdapter2.HViewHolder> implements Filterable ,CounterAdapter.AsyncResponse{

    String fromdate="",todate="";
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Receives counter taps forwarded from the nested adapters. It must be set before any counter
     * is tapped.
     */
    public AsyncResponse delegate=null;
    public interface AsyncResponse {
        void doItemClick(int pos,String counttype);
    }
    private Context context;
    private String type="";
    private ArrayList<DashboardUserItem2> listitems,filteredItems;

    public DashboardUserDetailsAdapter2(Context context, ArrayList<DashboardUserItem2> listitems, String type) {
        this.context = context;
        this.listitems = listitems;
        filteredItems = this.listitems;
        this.fromdate=fromdate;
        this.todate=todate;
        this.type=type;

    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lay_dashboarduseritem2, viewGroup, false);
        return new HViewHolder(v, i);
    }

    @Override
    public void onBindViewHolder(HViewHolder viewHolder, int i) {
        final DashboardUserItem2 item = filteredItems.get(i);
        viewHolder.txt_region.setText(item.State);
        viewHolder.txt_showroom.setText(item.ShowromName);
        viewHolder.txt_city.setText(item.City);
        // Shows CompletedCounter and TotalCounter separated by a slash; for example, 2 and 5 give
        // "2 / 5".
        viewHolder.txt_completed.setText(item.CompletedCounter+" / "+item.TotalCounter);

        // Builds a new nested adapter on every bind and hands it the row index i. The new adapter
        // replaces whatever an earlier bind left on this holder's strip, and its clicks return
        // through this adapter.
        CounterAdapter adapter=new CounterAdapter(context,item.CountItems,i);
        adapter.delegate=this;
        viewHolder.rcv_countitems.setAdapter(adapter);


    }
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
    public DashboardUserItem2 getItem(int position) {
        return filteredItems.get(position);
    }
    @Override
    public int getItemCount() {
        return filteredItems.size();
    }
    /**
     * Passes pos and counttype straight through. The position is whatever CounterAdapter reports
     * and is not translated here.
     */
    @Override
    public void doItemClick(int pos,String counttype) {
        delegate.doItemClick(pos,counttype);
    }
    /**
     * Each position being its own view type keeps every holder, and its nested strip, bound to one
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class HViewHolder extends RecyclerView.ViewHolder {
        BoldText txt_region;
        NText txt_showroom;
        BoldText txt_city;
        NText txt_completed;
        RecyclerView rcv_countitems=null;
        public HViewHolder(View view, int i) {
            super(view);
            this.txt_region=(BoldText)view.findViewById(R.id.txt_region);
            this.txt_showroom=(NText)view.findViewById(R.id.txt_showroom);
            this.txt_city=(BoldText)view.findViewById(R.id.txt_city);
            this.txt_completed=(NText)view.findViewById(R.id.txt_completed);
            this.rcv_countitems=(RecyclerView) view.findViewById(R.id.rcv_countitems);
            // The horizontal layout manager and the animator are set once per holder, while the
            // adapter is swapped at each bind. The context used here is the outer adapter's field,
            // so it is already set by the constructor before any row is created.
            this.rcv_countitems.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            this.rcv_countitems.setItemAnimator(new DefaultItemAnimator());
        }
    }
    /**
     * Lowercases the search text and both fields so case is ignored, and starts each run from the
     * full list. For example, "hill" keeps a row in city "North Hill". An empty text keeps every
     * row.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final ArrayList<DashboardUserItem2> list = listitems;
            int count = list.size();
            final ArrayList<DashboardUserItem2> nlist = new ArrayList<DashboardUserItem2>(count);
            // a row passes when its showroom name or city contains the text
            for (int i = 0; i < count; i++) {
                if (list.get(i).ShowromName.toLowerCase().contains(filterString) || list.get(i).City.toLowerCase().contains(filterString))
                    nlist.add(list.get(i));
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Called on the UI thread with the worker's result. Replacing filteredItems and
            // notifying rebuilds every row, and each rebuilt row gets a new nested adapter.
            filteredItems = (ArrayList<DashboardUserItem2>) results.values;
            notifyDataSetChanged();
        }
    }
    @Override
    public Filter getFilter() {
        return mFilter;
    }


}
