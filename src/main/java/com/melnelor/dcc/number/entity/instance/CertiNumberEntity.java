/*
 * Maps one row of PCC_CERTINUMBER to a persistent object behind the CertiNumber interface. The row
 * holds a number value, its build date, a state code, a creation method and a start and end time.
 * The links to the number definition and to its index are kept as plain Integer foreign-key
 * columns, not as mapped relations, so callers load those rows themselves by id. The JPA
 * annotations sit on the getters, so the provider reads and writes each property through its
 * getter and setter, and every such pair is a mapped column.
 */
package com.melnelor.dcc.number.entity.instance;

import com.melnelor.bdf.base.data.DataBase;
import com.melnelor.dcc.number.CertiNumber;
import com.melnelor.dcc.number.NumberDefine;
import com.melnelor.dcc.number.NumberDefineIndex;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@DiscriminatorColumn(name = "discriminator", discriminatorType = DiscriminatorType.STRING)
@DiscriminatorValue("base")
@Table(name = "PCC_CERTINUMBER", indexes = { @Index(columnList = "FK_NUMBERDEFINE_ID"),
		@Index(columnList = "FK_NUMBERDEFINEINDEX_ID") })
@DataBase(value = "instances")
public class CertiNumberEntity implements Serializable, CertiNumber {
	private static final long serialVersionUID = 1663287070244014222L;
	// Null until the entity is persisted and the sequence supplies a value.
	private Integer id;
	private String numbervalue;
	private Date builddate;
	private Integer numberstate;
	private Integer numberDefineId;// 关联定义表pk
	private Integer numberDefineIndexId;// 关联索引对象表的pk
	private Integer createmethod; /* 创建方式 */
	private Date actionstart; /* 开始位置 */
	private Date actionend; /* 结束位置 */

	public CertiNumberEntity() {
	}

	// The id is left null for the sequence to fill, and createmethod, actionstart and actionend
	// stay null until their setters are called.
	public CertiNumberEntity(NumberDefineIndex tsNumberdefineindex,
			NumberDefine tsNumberdefine, String numbervalue, Date builddate,
			Integer numberstate, Integer numberDefineId,
			Integer numberDefineIndexId) {

		this.numbervalue = numbervalue;
		this.builddate = builddate;
		this.numberstate = numberstate;
		this.numberDefineId = numberDefineId;
		this.numberDefineIndexId = numberDefineIndexId;

	}

	// With allocationSize 1 the provider fetches one sequence value per insert, so ids come out as
	// 1, 2, 3 with no preallocated block, and the database sequence is expected to step by the
	// same amount.
	@Override
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "generator")
	@SequenceGenerator(name = "generator", sequenceName = "S_PCC_CERTINUMBER", initialValue = 1, allocationSize = 1)
	@Column(name = "ID", unique = true, nullable = false)
	public Integer getId() {
		return this.id;
	}

	@Override
	@Column(name = "NUMBERVALUE", length = 200)
	public String getNumbervalue() {
		return this.numbervalue;
	}

	@Override
	public void setNumbervalue(String numbervalue) {
		this.numbervalue = numbervalue;
	}

	// Stored as a full timestamp, so the time of day is kept along with the date.
	@Temporal(TemporalType.TIMESTAMP)
	@Override
	@Column(name = "BUILDDATE", length = 7)
	public Date getBuilddate() {
		return this.builddate;
	}

	@Override
	public void setBuilddate(Date builddate) {
		this.builddate = builddate;
	}

	@Override
	public void setId(Integer id) {
		this.id = id;
	}

	@Override
	@Column(name = "NUMBERSTATE")
	public Integer getNumberstate() {
		return this.numberstate;
	}

	@Override
	public void setNumberstate(Integer numberstate) {
		this.numberstate = numberstate;
	}

	@Override
	@Column(name = "FK_NUMBERDEFINE_ID")
	public Integer getNumberDefineId() {
		return numberDefineId;
	}

	@Override
	public void setNumberDefineId(Integer numberDefineId) {
		this.numberDefineId = numberDefineId;
	}

	@Override
	@Column(name = "FK_NUMBERDEFINEINDEX_ID")
	public Integer getNumberDefineIndexId() {
		return numberDefineIndexId;
	}

	@Override
	public void setNumberDefineIndexId(Integer numberDefineIndexId) {
		this.numberDefineIndexId = numberDefineIndexId;
	}

	@Override
	@Column(name = "CREATEMETHOD")
	public Integer getCreatemethod() {
		return this.createmethod;
	}

	@Override
	public void setCreatemethod(Integer createmethod) {
		this.createmethod = createmethod;
	}

	@Override
	@Column(name = "ACTIONSTART")
	public Date getActionstart() {
		return this.actionstart;
	}

	@Override
	public void setActionstart(Date actionstart) {
		this.actionstart = actionstart;
	}

	@Override
	@Column(name = "ACTIONEND")
	public Date getActionend() {
		return this.actionend;
	}

	@Override
	public void setActionend(Date actionend) {
		this.actionend = actionend;
	}

}
