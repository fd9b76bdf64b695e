package com.tellatra.agentprice.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Labels bar i (x = i) with the i-th date of the price history.
 */
public class MyXAxisValueFormatter implements IAxisValueFormatter {

    private String[] mValues;

    public MyXAxisValueFormatter(String[] values) {
        this.mValues = values;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // "value" is the bar's x, which is its index in mValues; no label outside the bars
        int i = (int) value;
        return i >= 0 && i < mValues.length ? mValues[i] : "";
    }
}
