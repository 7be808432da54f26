/*
 * Mutable bean with a getter and setter for each field and the implicit no-argument constructor,
 * the shape web service binding expects. Every field is a wrapper type, so any of them may be
 * null.
 */
package com.melnelor.vo.rule;

import java.util.Date;

/**
 * An issued number as the web service hands it out.
 */
public class CertinNumberVO {
	private Integer id;
	private String numberValue;
	private Date createTime;
	/**
	 * The number carries both the definition and the index it belongs to, each by id.
	 */
	private Integer numberRuleDefineId;
	private Integer numberRuleDefineIndexId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNumberValue() {
		return numberValue;
	}

	public void setNumberValue(String numberValue) {
		this.numberValue = numberValue;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Integer getNumberRuleDefineId() {
		return numberRuleDefineId;
	}

	public void setNumberRuleDefineId(Integer numberRuleDefineId) {
		this.numberRuleDefineId = numberRuleDefineId;
	}

	public Integer getNumberRuleDefineIndexId() {
		return numberRuleDefineIndexId;
	}

	public void setNumberRuleDefineIndexId(Integer numberRuleDefineIndexId) {
		this.numberRuleDefineIndexId = numberRuleDefineIndexId;
	}
}
