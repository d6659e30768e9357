/*
 * Describes one field of a view as plain getter and setter properties, with no logic.
 */
package com.norterix.certification.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An attestation view exchanged with the backend.
 */
public class AttestationViewBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String view_name;
	private Integer visible;
	private String field;
	private Long id;
	/**
	 * position is a primitive int, so it reads 0 until set and can never be null, unlike visible,
	 * an Integer that stays null until a setter fills it.
	 */
	private int position;

	public String getView_name() {
		return view_name;
	}

	public void setView_name(String view_name) {
		this.view_name = view_name;
	}

	public Integer getVisible() {
		return visible;
	}

	public void setVisible(Integer visible) {
		this.visible = visible;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
