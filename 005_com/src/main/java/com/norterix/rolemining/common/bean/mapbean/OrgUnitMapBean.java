package com.norterix.rolemining.common.bean.mapbean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;

/**
 * The key of a organisation unit in the role-mining maps: equal to any other key of the same id.
 */
public class OrgUnitMapBean extends AbstractBean implements OrgUnit {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;

	public OrgUnitMapBean() {
	}

	public OrgUnitMapBean(Integer id) {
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
		return o instanceof OrgUnitMapBean && id != null && id.equals(((OrgUnitMapBean) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
