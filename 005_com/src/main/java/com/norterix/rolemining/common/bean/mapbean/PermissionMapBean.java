package com.norterix.rolemining.common.bean.mapbean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Permission;

/**
 * The key of a permission in the role-mining maps: equal to any other key of the same id.
 */
public class PermissionMapBean extends AbstractBean implements Permission {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;

	public PermissionMapBean() {
	}

	public PermissionMapBean(Integer id) {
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

	/**
	 * The name, else the id.
	 */
	public String name() {
		return name != null ? name : String.valueOf(id);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PermissionMapBean && id != null && id.equals(((PermissionMapBean) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
