/*
 * Declares the contract for an issued number record: its string value, build date, the ids of the
 * define and define index it came from, a state code, a creation-method code, and an action start
 * and end date. The constants give the state and creation-method codes these fields use.
 */
package com.melnelor.dcc.number;

import java.util.Date;

public  interface CertiNumber {
	/**
	 * These codes are stored through setNumberstate, which takes an Integer, so a null state can
	 * occur alongside these three values.
	 */
	int NumberState_NotUse = -1 ;
	int NumberState_Common = 0;	// 普通的
	int NumberState_Delete = 1;
	
	int CreateMethod_Common = 0 ;//自动生成的
	int CreateMethod_Obligate = 1 ;//预置的
	
	public abstract String getNumbervalue();

	public abstract void setNumbervalue(String numbervalue);

	public abstract Date getBuilddate();

	public abstract void setBuilddate(Date builddate);

	public abstract Integer getId();

	public abstract void setId(Integer id);

	public abstract Integer getNumberstate();

	public abstract void setNumberstate(Integer numberstate);

	public abstract Integer getNumberDefineId();

	public abstract void setNumberDefineId(Integer numberDefineId);

	public abstract Integer getNumberDefineIndexId();

	public abstract void setNumberDefineIndexId(Integer numberDefineIndexId);

	public abstract Integer getCreatemethod();

	public abstract void setCreatemethod(Integer createmethod);

	public abstract Date getActionstart();

	public abstract void setActionstart(Date actionstart);

	public abstract Date getActionend();

	public abstract void setActionend(Date actionend);


}
