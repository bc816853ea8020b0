/*
 * Untitled dialog that back press and outside touches cannot close, showing a text view in a font
 * loaded from assets; callers set the text through txt_loading and must dismiss the dialog
 * themselves.
 */
package com.garrivik.showcase.Components;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Window;
import android.widget.TextView;

import com.garrivik.showcase.R;

public class LoadingDialog extends Dialog {
    public TextView txt_loading;

    public LoadingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.lay_loadingdialog);
        setCancelable(false);
        txt_loading = (TextView) findViewById(R.id.txt_loading);
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "SourceSansProRegular.otf");
        txt_loading.setTypeface(font);
    }
}
