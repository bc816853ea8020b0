package com.garrivik.showcase.Components.AnimatedTextview;

/**
 * Text change effects of HTextView.
 */
public enum HTextViewType {
    /** A line sweeps across the text and reveals it while it fades in. */
    LINE
}
