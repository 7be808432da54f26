/*
 * Declares a counter rule: its number, initial and current value, step length, reset strategy
 * code, an optional maximum, a key value and a GUID, plus resource and group names, while also
 * extending Realmable and Resource. NumberCounter copies these fields into a CounterInstance. It
 * uses the reset strategy code to choose how the reset key is formed and the maximum to bound
 * issued values.
 */
package com.melnelor.dcc.number;

import com.melnelor.bdf.base.data.Resource;
import com.melnelor.dcc.realm.Realmable;

import java.util.Date;

public interface Counter extends Realmable,Resource {

	public abstract Integer getId();

	public abstract void setId(Integer id);

	public abstract Integer getCounterno();

	public abstract void setCounterno(Integer counterno);

	public abstract Integer getInitialvalue();

	public abstract void setInitialvalue(Integer initialvalue);

	public abstract Integer getCurrentvalue();

	public abstract void setCurrentvalue(Integer currentvalue);

	public abstract Integer getSteplength();

	public abstract void setSteplength(Integer steplength);

	public abstract String getResetstrategy();

	public abstract void setResetstrategy(String resetstrategy);

	public abstract Date getCurrentvaluetime();

	public abstract void setCurrentvaluetime(Date currentvaluetime);

	public abstract String getDescription();

	public abstract void setDescription(String description);

	public abstract String getKeyvalue();

	public abstract void setKeyvalue(String keyvalue);

	public abstract String getGuid();

	public abstract void setGuid(String guid);
	
	public abstract  String getResourceName();
	public abstract  void setResourceName(String ruleName);
	public abstract  String getGroupName();
	public abstract  void setGroupName(String groupName);
	
	/**
	 * A null maximum leaves the values NumberCounter issues unbounded.
	 */
	public Integer getMaxValue() ;
	public void setMaxValue(Integer maxValue) ;

}
