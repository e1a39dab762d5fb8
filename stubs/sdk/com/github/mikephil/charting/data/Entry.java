/*
 * Stand-in for MPAndroidChart's Entry (MPAndroidChart is not served by any registry here):
 * one chart point, a value at an x index.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }
}
