/*
 * Button whose every constructor sets the regular font from Constant.FontFamily, loaded through
 * NText's shared cache, so the asset is read once for all fields.
 */
package com.garrivik.showcase.Components.Fields;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.garrivik.showcase.Utility.Constant;


public class NButton extends Button {

    public NButton(Context context) {
        super(context);
        init();
    }

    public NButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs after super, so it overrides any typeface given by XML style or attributes.
     */
    private void init() {
        setTypeface(NText.getFont(getContext(), Constant.FontFamily));
    }
}
