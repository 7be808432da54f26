/*
 * Declares one running copy of a counter: the rule's number, values, step, reset strategy and
 * maximum, plus the reset key it was made under and its create and modify times. NumberCounter
 * fills one from a Counter and then changes its current value as numbers are issued; getNewValue
 * also updates the modify time.
 */
package com.melnelor.dcc.number;

import java.util.Date;

public interface CounterInstance  {

	
	public abstract Integer getId() ;
	public abstract void setId(Integer id) ;
	public abstract Integer getCounterno() ;
	public abstract void setCounterno(Integer counterno) ;
	public abstract Integer getInitialvalue() ;
	public abstract void setInitialvalue(Integer initialvalue) ;
	public abstract Integer getCurrentvalue() ;
	public abstract void setCurrentvalue(Integer currentvalue);
	public abstract Integer getSteplength() ;
	public abstract void setSteplength(Integer steplength);
	public abstract String getResetstrategy();
	public abstract void setResetstrategy(String resetstrategy);
	/**
	 * NumberCounter fills this from its reset strategy's getResetKey when it builds the instance.
	 */
	public abstract String getResetkey();
	public abstract void setResetkey(String resetkey);
	public abstract Date getCreatetime() ;
	public abstract void setCreatetime(Date createtime);
	public abstract Date getModifytime() ;
	public abstract void setModifytime(Date modifytime) ;
	public abstract String getDescription() ;
	public abstract void setDescription(String description) ;
	public abstract String getKeyvalue() ;
	public abstract void setKeyvalue(String keyvalue) ;

	public Integer getMaxValue() ;
	public void setMaxValue(Integer maxValue) ;

}
