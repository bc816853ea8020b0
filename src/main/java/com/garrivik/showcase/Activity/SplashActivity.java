/*
 * Shows the launch screen: it creates the app's storage folders, fades in the layout and logo, and
 * after 2.5 seconds animates the GARRIVIK title. A second 2.2-second timer then opens
 * LoginActivity and finishes the splash, so Back does not return to it.
 */
package com.garrivik.showcase.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrivik.showcase.Components.AnimatedTextview.HTextView;
import com.garrivik.showcase.Components.AnimatedTextview.HTextViewType;
import com.garrivik.showcase.R;
import com.garrivik.showcase.Utility.Constant;

import java.io.File;

public class SplashActivity extends AppCompatActivity {
    /**
     * Holds whichever timer is current; the second timer replaces the first, so onDestroy cancels
     * the one still pending.
     */
    private CountDownTimer timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        doCreateFolders();

        RelativeLayout lay_root = (RelativeLayout) findViewById(R.id.lay_root);
        ImageView img_logo = (ImageView) findViewById(R.id.img_logo);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        lay_root.startAnimation(anim);
        img_logo.startAnimation(anim);

        // Only onFinish matters here; the 800 ms tick interval drives an empty onTick.
        timer = new CountDownTimer(2500, 800) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                HTextView hTextView = (HTextView) findViewById(R.id.txt_animate);
                // The title font is loaded from assets only when the first timer ends, just before
                // the text animates.
                Typeface font = Typeface.createFromAsset(getAssets(), "SourceSansProSemibold.otf");
                hTextView.setTypeface(font);
                hTextView.setAnimateType(HTextViewType.LINE);
                hTextView.animateText("GARRIVIK");

                timer = new CountDownTimer(2200, 800) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        Intent myintent1 = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(myintent1);
                        finish();
                    }
                }.start();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Each directory is created only if it is missing, in the order listed; File.mkdir makes a
     * single level and does not create parent folders.
     */
    private void doCreateFolders() {
        File dir = new File(Constant.DIR_Garrivik);
        if (!dir.exists()) {
            dir.mkdir();
        }

        dir = new File(Constant.DIR_IMAGE);
        if (!dir.exists()) {
            dir.mkdir();
        }

        dir = new File(Constant.DIR_DATABASE);
        if (!dir.exists()) {
            dir.mkdir();
        }

        dir = new File(Constant.DIR_ProfilePicture);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }
}
