/*
 * Declares a number definition with a name, a numeric create type, a code, an apply type string, a
 * sort number and an id, and extends Realmable and Resource. NumberDefineIndex entries point back
 * to one through getNumberDefine.
 */
package com.melnelor.dcc.number;

import com.melnelor.bdf.base.data.Resource;
import com.melnelor.dcc.realm.Realmable;

public  interface NumberDefine extends Realmable,Resource{



	public abstract String getNumbername();

	public abstract void setNumbername(String numbername) ;

	public abstract Integer getCreatetype();

	public abstract void setCreatetype(Integer createtype);

	public abstract String getNumbercode();

	public abstract void setNumbercode(String numbercode);

	public abstract String getApplytype();

	public abstract void setApplytype(String applytype);

	public abstract Integer getSortNo();

	public abstract void setSortNo(Integer sortNo);

	public abstract Integer getId();

	public abstract void setId(Integer id);

}
