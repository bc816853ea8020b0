package com.garrivik.showcase.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garrivik.showcase.Activity.UploadActivity;
import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Interface.HImageItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.Function;

import java.util.ArrayList;

public class HImageAdapter extends RecyclerView.Adapter<HImageAdapter.HViewHolder> {

    private LayoutInflater inflater;

    /**
     * Typed as UploadActivity rather than Context because the retake menu action calls its
     * doCapture method.
     */
    private UploadActivity context;
    private ImageLoader imageLoader;
    private Function _fun = new Function();

    public ArrayList<HImageItem> imageItems;
    private String rackname;

    public HImageAdapter(UploadActivity context, ArrayList<HImageItem> imageItems, String rackname, ImageLoader imageLoader) {
        this.context = context;
        this.imageItems = imageItems;
        this.rackname = rackname;
        this.imageLoader = imageLoader;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_himageitem, parent, false);
        return new HViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(HViewHolder holder, int position) {
        final HImageItem item = imageItems.get(position);

        // The number is 1-based and zero-padded to at least three digits. For rack "A", position 0
        // gives "A - 001" and position 11 gives "A - 012", while position 1000 gives "A - 1001".
        String name = rackname + " - " + String.format("%03d", (position + 1));

        holder.txt_imagename.setText(name);
        if(!item.FilePath.toString().contains("file://")) {
            item.FilePath = "file://" + item.FilePath;
        }
        _fun.writeLog(item.FilePath);
        holder.img_image.setImageUrl(item.FilePath, imageLoader);
    }

    @Override
    public int getItemCount() {
        return this.imageItems.size();
    }

    /**
     * The view type equals the position, and HViewHolder passes it to ImgClick as the row index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class HViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView img_image;
        BoldText txt_imagename;

        public HViewHolder(View v, int viewType) {
            super(v);
            img_image = (NetworkImageView) v.findViewById(R.id.img_image);
            txt_imagename = (BoldText)v.findViewById(R.id.txt_imagename);

            // The listener is attached once per holder, so its index is fixed when the holder is
            // created.
            ImgClick img = new ImgClick(viewType);

            img_image.setOnClickListener(img);
        }
    }

    /**
     * Holds the row index it was built with and uses it for every menu action on that image.
     */
    private class ImgClick implements View.OnClickListener {
        int pos;

        public ImgClick(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            PopupMenu popup = new PopupMenu(context, view);
            popup.getMenuInflater().inflate(R.menu.menu_image, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.mnu_delete:
                            // After the removal, notifyDataSetChanged rebinds all rows, so the
                            // remaining names are renumbered from 001.
                            imageItems.remove(pos);
                            notifyDataSetChanged();
                            break;
                        case R.id.mnu_retake:
                            // The capture is started only if the permission check passes;
                            // otherwise a short toast shows the permission message.
                            if(_fun.checkPermission(context))
                                context.doCapture(pos);
                            else
                                Toast.makeText(context, context.getString(R.string.permission_message), Toast.LENGTH_SHORT).show();
                            break;
                        case R.id.mnu_view:
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(imageItems.get(pos).FileUri, "image/*");
                            context.startActivity(intent);
                            break;
                    }
                    // Every menu choice is reported as handled, including ids not matched above.
                    return true;
                }
            });

            popup.show();
        }
    }
}
