/*
 * Stand-in for MPAndroidChart's BaseDataSet (MPAndroidChart is not served by any registry here):
 * a plain holder of a data set's points, label and the value/colour settings the app sets.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataSet<T extends Entry> {
    private final List<T> values;
    private final String label;
    private int color;
    private boolean drawValues = true;
    private float valueTextSize;
    private int valueTextColor;

    public BaseDataSet(List<T> values, String label) {
        this.values = values != null ? values : new ArrayList<T>();
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }
}
