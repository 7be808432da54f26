/*
 * Holds one number definition index as plain getters and setters, with no logic of its own; the
 * REST handlers bind forms to it and write it back as JSON.
 */
package com.melnelor.vo.rule;

/**
 * A number definition index as the REST handlers read and write it.
 */
public class NumberDefineIndexVO {
	private Integer id;
	private String indexname;
	/**
	 * The rule text, such as "A%4Y", which the resolve handler splits into patterns and the number
	 * service reads back.
	 */
	private String numbercode;
	private Integer createtype;
	private String applytype;
	private Integer sortid;
	/**
	 * The owning definition's id; the tests save an index without it and read back the id of a
	 * definition named defaultGroup.
	 */
	private Integer numberDefineId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getIndexname() {
		return indexname;
	}

	public void setIndexname(String indexname) {
		this.indexname = indexname;
	}

	public String getNumbercode() {
		return numbercode;
	}

	public void setNumbercode(String numbercode) {
		this.numbercode = numbercode;
	}

	public Integer getCreatetype() {
		return createtype;
	}

	public void setCreatetype(Integer createtype) {
		this.createtype = createtype;
	}

	public String getApplytype() {
		return applytype;
	}

	public void setApplytype(String applytype) {
		this.applytype = applytype;
	}

	public Integer getSortid() {
		return sortid;
	}

	public void setSortid(Integer sortid) {
		this.sortid = sortid;
	}

	public Integer getNumberDefineId() {
		return numberDefineId;
	}

	public void setNumberDefineId(Integer numberDefineId) {
		this.numberDefineId = numberDefineId;
	}
}
