package com.elvelin.framework.ui22.order.list;

import java.io.Serializable;

/**
 * A date for the filter (year, month, day). month starts at 0, as Calendar.MONTH does.
 */
public class Date implements Serializable {
    public int year;
    public int month;
    public int day;

    public Date(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
