/*
 * Declares an index entry under a NumberDefine, repeating the code, create type and apply type
 * fields and adding an index name, a sort number and a GUID. The JPA Column annotation maps
 * getGuid to a GUID column, and no other accessor here carries a mapping.
 */
package com.melnelor.dcc.number;

import javax.persistence.Column;

public interface NumberDefineIndex {

	
	public abstract NumberDefine getNumberDefine();

	public abstract void setNumberDefine(NumberDefine numberDefine);

	public abstract String getIndexname();

	public abstract void setIndexname(String indexname);

	public abstract String getNumbercode();

	public abstract void setNumbercode(String numbercode);

	public abstract Integer getCreatetype();

	public abstract void setCreatetype(Integer createtype);

	public abstract String getApplytype();

	public abstract void setApplytype(String applytype);

	public abstract Integer getId();

	public abstract void setId(Integer id);

	public abstract Integer getSortNo();

	public abstract void setSortNo(Integer sortNo);
	
	@Column(name="GUID")
	public abstract String getGuid();

	public abstract void setGuid(String guid);
	
}
