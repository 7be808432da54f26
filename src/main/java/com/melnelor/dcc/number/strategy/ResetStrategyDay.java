/*
 * Restarts when today's day of month is later than the stored one, or when the month or year rule
 * already fires; the key is the stored time formatted as yyyy-MM-dd.
 */
package com.melnelor.dcc.number.strategy;

import com.melnelor.bdf.util.format.DateTime;

import java.util.Calendar;
import java.util.Date;

public class ResetStrategyDay  extends ResetStrategyMonth{
    public ResetStrategyDay(Date currentValueTime) {
        super(currentValueTime);
    }

    @Override
    public boolean isReset() {
        // The month and year checks run first; only when neither fires is the day compared. With a
        // stored day of 5 in the current month, day 7 gives true and day 3 gives false.
        if (!super.isReset()){
            //检查日期是否达到重置条件
            return calendar != null && Calendar.getInstance().get(Calendar.DAY_OF_MONTH)>calendar.get(Calendar.DAY_OF_MONTH);
        }
        return true;
    }

    @Override
    public String getResetKey() {
        // Without a stored time, the key falls back through the parent classes to DIST.
        if (calendar == null)
            return super.getResetKey();
        return DateTime.toDateString(calendar.getTime(), "yyyy-MM-dd");
    }
}
