package com.norterix.rolemining.common.bean.mapbean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.User;

/**
 * The key of a user in the role-mining maps: equal to any other key of the same id.
 */
public class UserMapBean extends AbstractBean implements User {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;

	public UserMapBean() {
	}

	public UserMapBean(Integer id) {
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
		return o instanceof UserMapBean && id != null && id.equals(((UserMapBean) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
