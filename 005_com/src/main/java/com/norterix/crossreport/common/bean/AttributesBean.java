/*
 * Carries one selectable report entity: a Long id, a display name, the value to send and whether
 * it is selected.
 */
package com.norterix.crossreport.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An entity chosen for a report visibility: its id, the name shown and the value sent.
 */
public class AttributesBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String value;
	private boolean selected;

	public AttributesBean() {
	}

	/**
	 * Sets all four fields at once; the no-argument constructor leaves selected false and the
	 * other fields null.
	 */
	public AttributesBean(Long id, String name, String value, boolean selected) {
		this.id = id;
		this.name = name;
		this.value = value;
		this.selected = selected;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
