// Stand-in for MPAndroidChart (not served by the registry): keeps what it is handed.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm { CIRCLE }

    public enum LegendPosition { BELOW_CHART_LEFT }

    private float formSize, textSize, xEntrySpace, yEntrySpace;
    private LegendForm form;
    private LegendPosition position;
    private int textColor;
    private boolean enabled = true;

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setXEntrySpace(float xEntrySpace) {
        this.xEntrySpace = xEntrySpace;
    }

    public void setYEntrySpace(float yEntrySpace) {
        this.yEntrySpace = yEntrySpace;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
