/*
 * Non-cancelable dialog with one input field and save and cancel buttons; save passes the entered
 * text to delegate.doLoginProcess when it is not empty, otherwise it shows a FailureMsg toast, and
 * cancel only dismisses. The dialog stays open after a save, so the delegate must dismiss it.
 */
package com.garrivik.showcase.Components;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.view.Window;

import com.garrivik.showcase.Components.Fields.NButton;
import com.garrivik.showcase.Components.Fields.NEditText;
import com.garrivik.showcase.R;

public class OTPDialog extends Dialog implements View.OnClickListener {

    public NEditText edt_otp;
    public NButton txt_save, txt_cancel;
    public AsyncResponse delegate = null;
    /**
     * Kept as an Activity because FailureMsg needs an Activity to inflate its layout.
     */
    private Activity context;

    public OTPDialog(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_otp);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setCancelable(false);
        this.context = context;
        edt_otp = (NEditText) findViewById(R.id.edt_otp);
        txt_save = (NButton) findViewById(R.id.txt_save);
        txt_cancel = (NButton) findViewById(R.id.txt_cancel);
        txt_save.setOnClickListener(this);
        txt_cancel.setOnClickListener(this);
        edt_otp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                dismiss();
                break;
            case R.id.txt_save:
                // Only the exact empty string is rejected; a value made only of spaces is passed
                // to the delegate unchanged.
                if (!edt_otp.getText().toString().equals(""))
                    delegate.doLoginProcess(edt_otp.getText().toString());
                else
                    new FailureMsg(context).showMsg("Ensure valid OTP");
                break;
        }
    }

    public interface AsyncResponse {
        void doLoginProcess(String otp);
    }
}
