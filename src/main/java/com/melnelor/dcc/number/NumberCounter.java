/*
 * Issues numbers from a counter rule for a given date. The factory stores the rule and the date,
 * using the current time when the date is null, and picks a year, month, day or default reset
 * strategy from the rule's code. The first value request lazily builds a counter instance copied
 * from the rule and stamped with the strategy's reset key. getNewValue then adds the step, checks
 * the maximum and stores the result, while getNextValue only previews it. An instance passed to
 * setCounterInstance before that first request replaces the copy.
 */
package com.melnelor.dcc.number;

import com.melnelor.dcc.number.entity.instance.CounterInstanceEntity;
import com.melnelor.dcc.number.exceptions.CounterException;
import com.melnelor.dcc.number.strategy.IResetStrategy;
import com.melnelor.dcc.number.strategy.ResetStrategyDay;
import com.melnelor.dcc.number.strategy.ResetStrategyImpl;
import com.melnelor.dcc.number.strategy.ResetStrategyMonth;
import com.melnelor.dcc.number.strategy.ResetStrategyYear;

import java.util.Calendar;
import java.util.Date;

public class NumberCounter {

	private IResetStrategy resetStrategy;
	private Counter counter;
	private Date counterDate;
	private CounterInstance counterInstance;

	/**
	 * Later calls return the same object, so edits to the rule after the first call are not seen.
	 */
	public CounterInstance getCounterInstance() {
		if(counterInstance == null){
			counterInstance = new CounterInstanceEntity();
			counterInstance.setCounterno(counter.getCounterno());
			counterInstance.setCreatetime(Calendar.getInstance().getTime());
			counterInstance.setModifytime(Calendar.getInstance().getTime());
			counterInstance.setCurrentvalue(counter.getCurrentvalue());
			counterInstance.setDescription(counter.getDescription());
			counterInstance.setInitialvalue(counter.getInitialvalue());
			counterInstance.setKeyvalue(counter.getKeyvalue());
			counterInstance.setResetkey(getResetKey());
			counterInstance.setResetstrategy(counter.getResetstrategy());
			counterInstance.setSteplength(counter.getSteplength());
			counterInstance.setMaxValue(counter.getMaxValue());
		}
		return counterInstance;
	}

	public void setCounterInstance(CounterInstance counterInstance) {
		this.counterInstance = counterInstance;
	}

	private NumberCounter(Counter counter){
		this(counter,null);
	}

	private NumberCounter(Counter counter,Date counterDate) {
		this.counter = counter;
		this.counterDate = counterDate;
		// A null code becomes empty and falls to the default strategy; trimming and upper-casing
		// let " m " select the month strategy.
		String strResetstrategy = counter.getResetstrategy() == null ? "" : counter.getResetstrategy().trim().toUpperCase();
		if(counterDate == null){
			this.counterDate = Calendar.getInstance().getTime();
		}
		if(strResetstrategy.equalsIgnoreCase("Y")){
			resetStrategy = new ResetStrategyYear(this.counterDate);
		}else if (strResetstrategy.equals("M")){
			resetStrategy = new ResetStrategyMonth(this.counterDate);
		}else if(strResetstrategy.equals("D")){
			resetStrategy = new ResetStrategyDay(this.counterDate);
		}else{
			resetStrategy = new ResetStrategyImpl(this.counterDate);
		}
	}


	public String getResetKey(){
		return resetStrategy.getResetKey();
	}


	/**
	 * Writes the result back, so successive calls starting from current value 5 with step 2 return
	 * 7, then 9.
	 */
	public int getNewValue(){
		int result = getNextValue();
		getCounterInstance().setCurrentvalue(result);
		getCounterInstance().setModifytime(Calendar.getInstance().getTime());
		return result;
	}

	public int getCurrentValue(){
		return getCounterInstance().getCurrentvalue();
	}


	/**
	 * Example: current value 5 and step 2 give 7, which throws if the maximum is 6.
	 */
	public int getNextValue(){
		int result = getCounterInstance().getCurrentvalue() + getCounterInstance().getSteplength();
		maxValidate(result);
		return result;
	}

	/**
	 * Skips the step, so the next getNewValue returns this value plus the step.
	 */
	public void jumpNumber(int value){
		maxValidate(value);
		getCounterInstance().setCurrentvalue(value);
	}

	public static NumberCounter getInstance(Counter counter,Date counterDate){
		return new NumberCounter(counter,counterDate);
	}

	/**
	 * A value equal to the maximum passes; only a larger one throws.
	 */
	public void maxValidate(int result){
		Integer max = getCounterInstance().getMaxValue();
		if(max == null){
			return;
		}
		if(result > max){
			throw new CounterException(String.format("计数器号【%s】，计数器实例【%s】,超过最大值，请系统管理员！",
					getCounterInstance().getCounterno(),getCounterInstance().getId()));
		}
	}

}
