/*
 * A full-screen dialog that pages through images with a ViewPager. ShowroomImagesAdapter turns
 * each entry of the supplied FilterItem list into a page, and the close icon dismisses the dialog.
 */
package com.garrivik.showcase.Components;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.garrivik.showcase.Adapter.ShowroomImagesAdapter;
import com.garrivik.showcase.Interface.FilterItem;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.Function;

import java.util.ArrayList;

public class ShowroomImagesDialog extends Dialog {

    private ViewPager vwp_images = null;
    private Function _fun = new Function();
    private ImageView img_close = null;
    private ShowroomImagesAdapter imagesAdapter = null;
    private Activity activity = null;

    public ShowroomImagesDialog(Activity _activity, ArrayList<FilterItem> data) {
        // The fullscreen black no-title theme passed here makes the dialog cover the whole screen
        // rather than float as a window.
        super(_activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        activity = _activity;
        // The title feature must be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_showroomimages);
        setCancelable(true);
        // The animation style is written into the window attributes and applies when the dialog is
        // shown and dismissed.
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        vwp_images = (ViewPager) findViewById(R.id.vwp_images);
        img_close = (ImageView) findViewById(R.id.img_close);
        // The caller's list is handed straight to the adapter, which supplies one page per entry.
        imagesAdapter = new ShowroomImagesAdapter(_activity, data);
        vwp_images.setAdapter(imagesAdapter);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
