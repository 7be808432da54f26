package com.melnelor.dcc.number.service;

import com.melnelor.dcc.number.CounterInstance;
import com.melnelor.dcc.number.CounterRecycle;

import java.util.Date;

/**
 * Hands out counter values. A counter is named by its counter number as text; a date picks the
 * counter's instance for that date's reset period, and no date means now.
 */
public interface CounterService {

	int getNewValue(String counterNo);

	int getNewValue(String counterNo, Date date);

	/** With useRecycle, a recycled value of the instance is taken first. */
	int getNewValue(String counterNo, Date date, boolean useRecycle);

	int getCurrentValue(String counterNo);

	int getCurrentValue(String counterNo, Date date);

	/** The value that would come next; nothing is consumed. */
	int getNextValue(String counterNo);

	int getNextValue(String counterNo, Date date);

	void jumpNumber(String counterNo, int value);

	void jumpNumber(String counterNo, int value, Date date);

	/** The number of the counter with this description, or "". */
	String getCounterNo(String description);

	/** The number of the counter with either key value, created when missing and ifNullCreate. */
	String getCounterNo(String keyValue, String newKey, Boolean ifNullCreate, String description);

	/** The counter's instance for the date's period, or null. */
	CounterInstance getCounterInstance(String counterNo, Date date);

	CounterInstance getCounterInstance(int id);

	CounterRecycle getCounterRecycle(int id, boolean lock);
}
