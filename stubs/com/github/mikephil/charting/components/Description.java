// Stand-in for MPAndroidChart (not served by the registry): keeps what it is handed.
package com.github.mikephil.charting.components;

public class Description {
    private String text;

    public void setText(String text) {
        this.text = text;
    }
}
