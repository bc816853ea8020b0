package com.garrivik.showcase.Components.MaxproCharts.components;

/**
 * The chart's legend. The app only switches it off, so there is nothing for the chart to draw
 * for it.
 */
public class Legend extends ComponentBase {
}
