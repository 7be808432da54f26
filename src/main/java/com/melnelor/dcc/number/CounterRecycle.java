/*
 * Declares a record linking a counter instance id to one counter value.
 */
package com.melnelor.dcc.number;

public interface CounterRecycle {

	Integer getId();
	void setId(Integer id);
	Integer getCounterinstid();
	void setCounterinstid(Integer counterinstid);
	Integer getCountervalue();
	void setCountervalue(Integer countervalue);

}
