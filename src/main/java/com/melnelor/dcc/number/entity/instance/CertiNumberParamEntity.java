/*
 * Maps one row of PCC_CERTINUMBERPARAM, which holds a named parameter id with a value and a type,
 * each stored as text of up to 200 characters, and ties it to one certificate number. Many
 * parameters may point to the same number through FK_CERTINUMBER_ID. That number is loaded lazily
 * as a CertiNumberEntity.
 */
package com.melnelor.dcc.number.entity.instance;

import com.melnelor.bdf.base.data.DataBase;
import com.melnelor.dcc.number.CertiNumber;
import com.melnelor.dcc.number.CertiNumberParam;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@DiscriminatorColumn(name = "discriminator", discriminatorType = DiscriminatorType.STRING)
@DiscriminatorValue("base")
@Table(name = "PCC_CERTINUMBERPARAM", indexes = { @Index(columnList = "FK_CERTINUMBER_ID") })
@DataBase("instances")
public class CertiNumberParamEntity implements Serializable, CertiNumberParam {
	private static final long serialVersionUID = 5675152556928919325L;
	private Long id;
	private String paramid;
	private String paramvalue;
	private String paramtype;
	// Typed by the interface; the mapping on getCertiNumber tells the provider which entity class
	// to load.
	private CertiNumber certiNumber;

	public CertiNumberParamEntity() {
	}

	// Sets only the key, for building an instance that stands for an existing row with that id.
	public CertiNumberParamEntity(Long id) {
		this.id = id;
	}

	// Leaves certiNumber null, so the row is saved without a foreign key unless setCertiNumber is
	// called before persisting.
	public CertiNumberParamEntity(String paramid, String paramvalue,
			String paramtype) {
		this.paramid = paramid;
		this.paramvalue = paramvalue;
		this.paramtype = paramtype;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "generator")
	@SequenceGenerator(name = "generator", sequenceName = "S_PCC_CERTINUMBERPARAM", initialValue = 1, allocationSize = 1)
	@Column(name = "ID", unique = true, nullable = false)
	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	@Column(name = "PARAMID", length = 200)
	public String getParamid() {
		return this.paramid;
	}

	@Override
	public void setParamid(String paramid) {
		this.paramid = paramid;
	}

	@Override
	@Column(name = "PARAMVALUE", length = 200)
	public String getParamvalue() {
		return this.paramvalue;
	}

	@Override
	public void setParamvalue(String paramvalue) {
		this.paramvalue = paramvalue;
	}

	@Override
	@Column(name = "PARAMTYPE", length = 200)
	public String getParamtype() {
		return this.paramtype;
	}

	@Override
	public void setParamtype(String paramtype) {
		this.paramtype = paramtype;
	}

	// With LAZY fetch the returned object may be a proxy that reads the number row on first use,
	// which needs an open persistence context. targetEntity is required because the property type
	// is an interface.
	@Override
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CertiNumberEntity.class)
	@JoinColumn(name = "FK_CERTINUMBER_ID")
	public CertiNumber getCertiNumber() {
		return certiNumber;
	}

	@Override
	public void setCertiNumber(CertiNumber certiNumber) {
		this.certiNumber = certiNumber;
	}

}
