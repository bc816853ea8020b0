/*
 * Lists counted items in a RecyclerView as a bold title above a content text, and forwards taps to
 * a delegate. Every click carries the adapter-wide itemid passed to the constructor together with
 * the tapped item's ID string, so one receiver can tell which counter list and which entry was
 * tapped.
 */
package com.garrivik.showcase.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Components.LinearRipple;
import com.garrivik.showcase.Interface.CountItem;
import com.garrivik.showcase.R;

import java.util.ArrayList;

public class CounterAdapter extends RecyclerView.Adapter<CounterAdapter.HViewHolder> {

    public interface AsyncResponse {
        public void doItemClick(int adapterid, String location);
    }

    public CounterAdapter.AsyncResponse delegate = null;


    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CountItem> listitems;
    /**
     * Identifies this adapter to the delegate and is sent unchanged with every click.
     */
    private int itemid;

    public CounterAdapter(Context context, ArrayList<CountItem> listitems, int itemid) {
        this.context = context;
        this.listitems = listitems;
        this.itemid = itemid;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CounterAdapter.HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_counteritem, parent, false);
        CounterAdapter.HViewHolder vh = new CounterAdapter.HViewHolder(v, viewType);
        return vh;
    }

    @Override
    public void onBindViewHolder(CounterAdapter.HViewHolder holder, int position) {
        final CountItem item = listitems.get(position);

        holder.txt_title.setText(item.Name);
        holder.txt_content.setText(item.Content);

        // Only the first character of Content decides whether the row is clickable. "0 pending"
        // gets no listener, while "12" does.
        final String firstchecker = item.Content.substring(0, 1);

        if (!firstchecker.equals("0")) {
            holder.lay_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.doItemClick(itemid, item.ID);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return listitems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only recycled back into the same row.
        return position;
    }

    public class HViewHolder extends RecyclerView.ViewHolder {
        BoldText txt_title;
        NText txt_content;
        LinearRipple lay_root = null;

        public HViewHolder(View v, int viewType) {
            super(v);

            lay_root = (LinearRipple) v.findViewById(R.id.lay_root);
            txt_title = (BoldText) v.findViewById(R.id.txt_title);
            txt_content = (NText) v.findViewById(R.id.txt_content);
        }
    }
}
