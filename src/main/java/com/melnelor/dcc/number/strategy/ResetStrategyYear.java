package com.melnelor.dcc.number.strategy;

import com.melnelor.bdf.util.format.DateTime;

import java.util.Calendar;
import java.util.Date;

/**
 * Resets once the current year is later than the stored year. The key is the year alone. Without
 * a stored time, both fall back to the base rule.
 */
public class ResetStrategyYear extends ResetStrategyImpl {
    public ResetStrategyYear(Date currentValueTime) {
        super(currentValueTime);
    }

    @Override
    public boolean isReset() {
        // Without a stored time, falls back to the base rule and never resets.
        if (calendar==null)
            return super.isReset();
        //检查年度是否达到重置条件
        return Calendar.getInstance().get(Calendar.YEAR)>calendar.get(Calendar.YEAR);
    }

    @Override
    public String getResetKey() {
        if (calendar == null)
            return super.getResetKey();
        return DateTime.toDateString(calendar.getTime(), "yyyy");
    }
}
