/*
 * Holds one external mapping as independent fields with plain accessors. No method reads another
 * field, derives a value or checks input, so the bean keeps whatever the caller sets. Every field
 * starts null except repository, which is a primitive long and starts at 0.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An external mapping exchanged with the backend.
 */
public class ExternalMappingBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private Long defaultoption;
	/**
	 * Primitive, so a mapping whose repository was never set reports 0 rather than null, and 0
	 * can't be told apart from a real value of 0.
	 */
	private long repository;
	private String label;
	private Long lookupType;
	private String lookup;
	/**
	 * visible, editable and required are numeric Long codes rather than booleans. Reading one into
	 * a long while it is unset unboxes null and throws NullPointerException.
	 */
	private Long visible;
	private Long editable;
	private Long required;
	private Long localization;
	private Long position;
	private Long id;
	private Long uiRendering;
	private String defaultValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getDefaultoption() {
		return defaultoption;
	}

	public void setDefaultoption(Long defaultoption) {
		this.defaultoption = defaultoption;
	}

	public long getRepository() {
		return repository;
	}

	/**
	 * Takes a primitive long, so a caller passing a null Long gets a NullPointerException from
	 * unboxing before this method runs.
	 */
	public void setRepository(long repository) {
		this.repository = repository;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Long getLookupType() {
		return lookupType;
	}

	public void setLookupType(Long lookupType) {
		this.lookupType = lookupType;
	}

	public String getLookup() {
		return lookup;
	}

	public void setLookup(String lookup) {
		this.lookup = lookup;
	}

	public Long getVisible() {
		return visible;
	}

	public void setVisible(Long visible) {
		this.visible = visible;
	}

	public Long getEditable() {
		return editable;
	}

	public void setEditable(Long editable) {
		this.editable = editable;
	}

	public Long getRequired() {
		return required;
	}

	public void setRequired(Long required) {
		this.required = required;
	}

	public Long getLocalization() {
		return localization;
	}

	public void setLocalization(Long localization) {
		this.localization = localization;
	}

	public Long getPosition() {
		return position;
	}

	public void setPosition(Long position) {
		this.position = position;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getUiRendering() {
		return uiRendering;
	}

	public void setUiRendering(Long uiRendering) {
		this.uiRendering = uiRendering;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * An Integer, unlike the Long codes above, so it stays null until set. Comparing it with
	 * equals to a Long of the same number gives false.
	 */
	private Integer columntype;

	public Integer getColumntype() {
		return columntype;
	}

	public void setColumntype(Integer columntype) {
		this.columntype = columntype;
	}
}
