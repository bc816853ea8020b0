/*
 * Feeds a pager that swipes through PictureItem photos. Each page is inflated from lay_showimage,
 * loads its picture from the image server and shows one line of the picture's details. The
 * inflated page view is itself the key object. instantiateItem adds it to the container and
 * returns it, isViewFromObject compares against it, and destroyItem removes it.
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
import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Interface.PictureItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.Function;

import java.util.ArrayList;

public class ImageDetailsAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ImageLoader imageLoader;
    private ArrayList<PictureItem> images = new ArrayList<>();
    private String showroomid = "0";
    private Function _fun = new Function();

    public ImageDetailsAdapter(Context context, ArrayList<PictureItem> images, ImageLoader loader, String showroomid){
        mContext=context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.images=images;
        this.imageLoader=loader;
        this.showroomid = showroomid;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the page view returned by instantiateItem, so the cast needs the root of
        // lay_showimage to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.lay_showimage, container, false);

        PictureItem item = images.get(position);

        CustomNetworkImageView img_rackimage = (CustomNetworkImageView) view.findViewById(R.id.img_rackimage);
        BoldText txt_rackdetails = (BoldText)view.findViewById(R.id.txt_rackdetails);

        // The path is built from SrId and the Pictures file name, with spaces encoded: "rack
        // 1.jpg" becomes "rack%201.jpg". No other characters are encoded.
        String imageurl = "https://app.retailer.example/shop/API/images/" + item.SrId + "/" + item.Pictures.replace(" ", "%20");
        _fun.writeLog(imageurl);

        // The loading image shows while the fetch runs, and the no-image drawable replaces it if
        // the fetch fails.
        img_rackimage.setDefaultImageResId(R.drawable.img_loadingimage);
        img_rackimage.setErrorImageResId(R.drawable.img_noimage);
        img_rackimage.setImageUrl(imageurl, imageLoader);
        // Nine fields are joined with " / " in a fixed order: date, user, branch, rack status,
        // rack name, category, brand, status, remarks. A null field shows as "null" through string
        // concatenation.
        String data = item.Date + " / " + item.UserName + " / " + item.Branch + " / " + item.RackStatus;
        data = data + " / " + item.RackName + " / " + item.Category + " / " + item.Brand;
        data = data + " / " + item.Status + " / " + item.Remarks;
        txt_rackdetails.setText(data);

        // The page must be in the container before it is returned, since the pager only works with
        // views that are attached.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
