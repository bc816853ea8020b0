/*
 * Backs a ListView of dashboard items, each row showing a name and an underlined "completed /
 * total" count. Each row has two tap targets that report to a CountClick delegate. Taps on the
 * image area always report with isimage true. Taps on the count report with isimage false, and
 * only when the item has at least one completed entry. Each report also carries the row position
 * and the adapter's current adaptermode.
 */
package com.garrivik.showcase.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Interface.DashboardItem;
import com.garrivik.showcase.R;

import java.util.ArrayList;

public class DashboardCountAdapter extends BaseAdapter {

    public interface CountClick {
        public void doCountClick(boolean isimage, int dashboarditem, int mode);
    }

    public DashboardCountAdapter.CountClick delegate = null;

    private LayoutInflater inflater = null;
    private Activity context;
    private ArrayList<DashboardItem> allitems;
    /**
     * Read when a tap happens, not when the row is bound, so changing it redirects later taps on
     * rows already on screen.
     */
    public int adaptermode = 0;

    public DashboardCountAdapter(Activity context, ArrayList<DashboardItem> allitems) {
        this.context = context;
        this.allitems = allitems;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return allitems.size();
    }

    @Override
    public DashboardItem getItem(int position) {
        return allitems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return allitems.get(position).ID;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This fresh Holder is kept only when a row is inflated. A recycled row takes the Holder
        // stored in its tag instead.
        Holder holder = new Holder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lay_dsd_count, parent, false);
            holder.lay_base = (LinearLayout) convertView.findViewById(R.id.lay_base);
            holder.txt_itemname = (NText) convertView.findViewById(R.id.txt_itemname);
            holder.txt_count = (BoldText) convertView.findViewById(R.id.txt_count);
            holder.lay_image = (LinearLayout) convertView.findViewById(R.id.lay_image);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final DashboardItem item = getItem(position);

        holder.txt_itemname.setText(item.Name);
        holder.txt_count.setText(String.valueOf(item.Completed) + " / " + String.valueOf(item.Total));
        holder.txt_count.setPaintFlags(holder.txt_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Listeners are replaced on every getView call, so a recycled row reports its new position
        // rather than the old one.
        holder.lay_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.doCountClick(true, position, adaptermode);
            }
        });


        holder.txt_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at tap time against the item this row was bound to, so a count of
                // "0 / n" does nothing when tapped.
                if (item.Completed > 0) {
                    delegate.doCountClick(false, position, adaptermode);
                }
            }
        });

        return convertView;
    }

    public class Holder {
        LinearLayout lay_base;
        NText txt_itemname;
        LinearLayout lay_image;
        BoldText txt_count;
    }
}
