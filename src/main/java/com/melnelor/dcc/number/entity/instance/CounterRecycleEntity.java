/*
 * Maps one row of PCC_COUNTERRECYCLE, which pairs a counter instance id with a counter value. The
 * counter instance is referenced only by its Integer id, not by a mapped relation. That column is
 * indexed, so the rows for one instance can be found without a full table scan.
 */
package com.melnelor.dcc.number.entity.instance;

import com.melnelor.bdf.base.data.DataBase;
import com.melnelor.dcc.number.CounterRecycle;

import java.io.Serializable;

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

@Entity
@DiscriminatorColumn(name = "discriminator", discriminatorType = DiscriminatorType.STRING)
@DiscriminatorValue("base")
@Table(name = "PCC_COUNTERRECYCLE", indexes = { @Index(columnList = "counterinstid") })
@DataBase(value = "instances")
public class CounterRecycleEntity implements Serializable, CounterRecycle {
	private static final long serialVersionUID = 4897070519435036242L;
	private Integer id;
	// Plain id of a counter instance row. This mapping declares no foreign-key constraint, so the
	// link is kept only by the code that sets it.
	private Integer counterinstid;
	private Integer countervalue;

	public CounterRecycleEntity() {
	}

	// Sets only the key, for standing in for an existing row with that id.
	public CounterRecycleEntity(Integer id) {
		this.id = id;
	}

	public CounterRecycleEntity(Integer id, Integer counterinstid,
			Integer countervalue) {
		this.id = id;
		this.counterinstid = counterinstid;
		this.countervalue = countervalue;
	}

	// Sequence S_PCC_COUNTERRECYCLE supplies one id per insert, since allocationSize is 1.
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "generator")
	@SequenceGenerator(name = "generator", sequenceName = "S_PCC_COUNTERRECYCLE", initialValue = 1, allocationSize = 1)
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
	@Column(name = "COUNTERINSTID", precision = 10, scale = 0)
	public Integer getCounterinstid() {
		return this.counterinstid;
	}

	@Override
	public void setCounterinstid(Integer counterinstid) {
		this.counterinstid = counterinstid;
	}

	@Override
	@Column(name = "COUNTERVALUE", precision = 10, scale = 0)
	public Integer getCountervalue() {
		return this.countervalue;
	}

	@Override
	public void setCountervalue(Integer countervalue) {
		this.countervalue = countervalue;
	}

}
