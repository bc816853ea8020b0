package com.garrivik.showcase.Components.MaxproCharts.components;

/**
 * The chart's legend: when enabled, the chart draws one colour square and label per data set in
 * a line along its bottom edge.
 */
public class Legend extends ComponentBase {
}
