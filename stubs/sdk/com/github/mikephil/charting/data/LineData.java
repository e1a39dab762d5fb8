/*
 * Stand-in for MPAndroidChart's LineData (MPAndroidChart is not served by any registry here):
 * a plain holder of the x labels and the line data sets of one chart.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final String[] xVals;
    private final List<LineDataSet> dataSets;

    public LineData(String[] xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals != null ? xVals : new String[0];
        this.dataSets = dataSets != null ? dataSets : new ArrayList<LineDataSet>();
    }
}
