package com.garrivik.showcase.Components.MaxproCharts.components;

/**
 * The chart's description part. The app gives it no text and only switches it off, so there is
 * nothing for the chart to draw for it.
 */
public class Description extends ComponentBase {
}
