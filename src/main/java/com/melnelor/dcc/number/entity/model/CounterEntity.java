/*
 * Maps one row of table DCC_COUNTER to a counter record that is exposed through the Counter and
 * AuditableEntity interfaces. The record holds an initial value, current value, step length,
 * optional maximum, reset strategy and time of last change, plus key value, grouping and guid
 * keys. The class computes nothing itself: advancing or resetting the counter is left to callers,
 * who work through the setters. The JPA annotations sit on the getters, so the provider uses
 * property access and reads and writes every column through these getter and setter pairs. Rows of
 * this class carry "base" in the discriminator column under the default single-table strategy.
 */
package com.melnelor.dcc.number.entity.model;

import com.melnelor.bdf.base.data.DataBase;
import com.melnelor.dcc.audit.AuditableEntity;
import com.melnelor.dcc.number.Counter;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * CounterEntity entity.
 */
@Entity
@DiscriminatorColumn(name = "discriminator", discriminatorType = DiscriminatorType.STRING)
@DiscriminatorValue("base")
@Table(name = "DCC_COUNTER")
@DataBase("model")
public class CounterEntity implements Serializable, Counter, AuditableEntity {

    // Fields
    private static final long serialVersionUID = -940042505067928623L;
    // 流水号
    private Integer id;
    // 计数器编号
    private Integer counterno;
    // 初始值
    private Integer initialvalue;
    // 当前值
    private Integer currentvalue;
    // 步长
    private Integer steplength;
    // 重置策略
    private String resetstrategy;
    // 当前值修改时间
    private Date currentvaluetime;
    // 备注
    private String description;
    
    // 键值(租户编码)
    private String keyvalue;
    
    /**
     * Mapped to column GUID with at most 50 characters; nothing in this class generates or checks
     * it.
     */
    private String guid;
    
    private String realmGuid;
    
    private String resourceName;

    // 分组字段
    private String groupName;
    // 最大值
    private Integer maxValue;
    
    // Constructors

    /** default constructor */
    public CounterEntity() {
    }

    /** minimal constructor */
    public CounterEntity(Integer id) {
        // Every other field stays null, including currentvalue and steplength, until a setter or
        // the provider fills it.
        this.id = id;
    }

    /** full constructor */
    public CounterEntity(Integer counterno, Integer initialvalue,
            Integer currentvalue, Integer steplength, String resetstrategy,
            Date currentvaluetime, String description, String keyvalue) {
        // Does not set id, so a new entity gets its key from sequence S_DCC_COUNTER on persist;
        // guid, realmGuid, resourceName, groupName and maxValue stay null.
        this.counterno = counterno;
        this.initialvalue = initialvalue;
        this.currentvalue = currentvalue;
        this.steplength = steplength;
        this.resetstrategy = resetstrategy;
        this.currentvaluetime = currentvaluetime;
        this.description = description;
        this.keyvalue = keyvalue;
    }

    // Property accessors
    @Override
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator="generator")
    @SequenceGenerator(name="generator",sequenceName = "S_DCC_COUNTER", initialValue = 1, allocationSize = 1)
    @Column(name = "ID", unique = true, nullable = false)
    public Integer getId() {
        // With allocationSize = 1 the provider fetches one sequence value per insert instead of
        // reserving a block in memory, at the cost of one sequence call for each new row.
        return this.id;
    }

    @Override
    public void setId(Integer id) {
        // The provider calls this and the other setters when a row is loaded, so they must stay
        // plain assignments.
        this.id = id;
    }

    @Override
    @Column(name = "COUNTERNO")
    public Integer getCounterno() {
        return this.counterno;
    }

    @Override
    public void setCounterno(Integer counterno) {
        this.counterno = counterno;
    }

    @Override
    @Column(name = "INITIALVALUE")
    public Integer getInitialvalue() {
        return this.initialvalue;
    }

    @Override
    public void setInitialvalue(Integer initialvalue) {
        this.initialvalue = initialvalue;
    }

    @Override
    @Column(name = "CURRENTVALUE")
    public Integer getCurrentvalue() {
        return this.currentvalue;
    }

    @Override
    public void setCurrentvalue(Integer currentvalue) {
        // Stores the value exactly as given: nothing here compares it with maxValue or
        // initialvalue or updates currentvaluetime. A caller advancing the counter must therefore
        // compute the new value and set the time itself; current 5 with step 2 becomes 7 only when
        // the caller passes 7.
        this.currentvalue = currentvalue;
    }

    @Override
    @Column(name = "STEPLENGTH")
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

    @Override
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CURRENTVALUETIME", length = 7)
    public Date getCurrentvaluetime() {
        // TemporalType.TIMESTAMP keeps the time of day as well as the date.
        return this.currentvaluetime;
    }

    @Override
    public void setCurrentvaluetime(Date currentvaluetime) {
        this.currentvaluetime = currentvaluetime;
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

    @Override
    @Column(name = "KEYVALUE", length = 100)
    public String getKeyvalue() {
        // Limited to 100 characters in the KEYVALUE column.
        return this.keyvalue;
    }

    @Override
    public void setKeyvalue(String keyvalue) {
        this.keyvalue = keyvalue;
    }
    
    @Override
    @Column(name = "GUID", length = 50)
	public String getGuid() {
		return guid;
	}

    @Override
	public void setGuid(String guid) {
		this.guid = guid;
	}
	
	@Override
    @Column(name = "RESOURCENAME", length = 100)
	public String getResourceName() {
		return resourceName;
	}

    @Override
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
    
    @Override
	public String getRealmGuid() {
		return realmGuid;
	}

    @Override
	public void setRealmGuid(String realmGuid) {
		this.realmGuid = realmGuid;
	}

    @Override
    @Column(name = "GROUPNAME", length = 64)
	public String getGroupName() {
		return groupName;
	}

    @Override
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

    @Override
    @Column(name = "MAXVALUE")
	public Integer getMaxValue() {
		// A nullable Integer, so a row with no MAXVALUE reads back as null rather than 0.
		return maxValue;
	}

	@Override
	public void setMaxValue(Integer maxValue) {
		this.maxValue = maxValue;
	}


}
