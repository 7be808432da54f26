/*
 * Restarts once the current month number is above the stored one, or when the year rule fires; the
 * key is the stored time formatted as yyyy-MM.
 */
package com.melnelor.dcc.number.strategy;

import com.melnelor.bdf.util.format.DateTime;

import java.util.Calendar;
import java.util.Date;

public class ResetStrategyMonth  extends ResetStrategyYear{
    public ResetStrategyMonth(Date currentValueTime) {
        super(currentValueTime);
    }

    @Override
    public boolean isReset() {
        // The year is checked first because month numbers alone wrap around: a stored December
        // followed by January of the next year is caught by the year rule. A stored March and a
        // current May in the same year gives true.
        if (!super.isReset()){
            //检查月份是否达到重置条件
            return calendar != null && Calendar.getInstance().get(Calendar.MONTH)>calendar.get(Calendar.MONTH);
        }
        return true;
    }

    @Override
    public String getResetKey() {
        // Without a stored time, the key falls back through the parent classes to DIST.
        if (calendar == null)
            return super.getResetKey();
        return DateTime.toDateString(calendar.getTime(), "yyyy-MM");
    }
}
