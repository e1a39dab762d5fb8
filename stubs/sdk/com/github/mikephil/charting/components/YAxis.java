/*
 * Stand-in for MPAndroidChart's YAxis (MPAndroidChart is not served by any registry here):
 * a plain holder of the y-axis settings and range.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private YAxisLabelPosition position;
    private float axisMaxValue = Float.NaN;
    private float axisMinValue = Float.NaN;
    private boolean startAtZero = true;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }
}
