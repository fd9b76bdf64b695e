package com.tellatra.agentprice.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyYAxisValueFormatterPrice implements IAxisValueFormatter {

    private DecimalFormat mFormat;

    public MyYAxisValueFormatterPrice() {
        // Always one decimal place, with grouping. 12345.67 becomes "12,345.7" under the default
        // locale's symbols, then " P" is appended.
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        // "value" represents the position of the label on the axis (x or y)
        return mFormat.format(value) + " P";
    }



}
