package com.jaldefen.job.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A property of a work (or, with timerWorkId, of a work within a timer). required is 1 for a
 * property that must have a value; mode 0 lets a timer change the value, 1 keeps the work's.
 */
public class WorkPropBean extends AbstractBean {

	private static final long serialVersionUID = -3348116006016386140L;

	private Long id;
	private Long timerWorkId;
	private String name;
	private String value;
	private String type;
	private String description;
	private Long required;
	private Long mode;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTimerWorkId() {
		return timerWorkId;
	}

	public void setTimerWorkId(Long timerWorkId) {
		this.timerWorkId = timerWorkId;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getRequired() {
		return required;
	}

	public void setRequired(Long required) {
		this.required = required;
	}

	public Long getMode() {
		return mode;
	}

	public void setMode(Long mode) {
		this.mode = mode;
	}
}
