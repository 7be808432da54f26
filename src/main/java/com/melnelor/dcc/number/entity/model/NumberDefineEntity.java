/*
 * Maps one row of table DCC_NUMBERDEFINE, which holds a numbering rule. Each rule has a name and
 * code, a create type, an apply type and a sort position, plus guid, resource name and realm keys.
 * The annotations on the getters give property access, so the provider moves every column through
 * these getter and setter pairs. Rows of this class carry "base" in the discriminator column under
 * the default single-table strategy. NumberDefineIndexEntity rows point at a rule by its id.
 */
package com.melnelor.dcc.number.entity.model;

import com.melnelor.bdf.base.data.DataBase;
import com.melnelor.dcc.audit.AuditableEntity;
import com.melnelor.dcc.number.NumberDefine;

import java.io.Serializable;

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

/**
 * NumberDefineEntity entity.
 */
@Entity
@DiscriminatorColumn(name = "discriminator", discriminatorType = DiscriminatorType.STRING)
@DiscriminatorValue("base")
@Table(name = "DCC_NUMBERDEFINE")
@DataBase("model")
public class NumberDefineEntity implements Serializable, NumberDefine, AuditableEntity {

    // Fields
    private static final long serialVersionUID = 327846092798577278L;
    // 流水号
    private Integer id;
    // 规则名称
    private String numbername;
    // 规则编码
    private String numbercode;
    // 创建类型
    private Integer createtype;
    // 适用类型
    private String applytype;
    //顺序
    private Integer sortNo;
    
    private String guid;
    // 菜单权限标识
    private String resourcename;
    
    private String realmGuid;

    // Constructors

    /** default constructor */
    public NumberDefineEntity() {
    }

    /** minimal constructor */
    public NumberDefineEntity(String numbername, String numbercode,
            Integer createtype, String applytype,Integer sortNo) {
        // Leaves id unset so sequence S_DCC_NUMBERDEFINE supplies it on persist; guid,
        // resourcename and realmGuid stay null.
        this.numbername = numbername;
        this.numbercode = numbercode;
        this.createtype = createtype;
        this.applytype = applytype;
        this.sortNo = sortNo;
    }

    


    // Property accessors

	@Override
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator="generator")
    @SequenceGenerator(name="generator",sequenceName = "S_DCC_NUMBERDEFINE", initialValue = 1, allocationSize = 1)
    @Column(name = "ID", unique = true, nullable = false)
    public Integer getId() {
        // Because allocationSize is 1, one sequence value is fetched for each insert.
        return this.id;
    }
	
	@Override
    public void setId(Integer id) {
        this.id = id;
    }

	@Override
    @Column(name = "NUMBERNAME", length = 200)
    public String getNumbername() {
        // Up to 200 characters, like NUMBERCODE and APPLYTYPE.
        return this.numbername;
    }
    
	@Override
    public void setNumbername(String numbername) {
        this.numbername = numbername;
    }


	@Override
    @Column(name = "CREATETYPE")
    public Integer getCreatetype() {
        // Stored as a plain Integer code; this class gives its values no meaning, and null is
        // allowed.
        return this.createtype;
    }
    
	@Override
    public void setCreatetype(Integer createtype) {
        this.createtype = createtype;
    }

	@Override
    @Column(name = "NUMBERCODE", length = 200)
    public String getNumbercode() {
        return this.numbercode;
    }
    
	@Override
    public void setNumbercode(String numbercode) {
        this.numbercode = numbercode;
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
        // Holds the sort position as a nullable Integer; this class does no ordering itself.
        return this.sortNo;
    }
    
	@Override
    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

	 @Column(name = "GUID", length = 50)
	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	@Column(name = "RESOURCENAME", length = 100)
	public String getResourcename() {
		// Mapped to RESOURCENAME with up to 100 characters.
		return resourcename;
	}

	public void setResourcename(String resourcename) {
		this.resourcename = resourcename;
	}

	@Override
	public String getRealmGuid() {
		return realmGuid;
	}

	@Override
	public void setRealmGuid(String realmGuid) {
		this.realmGuid = realmGuid;
	}
}
