/*
 * Each constant pairs a display label, shown by ChargeRecordsActivity, with a month offset: -1,
 * -3, -6, -12, or 0 for ALL.
 */
package com.elvelin.framework.ui22.charge;

public enum DateRange {
    RECENT_ONE_MONTH("最近一个月", -1),
    RECENT_THREE_MONTHS("最近三个月", -3),
    RECENT_HALF_YEAR("最近半年", -6),
    RECENT_ONE_YEAR("最近一年", -12),
    ALL("全部", 0);

    public String desc;
    public int monthOffset;

    DateRange(String desc, int monthOffset) {
        this.desc = desc;
        this.monthOffset = monthOffset;
    }
}
