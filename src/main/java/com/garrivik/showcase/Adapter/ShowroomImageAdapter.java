/*
 * Shows a row of thumbnails for showroom files, each loaded from its FileUri. A tap on an image
 * entry is passed to the owner through the public delegate, while a tap on any other entry opens
 * its FilePath through Function.openUrl. The position a click refers to is fixed when the holder
 * is created. It uses the view type, which getItemViewType sets equal to the position.
 */
package com.garrivik.showcase.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrivik.showcase.Interface.ShowroomImageItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.Function;

import java.util.ArrayList;

public class ShowroomImageAdapter extends RecyclerView.Adapter<ShowroomImageAdapter.HViewHolder> {
    private ArrayList<ShowroomImageItem> listitems;
    private Activity context;
    private Function _fun=new Function();
    public class HViewHolder extends RecyclerView.ViewHolder{
        ImageView img_image;

        public HViewHolder(View itemView,int position) {
            super(itemView);
            img_image=(ImageView)itemView.findViewById(R.id.img_image);
            ImgClick imgclick=new ImgClick(position);
            img_image.setOnClickListener(imgclick);

        }
    }

    public ShowroomImageAdapter(Activity context,ArrayList<ShowroomImageItem> listitems){
        this.context=context;
        this.listitems=listitems;
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView  = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.lay_showroomimageitem, parent, false);

        return new HViewHolder(itemView,viewType) ;
    }

    /**
     * Set by the owner; it is called for image entries only, so it must be assigned before such a
     * tap.
     */
    public ImageClickResponse delegate = null;

    @Override
    public void onBindViewHolder(HViewHolder holder, int position) {
        ShowroomImageItem item=listitems.get(position);
        holder.img_image.setImageURI(item.FileUri);

    }

    @Override
    public int getItemCount() {
        return listitems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface ImageClickResponse {
        void doImageClick(int position);
    }

    private class ImgClick implements View.OnClickListener{
        /**
         * Position captured at holder creation. Because each position has its own view type,
         * RecyclerView only binds this holder to this position.
         */
        int pos=0;
        public ImgClick(int pos){
            this.pos=pos;
        }
        @Override
        public void onClick(View v) {
            // isImage picks the action: images go to the delegate, and anything else is opened as
            // a link.
            if(listitems.get(pos).isImage)
                delegate.doImageClick(pos);
            else
                _fun.openUrl(context,listitems.get(pos).FilePath);

        }
    }
}
