/*
 * Shows dashboard items in a RecyclerView as a title with an underlined "completed / total" count,
 * and narrows them by name through a Filter. The full list stays in listitems while filteredItems
 * holds what is shown. Both start as the same list, and each filter pass scans listitems and swaps
 * a new list into filteredItems. A row click reports the row's position within filteredItems to
 * the delegate, which has to be assigned before any click, since it starts out null.
 */
package com.garrivik.showcase.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Components.LinearRipple;
import com.garrivik.showcase.Interface.DashboardItem;
import com.garrivik.showcase.R;

import java.util.ArrayList;
import java.util.List;

public class BrandItem1Adapter extends RecyclerView.Adapter<BrandItem1Adapter.HViewHolder> implements Filterable {

    public interface AsyncResponse {
        public void doBrandClick(int position);
    }

    /**
     * Receives row clicks. It is a public field the owner sets after construction.
     */
    public BrandItem1Adapter.AsyncResponse delegate = null;

    private ItemFilter mFilter = new ItemFilter();
    private Context context;
    private ArrayList<DashboardItem> listitems;
    /**
     * Holds the rows currently shown. getItemCount, onBindViewHolder and getItem all index into
     * this list, never into listitems.
     */
    private ArrayList<DashboardItem> filteredItems;

    public BrandItem1Adapter(Context context, ArrayList<DashboardItem> listitems) {
        this.context = context;
        this.listitems = listitems;
        this.filteredItems = listitems;
    }

    @Override
    public BrandItem1Adapter.HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_branditem1, parent, false);
        BrandItem1Adapter.HViewHolder vh = new BrandItem1Adapter.HViewHolder(v, viewType);
        return vh;
    }

    @Override
    public void onBindViewHolder(BrandItem1Adapter.HViewHolder holder, final int position) {
        final DashboardItem item = filteredItems.get(position);

        holder.txt_title.setText(item.Name);
        // For example, Completed 3 and Total 10 shows "3 / 10".
        holder.txt_count.setText(String.valueOf(item.Completed) + " / " + String.valueOf(item.Total));
        holder.txt_count.setPaintFlags(holder.txt_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Only rows with at least one completed item get a click listener; the others lose any
        // listener a reused holder had.
        if (item.Completed > 0) {
            holder.lay_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position indexes filteredItems, so the receiver should resolve
                    // it with getItem rather than against the unfiltered list; after a filter pass
                    // notifyDataSetChanged rebinds rows, keeping the two in step.
                    delegate.doBrandClick(position);
                }
            });
        } else {
            holder.lay_main.setOnClickListener(null);
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only reused for the same
        // position.
        return position;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public DashboardItem getItem(int position) {
        return filteredItems.get(position);
    }

    public class HViewHolder extends RecyclerView.ViewHolder {

        LinearRipple lay_main;
        NText txt_title, txt_count;


        public HViewHolder(View v, int viewType) {
            super(v);

            lay_main = (LinearRipple) v.findViewById(R.id.lay_main);
            txt_title = (NText) v.findViewById(R.id.txt_title);
            txt_count = (NText) v.findViewById(R.id.txt_count);
        }
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on the filter's worker thread. Matching is a case-insensitive substring test on
            // Name against the full list, so a wider query restores rows that a narrower one hid.
            // An empty query keeps every item, and "ab" keeps "Cabin".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<DashboardItem> list = listitems;
            int count = list.size();
            final ArrayList<DashboardItem> nlist = new ArrayList<>(count);
            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).Name.toString().toLowerCase();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, replacing the shown list and redrawing every row from the new
            // filteredItems.
            filteredItems = (ArrayList<DashboardItem>) results.values;
            notifyDataSetChanged();
        }
    }
}
