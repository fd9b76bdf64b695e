// Stand-in for MPAndroidChart (not served by the registry): nothing is drawn, so the legend's
// settings are taken and dropped.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm { CIRCLE }

    public enum LegendPosition { BELOW_CHART_LEFT }

    public void setFormSize(float formSize) {
    }

    public void setForm(LegendForm form) {
    }

    public void setPosition(LegendPosition position) {
    }

    public void setTextSize(float textSize) {
    }

    public void setTextColor(int textColor) {
    }

    public void setXEntrySpace(float xEntrySpace) {
    }

    public void setYEntrySpace(float yEntrySpace) {
    }

    public void setEnabled(boolean enabled) {
    }
}
