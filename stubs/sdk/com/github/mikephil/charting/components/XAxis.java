/*
 * Stand-in for MPAndroidChart's XAxis (MPAndroidChart is not served by any registry here):
 * a plain holder of the x-axis settings.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
