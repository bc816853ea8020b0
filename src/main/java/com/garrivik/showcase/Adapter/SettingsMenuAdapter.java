/*
 * Fills a settings menu ListView from SettingsMenuItem entries, each row showing an icon and a
 * title. Rows are recycled through a Holder stored as the view tag. Only the entry whose ID is 1
 * shows a subtitle line with its LastSynced text.
 */
package com.garrivik.showcase.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.Interface.SettingsMenuItem;
import com.garrivik.showcase.R;

import java.util.ArrayList;

public class SettingsMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Activity context;
    private ArrayList<SettingsMenuItem> allitems;

    public SettingsMenuAdapter(Activity context, ArrayList<SettingsMenuItem> allitems){
        this.context = context;
        this.allitems = allitems;
        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return allitems.size();
    }

    @Override
    public SettingsMenuItem getItem(int position) {
        return allitems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The menu item's own ID serves as the row ID, so an AdapterView click listener receives
        // that ID rather than the position.
        return allitems.get(position).ID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        // A new row is inflated and its child views looked up once; later calls reuse the Holder
        // saved in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lay_settingsmenuitem, parent,false);

            holder.img_settingsmenuicon= (ImageView) convertView
                    .findViewById(R.id.img_settingsmenuicon);
            holder.img_subtitle= (ImageView) convertView
                    .findViewById(R.id.img_subtitle);

            holder.txt_menutitle = (NText) convertView
                    .findViewById(R.id.txt_menutitle);
            holder.txt_menusubtitle= (NText) convertView
                    .findViewById(R.id.txt_menusubtitle);
            convertView.setTag(holder);
        }
        else{
            holder = (Holder) convertView.getTag();
        }

        SettingsMenuItem item = getItem(position);
        // Visibility is set in both branches because a recycled row may last have shown the other
        // kind of item.
        if(item.ID==1){
            holder.img_subtitle.setVisibility(View.VISIBLE);
            holder.txt_menusubtitle.setVisibility(View.VISIBLE);
            holder.txt_menusubtitle.setText(item.LastSynced);
        }
        else{
            holder.img_subtitle.setVisibility(View.GONE);
            holder.txt_menusubtitle.setVisibility(View.GONE);
        }
        // ImageId is used as a drawable resource ID.
        holder.img_settingsmenuicon.setImageResource(item.ImageId);
        holder.txt_menutitle.setText(item.Name);

        return convertView;
    }

    public class Holder
    {
        ImageView img_settingsmenuicon,img_subtitle;
        NText txt_menutitle,txt_menusubtitle;
    }

}
