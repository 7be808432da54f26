/*
 * Contract for deciding whether a counter restarts and which key its values are grouped under.
 */
package com.melnelor.dcc.number.strategy;

public interface IResetStrategy {
	/**
	 * 是否到达重置条件
	 */
	public boolean isReset();
	/**
	 * 重置组名
	 */
	public String getResetKey();
}
