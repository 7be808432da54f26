/*
 * Maps one row of PCC_COUNTERINST, which holds a counter's stored settings and state: its number,
 * its initial, current and step values, an optional maximum, a reset strategy and reset key, a key
 * value, a description, and creation and modification times. The entity only stores these values;
 * any counting, stepping or resetting is done by callers that read and write them through the
 * getters and setters. The counter number column is indexed, so lookups by counter number can use
 * the index. Every mapped property is reached through its getter because the annotations sit
 * there.
 */
package com.melnelor.dcc.number.entity.instance;

import com.melnelor.bdf.base.data.DataBase;
import com.melnelor.dcc.number.CounterInstance;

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
@Table(name = "PCC_COUNTERINST", indexes = { @Index(columnList = "COUNTERNO") })
@DataBase(value = "instances")
public class CounterInstanceEntity implements Serializable, CounterInstance {
	private static final long serialVersionUID = -7915138076078232571L;
	// Null until persisted; then filled from sequence S_PCC_COUNTERINST, one value per insert
	// since allocationSize is 1.
	private Integer id;
	private Integer counterno;
	private Integer initialvalue;
	private Integer currentvalue;
	private Integer steplength;
	private String resetstrategy;
	private String resetkey;
	private Date createtime;
	private Date modifytime;
	private String description;
	private String keyvalue;
	private Integer maxValue;

	public CounterInstanceEntity() {
	}

	// The id is left for the sequence, and modifytime and maxValue stay null until they are set.
	public CounterInstanceEntity(Integer counterno, Integer initialvalue,
			Integer currentvalue, Integer steplength, String resetstrategy,
			String resetkey, Date createtime, String description,
			String keyvalue) {
		this.counterno = counterno;
		this.initialvalue = initialvalue;
		this.currentvalue = currentvalue;
		this.steplength = steplength;
		this.resetstrategy = resetstrategy;
		this.resetkey = resetkey;
		this.createtime = createtime;
		this.description = description;
		this.keyvalue = keyvalue;
	}

	// Precision 10 and scale 0 give a whole-number column of up to ten digits, wide enough for any
	// positive Integer such as 2147483647.
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "generator")
	@SequenceGenerator(name = "generator", sequenceName = "S_PCC_COUNTERINST", initialValue = 1, allocationSize = 1)
	@Column(name = "ID", unique = true, nullable = false, precision = 10, scale = 0)
	@Override
	public Integer getId() {
		return this.id;
	}

	@Override
	public void setId(Integer id) {
		this.id = id;
	}

	@Override
	@Column(name = "COUNTERNO", precision = 10, scale = 0)
	public Integer getCounterno() {
		return this.counterno;
	}

	@Override
	public void setCounterno(Integer counterno) {
		this.counterno = counterno;
	}

	@Override
	@Column(name = "INITIALVALUE", precision = 10, scale = 0)
	public Integer getInitialvalue() {
		return this.initialvalue;
	}

	@Override
	public void setInitialvalue(Integer initialvalue) {
		this.initialvalue = initialvalue;
	}

	@Override
	@Column(name = "CURRENTVALUE", precision = 10, scale = 0)
	public Integer getCurrentvalue() {
		return this.currentvalue;
	}

	@Override
	public void setCurrentvalue(Integer currentvalue) {
		this.currentvalue = currentvalue;
	}

	@Override
	@Column(name = "STEPLENGTH", precision = 10, scale = 0)
	public Integer getSteplength() {
		return this.steplength;
	}

	@Override
	public void setSteplength(Integer steplength) {
		this.steplength = steplength;
	}

	@Override
	@Column(name = "RESETSTRATEGY", length = 200)
	public String getResetstrategy() {
		return this.resetstrategy;
	}

	@Override
	public void setResetstrategy(String resetstrategy) {
		this.resetstrategy = resetstrategy;
	}

	// RESETKEY holds at most 32 characters, far fewer than the 200 allowed for the reset strategy
	// and the description.
	@Override
	@Column(name = "RESETKEY", length = 32)
	public String getResetkey() {
		return this.resetkey;
	}

	@Override
	public void setResetkey(String resetkey) {
		this.resetkey = resetkey;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Override
	@Column(name = "CREATETIME", length = 7)
	public Date getCreatetime() {
		return this.createtime;
	}

	@Override
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	// Stored as a timestamp like the creation time. The constructor does not set it, so it stays
	// null until setModifytime is called.
	@Temporal(TemporalType.TIMESTAMP)
	@Override
	@Column(name = "MODIFYTIME", length = 7)
	public Date getModifytime() {
		return this.modifytime;
	}

	@Override
	public void setModifytime(Date modifytime) {
		this.modifytime = modifytime;
	}

	@Override
	@Column(name = "DESCRIPTION", length = 200)
	public String getDescription() {
		return this.description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	// KEYVALUE holds at most 100 characters.
	@Override
	@Column(name = "KEYVALUE", length = 100)
	public String getKeyvalue() {
		return this.keyvalue;
	}

	@Override
	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	// Mapped without the precision the other integer columns carry, so its column type is left to
	// the provider's default for Integer. On rows built through the full constructor it is null
	// until set.
	@Override
	@Column(name = "MAXVALUE")
	public Integer getMaxValue() {
		return maxValue;
	}

	@Override
	public void setMaxValue(Integer maxValue) {
		this.maxValue = maxValue;
	}

}
