/*
 * Holds one attribute of an account configuration as nullable boxed fields with unchecked getters
 * and setters. It also holds the id of the localization for its labels and two dataLookupType
 * constants. Several numeric fields take values in the ranges of DBColumnType, DataType and
 * LookupType, and lookup takes InternalLookup names. Nothing here checks any of them.
 */
package com.jaldefen.profilemanager.common.bean.targetattr;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An attribute of an account configuration, with the id of the localization holding its labels.
 */
public class PwdCfgAttrKeyBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Declaring the id constructor removes Java's implicit no-argument one. This constructor is
	 * therefore needed by code that builds the bean empty and fills it through setters.
	 */
	public PwdCfgAttrKeyBean() {
	}

	/**
	 * Sets only id; every other field, localization included, stays null.
	 */
	public PwdCfgAttrKeyBean(Long id) {
		this.id = id;
	}

	/** The dataLookupType of an attribute whose values are looked up on the identity brokerage: a fixed list, or read from the target. */
	public static final Long DATA_LOOKUP_TYPE_IB_STATIC = 1L;
	public static final Long DATA_LOOKUP_TYPE_IB_DYNAMIC = 2L;

	private Long localization;

	public Long getLocalization() {
		return localization;
	}

	public void setLocalization(Long localization) {
		this.localization = localization;
	}

	private String attr2;
	/**
	 * DBColumnType.get compares by intValue, so 0 to 4 map to UNKNOWN, TEXT, NUMBER, DATE and
	 * BOOLEAN. A value of 7, or a null column type, gives null.
	 */
	private Integer columnType;
	private String defaultValue;
	private Long editable;
	private Long id;
	private String label;
	/**
	 * InternalLookup.get ignores case: "person" gives PERSON, while any other name, or null, gives
	 * null.
	 */
	private String lookup;
	/**
	 * LookupType.get maps 0 to 4, for example 2 to SELECTFIELD; any other value gives null.
	 */
	private Long lookupType;
	private String name;
	private String pwdCfg_name;
	private Long required;
	/**
	 * DataType.get maps 0 to 7, for example 4 to PASSWORDFIELD; any other value gives null.
	 */
	private Long uiRendering;
	private Long visible;
	/**
	 * Test this against DATA_LOOKUP_TYPE_IB_STATIC and DATA_LOOKUP_TYPE_IB_DYNAMIC with equals,
	 * because both sides are Long objects and == compares references. Call equals on the constant,
	 * since the field may be null.
	 */
	private Long dataLookupType;
	private Integer columnsize;
	private Long keepAlign;
	private String attr1;
	private Long pwdCfg_id;
	private Long defaultoption;
	private String dataLookupRef;

	public String getAttr2() {
		return attr2;
	}

	public Integer getColumnType() {
		return columnType;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public Long getEditable() {
		return editable;
	}

	public Long getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getLookup() {
		return lookup;
	}

	public Long getLookupType() {
		return lookupType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPwdCfg_name() {
		return pwdCfg_name;
	}

	public void setPwdCfg_name(String pwdCfg_name) {
		this.pwdCfg_name = pwdCfg_name;
	}

	public Long getRequired() {
		return required;
	}

	public Long getUiRendering() {
		return uiRendering;
	}

	public void setVisible(Long visible) {
		this.visible = visible;
	}

	public Long getDataLookupType() {
		return dataLookupType;
	}

	public void setDataLookupType(Long dataLookupType) {
		this.dataLookupType = dataLookupType;
	}

	public Integer getColumnsize() {
		return columnsize;
	}

	public void setColumnsize(Integer columnsize) {
		this.columnsize = columnsize;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Long getKeepAlign() {
		return keepAlign;
	}

	public void setKeepAlign(Long keepAlign) {
		this.keepAlign = keepAlign;
	}

	public void setEditable(Long editable) {
		this.editable = editable;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public void setRequired(Long required) {
		this.required = required;
	}

	public void setLookupType(Long lookupType) {
		this.lookupType = lookupType;
	}

	public void setLookup(String lookup) {
		this.lookup = lookup;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public Long getPwdCfg_id() {
		return pwdCfg_id;
	}

	public void setPwdCfg_id(Long pwdCfg_id) {
		this.pwdCfg_id = pwdCfg_id;
	}

	public Long getVisible() {
		return visible;
	}

	public Long getDefaultoption() {
		return defaultoption;
	}

	public void setDefaultoption(Long defaultoption) {
		this.defaultoption = defaultoption;
	}

	public void setUiRendering(Long uiRendering) {
		this.uiRendering = uiRendering;
	}

	public String getDataLookupRef() {
		return dataLookupRef;
	}

	public void setDataLookupRef(String dataLookupRef) {
		this.dataLookupRef = dataLookupRef;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setColumnType(Integer columnType) {
		this.columnType = columnType;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
