// Stand-in for MPAndroidChart (not served by the registry): keeps what it is handed.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
