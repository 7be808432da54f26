/*
 * Replaces a counter placeholder such as "%4[&12]" with a sequence number for the counter named
 * after "&". ResolveInfo parses the counter number, the fill flag and the width from the
 * placeholder. getDecoratorNumber asks the Spring-provided CounterService for a new or next value,
 * or takes one from a caller-supplied source pool keyed by counter number with "-1" as a fallback
 * key. The value is then optionally filled to the width. The last value is cached in currentValue
 * and the counter date is fixed on first use, so repeated calls on one instance share both.
 */
package com.melnelor.dcc.number.decorator;

import com.melnelor.bdf.util.random.RandomUtil;
import com.melnelor.bdf.util.regex.Regex;
import com.melnelor.bdf.util.spring.SpringContextUtil;
import com.melnelor.dcc.number.service.CounterService;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class CounterDecorator extends BaseDecorator {

    public CounterDecorator() {
    }

    public CounterDecorator(String ruleDefine) {
        super(ruleDefine);
    }

    private boolean isFill;

    private boolean isIncrease;

    private boolean isNew;

    private boolean isJump;

    /**
     * Pool of preset values keyed by counter number; the key "-1" applies to any counter not
     * listed.
     */
    private Hashtable<String, Integer> source;

    protected String counterNo;

    private int counterLength;

    private Date counterDate;


    /**
     * The bean is looked up by the name "counterService" when the instance is created, so that name
     * must be registered.
     */
    protected CounterService counterService = (CounterService) SpringContextUtil.getBean("counterService");


    /**
     * Set to the current time on first read and then kept, so every service call on this instance
     * uses the same date unless setCounterDate changes it.
     */
    public Date getCounterDate() {

        if (counterDate == null)
            counterDate = Calendar.getInstance().getTime();

        return counterDate;
    }

    public void setCounterDate(Date counterDate) {
        this.counterDate = counterDate;
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Defaults are to increase on each evaluation using a new value, fill to the width and not
        // jump; ResolveInfo replaces the fill flag and the width when the rule matches.
        this.isFill = true;
        this.isIncrease = true;
        this.isNew = true;
        this.isJump = false;
        this.source = new Hashtable<String, Integer>();
        this.counterNo = "";
        this.counterLength = 0;
        this.currentValue = 0;
        this.useRecycle = false;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    private int currentValue;

    private boolean useRecycle;

    public void setUseRecycle(boolean useRecycle) {
        this.useRecycle = useRecycle;
    }

    public String getRegex() {
        return "%B?\\d{0,}\\[\\&\\d{1,}\\]";
    }

    protected String getDecoratorNumber() {

        // A jump can switch the instance to reuse a pool value, so it must run before isIncrease
        // is checked.
        processJump();

        int num = 0;
        // Order of choice: isNew asks the service for a new value, recycling if useRecycle is set;
        // otherwise a pooled value is preferred over the service's next value.
        if (isIncrease) {
            if (isNew)
                num = counterService.getNewValue(getCounterNo(), getCounterDate(), this.useRecycle);
            else {
                if (checkPool())
                    num = getCurrentValue();
                else num = counterService.getNextValue(getCounterNo(), getCounterDate());
            }
            // Cached so later non-increasing evaluations and getCurrentValue return the same
            // number.
            currentValue = num;
        } else
            num = getCurrentValue();

        // "%4[&12]" sets counterLength 4 with isFill true, so the number goes through
        // RandomUtil.fillString with width 4; "%B4[&12]" and "%[&12]" return the plain number.
        if (isFill)
            return RandomUtil.fillString(Integer.toString(num), counterLength);
        else
            return Integer.toString(num);
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setJump(boolean isJump) {
        this.isJump = isJump;
    }

    public void setSource(Hashtable<String, Integer> source) {
        this.source = source;
    }

    public int getCurrentValue() {
        // Zero means not yet known: fall back to the pool, then to the service's current value for
        // counterNo and the counter date; a real zero is therefore looked up again on each call.
        if (currentValue == 0) {
            currentValue = getCurrentValueFromSource();
            if (currentValue == 0) {
                currentValue = counterService.getCurrentValue(counterNo, getCounterDate());
            }
        }
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    private void processJump() {
        // Acts only when jumping is enabled and the pool is non-empty. Example: pool {"-1": 42}
        // and counter "12" set currentValue to 42, stop increasing for this instance and tell the
        // service to jump counter "12" to 42.
        if (!isJump || source == null || source.size() == 0) return;

        int temp = getCurrentValueFromSource();
        if (temp != 0) {
            currentValue = temp;
            isIncrease = false;
            counterService.jumpNumber(counterNo, currentValue, getCounterDate());
        }

    }

    private int getCurrentValueFromSource() {
        if (checkPool()) {
            // An entry for the exact counter number wins over the "-1" fallback.
            if (source.containsKey(getCounterNo()))
                return Integer.parseInt(source.get(getCounterNo()).toString());
            else if (source.containsKey("-1"))
                return Integer.parseInt(source.get("-1").toString());
        }

        return 0;
    }


    private boolean checkPool() {
        if (source == null || source.size() == 0) return false;
        if (source.containsKey(getCounterNo()))
            return true;
        else if (source.containsKey("-1")) {
            return true;
        }
        return false;
    }

    /**
     * Example: "%4[&12]" gives counterNo "12", and the text "4" between "%" and "[" gives
     * counterLength 4 with filling left on.
     */
    protected void ResolveInfo() {
        super.ResolveInfo();

        if (!hasMatch())
            return;

        this.isFill = true;
        // -1 marks that no width was given and stays when the placeholder has no digits, as in
        // "%[&12]".
        this.counterLength = -1;

        String crd = getCurrentRuleDefine();
        // Text containing "&" names the counter after "&"; otherwise the counter number starts
        // right after "[".
        isIncrease = crd.contains("&");
        if (isIncrease) {
            counterNo = crd.substring(crd.indexOf("&") + 1, crd.indexOf("]"));
        } else {
            counterNo = crd.substring(crd.indexOf("[") + 1, crd.indexOf("]"));
        }


        if (crd.indexOf("[") - crd.indexOf("%") == 1)
            this.isFill = false;
        else {
            String temp = crd.substring(crd.indexOf("%") + 1, crd.indexOf("["));
            // A "B" anywhere before "[" turns filling off even when a width is present.
            if (temp.contains("B")) this.isFill = false;
            temp = Regex.getFirstMatch(temp, "[1-9]*[1-9][0-9]*");
            if (temp.length() > 0)
                counterLength = Integer.parseInt(temp);
        }

    }


    public int getCounterLength() {
        return this.counterLength;
    }

    public boolean isFill() {
        return this.isFill;
    }
}
