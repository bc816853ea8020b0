package com.garrivik.showcase.Components.MaxproCharts.charts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.garrivik.showcase.Components.MaxproCharts.formatter.LargeValueFormatter;
import com.garrivik.showcase.DashboardTestCase;
import com.garrivik.showcase.R;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * The geometry and texts of the dashboard's charts, as the dashboard builds them from its report.
 */
public class ChartRulesTest extends DashboardTestCase {
    private static final float EPS = 1e-4f;

    /** The texts the chart draws: values, then x labels, then value axis labels. */
    private static String drawn(BarChart chart) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) out.add(shadow.getDrawnTextEvent(i).text);
        return String.join(" ", out);
    }

    /** Pixel position of the i-th x label. */
    private static float label(BarChart chart, int i) {
        return chart.toPixel(chart.getXAxis(), chart.labelValues(chart.getXAxis())[i]);
    }

    @Test
    public void statusChartPutsTotalAndCompletedSideBySideOverTheStatusName() throws Exception {
        openDashboard();
        BarChart chart = (BarChart) board.findViewById(R.id.cht_status);
        assertEquals("4 4 4 2 2 0 Approved Pending Rejected 0 1 2 3 4 5", drawn(chart));
        // Two bars of 0.3 and a group space of 0.4: each status takes one x unit.
        assertEquals(1f, chart.getBarData().getGroupWidth(0.4f, 0f), EPS);
        assertEquals(3f, chart.getXAxis().getAxisMaximum(), EPS);
        // 35% room above the tallest bar (4 pictures).
        assertEquals(5.4f, chart.getAxisLeft().getAxisMaximum(), EPS);
        RectF[][] bars = chart.computeBarRects();
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 0.35f, chart.getBarData().getDataSets().get(0).getEntryForIndex(i).getX(), EPS);
            assertEquals(i + 0.65f, chart.getBarData().getDataSets().get(1).getEntryForIndex(i).getX(), EPS);
            // The label of group i sits where its Total bar ends and its Completed bar starts.
            assertEquals(label(chart, i), bars[0][i].right, 0.01f);
            assertEquals(label(chart, i), bars[1][i].left, 0.01f);
        }
        // Approved: 2 of 4 pictures, a half-height Completed bar.
        assertEquals(bars[0][0].height() / 2f, bars[1][0].height(), 0.01f);

        // A bar grid row fills its width in the share Completed / Total (Televisions 3 / 5) once grown.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        HorizontalBarChart row = (HorizontalBarChart) ((ViewGroup) board.findViewById(R.id.grv_baritem)).getChildAt(0).findViewById(R.id.mChart);
        row.calcMinMax();
        row.calculateOffsets();
        RectF bar = row.computeBarRects()[0][0];
        assertEquals(0.6f * row.getWidth(), bar.width(), 0.5f);
        assertEquals(row.getHeight(), bar.height(), 0.5f);
    }

    @Test
    public void brandChartLabelsTheBrandsBackToFront() throws Exception {
        openDashboard();
        HorizontalBarChart chart = (HorizontalBarChart) board.findViewById(R.id.cht_brand);
        assertEquals(600, chart.getLayoutParams().height);
        // Report order Orion 2/4, Zenix 1/4, Kelvo 0/3; the Completed set comes first.
        assertEquals("0 1 2 | 3 4 4", values(chart));
        assertEquals("0 1 2 3 4 4 Kelvo Zenix Orion", drawn(chart).substring(0, 29));
        RectF[][] bars = chart.computeBarRects();
        // Kelvo's label lies between Kelvo's two bars; its Total bar is 3/4 of Zenix's.
        assertEquals(label(chart, 0), bars[0][0].top, 0.01f);
        assertEquals(label(chart, 0), bars[1][0].bottom, 0.01f);
        assertEquals(0.75f, bars[1][0].width() / bars[1][1].width(), EPS);
    }

    @Test
    public void largeValueFormatterShortensWithSuffixes() {
        LargeValueFormatter f = new LargeValueFormatter();
        String[] expected = {"0", "12", "4.5", "999", "1k", "1.5k", "1.23k", "1m", "2m", "1.5b", "-2.5k"};
        float[] values = {0f, 12f, 4.5f, 999f, 1000f, 1500f, 1234f, 999999f, 2000000f, 1.5e9f, -2500f};
        for (int i = 0; i < values.length; i++) {
            assertEquals(expected[i], f.getFormattedValue(values[i], null));
            assertEquals(expected[i], f.getFormattedValue(values[i], null, 0, null));
        }
    }
}
