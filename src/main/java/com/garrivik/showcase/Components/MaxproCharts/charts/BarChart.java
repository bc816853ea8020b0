package com.garrivik.showcase.Components.MaxproCharts.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.garrivik.showcase.Components.MaxproCharts.components.AxisBase;
import com.garrivik.showcase.Components.MaxproCharts.components.Description;
import com.garrivik.showcase.Components.MaxproCharts.components.Legend;
import com.garrivik.showcase.Components.MaxproCharts.components.XAxis;
import com.garrivik.showcase.Components.MaxproCharts.components.YAxis;
import com.garrivik.showcase.Components.MaxproCharts.data.BarData;
import com.garrivik.showcase.Components.MaxproCharts.data.BarEntry;
import com.garrivik.showcase.Components.MaxproCharts.formatter.IAxisValueFormatter;
import com.garrivik.showcase.Components.MaxproCharts.formatter.IValueFormatter;
import com.garrivik.showcase.Components.MaxproCharts.interfaces.datasets.IBarDataSet;
import com.garrivik.showcase.Components.MaxproCharts.renderer.BarChartRenderer;
import com.garrivik.showcase.Components.MaxproCharts.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bar chart view: one bar per entry, standing on the x axis at the entry's x and reaching its y,
 * scaled between the x axis range and the left axis range. This chart has no touch, zoom or
 * highlighting; the switches for those are kept only.
 */
public class BarChart extends View {

    /** Edges of a rectangle, also the indexes of the offsets {left, top, right, bottom}. */
    protected static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;

    private static final float MIN_OFFSET_DP = 10f;
    private static final float LABEL_OFFSET_DP = 4f;
    private static final float AXIS_TEXT_DP = 10f;

    protected BarData mData = null;
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final BarChartRenderer mRenderer = new BarChartRenderer();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();

    private boolean mDrawBarShadow = false;
    private boolean mDrawGridBackground = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mFitBars = false;
    private float[] mCustomOffsets = null;

    /** Share of every bar's value that is drawn, 0 to 1; animateY runs it up from 0. */
    float mPhaseY = 1f;
    private ValueAnimator mAnimator = null;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadowPaint = new Paint();
    private final Paint mGridBackgroundPaint = new Paint();

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.BLACK);
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(dp(1f));
        mShadowPaint.setColor(Color.rgb(215, 215, 215));
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public BarChartRenderer getRenderer() {
        return mRenderer;
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getBarData() {
        return mData;
    }

    /** Lays the data sets out side by side per x index; see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mData == null) {
            return;
        }
        mData.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    // The chart only draws: it has no zoom, touch or highlight, which every caller switches off.
    public void setPinchZoom(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    /** Draws a grey shadow behind each bar over the whole value range. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** Fills the content area light grey behind the bars. */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** True puts value labels beyond the bar's end, false inside it. */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /**
     * True makes the x range end half a bar width beyond the outer entries; otherwise it ends
     * 0.5 beyond them. A fixed axis minimum or maximum wins over both.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    /** Fixed distances, in pixels, of the content area from the view's edges. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    /** Grows the bars from 0 to their values over the given time. */
    public void animateY(int durationMillis) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        calcMinMax();
        calculateOffsets();
        RectF content = mViewPortHandler.getContentRect();
        if (content.width() <= 0f || content.height() <= 0f) {
            return;
        }
        if (mDrawGridBackground) {
            canvas.drawRect(content, mGridBackgroundPaint);
        }
        drawAxisLines(canvas, mXAxis);
        drawAxisLines(canvas, mAxisLeft);
        drawAxisLines(canvas, mAxisRight);

        RectF[][] bars = computeBarRects();
        List<IBarDataSet> sets = mData.getDataSets();
        Paint barPaint = mRenderer.getPaintRender();
        canvas.save();
        canvas.clipRect(content);
        for (int i = 0; i < sets.size(); i++) {
            IBarDataSet set = sets.get(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                if (mDrawBarShadow) {
                    canvas.drawRect(dataRect(set.getEntryForIndex(j).getX(), mData.getBarWidth(),
                            mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum()), mShadowPaint);
                }
                barPaint.setColor(set.getColor(j));
                canvas.drawRect(bars[i][j], barPaint);
            }
        }
        canvas.restore();

        drawValues(canvas, bars);
        drawAxisLabels(canvas, mXAxis);
        drawAxisLabels(canvas, mAxisLeft);
        drawAxisLabels(canvas, mAxisRight);
    }

    /** Sets the ranges of the three axes from the data. */
    protected void calcMinMax() {
        float space = mFitBars ? mData.getBarWidth() / 2f : 0.5f;
        mXAxis.calculate(mData.getXMin() - space, mData.getXMax() + space);
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    /**
     * Sets the content area: the view minus its padding minus the offsets. Without fixed offsets
     * these are 10dp plus the room of every enabled outside axis' labels.
     */
    protected void calculateOffsets() {
        float[] off;
        if (mCustomOffsets != null) {
            off = mCustomOffsets.clone();
        } else {
            off = new float[4];
            Arrays.fill(off, dp(MIN_OFFSET_DP));
            addAxisRoom(off, mXAxis);
            addAxisRoom(off, mAxisLeft);
            addAxisRoom(off, mAxisRight);
        }
        mViewPortHandler.getContentRect().set(getPaddingLeft() + off[LEFT], getPaddingTop() + off[TOP],
                getWidth() - getPaddingRight() - off[RIGHT], getHeight() - getPaddingBottom() - off[BOTTOM]);
    }

    private void addAxisRoom(float[] off, AxisBase axis) {
        if (!axis.isEnabled() || isInside(axis)) {
            return;
        }
        int edge = edgeOf(axis);
        setupTextPaint(axis.getTypeface(), AXIS_TEXT_DP);
        float room = 0f;
        for (float v : labelValues(axis)) {
            float[] size = labelSize(axisLabel(axis, v), angleOf(axis));
            room = Math.max(room, edge == LEFT || edge == RIGHT ? size[0] : size[1]);
        }
        off[edge] += room + dp(LABEL_OFFSET_DP);
    }

    /**
     * The bars in view pixels: [data set index][entry index], each from 0 to y * phase at the
     * entry's x with the data's bar width. Needs calcMinMax and calculateOffsets first.
     */
    protected RectF[][] computeBarRects() {
        List<IBarDataSet> sets = mData.getDataSets();
        RectF[][] rects = new RectF[sets.size()][];
        for (int i = 0; i < sets.size(); i++) {
            IBarDataSet set = sets.get(i);
            rects[i] = new RectF[set.getEntryCount()];
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                rects[i][j] = dataRect(e.getX(), mData.getBarWidth(), 0f, e.getY() * mPhaseY);
            }
        }
        return rects;
    }

    /** Pixel rectangle covering x - width/2 .. x + width/2 and fromY .. toY (left axis). */
    protected RectF dataRect(float x, float width, float fromY, float toY) {
        float x1 = toPixel(mXAxis, x - width / 2f);
        float x2 = toPixel(mXAxis, x + width / 2f);
        float y1 = toPixel(mAxisLeft, fromY);
        float y2 = toPixel(mAxisLeft, toY);
        return new RectF(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
    }

    /** Pixel coordinate of an axis value: x for a horizontal run, y for a vertical one. */
    protected float toPixel(AxisBase axis, float value) {
        float f = (value - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum());
        return axis == mXAxis ? xFractionToPixel(f) : yFractionToPixel(f);
    }

    /** x axis: from the content's left (fraction 0) to its right (1). */
    protected float xFractionToPixel(float f) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + f * c.width();
    }

    /** Value axes: from the content's bottom (fraction 0) to its top (1). */
    protected float yFractionToPixel(float f) {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - f * c.height();
    }

    /** Content edge the x axis runs along. */
    protected int xAxisEdge() {
        return mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? BOTTOM : TOP;
    }

    /** Content edge the left or right value axis runs along. */
    protected int yAxisEdge(boolean left) {
        return left ? LEFT : RIGHT;
    }

    /** Edge of a bar with a positive value that its value reaches. */
    protected int valueEdge() {
        return TOP;
    }

    private int edgeOf(AxisBase axis) {
        return axis == mXAxis ? xAxisEdge() : yAxisEdge(axis == mAxisLeft);
    }

    private boolean isInside(AxisBase axis) {
        return axis == mXAxis && mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
    }

    private float angleOf(AxisBase axis) {
        return axis == mXAxis ? mXAxis.getLabelRotationAngle() : 0f;
    }

    /**
     * Step between two axis values: range / labelCount rounded up to 1, 2 or 5 times a power of
     * ten, and at least the granularity. 0 when the axis has no range or no labels.
     */
    protected float axisInterval(AxisBase axis) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        if (range <= 0f || axis.getLabelCount() <= 0) {
            return 0f;
        }
        double raw = range / axis.getLabelCount();
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = magnitude * (raw <= magnitude ? 1 : raw <= 2 * magnitude ? 2 : raw <= 5 * magnitude ? 5 : 10);
        return (float) Math.max(step, axis.getGranularity());
    }

    /**
     * Multiples of the interval from the axis minimum to its maximum (one more below the minimum
     * when labels are centred). Grid lines go at these.
     */
    protected float[] computeAxisValues(AxisBase axis) {
        float interval = axisInterval(axis);
        if (interval <= 0f) {
            return new float[0];
        }
        double first = Math.ceil(axis.getAxisMinimum() / interval) * interval;
        if (axis.isCenterAxisLabels()) {
            first -= interval;
        }
        double last = Math.floor(axis.getAxisMaximum() / interval) * interval;
        int n = last < first ? 0 : (int) Math.round((last - first) / interval) + 1;
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            values[i] = (float) (first + i * interval) + 0f;
        }
        return values;
    }

    /**
     * Axis values that get a label: the computed values, moved up by half an interval when labels
     * are centred, that lie within the axis range.
     */
    protected float[] labelValues(AxisBase axis) {
        float interval = axisInterval(axis);
        float shift = axis.isCenterAxisLabels() ? interval / 2f : 0f;
        float eps = interval * 1e-4f;
        List<Float> kept = new ArrayList<>();
        for (float v : computeAxisValues(axis)) {
            float p = v + shift;
            if (p >= axis.getAxisMinimum() - eps && p <= axis.getAxisMaximum() + eps) {
                kept.add(p);
            }
        }
        float[] values = new float[kept.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = kept.get(i);
        }
        return values;
    }

    /** The axis formatter's text, or the plain number when there is no formatter. */
    protected String axisLabel(AxisBase axis, float value) {
        IAxisValueFormatter f = axis.getValueFormatter();
        String text;
        if (f != null) {
            text = f.getFormattedValue(value, axis);
        } else {
            text = value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
        }
        return text == null ? "" : text;
    }

    private void drawAxisLines(Canvas canvas, AxisBase axis) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        int edge = edgeOf(axis);
        boolean across = edge == TOP || edge == BOTTOM;
        if (axis.isDrawGridLines()) {
            for (float v : computeAxisValues(axis)) {
                if (v < axis.getAxisMinimum() || v > axis.getAxisMaximum()) {
                    continue;
                }
                float p = toPixel(axis, v);
                if (across) {
                    canvas.drawLine(p, c.top, p, c.bottom, mLinePaint);
                } else {
                    canvas.drawLine(c.left, p, c.right, p, mLinePaint);
                }
            }
        }
        if (axis.isDrawAxisLine()) {
            float e = side(c, edge);
            if (across) {
                canvas.drawLine(c.left, e, c.right, e, mLinePaint);
            } else {
                canvas.drawLine(e, c.top, e, c.bottom, mLinePaint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, AxisBase axis) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        int edge = edgeOf(axis);
        float angle = angleOf(axis);
        setupTextPaint(axis.getTypeface(), AXIS_TEXT_DP);
        for (float v : labelValues(axis)) {
            String text = axisLabel(axis, v);
            if (text.isEmpty()) {
                continue;
            }
            float[] size = labelSize(text, angle);
            float[] p = labelCentre(edge, side(c, edge), toPixel(axis, v), size, !isInside(axis));
            drawLabel(canvas, text, p[0], p[1], angle);
        }
    }

    /** Draws each data set's formatted values at the value end of its bars. */
    private void drawValues(Canvas canvas, RectF[][] bars) {
        RectF c = mViewPortHandler.getContentRect();
        List<IBarDataSet> sets = mData.getDataSets();
        int end = valueEdge();
        boolean across = end == TOP || end == BOTTOM;
        for (int i = 0; i < sets.size(); i++) {
            IBarDataSet set = sets.get(i);
            IValueFormatter formatter = set.getValueFormatter();
            if (formatter == null) {
                continue;
            }
            setupTextPaint(set.getValueTypeface(), set.getValueTextSize());
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                RectF bar = bars[i][j];
                float along = across ? bar.centerX() : bar.centerY();
                if (across ? along < c.left || along > c.right : along < c.top || along > c.bottom) {
                    continue;
                }
                String text = formatter.getFormattedValue(e.getY(), e, i, mViewPortHandler);
                if (text == null || text.isEmpty()) {
                    continue;
                }
                int edge = e.getY() >= 0f ? end : (end + 2) % 4;
                float[] p = labelCentre(edge, side(bar, edge), along, labelSize(text, 0f), mDrawValueAboveBar);
                drawLabel(canvas, text, p[0], p[1], 0f);
            }
        }
    }

    private static float side(RectF r, int edge) {
        switch (edge) {
            case LEFT:
                return r.left;
            case TOP:
                return r.top;
            case RIGHT:
                return r.right;
            default:
                return r.bottom;
        }
    }

    /**
     * Centre of a label of the given size next to the line `coord` of an edge, at `along` on it:
     * a small gap beyond the edge (outward), or before it.
     */
    private float[] labelCentre(int edge, float coord, float along, float[] size, boolean outward) {
        float s = outward ? 1f : -1f;
        float d = dp(LABEL_OFFSET_DP);
        switch (edge) {
            case LEFT:
                return new float[]{coord - s * (d + size[0] / 2f), along};
            case RIGHT:
                return new float[]{coord + s * (d + size[0] / 2f), along};
            case TOP:
                return new float[]{along, coord - s * (d + size[1] / 2f)};
            default:
                return new float[]{along, coord + s * (d + size[1] / 2f)};
        }
    }

    private void setupTextPaint(Typeface tf, float sizeDp) {
        mTextPaint.setTypeface(tf);
        mTextPaint.setTextSize(dp(sizeDp));
    }

    /** Width and height of the label's box after turning it by angle degrees. */
    private float[] labelSize(String text, float angle) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float w = mTextPaint.measureText(text);
        float h = fm.descent - fm.ascent;
        double a = Math.toRadians(angle);
        float cos = (float) Math.abs(Math.cos(a));
        float sin = (float) Math.abs(Math.sin(a));
        return new float[]{w * cos + h * sin, w * sin + h * cos};
    }

    /** Draws text centred on (cx, cy), turned by angle degrees around that point. */
    private void drawLabel(Canvas canvas, String text, float cx, float cy, float angle) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.save();
        canvas.translate(cx, cy);
        canvas.rotate(angle);
        canvas.drawText(text, 0f, -(fm.ascent + fm.descent) / 2f, mTextPaint);
        canvas.restore();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
