// Stand-in for MPAndroidChart (not served by the registry): nothing is drawn, so the text is dropped.
package com.github.mikephil.charting.components;

public class Description {

    public void setText(String text) {
    }
}
