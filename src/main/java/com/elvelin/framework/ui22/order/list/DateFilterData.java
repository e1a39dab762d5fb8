/*
 * Snapshot of the order-list filter: a range type, raw start and end dates, a chosen business, and
 * the effective range worked out once in the constructor.
 */
package com.elvelin.framework.ui22.order.list;

import java.io.Serializable;
import java.util.Calendar;

public class DateFilterData implements Serializable {
    public Date start;
    public Date end;
    public DateFilterType type;
    public Date caculatedStart;
    public Date caculatedEnd;
    public OrderBusinessesRes.Business business;

    public DateFilterData(DateFilterType type, Date start, Date end, OrderBusinessesRes.Business business) {
        this.type = type;
        this.start = start;
        this.end = end;
        // With no type, both calculated dates stay null; a period copies start and end unchanged.
        if (type != null) {
            if (type == DateFilterType.PERIOD) {
                caculatedStart = start;
                caculatedEnd = end;
            } else {
                // Recent ranges start the given number of months back and have no end
                Calendar calendar = Calendar.getInstance();
                if (type == DateFilterType.RECENT_ONE_MONTH) {
                    calendar.add(Calendar.MONTH, -1);
                } else if (type == DateFilterType.RECENT_THREE_MONTH) {
                    calendar.add(Calendar.MONTH, -3);
                } else if (type == DateFilterType.RECENT_SIX_MONTH) {
                    calendar.add(Calendar.MONTH, -6);
                }
                // Date takes the zero-based month as Calendar returns it; Calendar clamps the day,
                // so stepping back from day 31 into a 30-day month gives day 30.
                caculatedStart = new Date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                caculatedEnd = null;
            }
        }
        this.business = business;
    }

    /**
     * True if any user-set field is non-null; the calculated dates are ignored because they derive
     * from type.
     */
    public boolean hasData() {
        return type != null || start != null || end != null || business != null;
    }
}
