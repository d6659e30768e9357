/*
 * Describes one user attribute: its name, label, localized label and localization key, a column
 * type, a visibility setting, an external flag, and a current value with a search operator. All
 * fields are plain, and the operator and external flag are primitives, so they default to 0 and
 * false.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An user attribute exchanged with the backend.
 */
public class UserAttributeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String value;
	/**
	 * Because this is a primitive int, it reads 0 when never set, and
	 * UserAttributeMappings.clearAllValues sets it back to 0.
	 */
	private int searchOperator;
	private String name;
	private boolean external;
	private Integer columntype;
	private Long visible;
	private String label;
	/**
	 * The localized label is stored separately from label; nothing here derives either one from
	 * the other or from the localization key.
	 */
	private String labelLocalized;
	private String localizationKey;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getSearchOperator() {
		return searchOperator;
	}

	public void setSearchOperator(int searchOperator) {
		this.searchOperator = searchOperator;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isExternal() {
		return external;
	}

	public void setExternal(boolean external) {
		this.external = external;
	}

	public Integer getColumntype() {
		return columntype;
	}

	public void setColumntype(Integer columntype) {
		this.columntype = columntype;
	}

	public Long getVisible() {
		return visible;
	}

	public void setVisible(Long visible) {
		this.visible = visible;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabelLocalized() {
		return labelLocalized;
	}

	public void setLabelLocalized(String labelLocalized) {
		this.labelLocalized = labelLocalized;
	}

	public String getLocalizationKey() {
		return localizationKey;
	}

	public void setLocalizationKey(String localizationKey) {
		this.localizationKey = localizationKey;
	}
}
