/*
 * Backs a ListView-style list of named filter choices with a case-insensitive name search.
 * listitems holds the full set and filteredItems holds the current matches. Both start as the list
 * passed in, and only ItemFilter gives filteredItems a new list. getCount, getItem and getView all
 * read filteredItems, so positions refer to the current matches.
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

import com.garrivik.showcase.Interface.FilterItem;
import com.garrivik.showcase.R;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter implements Filterable {

    private ItemFilter mFilter = new ItemFilter();
    private Activity context;

    /**
     * Public so callers can read the current matches directly. A filter result replaces it rather
     * than editing it.
     */
    public ArrayList<FilterItem> filteredItems;
    ArrayList<FilterItem> listitems;
    LayoutInflater inflater;

    public FilterAdapter(Activity context, ArrayList<FilterItem> listitems) {
        this.context = context;
        this.filteredItems = listitems;
        // Points listitems at the same list, so it keeps the full set after later filter results
        // replace filteredItems.
        this.listitems = filteredItems;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public FilterItem getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FilterItem item = filteredItems.get(position);

        // A new holder is made on every call but is discarded when a recycled row already carries
        // one in its tag. As a result, the TextView lookup happens only once per inflated row.
        MyHolder holder = new MyHolder();
        View rowview = convertView;
        if (rowview==null){
            rowview = inflater.inflate(R.layout.lay_filteritem,parent,false);
            holder.txt_title = (TextView) rowview.findViewById(R.id.txt_title);
            rowview.setTag(holder);
        }else{holder = (MyHolder) rowview.getTag();}

        holder.txt_title.setText(item.Name);

        return rowview;
    }
    private class MyHolder {
        TextView txt_title;
    }
    /**
     * Keeps items whose Name contains the search text, ignoring case, and always searches the full
     * list. For example, "ed" keeps "Red" and "Used" but drops "Blue". An empty text keeps every
     * item.
     */
    private class ItemFilter extends Filter {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            final ArrayList<FilterItem> list = listitems;
            int count = list.size();
            final ArrayList<FilterItem> nlist = new ArrayList<FilterItem>(count);

            String filterableString="";
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).Name.toLowerCase();
                if (filterableString.contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread after the worker-side search. Swapping the list and calling
            // notifyDataSetChanged makes the attached list view redraw from the new matches.
            filteredItems = (ArrayList<FilterItem>) results.values;
            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

}
