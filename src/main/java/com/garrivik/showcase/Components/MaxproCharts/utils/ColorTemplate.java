package com.garrivik.showcase.Components.MaxproCharts.utils;

/**
 * Colour helpers.
 */
public class ColorTemplate {

    /** Green, yellow, red and blue. */
    public static final int[] MATERIAL_COLORS = {
            rgb("#2ecc71"), rgb("#f1c40f"), rgb("#e74c3c"), rgb("#3498db")
    };

    /** Opaque colour from "#RRGGBB" or "RRGGBB"; e.g. "#FF0000" gives 0xFFFF0000. */
    public static int rgb(String hex) {
        String digits = hex.startsWith("#") ? hex.substring(1) : hex;
        return 0xFF000000 | (int) (Long.parseLong(digits, 16) & 0xFFFFFF);
    }
}
