/*
 * Lists employees in a RecyclerView, showing each one's role text, name and photo. Each row reads
 * its EmployeeRoll through getters. When the photo URL is not empty, Glide loads it into the row's
 * image view and shows the icon_user drawable until the photo arrives. The list passed in is
 * displayed in order without filtering.
 */
package com.garrivik.showcase.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Interface.EmployeeRoll;
import com.garrivik.showcase.R;

import java.util.ArrayList;

public class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.HViewHolder> {


    private Context context;

    private ArrayList<EmployeeRoll> listitems;
    private LayoutInflater inflater;
    /**
     * Declared for callers that handle a click with both a position and an id.
     */
    public AsyncResponse delegate=null;

    public interface AsyncResponse {
        void doItemClick(int position,String id);
    }
    public EmployeeAdapter(Context context, ArrayList<EmployeeRoll> listitems) {
        this.context = context;
        this.listitems = listitems;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_employee_item, viewGroup, false);
        return new HViewHolder(v, i);
    }

    @Override
    public void onBindViewHolder(HViewHolder viewHolder, int i) {
        final EmployeeRoll item = listitems.get(i);

        viewHolder.txt_user_roll.setText(item.getEmpRoll());
        viewHolder.txt_user_name.setText(item.getEmpName());
        // An empty URL loads nothing, leaving the image view as the layout defines it. getEmpUrl
        // must return non-null, since equals is called on its result.
        if (!item.getEmpUrl().equals("")){
            // Glide ties the request to context. The placeholder drawable is read from resources
            // on each bind that loads a photo.
            Glide.with(context)
                    .load(item.getEmpUrl())
                    .apply(new RequestOptions().placeholder(context.getResources().getDrawable(R.drawable.icon_user)))
                    .into(viewHolder.img_user);
        }

    }


    @Override
    public int getItemCount() {
        return listitems.size();
    }

    /**
     * One view type per position means a holder, and whatever photo it last received, is only
     * reused for the same employee.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class HViewHolder extends RecyclerView.ViewHolder {
        NText txt_user_name,txt_user_roll;
        ImageView img_user;

        public HViewHolder(final View view, int i) {
            super(view);
            this.txt_user_name=(NText)view.findViewById(R.id.txt_user_name);
            this.txt_user_roll=(NText)view.findViewById(R.id.txt_user_roll);
            this.img_user=(ImageView)view.findViewById(R.id.img_user);
        }
    }

}
