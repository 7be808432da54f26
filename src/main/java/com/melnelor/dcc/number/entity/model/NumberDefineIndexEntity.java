/*
 * Maps one row of table DCC_NUMBERDEFINEINDEX, an index entry that belongs to a numbering rule
 * through the foreign key FK_NUMBERRULE_ID. Each entry has its own name and guid and keeps its own
 * code, create type, apply type and sort fields. The table declares a database index on that
 * foreign key column, which serves lookups of all entries for one rule. As in the other entities,
 * annotations on the getters give property access, and the discriminator column holds "base" for
 * this class.
 */
package com.melnelor.dcc.number.entity.model;

import com.melnelor.bdf.base.data.DataBase;
import com.melnelor.dcc.audit.AuditableEntity;
import com.melnelor.dcc.number.NumberDefine;
import com.melnelor.dcc.number.NumberDefineIndex;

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

/**
 * NumberDefineIndexEntity entity.
 */
@Entity
@DiscriminatorColumn(name = "discriminator", discriminatorType = DiscriminatorType.STRING)
@DiscriminatorValue("base")
@Table(name = "DCC_NUMBERDEFINEINDEX",indexes=@Index(columnList = "FK_NUMBERRULE_ID"))
@DataBase("model")
public class NumberDefineIndexEntity implements Serializable, NumberDefineIndex, AuditableEntity {

    // Fields

    private static final long serialVersionUID = -7433959759678526313L;
    // 流水号
    private Integer id;
    // 索引名称
    private String indexname;
    // 索引编码
    private String numbercode;
    // 创建类型
    private Integer createtype;
    // 适用类型
    private String applytype;
    //顺序
    private Integer sortNo;
    //所属规则
    private NumberDefine numberDefine;

    private String guid;
    
    @Override
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = NumberDefineEntity.class)
    @JoinColumn(name = "FK_NUMBERRULE_ID")
    public NumberDefine getNumberDefine() {
        // targetEntity is needed because the declared type is the NumberDefine interface, which
        // JPA cannot map by itself. The lazy fetch lets the provider return a proxy that loads the
        // rule row only when it is first used, so reading it after the persistence context has
        // closed can fail.
        return numberDefine;
    }

    @Override
    public void setNumberDefine(NumberDefine numberDefine) {
        // The NumberDefine passed here has to be a NumberDefineEntity, the mapped target, for the
        // join column to be written.
        this.numberDefine = numberDefine;
    }

    @Override
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator ="generator")
    @SequenceGenerator(name="generator",sequenceName = "S_DCC_NUMBERDEFINEINDEX", initialValue = 1, allocationSize = 1)
    @Column(name = "ID", unique = true, nullable = false)
    public Integer getId() {
        // Numbered by its own sequence S_DCC_NUMBERDEFINEINDEX, one value per insert.
        return this.id;
    }

    @Override
    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    @Column(name = "INDEXNAME", length = 200)
    public String getIndexname() {
        return this.indexname;
    }

    @Override
    public void setIndexname(String indexname) {
        this.indexname = indexname;
    }

    @Override
    @Column(name = "NUMBERCODE", length = 200)
    public String getNumbercode() {
        // Stored in this row's own NUMBERCODE column, separate from the linked rule's code.
        return this.numbercode;
    }

    @Override
    public void setNumbercode(String numbercode) {
        this.numbercode = numbercode;
    }

    @Override
    @Column(name = "CREATETYPE")
    public Integer getCreatetype() {
        return this.createtype;
    }

    @Override
    public void setCreatetype(Integer createtype) {
        this.createtype = createtype;
    }

    @Override
    @Column(name = "APPLYTYPE", length = 200)
    public String getApplytype() {
        return this.applytype;
    }

    @Override
    public void setApplytype(String applytype) {
        this.applytype = applytype;
    }

    @Override
    @Column(name = "SORTNO")
    public Integer getSortNo() {
        return this.sortNo;
    }

    @Override
    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    @Override
    @Column(name = "GUID", length = 64)
	public String getGuid() {
		// GUID here allows 64 characters, against 50 in the other two entities.
		return guid;
	}
    @Override
	public void setGuid(String guid) {
		this.guid = guid;
	}
}
