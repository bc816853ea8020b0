/*
 * Untitled confirmation dialog with a transparent window background, a multi-line message and OK
 * and cancel texts. OK calls delegate.doYes and then dismisses; cancel dismisses and then calls
 * delegate.doNo, so the delegate must be assigned before either is tapped. Back press or an
 * outside touch closes the dialog without calling the delegate, since it stays cancelable.
 */
package com.garrivik.showcase.Components;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.R;

public class OKDialog extends Dialog {
    public NText txt_message, txt_ok, txt_cancel;
    public AsyncResponse delegate = null;

    public OKDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.lay_ok_msg);

        txt_message = (NText) findViewById(R.id.txt_message);
        txt_message.setSingleLine(false);
        txt_ok = (NText) findViewById(R.id.txt_ok);
        txt_cancel = (NText) findViewById(R.id.txt_cancel);
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.doYes();
                dismiss();
            }
        });
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                delegate.doNo();
            }
        });
    }


    public interface AsyncResponse {
        void doYes();

        void doNo();
    }
}
