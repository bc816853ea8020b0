/*
 * Supplies ViewPager pages, each showing one image loaded over the network. instantiateItem
 * inflates a page, loads the URL held in the item's Name through the app-wide Volley ImageLoader,
 * and adds the page to the container. It returns that page as its key, and destroyItem removes the
 * same view.
 */
package com.garrivik.showcase.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.garrivik.showcase.Components.CustomNetworkImageView;
import com.garrivik.showcase.Interface.FilterItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.AppController;
import com.garrivik.showcase.Utility.Function;

import java.util.ArrayList;

public class ShowroomImagesAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<FilterItem> images=new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Function _fun = new Function();
    private ImageLoader imageLoader;

    public ShowroomImagesAdapter(Context con, ArrayList<FilterItem> images) {
        mContext = con;
        mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.images=images;
        // The shared ImageLoader from AppController handles the network fetch for every page.
        imageLoader = AppController.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated view itself, so the layout's root must be a RelativeLayout
        // for this cast.
        return view == ((RelativeLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.lay_sroomimageitem, container, false);

        FilterItem item =images.get(position);
        CustomNetworkImageView img_rackimage=(CustomNetworkImageView)itemView.findViewById(R.id.img_rackimage);
        String imgurl=item.Name;
        _fun.writeLog(imgurl);
        // A loading placeholder shows until the image arrives, and the error image shows if the
        // request fails.
        img_rackimage.setDefaultImageResId(R.drawable.img_loadingimage);
        img_rackimage.setErrorImageResId(R.drawable.img_noimage);
        img_rackimage.setImageUrl(imgurl, imageLoader);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
