/*
 * Shows a strip of network images for one showroom in a RecyclerView. Each picture name in the
 * list is joined with the showroom id into an image address. Volley's NetworkImageView then loads
 * that address through the shared ImageLoader passed in. Each holder attaches an ImgClick listener
 * that records the position it was created for.
 */
package com.garrivik.showcase.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garrivik.showcase.Interface.PictureItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.Function;

import java.util.ArrayList;

public class DetailsImageAdapter extends RecyclerView.Adapter<DetailsImageAdapter.HViewHolder> {

    private Activity context;
    private Function _fun=new Function();

    private ImageLoader imageLoader;
    /**
     * Defaults to "0", but the constructor always replaces it. It forms one path segment of every
     * image address.
     */
    private String showroomid="0";

    private ArrayList<PictureItem> listitems;

    public DetailsImageAdapter(Activity context, ArrayList<PictureItem> listitems, ImageLoader imageLoader,String showroomid) {
        this.context = context;
        this.listitems = listitems;
        this.imageLoader=imageLoader;
        this.showroomid=showroomid;
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lay_detailsimageitem, viewGroup, false);
        return new HViewHolder(v, i);
    }

    @Override
    public void onBindViewHolder(HViewHolder viewHolder, int i) {
        PictureItem item = listitems.get(i);


        // Puts the showroom id between the fixed base and the picture name. Spaces in the name
        // become %20, so "front view.jpg" becomes "front%20view.jpg".
        viewHolder.img_image.setImageUrl("https://app.showroom.example/showcase/API/images//"+showroomid+"/"+item.Pictures.replace(" ", "%20"),imageLoader);


    }


    @Override
    public int getItemCount() {
        return listitems.size();
    }

    /**
     * Returning the position as the view type means onCreateViewHolder receives the position as i.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class HViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView img_image;


        public HViewHolder(View view, int i) {
            super(view);
            this.img_image=(NetworkImageView) view.findViewById(R.id.img_image);
            // Here i is the view type, which equals the position, so each listener stores its own
            // row's index.
            ImgClick click=new ImgClick(i);
            this.img_image.setOnClickListener(click);
        }
    }
    private class ImgClick implements View.OnClickListener {
        int pos;
        public ImgClick(int pos) {
            this.pos=pos;

        }
        @Override
        public void onClick(final View v) {
        }
    }

}
