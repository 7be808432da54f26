package com.melnelor.vo.rule;

/**
 * A recycled counter value: the counter instance it belongs to and the value.
 */
public class CounterRecycleVO {
	private Integer id;
	private Integer counterinstid;
	private Integer countervalue;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCounterinstid() {
		return counterinstid;
	}

	public void setCounterinstid(Integer counterinstid) {
		this.counterinstid = counterinstid;
	}

	public Integer getCountervalue() {
		return countervalue;
	}

	public void setCountervalue(Integer countervalue) {
		this.countervalue = countervalue;
	}
}
