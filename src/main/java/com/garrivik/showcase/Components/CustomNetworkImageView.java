/*
 * Volley image view whose three constructors all run init, which turns on adjustViewBounds and
 * FIT_CENTER so the view's bounds follow the image's proportions and the whole image shows,
 * centred.
 */
package com.garrivik.showcase.Components;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Full-screen pager picture that keeps the picture's aspect ratio.
 */
public class CustomNetworkImageView extends NetworkImageView {

    public CustomNetworkImageView(Context context) {
        super(context);
        init();
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs after the superclass constructor, so it overrides any scale type or bounds setting
     * given in XML.
     */
    private void init() {
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
