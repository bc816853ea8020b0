/*
 * Non-cancelable, untitled dialog with a title, a subtitle, a percentage text and a progress bar,
 * all exposed as public fields so callers can update progress while it is up; its window stretches
 * to the full screen width.
 */
package com.garrivik.showcase.Components;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.R;

public class LoadingScreen extends Dialog {
    public BoldText txt_title;
    public ProgressBar prg_loadingpercentage;
    public NText txt_subtitle, txt_percentage;

    public LoadingScreen(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.lay_loadingscreen);
        setCancelable(false);
        // Copying the current window attributes first keeps the animation set above, since a fresh
        // LayoutParams would lose it; only the width becomes match-parent, while the height wraps
        // the content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        txt_title = (BoldText) findViewById(R.id.txt_title);
        prg_loadingpercentage = (ProgressBar) findViewById(R.id.prg_loadingpercentage);
        txt_subtitle = (NText) findViewById(R.id.txt_subtitle);
        txt_percentage = (NText) findViewById(R.id.txt_percentage);
    }
}
