/*
 * Lists RegionItem rows showing state, showroom, city and a counter, and lets text typed into
 * getFilter narrow them by showroom name or city. Two lists take part. listitems stays the full
 * set and every search runs over it, while filteredItems is what is shown. Both start as the same
 * list, and each filter pass replaces filteredItems with a new list. Row taps go to
 * delegate.doItemClick with the bound position, which is an index into filteredItems and which
 * getItem turns back into an item.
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
import com.garrivik.showcase.Interface.RegionItem;
import com.garrivik.showcase.R;

import java.util.ArrayList;

public class RegionDetailsAdapter extends RecyclerView.Adapter<RegionDetailsAdapter.HViewHolder> implements Filterable {

    private Context context;

    private ArrayList<RegionItem> listitems;
    /**
     * Starts as the same list as listitems and becomes a separate list after the first filter
     * result.
     */
    private ArrayList<RegionItem> filteredItems;
    private ItemFilter mFilter = new ItemFilter();
    String fromdate = "";
    String todate = "";
    private String type = "";

    public RegionDetailsAdapter(Context context, ArrayList<RegionItem> listitems, String type) {
        this.context = context;
        this.listitems = listitems;
        this.filteredItems = listitems;
        this.fromdate = fromdate;
        this.todate = todate;
        this.type = type;
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_regionitem, parent, false);
        return new HViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(HViewHolder holder, final int position) {
        final RegionItem item = filteredItems.get(position);

        holder.txt_region.setText(item.State);
        holder.txt_showroom.setText(item.ShowromName);
        holder.txt_city.setText(item.City);
        // The label follows the type given to the constructor, so type "Photos" shows "No of
        // Photos".
        holder.txt_noof.setText("No of " + type);

        holder.txt_photos.setText(String.valueOf(item.NoOfCounter));

        // The delegate is read when the tap happens, so it must be set before any row is tapped.
        holder.lay_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the index in the filtered list, not the full one. Callers should resolve
                // it with getItem.
                delegate.doItemClick(position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Reads from the filtered list, so it matches the positions passed to doItemClick.
     */
    public RegionItem getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public int getItemCount() {
        return this.filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread, so
     * filteredItems is only replaced on the main thread.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both sides are lowercased, so matching ignores case: "ab" matches showroom "Abc
            // Store". An empty constraint matches every item, because contains("") is true. The
            // constraint must not be null.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final ArrayList<RegionItem> list = listitems;

            int count = list.size();
            // Capacity is set to the full count, the largest possible result.
            final ArrayList<RegionItem> filteredList = new ArrayList<>(count);

            String filterableString = "";
            String filterableString2 = "";

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).ShowromName.toString().toLowerCase();
                filterableString2 = list.get(i).City.toString().toLowerCase();
                // An item is kept if either its showroom name or its city contains the text. An
                // item matching both is still added only once.
                if (filterableString.toLowerCase().contains(filterString) || filterableString2.toLowerCase().contains(filterString)) {
                    filteredList.add(list.get(i));
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown list is swapped, so listitems stays whole for the next search.
            filteredItems = (ArrayList<RegionItem>) results.values;
            notifyDataSetChanged();
        }

    }

    public class HViewHolder extends RecyclerView.ViewHolder {
        LinearRipple lay_main;
        NText txt_noof;
        NText txt_region;
        NText txt_showroom;
        NText txt_city;
        NText txt_photos;

        public HViewHolder(View v, int viewType) {
            super(v);
            lay_main = (LinearRipple)v.findViewById(R.id.lay_main);
            txt_noof = (NText)v.findViewById(R.id.txt_noof);
            txt_region = (NText)v.findViewById(R.id.txt_region);
            txt_showroom = (NText)v.findViewById(R.id.txt_showroom);
            txt_city = (NText)v.findViewById(R.id.txt_city);
            txt_photos = (NText)v.findViewById(R.id.txt_photos);
        }
    }

    /**
     * Set by the owner to receive row taps. It stays null until set.
     */
    public AsyncResponse delegate = null;

    public interface AsyncResponse {
        void doItemClick(int position);
    }
}
