/*
 * LinearLayout whose background depends on the platform level: every constructor calls
 * changebackground, which picks the ripple drawable on Lollipop and later and a plain drawable on
 * older versions, so the view behaves the same whether inflated from XML or built in code.
 */
package com.garrivik.showcase.Components;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garrivik.showcase.R;

public class LinearRipple extends LinearLayout {
    public LinearRipple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        changebackground(context);
    }

    public LinearRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        changebackground(context);
    }

    public LinearRipple(Context context) {
        super(context);
        changebackground(context);
    }

    private void changebackground(Context context) {
        // Context.getDrawable exists only from Lollipop, which is why the older branch goes
        // through ContextCompat.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setBackground(context.getDrawable(R.drawable.bg_ripple));
        else
            setBackground(ContextCompat.getDrawable(context, R.drawable.bg_without_ripple));
    }
}
