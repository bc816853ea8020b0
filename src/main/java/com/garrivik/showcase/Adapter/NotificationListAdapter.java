/*
 * Shows NotificationItem rows in MainActivity, each with its message and its date and time.
 * doUpdateItem removes one entry from the list it was given and redraws every row. Each position
 * gets its own view type.
 */
package com.garrivik.showcase.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Interface.NotificationItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.Function;

import java.util.ArrayList;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.HViewHolder> {

    private LayoutInflater inflater;

    private MainActivity context;
    private ArrayList<NotificationItem> listitems;
    private Function _fun = new Function();

    public NotificationListAdapter(MainActivity context, ArrayList<NotificationItem> listitems) {
        this.context = context;
        this.listitems = listitems;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_notificationitem, parent, false);
        return new HViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(HViewHolder holder, int position) {
        final NotificationItem item = listitems.get(position);

        holder.txt_message.setText(item.Message);
        // Date and time are joined with one space, for example "12-03 10:15".
        holder.txt_dttime.setText(item.Date + " " + item.Time);
    }

    /**
     * The position must lie in 0 to size-1, or ArrayList.remove throws IndexOutOfBoundsException.
     * notifyDataSetChanged then rebinds every row, not just the rows after the removed one.
     */
    public void doUpdateItem(int position) {
        listitems.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.listitems.size();
    }

    /**
     * One view type per position, so a holder is only reused for the same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class HViewHolder extends RecyclerView.ViewHolder {
        NText txt_message;
        NText txt_dttime;

        public HViewHolder(View v, int viewType) {
            super(v);
            txt_message = (NText)v.findViewById(R.id.txt_message);
            txt_dttime = (NText)v.findViewById(R.id.txt_dttime);
        }
    }
}
