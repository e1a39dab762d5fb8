/*
 * Stand-in for MPAndroidChart's AxisBase (MPAndroidChart is not served by any registry here):
 * a plain holder of the axis settings the app sets, shared by XAxis and YAxis.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    private boolean enabled = true;
    private int textColor;
    private float textSize;
    private int gridColor;
    private int axisLineColor;
    private boolean drawGridLines = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /** This stand-in keeps no limit lines (the app adds none), so there is nothing to remove. */
    public void removeAllLimitLines() {
    }
}
