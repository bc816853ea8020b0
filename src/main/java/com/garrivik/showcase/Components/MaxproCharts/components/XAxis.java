package com.garrivik.showcase.Components.MaxproCharts.components;

/**
 * The axis of the entries' x values (the category axis).
 */
public class XAxis extends AxisBase {

    /**
     * Where the labels go. BOTTOM: outside the bottom edge of a vertical chart, outside the left
     * edge of a horizontal one. TOP_INSIDE: inside the top edge of a vertical chart, inside the
     * right edge of a horizontal one.
     */
    public enum XAxisPosition {
        BOTTOM, TOP_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private float mLabelRotationAngle = 0f;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /** Turns each label by this many degrees around its centre (negative: anticlockwise). */
    public void setLabelRotationAngle(float angle) {
        mLabelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }
}
