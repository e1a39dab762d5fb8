package com.elvelin.framework.ui22.order.list;

import java.io.Serializable;

/**
 * 筛选用的日期（年、月、日）。month 与 Calendar.MONTH 一样从 0 开始。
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
