// Stand-in for MPAndroidChart (not served by the registry): style settings are taken and dropped.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }

    public void setLabelRotationAngle(float labelRotationAngle) {
    }
}
