/*
 * Base reset rule: it never resets and always uses the key DIST, and it holds the stored time as a
 * Calendar for subclasses.
 */
package com.melnelor.dcc.number.strategy;

import java.util.Calendar;
import java.util.Date;

public class ResetStrategyImpl implements IResetStrategy{
    /**
     * Stays null when no time is given; each subclass then falls back to this class's behaviour.
     */
    protected Calendar calendar=null;
    public ResetStrategyImpl(Date currentValueTime){
        if(currentValueTime!=null){
            calendar=Calendar.getInstance();
            calendar.setTime(currentValueTime);
        }
    }

    @Override
    public boolean isReset() {
        return false;
    }

    @Override
    public String getResetKey() {
        return "DIST";
    }
}
