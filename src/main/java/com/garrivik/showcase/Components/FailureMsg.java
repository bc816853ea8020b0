/*
 * Shows a long-lasting toast with a custom layout, a font loaded from assets and a bottom-centred
 * position; the view is built once in the constructor, and each showMsg call only swaps the text
 * before showing it again.
 */
package com.garrivik.showcase.Components;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garrivik.showcase.R;

public class FailureMsg extends Toast {
    TextView txt_message;

    public FailureMsg(Activity context) {
        super(context);
        LayoutInflater inflater = context.getLayoutInflater();
        View layout = inflater.inflate(R.layout.lay_failuremsg, (ViewGroup) context.findViewById(R.id.lay_failure));
        txt_message = (TextView) layout.findViewById(R.id.txt_message);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "SourceSansProRegular.otf");
        txt_message.setTypeface(font);
        setDuration(Toast.LENGTH_LONG);
        // The y offset of 150 pixels lifts the toast up from the bottom edge.
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
        setView(layout);
    }

    /**
     * Reuses the view built in the constructor, so a second call replaces the text and shows the
     * same toast again.
     */
    public void showMsg(String msg) {
        txt_message.setText(msg);
        show();
    }
}
