/*
 * Shows showroom items in a RecyclerView, one row per item with its type, category, brand and
 * image count, and lets the rows be narrowed by a text search. The adapter keeps two lists:
 * listitems is the full source and filteredItems is what the rows show, and both start as the same
 * list. ItemFilter searches listitems and swaps its result into filteredItems. Positions passed to
 * the click delegate and to getItem therefore refer to the filtered list. Row taps go to the
 * delegate, which the owner assigns after construction.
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
import com.garrivik.showcase.Interface.DSD_ShowroomItem;
import com.garrivik.showcase.R;

import java.util.ArrayList;

public class DashboardShowroomAdapter extends RecyclerView.Adapter<DashboardShowroomAdapter.HViewHolder> implements Filterable {
    String fromdate="",todate="";
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Receives row taps. It must be assigned before any row is tapped, because the click handler
     * calls it without a null check.
     */
    public AsyncResponse delegate=null;
    public interface AsyncResponse {
        void doItemClick(int pos);
    }
    private Context context;
    private String type="";

    private ArrayList<DSD_ShowroomItem> listitems,filteredItems;

    public DashboardShowroomAdapter(Context context, ArrayList<DSD_ShowroomItem> listitems,String type) {
        this.context = context;
        this.listitems = listitems;
        // The caller's list is shared, not copied, so until the first filter result arrives, the
        // rows read that same list object.
        filteredItems = this.listitems;
        this.fromdate=fromdate;
        this.todate=todate;
        this.type=type;

    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lay_dsd_showroomitem, viewGroup, false);
        return new HViewHolder(v, i);
    }
    /**
     * The position refers to the filtered list, so use this method to turn a click position into
     * its item.
     */
    public DSD_ShowroomItem getItem(int position) {
        return filteredItems.get(position);
    }
    @Override
    public void onBindViewHolder(HViewHolder viewHolder, int i) {
        final DSD_ShowroomItem item = filteredItems.get(i);

        viewHolder.txt_name.setText(item.Type);
        viewHolder.txt_category.setText(item.Category);
        viewHolder.txt_brand.setText(item.Brand);
        viewHolder.txt_images.setText(item.Images+"");

        // Captures the index into filteredItems at bind time. Each bind sets a new listener,
        // replacing the old one, so the captured index stays current.
        final int position=i;
        viewHolder.lay_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.doItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    /**
     * Gives each position its own view type, so a holder is only reused for the same position. It
     * also makes the i passed to onCreateViewHolder equal to that position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class HViewHolder extends RecyclerView.ViewHolder {
        LinearRipple lay_main;
        NText txt_name,txt_category,txt_brand,txt_images;

        public HViewHolder(View view, int i) {
            super(view);
            this.lay_main=(LinearRipple) view.findViewById(R.id.lay_main);
            this.txt_name=(NText)view.findViewById(R.id.txt_name);
            this.txt_category=(NText)view.findViewById(R.id.txt_category);
            this.txt_brand=(NText)view.findViewById(R.id.txt_brand);
            this.txt_images=(NText)view.findViewById(R.id.txt_images);

        }
    }

    /**
     * Keeps rows whose category or brand contains the search text, ignoring case. The text is
     * lowercased once, and each field is lowercased before the contains test. For example, "ab"
     * keeps a row with category "Cab" but drops one whose category and brand are both "Van". An
     * empty search keeps every row, because every string contains the empty string.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Each run starts from the full source list, not the previous result, so a widened
            // search brings back rows that an earlier search dropped.
            final ArrayList<DSD_ShowroomItem> list = listitems;
            int count = list.size();
            final ArrayList<DSD_ShowroomItem> nlist = new ArrayList<DSD_ShowroomItem>(count);
            String filterableString="",filterableString1="";
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).Category.toString().toLowerCase();
                filterableString1 = list.get(i).Brand.toString().toLowerCase();
                if (filterableString.toLowerCase().contains(filterString) || filterableString1.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the UI thread after performFiltering has run on a worker
            // thread. Replacing the list reference and then notifying redraws every row from the
            // new matches.
            filteredItems = (ArrayList<DSD_ShowroomItem>) results.values;
            notifyDataSetChanged();
        }
    }
    @Override
    public Filter getFilter() {
        return mFilter;
    }

}
