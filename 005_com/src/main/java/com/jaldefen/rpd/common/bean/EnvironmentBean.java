/*
 * Holds an environment's name, description, id and working value as properties, read through
 * getters and stored unchanged by setters.
 */
package com.jaldefen.rpd.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An environment (data snapshot) the console works on.
 */
public class EnvironmentBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String description;
	private Long id;
	/**
	 * A boxed Long, so it reads null until setWorking is called.
	 */
	private Long working;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getId() {
		return id;
	}

	public void setWorking(Long working) {
		this.working = working;
	}

	public Long getWorking() {
		return working;
	}
}
