/*
 * Full-screen, non-cancelable dialog with retry and settings buttons, shown when no connection is
 * found. checkInternet records a mode, then either reports success to the delegate with output 1
 * or shows the dialog. Retry reports to the delegate with the stored mode and output 2 and then
 * closes the dialog. Settings opens the system settings screen and leaves the dialog up. The
 * delegate is called without a null check, so it must be set before checkInternet or retry.
 */
package com.garrivik.showcase.Components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.Function;

public class NoInternetDialog extends Dialog implements View.OnClickListener {
    public TextView txt_diatitle, txt_status;
    public Button btn_retry, btn_settings;
    public ImageView img_logo;
    private Activity activity;
    public AsyncResponse delegate = null;
    private Function _fun;
    /**
     * Mode from the last checkInternet call, passed back to the delegate on retry so the caller
     * knows which action to repeat.
     */
    private int funmode;

    public NoInternetDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
        _fun = new Function();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_nointernet);
        setCancelable(false);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.funmode = funmode;
        txt_diatitle = (TextView) findViewById(R.id.txt_diatitle);
        txt_status = (TextView) findViewById(R.id.txt_status);
        btn_retry = (Button) findViewById(R.id.btn_retry);
        btn_settings = (Button) findViewById(R.id.btn_settings);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        btn_retry.setOnClickListener(this);
        btn_settings.setOnClickListener(this);

    }

    private void doAnimation() {


    }

    private int getDisplayHeight() {
        int height;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        height = dm.heightPixels;
        return height;
    }

    /**
     * Returns true only when connected. Offline it shows the dialog and returns false, and the
     * delegate is not called until retry. Example: checkInternet(3) while offline shows the
     * dialog, and a later retry calls doInternetProcess(3, 2).
     */
    public boolean checkInternet(int mode) {
        this.funmode = mode;
        if (_fun.isInternetAvailable(activity)) {
            delegate.doInternetProcess(mode, 1);
            return true;
        } else {
            show();
        }
        return false;
    }

    public boolean checkInternetAvailablity() {
        if (_fun.isInternetAvailable(activity))
            return true;
        else
            return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                delegate.doInternetProcess(funmode, 2);
                dismiss();
                break;
            case R.id.btn_settings:
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                activity.startActivity(intent);
                break;
        }
    }

    public interface AsyncResponse {
        void doInternetProcess(int funzmode, int output);
    }
}
