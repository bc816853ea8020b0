/*
 * Backs a searchable list of showrooms, each row showing the showroom name. listitems keeps the
 * full set and filteredItems the rows currently shown. getCount, getItem and getView read the
 * filtered set, while getItemById searches the full set. ItemFilter rebuilds filteredItems from
 * listitems by a case-insensitive name match and refreshes the list.
 */
package com.garrivik.showcase.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.garrivik.showcase.Interface.BG_Showroom;
import com.garrivik.showcase.R;

import java.util.ArrayList;

public class ShowroomAdapter extends BaseAdapter implements Filterable {
    private Activity context;
    ArrayList<BG_Showroom> listitems;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Public, and replaced by a new list object after each filter run, so a caller holding a
     * reference keeps the old list.
     */
    public ArrayList<BG_Showroom> filteredItems;
    LayoutInflater inflater;

    public ShowroomAdapter(Activity context, ArrayList<BG_Showroom> listitems) {
        this.context=context;
        this.filteredItems = listitems;
        this.listitems = listitems;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public BG_Showroom getItem(int position) {
        return filteredItems.get(position);
    }

    /**
     * Linear search over all showrooms regardless of the current filter; returns the first with a
     * matching ID, or null when none matches.
     */
    public BG_Showroom getItemById(int id) {
        for(BG_Showroom s:listitems){
            if(s.ID==id)
                return s;
        }
        return null;
    }


    @Override
    public long getItemId(int position) {
        // The row ID is the position within the filtered list, not the showroom ID, so it shifts
        // when the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BG_Showroom cb = filteredItems.get(position);
        MyHolder holder = new MyHolder();
        // The title view is inflated and cached only for a new row; a recycled row brings its
        // MyHolder in the tag.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.lay_filteritem, parent, false);
            holder.txt_title =(TextView) convertView.findViewById(R.id.txt_title);
            convertView.setTag(holder);
        }
        else{
            holder = (MyHolder) convertView.getTag();
        }
        holder.txt_title.setText(cb.Name);
        return convertView;
    }


    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class MyHolder{
        TextView txt_title;

    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs off the UI thread. E.g. the constraint "North" becomes "north" and keeps "North
            // Plaza" but not "Southgate". An empty constraint keeps all rows.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final ArrayList<BG_Showroom> list = listitems;
            int count = list.size();
            final ArrayList<BG_Showroom> nlist = new ArrayList<BG_Showroom>(count);
            for (int i = 0; i < count; i++) {
                String it = list.get(i).Name;
                if (it.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // On the UI thread the shown list is swapped wholesale and the view redrawn.
            filteredItems = (ArrayList<BG_Showroom>) results.values;
            notifyDataSetChanged();
        }

    }
}
