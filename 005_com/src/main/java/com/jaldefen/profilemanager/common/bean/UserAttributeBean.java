package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A user attribute exchanged with the backend.
 */
public class UserAttributeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;

	private boolean external;

	private String value;

	private Integer columntype;

	private boolean visible;

	private String label;

	private String labelLocalized;

	private Object localizationKey;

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getColumntype() {
		return columntype;
	}

	public void setColumntype(Integer columntype) {
		this.columntype = columntype;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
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

	public Object getLocalizationKey() {
		return localizationKey;
	}

	public void setLocalizationKey(Object localizationKey) {
		this.localizationKey = localizationKey;
	}
}
