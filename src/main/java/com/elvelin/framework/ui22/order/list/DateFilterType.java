/*
 * Range choices for the order filter: three recent windows or an explicit period.
 */
package com.elvelin.framework.ui22.order.list;

public enum DateFilterType {
    RECENT_ONE_MONTH,
    RECENT_THREE_MONTH,
    RECENT_SIX_MONTH,
    PERIOD;
}
