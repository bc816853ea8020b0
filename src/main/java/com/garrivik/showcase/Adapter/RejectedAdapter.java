/*
 * Lists rejected pictures for NotificationFragment inside MainActivity. Each row shows showroom,
 * type, category and brand, plus the rejected picture loaded through the given ImageLoader. The
 * Retake button starts UploadActivity through the fragment with request code 1211 and passes the
 * row's identifiers and its position as SelectedIndex. doUpdateItem removes a row by such a
 * position and redraws the list.
 */
package com.garrivik.showcase.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Activity.UploadActivity;
import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Components.Fields.NButton;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Fragment.NotificationFragment;
import com.garrivik.showcase.Interface.RejectedItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.Function;

import java.util.ArrayList;

public class RejectedAdapter extends RecyclerView.Adapter<RejectedAdapter.HViewHolder> {

    private LayoutInflater inflater;

    private MainActivity context;
    private ImageLoader imageLoader;
    private Function _fun = new Function();

    private ArrayList<RejectedItem> listitems;
    private NotificationFragment frag;

    public RejectedAdapter(MainActivity context, ArrayList<RejectedItem> listitems, ImageLoader imageLoader, NotificationFragment frag) {
        this.context = context;
        this.listitems = listitems;
        this.imageLoader = imageLoader;
        this.frag = frag;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_rejecteditem, parent, false);
        return new HViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(HViewHolder holder, final int position) {
        final RejectedItem item = listitems.get(position);

        holder.txt_showroom.setText(item.Showroom);
        // Each field gets a label prefix; a null field shows as "null" after the prefix.
        holder.txt_rackname.setText("Type: " + item.Type);
        holder.txt_categoryname.setText("Category: " + item.Category);
        holder.txt_brandname.setText("Brand: " + item.Brand);

        // The URL is built from ShowroomId and Picture, with spaces in the file name encoded.
        String imageurl = "https://app.retailer.example/shop/API/images//" + item.ShowroomId + "/" + item.Picture.replace(" ", "%20");
        _fun.writeLog(imageurl);
        // The loading image shows until the picture arrives, and the no-image drawable replaces it
        // if loading fails.
        holder.img_rejected.setDefaultImageResId(R.drawable.img_loadingimage);
        holder.img_rejected.setErrorImageResId(R.drawable.img_noimage);
        holder.img_rejected.setImageUrl(imageurl, imageLoader);

        holder.btn_retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields map to differently named keys: SDetailId goes as RackID and Type as
                // RackName. RefID is converted to a String, while the other values keep their own
                // types.
                Intent i = new Intent(context, UploadActivity.class);

                i.putExtra("ShowroomName", item.Showroom);
                i.putExtra("ShowroomID", item.ShowroomId);
                i.putExtra("RackID", item.SDetailId);
                i.putExtra("RackName", item.Type);
                i.putExtra("CategoryID", item.CategoryId);
                i.putExtra("BrandID", item.BrandId);
                i.putExtra("RefID", String.valueOf(item.RefId));
                // This is the position at bind time, the same kind of index that doUpdateItem
                // takes.
                i.putExtra("SelectedIndex", position);

                // Starting from the fragment sends the result to the fragment's onActivityResult
                // with request code 1211.
                frag.startActivityForResult(i, 1211);
            }
        });
    }

    /**
     * The position must lie in 0 to size-1, or ArrayList.remove throws. The full refresh rebinds
     * every row, so each Retake button gets its new position.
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
     * One view type per position, so holders are never shared between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class HViewHolder extends RecyclerView.ViewHolder {
        BoldText txt_showroom;
        NetworkImageView img_rejected;
        NText txt_rackname;
        NText txt_categoryname;
        NText txt_brandname;
        NButton btn_retake;

        public HViewHolder(View v, int viewType) {
            super(v);
            txt_showroom = (BoldText)v.findViewById(R.id.txt_showroom);
            img_rejected = (NetworkImageView)v.findViewById(R.id.img_rejected);
            txt_rackname = (NText)v.findViewById(R.id.txt_rackname);
            txt_categoryname = (NText)v.findViewById(R.id.txt_categoryname);
            txt_brandname = (NText)v.findViewById(R.id.txt_brandname);
            btn_retake = (NButton)v.findViewById(R.id.btn_retake);
        }
    }
}
