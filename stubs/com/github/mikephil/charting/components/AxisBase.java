// Stand-in for MPAndroidChart (not served by the registry): keeps the label formatter it is
// handed; style settings are taken and dropped, as nothing is drawn.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {
    private IAxisValueFormatter valueFormatter;

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setTextSize(float textSize) {
    }

    public void setTextColor(int textColor) {
    }

    public void setGranularity(float granularity) {
    }

    public void setDrawGridLines(boolean drawGridLines) {
    }
}
