/*
 * Holds one property of a scheduler instance as strings, with its own id and the id of the
 * instance it belongs to. The setters store values without checks.
 */
package com.norterix.scheduler.common.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A configuration property of a scheduler instance.
 */
public class SchedulerPropBean extends AbstractBean {

	private static final long serialVersionUID = 4731924412658740322L;

	private Long id;
	/**
	 * The accessors keep the underscore, so the JavaBeans property is named scheduler_id.
	 */
	private Long scheduler_id;
	private String name;
	private String value;
	private String description;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getScheduler_id() {
		return scheduler_id;
	}

	public void setScheduler_id(Long scheduler_id) {
		this.scheduler_id = scheduler_id;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
