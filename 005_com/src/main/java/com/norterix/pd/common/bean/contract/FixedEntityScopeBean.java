/*
 * Describes one entity field in a fixed entity scope: where it lives (repository, entity, field),
 * how it is shown (position, visible, editable, mandatory, default value, localization), five
 * generic attribute slots, and optional external-mapping and password-attribute beans from the
 * profile manager library. Like the other beans here it only stores values. It extends
 * FrontendBean, and it defines no equals or hashCode of its own, so equality is whatever
 * FrontendBean provides.
 */
package com.norterix.pd.common.bean.contract;

import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.toolkit.common.FrontendBean;

/**
 * A fixed entity scope of the process designer, as the backend exchanges it.
 */
public class FixedEntityScopeBean extends FrontendBean {

	private static final long serialVersionUID = 1L;

	/**
	 * A nullable Boolean that starts null, so an unset value is neither true nor false.
	 */
	private Boolean alreadyExist;

	/**
	 * The five attrN slots are handled identically and have no fixed meaning in this bean.
	 */
	private String attr1;

	private String attr2;

	private String attr3;

	private String attr4;

	private String attr5;

	/**
	 * columnType is an Integer code kept as received; no set of allowed values is defined here.
	 */
	private Integer columnType;

	private String defaultValue;

	/**
	 * editable, mandatory and visible are Long codes rather than Booleans, so callers compare
	 * numbers, and any value, including null, is accepted.
	 */
	private Long editable;

	private String entity;

	/**
	 * Optional nested beans from the profile manager library; they stay null unless set, and the
	 * references are stored without copying.
	 */
	private ExternalMappingBean externalMappingBean;

	private String field;

	private String localization;

	private String localizedName;

	private Long mandatory;

	/**
	 * position is a Long kept as given; the bean does not check that positions are unique or
	 * contiguous across fields.
	 */
	private Long position;

	private PwdCfgAttrKeyBean pwdCfgAttrKeyBean;

	private String repository;

	private Long visible;

	public Boolean getAlreadyExist() {
		return alreadyExist;
	}

	public void setAlreadyExist(Boolean alreadyExist) {
		this.alreadyExist = alreadyExist;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getAttr2() {
		return attr2;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public String getAttr3() {
		return attr3;
	}

	public void setAttr3(String attr3) {
		this.attr3 = attr3;
	}

	public String getAttr4() {
		return attr4;
	}

	public void setAttr4(String attr4) {
		this.attr4 = attr4;
	}

	public String getAttr5() {
		return attr5;
	}

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}

	public Integer getColumnType() {
		return columnType;
	}

	public void setColumnType(Integer columnType) {
		this.columnType = columnType;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Long getEditable() {
		return editable;
	}

	public void setEditable(Long editable) {
		this.editable = editable;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public ExternalMappingBean getExternalMappingBean() {
		return externalMappingBean;
	}

	public void setExternalMappingBean(ExternalMappingBean externalMappingBean) {
		this.externalMappingBean = externalMappingBean;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getLocalization() {
		return localization;
	}

	public void setLocalization(String localization) {
		this.localization = localization;
	}

	public String getLocalizedName() {
		return localizedName;
	}

	public void setLocalizedName(String localizedName) {
		this.localizedName = localizedName;
	}

	public Long getMandatory() {
		return mandatory;
	}

	public void setMandatory(Long mandatory) {
		this.mandatory = mandatory;
	}

	public Long getPosition() {
		return position;
	}

	public void setPosition(Long position) {
		this.position = position;
	}

	public PwdCfgAttrKeyBean getPwdCfgAttrKeyBean() {
		return pwdCfgAttrKeyBean;
	}

	public void setPwdCfgAttrKeyBean(PwdCfgAttrKeyBean pwdCfgAttrKeyBean) {
		this.pwdCfgAttrKeyBean = pwdCfgAttrKeyBean;
	}

	public String getRepository() {
		return repository;
	}

	public void setRepository(String repository) {
		this.repository = repository;
	}

	public Long getVisible() {
		return visible;
	}

	public void setVisible(Long visible) {
		this.visible = visible;
	}
}
