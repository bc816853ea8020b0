package com.garrivik.showcase.Components.MaxproCharts.formatter;

import com.garrivik.showcase.Components.MaxproCharts.components.AxisBase;
import com.garrivik.showcase.Components.MaxproCharts.data.Entry;
import com.garrivik.showcase.Components.MaxproCharts.utils.ViewPortHandler;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Short labels for large numbers: divides by 1000 while the value, rounded to 3 significant
 * digits, is 1000 or more, and appends k, m, b or t. For example 12 gives "12", 1500 "1.5k",
 * 1234 "1.23k", 999999 "1m", 2000000 "2m" and -2500 "-2.5k".
 */
public class LargeValueFormatter implements IValueFormatter, IAxisValueFormatter {

    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};
    private static final BigDecimal THOUSAND = BigDecimal.valueOf(1000);
    private static final MathContext DIGITS = new MathContext(3, RoundingMode.HALF_UP);

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format(value);
    }

    private String format(float value) {
        BigDecimal v = new BigDecimal(Float.toString(value));
        int k = 0;
        while (true) {
            BigDecimal rounded = v.round(DIGITS);
            if (rounded.abs().compareTo(THOUSAND) < 0 || k == SUFFIX.length - 1) {
                return rounded.stripTrailingZeros().toPlainString() + SUFFIX[k];
            }
            v = v.divide(THOUSAND);
            k++;
        }
    }
}
