/*
 * TextView in the regular font, and home of the static typeface cache that BoldText, NButton and
 * NEditText also load their fonts through, keyed by asset name.
 */
package com.garrivik.showcase.Components.Fields;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garrivik.showcase.Utility.Constant;

import java.util.HashMap;
import java.util.Map;

public class NText extends TextView {

    /**
     * Static, so entries live as long as the process and are never removed.
     */
    private static final Map<String, Typeface> fonts = new HashMap<>();

    /**
     * Each font is read from the assets once and shared by every field.
     */
    static synchronized Typeface getFont(Context context, String name) {
        // The synchronized check-then-put means two threads cannot both create the same font; if
        // createFromAsset throws, nothing is stored for that name.
        if (!fonts.containsKey(name)) {
            fonts.put(name, Typeface.createFromAsset(context.getAssets(), name));
        }
        return fonts.get(name);
    }

    public NText(Context context) {
        super(context);
        init();
    }

    public NText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setTypeface(getFont(getContext(), Constant.FontFamily));
    }
}
