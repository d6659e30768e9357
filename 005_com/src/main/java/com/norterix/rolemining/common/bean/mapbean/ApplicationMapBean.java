package com.norterix.rolemining.common.bean.mapbean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Application;

/**
 * The key of a application in the role-mining maps: equal to any other key of the same id.
 */
public class ApplicationMapBean extends AbstractBean implements Application {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;

	public ApplicationMapBean() {
	}

	public ApplicationMapBean(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ApplicationMapBean && id != null && id.equals(((ApplicationMapBean) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
