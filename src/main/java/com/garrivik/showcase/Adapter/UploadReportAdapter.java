/*
 * Binds a list of DisplayMonitorItem entries into rows, each showing a rack name, category, brand,
 * the pending, approved and rejected photo counts, and their total. Tapping a row opens
 * ViewDetailActivity. The activity receives that item's rack, category and brand ids, a fixed
 * picture mode, and the date range given to the constructor. The adapter keeps the list reference
 * it receives, so the caller's list and this adapter share the same entries.
 */
package com.garrivik.showcase.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrivik.showcase.Activity.ViewDetailActivity;
import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Components.LinearRipple;
import com.garrivik.showcase.Interface.DisplayMonitorItem;
import com.garrivik.showcase.R;

import java.util.ArrayList;

public class UploadReportAdapter extends RecyclerView.Adapter<UploadReportAdapter.HViewHolder> {
    private Context context;
    private ArrayList<DisplayMonitorItem> listitems;
    private LayoutInflater inflater;
    /**
     * Not used for display; these two strings are only forwarded unchanged to the detail screen on
     * each row tap.
     */
    private String fromdate = "";
    private String todate = "";

    public UploadReportAdapter(Context context, ArrayList<DisplayMonitorItem> items, String fromdate, String todate) {
        this.context = context;
        this.listitems = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fromdate = fromdate;
        this.todate = todate;
    }

    @Override
    public HViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params resolve against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_uploadeditems, parent, false);
        return new HViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(HViewHolder holder, int position) {
        // Declared final so the click listener created below can capture the item for this
        // position.
        final DisplayMonitorItem cur_item = listitems.get(position);
        holder.txt_hitem.setText(cur_item.RackName);
        holder.txt_category.setText("Category: " + cur_item.Category);
        holder.txt_brand.setText("Brand: " + cur_item.Brand);
        // Cleared on every bind because holders can be reused and might otherwise keep older text.
        holder.txt_status.setText("");
        // The parenthesised sum is evaluated before the label is joined, so counts of 3 approved,
        // 2 pending and 1 rejected show as "Photos Uploaded: 6".
        holder.txt_photoscount.setText("Photos Uploaded: " + String.valueOf(cur_item.Approved + cur_item.Pending + cur_item.Rejected));
        holder.txt_pending.setText(String.valueOf(cur_item.Pending));
        holder.txt_approved.setText(String.valueOf(cur_item.Approved));
        holder.txt_rejected.setText(String.valueOf(cur_item.Rejected));
        // A new listener is set on each bind so the captured item always matches the row currently
        // shown.
        holder.lay_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(context, ViewDetailActivity.class);
                i1.putExtra("RackID", cur_item.SDID);
                i1.putExtra("CategoryID", cur_item.CategoryId);
                i1.putExtra("BrandID", cur_item.BrandId);
                i1.putExtra("PicMode", "1");
                i1.putExtra("FromDate", fromdate);
                i1.putExtra("ToDate", todate);
                context.startActivity(i1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listitems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for the same position.
        return position;
    }

    /**
     * Caches the row's child views, looked up once per inflated layout, so binding does no
     * repeated findViewById calls.
     */
    public class HViewHolder extends RecyclerView.ViewHolder {
        LinearRipple lay_main;
        BoldText txt_hitem;
        NText txt_category;
        NText txt_brand;
        NText txt_status;
        NText txt_photoscount;
        NText txt_pending;
        NText txt_approved;
        NText txt_rejected;
        NText txt_updatedtime;

        public HViewHolder(View view, int itemType) {
            super(view);
            lay_main = (LinearRipple) view.findViewById(R.id.lay_main);
            txt_hitem = (BoldText) view.findViewById(R.id.txt_hitem);
            txt_category = (NText) view.findViewById(R.id.txt_category);
            txt_brand = (NText) view.findViewById(R.id.txt_brand);
            txt_status = (NText) view.findViewById(R.id.txt_status);
            txt_photoscount = (NText) view.findViewById(R.id.txt_photoscount);
            txt_pending = (NText) view.findViewById(R.id.txt_pending);
            txt_approved = (NText) view.findViewById(R.id.txt_approved);
            txt_rejected = (NText) view.findViewById(R.id.txt_rejected);
            txt_updatedtime = (NText) view.findViewById(R.id.txt_updatedtime);
        }
    }
}
