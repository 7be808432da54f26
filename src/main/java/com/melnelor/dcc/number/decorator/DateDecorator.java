/*
 * Replaces a date placeholder "%nX", with n from 1 to 4 and X one of Y, M or D, by the year, month
 * or day of a calendar that defaults to now. The result is filled to width n through
 * RandomUtil.fillString.
 */
package com.melnelor.dcc.number.decorator;

import com.melnelor.bdf.util.random.RandomUtil;

import java.util.Calendar;
import java.util.Date;

public class DateDecorator extends BaseDecorator {

	public DateDecorator() {
    }

    public DateDecorator(String ruleDefine) {
        super(ruleDefine);
    }
    @Override
	protected void initialize() {
		super.initialize();
		dateType=0;
		dateLength=0;
		// Clearing the calendar here means reset discards any date given earlier to
		// setUserCalendar.
		userCalendar=null;
	}

	private int dateType; 

	private int dateLength;


    private Calendar userCalendar;

    public Calendar getUserCalendar() {
        if(userCalendar==null)
            userCalendar=Calendar.getInstance();
        return userCalendar;
    }
    public void setUserCalendar(Date userDate) {
        getUserCalendar().setTime(userDate);
    }

	protected String getDecoratorNumber() {
		String decoratorNumber = "";
		// dateType holds the character code parsed from the rule, so the cases compare against
		// chars; an unmatched rule leaves it 0, which gives an empty string before filling.
		switch (dateType) {
			case 'Y':
				decoratorNumber = getUserCalendar().get(Calendar.YEAR) + "";
				break;
			case 'M':
				// Calendar.MONTH counts from 0, so 1 is added; March gives "3".
				decoratorNumber = (getUserCalendar().get(Calendar.MONTH) + 1) + "";
				break;
			case 'D':
				decoratorNumber = getUserCalendar().get(Calendar.DAY_OF_MONTH) + "";
				break;
		}
		return RandomUtil.fillString(decoratorNumber, dateLength);
	}

	public String getRegex() {
		return "%[1-4][YMD]";
	}

	protected void ResolveInfo() {

		super.ResolveInfo();

		if (hasMatch()) {
			// For "%2M" the width is 2 and the type is 'M'.
			dateLength = Integer.parseInt(getCurrentRuleDefine().substring(1, 2));
			dateType = getCurrentRuleDefine().substring(2).toCharArray()[0];
		}
	}

	public int getDateLength(){
		return this.dateLength;
	}
	public int getDateType(){
		return this.dateType;
	}
}
