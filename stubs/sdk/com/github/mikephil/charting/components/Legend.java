/*
 * Stand-in for MPAndroidChart's Legend (MPAndroidChart is not served by any registry here):
 * a plain holder of the legend settings.
 */
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm {
        LINE
    }

    private LegendForm form;
    private boolean enabled = true;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
