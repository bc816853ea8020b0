package com.garrivik.showcase.Components.AnimatedTextview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that animates a text change with the effect chosen by setAnimateType. The new text is
 * set at once, so getText() returns it from the start; only the drawing is animated.
 */
public class HTextView extends TextView {

    private static final long DURATION = 1200;

    private HTextViewType animateType = HTextViewType.LINE;
    private ValueAnimator animator = null;
    // 1 means no animation is running and the text is drawn as usual.
    private float progress = 1f;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HTextView(Context context) {
        super(context);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimateType(HTextViewType type) {
        animateType = type;
    }

    public void animateText(CharSequence text) {
        if (animator != null) {
            animator.cancel();
        }
        setText(text);
        switch (animateType) {
            case LINE:
            default:
                progress = 0f;
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(DURATION);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progress = (Float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progress = 1f;
                        invalidate();
                    }
                });
                animator.start();
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress >= 1f) {
            super.onDraw(canvas);
            return;
        }
        // Horizontal extent of the laid out text, so the sweep runs over the text only.
        float left = getCompoundPaddingLeft();
        float right = getWidth() - getCompoundPaddingRight();
        Layout layout = getLayout();
        if (layout != null && layout.getLineCount() > 0) {
            float minLeft = Float.MAX_VALUE, maxRight = 0f;
            for (int i = 0; i < layout.getLineCount(); i++) {
                minLeft = Math.min(minLeft, layout.getLineLeft(i));
                maxRight = Math.max(maxRight, layout.getLineRight(i));
            }
            left = getCompoundPaddingLeft() + minLeft;
            right = getCompoundPaddingLeft() + maxRight;
        }
        float x = getScrollX() + left + (right - left) * progress;
        float top = getScrollY() + getExtendedPaddingTop();
        float bottom = getScrollY() + getHeight() - getExtendedPaddingBottom();

        // The text left of the line is drawn, fading in with the progress.
        int save = canvas.save();
        canvas.clipRect(getScrollX(), getScrollY(), x, getScrollY() + getHeight());
        canvas.saveLayerAlpha(getScrollX(), getScrollY(), getScrollX() + getWidth(),
                getScrollY() + getHeight(), (int) (255 * progress));
        super.onDraw(canvas);
        canvas.restoreToCount(save);

        // The sweeping line, in the text colour.
        linePaint.setColor(getCurrentTextColor());
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawLine(x, top, x, bottom, linePaint);
    }
}
