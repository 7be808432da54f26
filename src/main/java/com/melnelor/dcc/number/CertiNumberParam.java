/*
 * Declares a parameter record with a Long id, an id string, a value string and a type string, each
 * linked to one CertiNumber through get/setCertiNumber.
 */
package com.melnelor.dcc.number;

public interface CertiNumberParam {

	public abstract Long getId();

	public abstract void setId(Long id);

	public abstract String getParamid();

	public abstract void setParamid(String paramid);

	public abstract String getParamvalue();

	public abstract void setParamvalue(String paramvalue);

	public abstract String getParamtype();

	public abstract void setParamtype(String paramtype);

	public abstract CertiNumber getCertiNumber();

	public abstract void setCertiNumber(CertiNumber certiNumber);

}
