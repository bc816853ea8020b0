package com.garrivik.showcase.Components.MaxproCharts.components;

import android.graphics.Typeface;

/**
 * Base of every chart part that can be switched off: a disabled part is not drawn and takes no
 * room. Enabled by default.
 */
public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected Typeface mTypeface = null;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** Typeface of the text this part draws; null keeps the default typeface. */
    public void setTypeface(Typeface tf) {
        mTypeface = tf;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }
}
